/*
 * Binds a list of DoctorInfo items to doctor rows, reusing rows through a DoctorViewHolder kept in
 * each row's tag. A doctor's signStatus string, minus one, indexes three parallel arrays that give
 * the status label, the hint text and the label colour. An unparsable status falls back to the
 * last entry, which is blank. Photos are requested through ImageLoader after a placeholder
 * drawable is set.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediorange.R;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	private Context context;
	private com.fentedor.mediclient.util.ImageLoader imageLoader;
	private List items;

	/**
	 * @构造函数
	 * @param ctx         列表上下文
	 */
	public DoctorListAdapter(Context ctx) {
		super();
		context = ctx;
		imageLoader = new com.fentedor.mediclient.util.ImageLoader(context,
				R.drawable.loadingdoctor);
	}
	
	/**
	 * Stores the list as given, without copying; the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setItems(List data){
		items = data;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
    }

	@Override
	public Object getItem(int position) {
		// Returns the position, not the DoctorInfo; getView reads items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private DoctorViewHolder holder;
	
	/**
	 * These are parallel arrays indexed by signStatus minus one, so status "1" maps to index 0 and
	 * status "6" to index 5, the blank entry with light gray colour.
	 */
	private String[] statusTexts = new String[] { "未签约", "线下已签约", "申请审核中", "申请成功", "未通过", "" };
	private String[] statusHints = new String[] { "个人信息不全，签约\n申请未能通过", "您已正式签约",
			"会尽快处理您的请求\n请耐心等待", "您的签约申请已通过,请\n尽快到社区医院正式签约", "由于您的个人信息不全,\n签约申请未能通过", "" };
    private int[] statusColors = new int[] { R.color.text_deepgray, R.color.green,
            R.color.text_deepgray, R.color.text_deepgray, R.color.red, R.color.text_lightgray };
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if(convertView == null){
			holder = new DoctorViewHolder();
			//利用LayoutInflater动态加载布局
			v = LayoutInflater.from(context).inflate(R.layout.item_mydoctor, null);
			
			//医生名称
			holder.name = (TextView)v.findViewById(R.id.textView_name);
			//自定义头像
			holder.head = (ImageView)v.findViewById(R.id.circleImageView_head);
			//签约状态
			holder.judge = (TextView)v.findViewById(R.id.textView_judge);
			//签约人数
			holder.signNum = (TextView)v.findViewById(R.id.textView_signnum);
			//签约状态
			holder.signStatus = (TextView)v.findViewById(R.id.textView_signstatus);
			//签约成员
			holder.member = (TextView)v.findViewById(R.id.textView_member);
			
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (DoctorViewHolder)v.getTag();
		}
		// Index 5 is the fallback when signStatus is not a number; for example, "3" parses to 3
		// and gives index 2, the under-review text and hint.
		int flag = 5;
		try{
			flag = Integer.parseInt(((DoctorInfo) items.get(position)).signStatus) - 1;
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

		// Resets the photo to the placeholder before the load is requested, so a recycled row does
		// not keep the previous doctor's photo.
		holder.head.setImageResource(R.drawable.loadingdoctor);
		//医生名称
		holder.name.setText(((DoctorInfo) items.get(position)).name);
		//医生头像
		imageLoader.display(holder.head, ((DoctorInfo) items.get(position)).imageUrl);
		
		//签约状态描述
		holder.judge.setText(statusHints[flag]);
		
		//签约人数
		holder.signNum.setText("已签约" + ((DoctorInfo) items.get(position)).count + "人");
		//签约状态
		holder.signStatus.setText(statusTexts[flag]);
        holder.signStatus.setTextColor(context.getResources().getColor(statusColors[flag]));
		//签约成员
		holder.member.setText(((DoctorInfo) items.get(position)).memberName);
		// An empty memberName shows "我" instead of a blank.
		if( ((DoctorInfo) items.get(position)).memberName.equals("")){
			holder.member.setText("我");
		}
		return v;
	}

}
