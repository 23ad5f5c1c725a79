/*
 * Grid adapter that shows each DiseaseData entry as a button whose background marks whether the
 * entry is checked. Views are recycled through DiseaseViewHolder, and setItems swaps the list and
 * redraws at once.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediorange.R;

import java.util.List;

public class DiseaseAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The list must be non-null here or in setItems, since getCount calls size() without a check.
	 */
	public DiseaseAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseViewHolder holder;
		if (convertView == null) {
			holder = new DiseaseViewHolder();
			convertView = inflater.inflate(R.layout.item_basic_file_gridview, null);
			holder.button = (Button) convertView.findViewById(R.id.item_basic_file_button);
			convertView.setTag(holder);
		} else {
			holder = (DiseaseViewHolder) convertView.getTag();
		}
		// Both branches set the background, so a recycled button never keeps the previous row's
		// state.
		if(((DiseaseData)items.get(position)).isChecked()){
			holder.button.setBackgroundResource(R.drawable.button_login_sina);
		}else{
			holder.button.setBackgroundResource(R.drawable.button_login_local);
		}
		holder.button.setText(((DiseaseData)items.get(position)).getName());
		// Two long names are split over two lines at size 16 so they fit the button; the check
		// reads the text just set.
		if(holder.button.getText().toString().equals("慢性支气管炎")){
			holder.button.setText("慢性\n支气管炎");
			holder.button.setTextSize(16);
		}
		if(holder.button.getText().toString().equals("勃起功能障碍")){
			holder.button.setText("勃起\n功能障碍");
			holder.button.setTextSize(16);
		}
		
		
		return convertView;
	}

}
