/*
 * Binds NearHospitalData items to rows listing nearby hospitals with an image, name, region and
 * distance, recycling rows through NearHospitalViewHolder. The image is requested from the item's
 * grade value after a placeholder is set. Distances above 1000 are shown as kilometres with one
 * decimal; otherwise they are shown as whole metres, using formats from string resources. A
 * distance of exactly zero leaves the field blank.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediorange.R;

import java.util.List;

public class NearHospitalAdapter extends BaseAdapter {

    private Context context;
    private com.fentedor.mediclient.util.ImageLoader imageLoader;
    private List items;

    /**
     * @构造函数
     * @param ctx         列表上下文
     */
    public NearHospitalAdapter(Context ctx) {
        super();
        context = ctx;
        imageLoader = new com.fentedor.mediclient.util.ImageLoader(context,
                R.drawable.loadinghospital);
    }

    public void setItems(List data){
        items = data;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private NearHospitalViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if(convertView == null){
            holder = new NearHospitalViewHolder();
            //利用LayoutInflater动态加载布局
            v = LayoutInflater.from(context).inflate(R.layout.item_nearhospital, null);

            //自定义头像
            holder.image = (ImageView)v.findViewById(R.id.circleImageView_head);
            //医院地址
            holder.address = (TextView)v.findViewById(R.id.textView_address);
            //医院名称
            holder.name = (TextView)v.findViewById(R.id.textView_name);
            //医院距离
            holder.distance = (TextView)v.findViewById(R.id.textView_distance);

            v.setTag(holder);
        }else {
            v = convertView;
            holder = (NearHospitalViewHolder) v.getTag();
        }
        holder.image.setImageResource(R.drawable.loadinghospital);

        //医院头像
        imageLoader.display(holder.image, ((NearHospitalData) items.get(position)).getGrade());
        //医院名称
        holder.name.setText(((NearHospitalData) items.get(position)).getHospitalName());
        //医院地址
        holder.address.setText(((NearHospitalData) items.get(position)).getRegion());
        //医院距离
        holder.distance.setText("");
        // The text was cleared just above, so a zero distance leaves a recycled row blank instead
        // of showing its previous value.
        if (((NearHospitalData) items.get(position)).getDistance() != 0f) {
            if (((NearHospitalData) items.get(position)).getDistance() > 1000) {
                // For example, 1234 becomes 1.234; Math.round(12.34) is 12, and dividing by 10
                // gives 1.2.
                float dist = (float) (((NearHospitalData) items.get(position)).getDistance() / (double) (1000));
                dist = (float) Math.round(dist * 10) / 10f;
                holder.distance.setText(String.format(context.getResources()
                        .getString(R.string.nearhospital_kilometer), dist));
            } else {
                // A non-zero distance at or below 1000 uses the metre format, truncated to an int,
                // so 999.7 shows as 999.
                holder.distance.setText(String.format(context.getResources()
                        .getString(R.string.nearhospital_meter),
                        (int) ((NearHospitalData) items.get(position)).getDistance()));
            }
        }
        return v;
    }

}
