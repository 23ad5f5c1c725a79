/*
 * Runs a health constitution test as a web page inside a WebView and passes its progress and
 * result back to the native screen. The page calls two methods on the object exposed to scripts as
 * "fentedor". Each call posts a message to the activity's Handler: message 1 updates
 * testInProgress, and message 2 stores testResult, shows the share button and clears the
 * in-progress flag. The title-bar back image and the hardware back key both read testInProgress to
 * choose between a confirmation dialog and leaving at once. The share button packs testResult into
 * a Book for ShareDialog.
 */
package com.fentedor.mediclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.LoadingWebViewClient;
import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 亚健康体质测试
 *加载测试页面
 */
public class PhysicalTestActivity extends BaseSwipeBackActivity {

	private WebView webView;
	ProgressBar progressBar;
	private ImageView backImageView;
	Button shareButton;
	private TextView titleTextView;
	/**
	 * Compared as a string with "true", and only that exact value makes leaving ask for
	 * confirmation. It starts as "false", so leaving before the page reports anything exits
	 * directly.
	 */
	String testInProgress="false";
	/**
	 * Set only by message 2, at the same moment the share button is made visible.
	 */
	String testResult;
	
	/**
	 * Built on the main thread as a field initializer, so handleMessage runs on the UI thread.
	 * That is why the bridge methods route through it before touching views or fields.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				// An empty value leaves the flag as it was. Any other value, not only "true" or
				// "false", is stored as it is.
				String inProgress = msg.obj.toString();
				if(!TextUtils.isEmpty(inProgress)){
					//"true"表示测试进行中
					testInProgress = inProgress;
				}
				break;
			case 2:
				String calcResult = msg.obj.toString();
				// A non-empty result ends the test. For example, a result "X" shows the share
				// button, stores "X" and resets the flag to "false", so back then exits without a
				// dialog.
				if(!TextUtils.isEmpty(calcResult)){
					shareButton.setVisibility(View.VISIBLE);
					testResult = calcResult;
					testInProgress = "false";
				}
				break;
			}
		}
	};
	
	@Override
	public void onResult(String result, boolean isSuccess, int requestId) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical_test);
		// ShareSDK is initialised here, before any click can open ShareDialog.
		ShareSDK.initSDK(this);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		progressBar = (ProgressBar)findViewById(R.id.mProgress);
		initWebView();
	}

	private void initTitleBar() {
		titleTextView = (TextView) findViewById(R.id.textView_title);
		titleTextView.setText(R.string.physical_test_title);
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(clickListener);
		shareButton = (Button) findViewById(R.id.button_title_right);
		shareButton.setText("分享"); 
		shareButton.setOnClickListener(clickListener);
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.service_trems_webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js开窗
		webView.setWebViewClient(new LoadingWebViewClient(progressBar));
		// Page scripts reach clickOnAndroid and clickOnAndroid2 through the name "fentedor".
		webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "fentedor");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// WebChromeClient reports progress in the range 0 to 100, which feeds the bar
				// directly.
				progressBar.setProgress(progress);
			}
		});
		// The client JSON from ClientUtils is appended as it is, as the value of the v2 query
		// parameter.
		webView.loadUrl("http://www.health-portal.example/m2/sub_health_test2.htm?v2="
				+ ClientUtils.getClientJson(this));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_back:
				// Same decision as the hardware back key in onKeyDown, so both ways out behave
				// alike.
				if(testInProgress.equals("true")){
					AlertDialog.Builder builder = new AlertDialog.Builder(PhysicalTestActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("确定要放弃本次测试吗?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitActivity();
						}
					});
					// A null listener only dismisses the dialog, so the test page stays as it was.
					builder.setNegativeButton("继续答题", null);
					builder.create();
					builder.show();
				}else{
					exitActivity();
				}
				break;
			
			case R.id.button_title_right:
				// The Book is used only to carry share texts, the page link and the icon address
				// to ShareDialog. With testResult "X", the title reads "原来我是X啊,准哭了!你敢来测试吗?".
				Book book = new Book();
				book.setTitle("原来我是"+testResult+"啊,准哭了!你敢来测试吗?");
				book.setAuthor("原来我是"+testResult+"啊,准哭了!你敢来测试吗?");
                book.setPublisher("超准的中医体质测试!");
                book.setIsbn("超准的中医体质测试!");
                book.setPrice("原来我是"+testResult+"啊,准哭了!你敢来测试吗?");
				book.setCoverUrl("http://www.health-portal.example/m2/sub_health_test2.htm");
				book.setPages("晨光医疗"); 
				book.setLanguage("http://www.health-portal.example/m2/sub_health_test2.htm");//链接
				book.setEdition("#中医体质测试#原来我是"+testResult+"啊,准哭了!专家强推的中医体质测试,就在#晨光医疗#,你敢来测试吗?");
				book.setPublishDate("中医体质测试原来我是"+testResult+"啊,准哭了!专家强推的中医体质测试,就在#晨光医疗#,你敢来测试吗?");
				book.setSummary("http://203.0.113.36/images/0000/00/00/testIcon.png");//这里是分享的图标,hardcode
				book.setCategory("http://www.health-portal.example/m2/sub_health_test2.htm");
				new ShareDialog(PhysicalTestActivity.this, book).showShare();
				break;
			}
		}
	};
	
	final void exitActivity() {
		finish();
		// The transition must be set right after finish to animate this exit.
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(testInProgress.equals("true")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("确定要放弃本次测试吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitActivity();
					}
				});
				builder.setNegativeButton("继续答题", null);
				builder.create();
				builder.show();
			}else{
				exitActivity();
			}
			// Consuming the key stops the default back handling from finishing the activity, so
			// the dialog can decide.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same name.
		MobclickAgent.onPageEnd("PhysicalTestActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhysicalTestActivity");
		MobclickAgent.onResume(this);
	}
	
    /**
     * Static, so it reaches the activity only through the field set in its constructor.
     */
    final static class DemoJavaScriptInterface {
        final PhysicalTestActivity activity;

        DemoJavaScriptInterface(PhysicalTestActivity activity){
            this.activity = activity;
        }

        @JavascriptInterface
        public void clickOnAndroid(final String result) {
        	// JavascriptInterface methods run on a WebView background thread, not the UI thread.
        	// The posted Runnable runs on the handler's thread and sends message 1 with the page's
        	// in-progress value.
        	activity.handler.post(new Runnable() {
        		
        		@Override
        		public void run() {
        			activity.handler.sendMessage(activity.handler.obtainMessage(1, result));  
        		}  
        	});
        	Log.i("TAG",result);
        }
        
        @JavascriptInterface
        public void clickOnAndroid2(final String result) {
        	activity.handler.post(new Runnable() {
        		
        		@Override
        		public void run() {
        			// Message 2 carries the final test result. An empty string is ignored by the
        			// handler.
        			activity.handler.sendMessage(activity.handler.obtainMessage(2, result));  
        		}  
        	});
        }
    }

}
