/*
 * Shows a popup that lists the family members who have not yet customized one DiseaseData item,
 * and sends that item to the server for whichever member is tapped. The constructor builds the
 * list through populateMembers. MemberClickListener maps a tapped row back to its member and calls
 * customizeFor, which updates the member's local lists, posts the request through RequestManager
 * and hands the reply to CustomizeCallback. When no member is left, allCustomized is set, and each
 * show method shows a toast and dismisses the popup right after showing it.
 */
package com.fentedor.mediclient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.mediclient.adapter.DropdownAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizeDiseasePopup extends PopupWindow
{
	Activity			activity;
	LoadingView			loadingView;
	private View		contentView;
	private ListView	listView;

	private DropdownAdapter	adapter;

	private DiseaseData	disease;
	/**
	 * Set by populateMembers when no member is listed, and checked after every show call, because
	 * the dismiss inside populateMembers runs before the popup has ever been shown.
	 */
	private boolean		allCustomized	= false;

	public CustomizeDiseasePopup(final Activity activity, final DiseaseData disease)
	{
		super(activity);
		this.activity = activity;
		this.disease = disease;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_customized, null);
		loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
		loadingView.setMessage(activity.getResources().getString(R.string.nearhospitalmodifytips_send));
		listView = (ListView) contentView.findViewById(R.id.listView_content);
		TextView tv = (TextView) contentView.findViewById(R.id.textView_content);
		tv.setText(activity.getResources().getString(R.string.customizedfood_forlength));
		adapter = new DropdownAdapter(activity);
		populateMembers();

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00));
		update();
	}

	private void populateMembers()
	{
		allCustomized = false;
		List<PersonInfo> members = FamilyMemberStore.getMembers(activity);
		// members that have not customized this item yet
		List<PersonInfo> nocustomizeList = new ArrayList<PersonInfo>();
		List<String> labels = new ArrayList<String>();
		PersonInfo person;
		// A member is kept only if the item is absent from all three of its lists (disease,
		// health, elements), compared with DiseaseData.equals, so a match in any one list excludes
		// the member.
		for (int i = 0; i < members.size(); i++)
		{
			person = members.get(i);
			List<DiseaseData> diseases = person.getCustomizedOptionsDisease();
			List<DiseaseData> healths = person.getCustomizedOptionsHealth();
			List<DiseaseData> ElementsList = person.getCustomizedOptionsElements();
			boolean disease_boolean = true;
			boolean health_boolean = true;
			boolean elements_boolean = true;
			for (DiseaseData disUnit : diseases)
			{
				if (disUnit.equals(disease))
				{
					disease_boolean = false;
				}
			}

			for (DiseaseData healthUnit : healths)
			{
				if (healthUnit.equals(disease))
				{
					health_boolean = false;
				}
			}

			for (DiseaseData elementsUnit : ElementsList)
			{
				if (elementsUnit.equals(disease))
				{
					elements_boolean = false;
				}
			}
			if (disease_boolean && health_boolean && elements_boolean)
			{
				nocustomizeList.add(members.get(i));
			}
		}
		// Labels are built in the same order as nocustomizeList, so a row position in the adapter
		// indexes that list directly in MemberClickListener.
		for (int i = 0; i < nocustomizeList.size(); i++)
		{
			labels.add(String.format(activity.getResources().getString(R.string.customizedfood_formember), nocustomizeList.get(i).getDisplayTag()));
		}

		adapter.setItems(labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemberClickListener(this, nocustomizeList));
		// An empty list means every member already has the item; dismissing here has no visible
		// effect yet, which is why the show overrides repeat it.
		if (labels.size() == 0)
		{
			allCustomized = true;
			this.dismiss();
		}

	}

	// ------------------------------------------------------------------

	final void customizeFor(PersonInfo member)
	{
		loadingView.startLoading();
		MediClientAppliction.getInstance().isActive = true;
		com.loopj.android.http.AsyncHttpClient session = new com.loopj.android.http.AsyncHttpClient();
		session.setCookieStore(new com.loopj.android.http.PersistentCookieStore(activity));
		StringBuilder url = new StringBuilder("http://m.healthapp.example");
		url.append("/mobile/v3/my_doctor/health_info/put");

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("v2", ClientUtils.getClientJson(activity));
		params.put("family_member_id", member.getFamilyMemberId());
		// names is joined from the new item alone, before the older items are appended, so the
		// request carries only the new item while the member's local list becomes the new item
		// followed by the old ones; for example, a disease list of [A] plus a new level-0 item B
		// sends names for [B] and stores [B, A].
		List<DiseaseData> namesList = new ArrayList<DiseaseData>();
		namesList.add(disease);
		String names = ClientUtils.joinDiseaseNames(namesList);

		// The item's level picks both the member list to extend and the request field: 0 maps to
		// chroic and the disease list, 1 to physical and the health list, 2 to health_elements and
		// the elements list; any other level updates no list and sends no item field.
		if (disease.getLevel() == 0)
		{
			namesList.addAll(member.getCustomizedOptionsDisease());
			member.setCustomizedOptionsDisease(namesList);
			params.put("chroic", names);
		}
		else if (disease.getLevel() == 1)
		{
			namesList.addAll(member.getCustomizedOptionsHealth());
			member.setCustomizedOptionsHealth(namesList);
			params.put("physical", names);
		}
		else if (disease.getLevel() == 2)
		{
			namesList.addAll(member.getCustomizedOptionsElements());
			member.setCustomizedOptionsElements(namesList);
			params.put("health_elements", names);
		}
		ClientUtils.noopStringPair("", url.toString() + "?" + params.toString());
		// The member's lists have already changed before the reply arrives; CustomizeCallback only
		// sets the member's synchro flag according to the outcome.
		RequestManager.getInstance().request(activity, url.toString(), params, new CustomizeCallback(this, member));
	}

	// ------------------------------------------------------------------

	@Override
	public void showAsDropDown(View anchor)
	{
		super.showAsDropDown(anchor);
		if (allCustomized)
		{
			Toast.makeText(activity, "您及您的家人均已定制该项。", Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff)
	{
		super.showAsDropDown(anchor, xoff, yoff);
		if (allCustomized)
		{
			Toast.makeText(activity, "您及您的家人均已定制该项。", Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		if (allCustomized)
		{
			Toast.makeText(activity, "您及您的家人均已定制该项。", Toast.LENGTH_SHORT).show();
			this.dismiss();
		}
	}
}
