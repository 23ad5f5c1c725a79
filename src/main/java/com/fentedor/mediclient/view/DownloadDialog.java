/*
 * Dialog that shows download progress as text on a button and lets the user abort the download
 * through an xUtils HttpHandler. Views are looked up in onCreate, so setProgress works only after
 * the dialog has been created.
 */
package com.fentedor.mediclient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.fentedor.mediorange.R;

public class DownloadDialog extends AlertDialog implements View.OnClickListener{

	//更新按钮
	private Button completeButton;
	private TextView cancelView;
	private HttpHandler handler;
	
	public DownloadDialog(Context context,int theme) {
		super(context,theme);
	}

	/**
	 * A null handler is ignored, so any handler set earlier is kept.
	 */
	public void setHandler(HttpHandler handler) {
		if(null != handler){
			this.handler = handler;
		}
	}
	
	public void setProgress(String progress){
		if(!TextUtils.isEmpty(progress)){
			completeButton.setText(progress);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// The dialog closes first, and the handler is cancelled only if one was set.
		case R.id.un_close:
			dismiss();
			if(null != handler){
				handler.cancel();
				Log.e("TAG", "请求中断了");
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_dialog);
		completeButton = (Button) findViewById(R.id.complete_2);
		cancelView = (TextView) findViewById(R.id.un_close);
		cancelView.setOnClickListener(this);
		completeButton.setText("0%");
	}
}
