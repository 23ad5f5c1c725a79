/*
 * On a long press, copies the message text, trimmed of surrounding spaces, to the clipboard and
 * shows a short toast using the chat adapter's context. It returns false, so the long click is
 * reported as not consumed.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyOnLongClickListener implements View.OnLongClickListener {

	private String text = "";
	final ChatAdapter adapter;
	
	public CopyOnLongClickListener(ChatAdapter adapter1, String content) {
		
		adapter=adapter1;
		this.text = content;
	}

	@Override
	public boolean onLongClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) adapter.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text.trim());
		Toast.makeText(adapter.context, "\u5df2\u590d\u5236\u5230\u526a\u5207\u677f", Toast.LENGTH_SHORT).show();
		return false;
	}

}
