/*
 * Feeds a two-level expandable list. Groups are FamilyGroup elements, and the children of each
 * group are the DiseaseData items from its getMembers. A group row shows the group name with a
 * down arrow when expanded and a right arrow when collapsed. A child row shows the disease name,
 * in pink when it is checked and deep gray otherwise. The count and getter methods treat a null
 * group list as empty, but both getView methods read groups directly, so rows are requested only
 * after setGroups has been given a list.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediorange.R;

import java.util.List;

/**
 * 
 * @类说明：健康档案的扩展Expandable列表的适配器
 */

public class HealthAdapter extends BaseExpandableListAdapter {

	/**
	 * Elements are cast to FamilyGroup and their members to DiseaseData; other element types throw
	 * ClassCastException.
	 */
	private List groups;  
	private Context context;
	
	public HealthAdapter(Context context){
		this.context = context;
	}
	
	public void setGroups(List groups) {
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when no groups are set; otherwise a bad index throws from the list.
		return groups != null ? ((com.fentedor.mediclient.data.FamilyGroup)groups.get(groupPosition)).getMembers().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions within the group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableViewHolder holder;
		if(convertView == null) {
			holder = new ExpandableViewHolder();
			// Child rows use item_foodhealthchild and set only title; arrow stays null in child
			// holders.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_foodhealthchild, null);
			holder.title = (TextView)convertView.findViewById(R.id.textView_content_child);
			convertView.setTag(holder); // 存储ViewHolder实例
		} else {
			holder = (ExpandableViewHolder)convertView.getTag();
		}
		holder.title.setText(((DiseaseData)((com.fentedor.mediclient.data.FamilyGroup)groups.get(groupPosition)).getMembers().get(childPosition)).getName());
		// Both branches set a color, so a recycled row never keeps the previous child's highlight.
		if(((DiseaseData)((com.fentedor.mediclient.data.FamilyGroup)groups.get(groupPosition)).getMembers().get(childPosition)).isChecked()) {
			holder.title.setTextColor(context.getResources().getColor(R.color.pink));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.text_deepgray));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 with no groups set, so the list draws no children.
		return groups != null ? ((com.fentedor.mediclient.data.FamilyGroup)groups.get(groupPosition)).getMembers().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups != null ? groups.get(groupPosition) : null;
	}
	

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ExpandableViewHolder holder;
		if(convertView == null) {
			holder = new ExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_foodhealth, null);
			holder.title = (TextView)convertView.findViewById(R.id.textView_content);
			holder.arrow = (ImageView)convertView.findViewById(R.id.imageView_arrow);
			convertView.setTag(holder); // 存储ViewHolder实例
		} else {
			holder = (ExpandableViewHolder)convertView.getTag();
		}
		holder.title.setText(((com.fentedor.mediclient.data.FamilyGroup)groups.get(groupPosition)).getGroupName());
		// The arrow image is reset on every bind, so a recycled group view follows the expansion
		// state of the group it now shows.
		if(isExpanded) {
			holder.arrow.setImageResource(R.drawable.downarrow);
		} else {
			holder.arrow.setImageResource(R.drawable.rightarrow_disease_selected);
		}	
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Returning true lets the list deliver clicks on child rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
