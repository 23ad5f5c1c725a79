/*
 * Lists address entries for the address-management screen, one PersonInfo per row. Each row shows
 * the person's display tag, formatted through the addressmanagement_address string into two text
 * views. An empty address shows the unset layout and hides the set container; any other address
 * does the reverse. The content view, the title and the unset layout each get a new
 * AddressClickListener built with this adapter and the row position.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.mediorange.R;

import java.util.List;

/**
 * @类说明：系统设置 地址管理界面设置的本地适配器
 */
public class HospitalAddressAdapter extends BaseAdapter{

    private Context context;
    /**
     * Package-private, so other classes in this package can read the current list.
     */
    List list;
    /**
     * Package-private and set through setListener; this class itself never calls it.
     */
    OnSelectionChangedListener listener;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private BannerViewHolder holder;
    
    public HospitalAddressAdapter(Context context) {
        super();
        this.context = context;
    }
    
    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    

    /**
     * Elements must be PersonInfo, because getView casts each one. Passing null shows zero rows.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the PersonInfo element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new BannerViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_addressmanagement, null);
            holder.primaryText = (TextView) convertView.findViewById(R.id.textView_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.textView_locating);
            holder.title = (TextView) convertView.findViewById(R.id.textView_address);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.layout_address_setted);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_address_unsetted);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        // The resource string is the format pattern and the display tag fills it; primaryText and
        // contentView receive the same text.
        holder.primaryText.setText(String.format(context.getString(R.string.addressmanagement_address),((com.fentedor.mediclient.data.PersonInfo) list.get(position)).getDisplayTag()));
        holder.contentView.setText(String.format(context.getString(R.string.addressmanagement_address),((com.fentedor.mediclient.data.PersonInfo) list.get(position)).getDisplayTag()));
        // getAddress must not return null, since equals is called on it. Only an exactly empty
        // string counts as unset.
        if (((com.fentedor.mediclient.data.PersonInfo) list.get(position)).getAddress().equals("")) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
        }
        // The title is filled even when its container is hidden, so it is ready once an address
        // exists.
        holder.title.setText(((com.fentedor.mediclient.data.PersonInfo) list.get(position)).getAddress());
        // New listeners are made per bind so a recycled row passes its current position.
        holder.contentView.setOnClickListener(new AddressClickListener(this,position));
        holder.title.setOnClickListener(new AddressClickListener(this,position));
        holder.layout.setOnClickListener(new AddressClickListener(this,position));
        return convertView;
    }
}
