/*
 * Shows a fixed about screen whose back arrow, like the hardware back key, closes it with a
 * slide-right animation. Pause and resume report the page time to Umeng analytics.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于家庭医生界面
 * 
 */
public class AboutFamilyPhysiciansActivity extends BaseSwipeBackActivity implements View.OnClickListener
{
    private ImageView backButton;
    private TextView titleView;
    
    private void initTitleBar()
    {
        titleView = (TextView)findViewById(R.id.textView_title);
        titleView.setText("关于家庭医生");
        backButton = (ImageView)findViewById(R.id.imageView_back);
        backButton.setOnClickListener(this);
    }
    
    /**
     * Both the back arrow and the back key call this. The transition is set right after finish so
     * that the closing uses the slide-right pair instead of the default animation.
     */
    final void goBack()
    {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_family_physicians);
        initTitleBar();
    }
    
    @Override
    public void onResult(String content, boolean success, int requestId)
    {
        
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imageView_back)
        {
            goBack();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // After goBack the key event still goes on to the superclass, for the back key as for
        // every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onPause()
    {
        super.onPause();
        // The page name matches the one given to onPageStart in onResume, so that the two calls
        // pair up.
        MobclickAgent.onPageEnd("AboutFamilyPhysiciansActivity");
        MobclickAgent.onPause(this);
    }
    
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AboutFamilyPhysiciansActivity");
        MobclickAgent.onResume(this);
    }
}
