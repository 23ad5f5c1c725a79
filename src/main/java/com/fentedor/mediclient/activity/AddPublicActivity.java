/*
 * Shows one fixed web page in a WebView with a progress bar fed by the page and chrome clients.
 * The back image and hardware back key both leave through goBack with a slide-out animation, and
 * Umeng tracking wraps each visit.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentedor.mediclient.view.LoadingWebViewClient;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

public class AddPublicActivity extends BaseSwipeBackActivity
{
    private ImageView backButton;
    private View.OnClickListener clickListener = new BackClickListener(this);
    /**
     * Package-private, so any class in this package that is given the activity can reach the bar.
     */
    ProgressBar progressBar;
    private WebView webView;
    
    private void initView()
    {
        initBackButton();
        // Must be found before initWebView, which passes it to LoadingWebViewClient.
        progressBar = (ProgressBar)findViewById(R.id.mProgress);
        initWebView();
    }
    
    private void initBackButton()
    {
        backButton = (ImageView)findViewById(R.id.imageView_back);
        backButton.setOnClickListener(clickListener);
    }
    
    private void initWebView()
    {
        webView = (WebView)findViewById(R.id.service_trems_webView);
        webView.setWebViewClient(new LoadingWebViewClient(progressBar));
        webView.setWebChromeClient(new WebProgressClient(AddPublicActivity.this));
        webView.loadUrl("http://www.healthapp.example/act5.html");
    }
    
    final void goBack()
    {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_trems);
        initView();
    }
    
    @Override
    public void onResult(String content, boolean success, int requestId)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // After goBack finishes the activity, the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
            
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onPause()
    {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume.
        MobclickAgent.onPageEnd("AddPublicActivity");
        MobclickAgent.onPause(this);
    }
    
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AddPublicActivity");
        MobclickAgent.onResume(this);
    }
    
}
