/*
 * Shows an editable row for each phone number and tracks edits. setPhones keeps the original list
 * in items and a working copy in phones. Each row's PhoneTextWatcher writes trimmed edits back
 * into phones at its position, recomputes the changed flag by comparing both lists, and then
 * notifies the OnPhoneEditListener. getPhones returns the working copy with its edits.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneEditAdapter extends BaseAdapter {
	
	/**
	 * A single holder shared by all rows, so it points to the most recently bound row; each watcher
	 * keeps the delete button of its own row.
	 */
	PhoneEditViewHolder holder = new PhoneEditViewHolder();
	OnPhoneEditListener editListener;
	private Context context;
	List items;
	/**
	 * This working copy is edited in place by the watchers, while items keeps the originals for
	 * comparison.
	 */
	List phones = new ArrayList();
	boolean changed = false;
	
	/**
	 * @构造函数
	 * @param ctx
	 */
	public PhoneEditAdapter(Context ctx){
		context = ctx;
	}
	
	public List getPhones(){
		return phones;
	}
	
	public void setEditListener(OnPhoneEditListener listener){
		editListener = listener;
	}
	
	/**
	 * @设置item
	 * @param data
	 */
	public void setPhones(List data){
		// data must be non-null. Its strings seed both the original list and the working list.
		items = data;
		phones.clear();
		phones.addAll(items);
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//利用LayoutInflater动态加载布局
		View v = LayoutInflater.from(context).inflate(R.layout.item_nearhospitalmodify_phone, null);
		
		//电话编辑栏
		holder.phoneEdit = (EditText)v.findViewById(R.id.editText_modify);
		holder.deleteButton = (ImageView) v.findViewById(R.id.imageView_delete);
		holder.deleteButton.setOnClickListener(new ClearTextClickListener(this, holder.phoneEdit));
		// The watcher is added before setText, so filling in the stored phone also runs it: it
		// rewrites the same value and calls the edit listener.
		holder.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, holder.phoneEdit, holder.deleteButton, position));
		holder.phoneEdit.setText((CharSequence) phones.get(position));
        if (holder.phoneEdit.getText().toString().trim().length() > 0) {
        	holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
        	holder.deleteButton.setVisibility(View.GONE);
        }
		
		return v;
	}
	
}
