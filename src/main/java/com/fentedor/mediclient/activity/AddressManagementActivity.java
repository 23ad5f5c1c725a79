/*
 * Lists family members from FamilyMemberStore through a HospitalAddressAdapter, with an
 * AddressSelectCallback attached to the adapter for row selections. When a screen started with
 * request code 1 returns RESULT_OK, the list is reloaded from the store and the adapter refreshed.
 * The left title button and the hardware back key leave with a slide-out animation.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.mediclient.adapter.HospitalAddressAdapter;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementActivity extends BaseSwipeBackActivity
{
    private LinearLayout titleLayout;
    private ImageButton leftButton;// 标题栏左侧按钮
    private TextView titleView;// 标题栏标题
    private Button rightButton;// 标题栏右侧文本按钮
    private ListView listView;
    private HospitalAddressAdapter adapter;
    /**
     * Package-private, like addressList and selectedAddress, so other classes in this package can
     * read and set it.
     */
    String addressText;
    /* ===========数据=========== */
    List<PersonInfo> addressList = new ArrayList<PersonInfo>();
    PersonInfo selectedAddress;
    private View.OnClickListener clickListener = new AddressManagementClickListener(this);
    
    private void initView()
    {
        initTitleBar();
        adapter = new HospitalAddressAdapter(this);
        // The adapter gets the list before the ListView is bound, so the first layout already
        // shows the members.
        addressList = FamilyMemberStore.getMembers(AddressManagementActivity.this);
        adapter.setList(addressList);
        listView = (ListView)findViewById(R.id.listView_content);
        listView.setAdapter(adapter);
        adapter.setListener(new AddressSelectCallback(this));
        
    }
    
    private void initTitleBar()
    {
        titleLayout = (LinearLayout)findViewById(R.id.layout_title);
        titleView = (TextView)findViewById(R.id.textView_title);
        leftButton = (ImageButton)findViewById(R.id.imageButton_left);
        rightButton = (Button)findViewById(R.id.imageButton_right);
        leftButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the title bar but stops it receiving taps, even
        // though a listener is set below.
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setImageResource(R.drawable.button_back);
        titleLayout.setBackgroundResource(R.color.trans);
        titleView.setTextColor(getResources().getColor(R.color.text_deepgray));
        titleView.setText(R.string.Residential_address_title);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }
    
    final void goBack()
    {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Any other result code, such as RESULT_CANCELED after the started screen is closed with
        // back, leaves the list as it is.
        if (resultCode == RESULT_OK)
        {
            
            switch (requestCode)
            {
                case 1:
                    // Clears the old list object, loads a fresh list from the store and hands it
                    // to the adapter; notifyDataSetChanged then redraws the rows.
                    addressList.clear();
                    addressList = FamilyMemberStore.getMembers(AddressManagementActivity.this);
                    adapter.setList(addressList);
                    adapter.notifyDataSetChanged();
                    break;
                    
                default:
                    break;
            }
        }
        // The superclass runs for every result, after any reload.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanagement);
        initView();
    }
    
    @Override
    public void onResult(String content, boolean success, int requestId)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
            
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("AddressManagementActivity");
        MobclickAgent.onPause(this);
    }
    
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AddressManagementActivity");
        MobclickAgent.onResume(this);
    }
}
