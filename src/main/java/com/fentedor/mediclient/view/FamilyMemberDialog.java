/*
 * Dialog that lists the stored family members and has a button that opens AddFamilyActivity. The
 * constructor inflates the layout, loads members from FamilyMemberStore and wires up
 * MemberItemClickListener, which reads the members field at click time. onCreate reloads that
 * field and the adapter, so the list matches the store when the dialog is first shown.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fentedor.mediclient.activity.AddFamilyActivity;
import com.fentedor.mediclient.adapter.FamilyMemberAdapter;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;

import java.util.List;

public class FamilyMemberDialog extends AlertDialog implements View.OnClickListener
{
	Activity		activity;
	private ListView				listView;
	private Button				addButton;
	private View					contentView;
	List<PersonInfo> members;
	private FamilyMemberAdapter	adapter;

	public FamilyMemberDialog(Activity activity)
	{
		super(activity);
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_familymember, null);

		adapter = new FamilyMemberAdapter(this.activity);
		members = FamilyMemberStore.getMembers(this.activity);
		adapter.setItems(members);
		
		addButton = (Button) contentView.findViewById(R.id.button_addfamilymember);
		addButton.setOnClickListener(this);
		// The add button is hidden only when the store holds exactly six members.
		if (members.size() == 6)
		{
			addButton.setVisibility(View.GONE);
		}
		else
		{
			addButton.setVisibility(View.VISIBLE);
		}
		listView = (ListView) contentView.findViewById(R.id.listView_content);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		
		setView(contentView);

		// The width is three fifths of the screen dimension returned for index 0, with the integer
		// division done first: 1080 gives 1080/5 = 216, and 216 times 3 = 648.
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(ClientUtils.getScreenDimension(this.activity, 0)/5*3, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		
	}
 
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.button_addfamilymember:
				 
			    // Started with request code 2, so the result comes back to the calling activity's
			    // onActivityResult.
			    activity.startActivityForResult(new Intent(activity, AddFamilyActivity.class), 2);
			    this.dismiss();
				break;
			default:
				break;
		}
	}
	 
	
	private AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Reloaded before super.onCreate so that members stored after construction are listed.
		members = FamilyMemberStore.getMembers(activity);
		adapter.setItems(members);
		super.onCreate(savedInstanceState);
	}
 
}
