/*
 * Shows a static about screen whose only action is leaving: the title bar's back image and the
 * hardware back key both reach goBack, which finishes with a slide-out animation. Umeng page and
 * session tracking opens in onResume and closes in onPause.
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
 * 关于我们界面
 * 
 */
public class AboutActivity extends BaseSwipeBackActivity
{
    private ImageView backButton;
    private TextView titleView;
    /**
     * Created when the field is initialised, so it already exists when initTitleBar attaches it to
     * the back image.
     */
    private View.OnClickListener backClickListener = new AboutClickListener(this);
    
    private void init()
    {
        initTitleBar();
    }
    
    private void initTitleBar()
    {
        titleView = (TextView)findViewById(R.id.textView_title);
        titleView.setText(R.string.about_title);
        backButton = (ImageView)findViewById(R.id.imageView_back);
        backButton.setOnClickListener(backClickListener);
    }
    
    final void goBack()
    {
        finish();
        // Called after finish so the right-slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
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
        // The page name must match the one passed to onPageStart in onResume so Umeng pairs the
        // two calls.
        MobclickAgent.onPageEnd("AboutActivity");
        MobclickAgent.onPause(this);
    }
    
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AboutActivity");
        MobclickAgent.onResume(this);
    }
}
