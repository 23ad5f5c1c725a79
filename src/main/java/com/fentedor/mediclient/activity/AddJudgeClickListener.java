/*
 * Handles the rating screen's two title-bar buttons: the left one closes the screen, and the right
 * one checks the trimmed comment before handing the star rating and text to submitScore.
 */
package com.fentedor.mediclient.activity;

import android.view.View;
import android.widget.Toast;

import com.fentedor.mediorange.R;

class AddJudgeClickListener implements View.OnClickListener {

	final AddJudgeActivity activity;

	AddJudgeClickListener(AddJudgeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageButton_left: //返回
				activity.finish();
				break;
			case R.id.imageButton_right: //提交
			{
				// Only trimmed text is measured. Over 300 characters, or blank, shows a toast and
				// submits nothing. The float rating is truncated to an int, so 3.5 stars submits
				// 3.
				if (activity.contentEdit.getText().toString().trim().length() > 300)
				{
					Toast.makeText(
							activity, "字数不能超过300！", Toast.LENGTH_SHORT)
							.show();
				}
				else if (!activity.contentEdit.getText().toString().trim().equals(""))
					activity.submitScore(
							(int) activity.ratingBar.getRating(), activity.contentEdit
									.getText().toString().trim());
				else
					Toast.makeText(
							activity, "评价不能为空！", Toast.LENGTH_SHORT)
							.show();
			}
			break;

		}
	}
}
