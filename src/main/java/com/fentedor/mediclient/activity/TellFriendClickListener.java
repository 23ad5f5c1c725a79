/*
 * Handles the tell-a-friend screen. Tapping the share row builds a Book filled with promotional
 * share text and links and opens a ShareDialog for it; the back image closes the activity.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;

class TellFriendClickListener implements View.OnClickListener {
    final TellFriendActivity activity;

    TellFriendClickListener(TellFriendActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.tell_friend_layout:
			// The Book fields do not hold book data here: title, price, pages, dates and the
			// others all carry share messages or links, and ShareDialog receives the whole object.
			com.fentedor.mediclient.data.Book book = new com.fentedor.mediclient.data.Book();
			book.setTitle("嘿,我抓到了一个超赞的健康神器。日常饮食专属定制，海量食材任君挑选。你值得拥有！");
			book.setAuthor("每日饮食量身定制，社区医院一键查找，贴心呵护尽在禾苗。想要不健康？没可能!");
			book.setPublisher("嘿，我抓到了一个超赞的健康神器!");
			book.setIsbn("嘿，我抓到了一个超赞的健康神器!");
			book.setPrice("嘿，我抓到了一个超赞的健康神器！每日饮食量身定制，社区医院一键查找，贴心呵护尽在禾苗。想要不健康？没可能!");
			book.setCoverUrl("http://www.sprout.example");
			book.setPages("禾苗乐活");
			book.setLanguage("http://www.sprout.example");
			book.setEdition("嘿，我抓到了一个超赞的健康神器！每日饮食量身定制，社区医院一键查找，贴心呵护尽在禾苗。想要不健康？没可能!#禾苗乐活#等你来下载!");
			book.setPublishDate("嘿，我抓到了一个超赞的健康神器！每日饮食量身定制，社区医院一键查找，贴心呵护尽在禾苗。想要不健康？没可能!#禾苗乐活#等你来下载!");
			book.setSummary("http://203.0.113.10/images/0000/00/00/logo120.png");
			book.setCategory("http://www.sprout.example");
			new ShareDialog(activity, book).showShare();
			break;
		case R.id.imageView_back:
			activity.closeActivity();
			break;
		default:
			break;
		}
	}
	
}
