/*
 * Binds PersonInfo items to simple family member rows, each showing the item's display tag and a
 * divider line. Rows are recycled through a FamilyMemberViewHolder stored in the view tag. The
 * divider is hidden only for the sixth row of a list of exactly six.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediorange.R;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

	private Context context;

	private List items;
	
	/**
	 * @构造函数
	 * @param ctx         列表上下文
	 */
	public FamilyMemberAdapter(Context ctx) {
		super();
		context = ctx;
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
	
	/**
	 * This single holder field is reassigned on every getView call and is valid only for the row
	 * just bound.
	 */
	private FamilyMemberViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if(convertView == null){
			holder = new FamilyMemberViewHolder();
			//利用LayoutInflater动态加载布局
			v = LayoutInflater.from(context).inflate(R.layout.item_familymember, null);
			//成员名称
			holder.name = (TextView)v.findViewById(R.id.textView_content);
			holder.divider = v.findViewById(R.id.view_line);
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (FamilyMemberViewHolder)v.getTag();
		}
		holder.name.setText(((PersonInfo) items.get(position)).getDisplayTag());
		// The divider is dropped only when the list holds exactly six rows and this is index 5.
		// With five or seven rows, every row keeps its line.
		if(getCount() == 6 && position == 5){
			//若为最后一项添加成员，不需要添加分割线
			holder.divider.setVisibility(View.GONE);
		}else{
			//其他需加分割线
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return v;
	}
	
}
