/*
 * Binds a list of ChatMessage objects to chat rows, inflating a left or right text layout by
 * message type and keeping the row's views in a ChatViewHolder stored as the row tag. Each bind
 * formats and shows or hides the timestamp, then fills the row by type. Own messages also get a
 * send-state icon and a resend target, and text rows get a long-press copy handler. Those handlers
 * read the package-private context and resendListener fields, so setResendListener must be called
 * before a resend tap.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentedor.mediclient.data.ChatMessage;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediorange.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list of ChatMessage objects. It stays null until setItems, and getCount and
	 * getItemViewType treat null as an empty list.
	 */
	private List items;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound last.
	 */
	private ChatViewHolder holder;
	private String avatarUrl = "";
	OnResendListener resendListener;

	public ChatAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Turns a millisecond timestamp string into a label by its age. A gap of more than one day and
	 * less than two gives a fixed prefix plus kk:mm, and an older one gives the full date and
	 * time. Anything else, including future times or a gap of exactly one day, gives only kk:mm.
	 * For example, a gap of 108000000 ms (30 hours) takes the first branch. Null or non-numeric
	 * input returns an empty string.
	 */
	private String formatTime(String time) {
		String formattedTime = "";
		if (time != null) {
			try {
				long currentTime = System.currentTimeMillis();
				long recordTime = Long.parseLong(time);
				if (currentTime - recordTime > 86400000L
						&& currentTime - recordTime < 86400000L * 2) {
					formattedTime = DateFormat.format(" kk:mm",
							recordTime).toString();
					formattedTime = "\u6628\u5929" + formattedTime;
				} else if (currentTime - recordTime > 86400000L) {
					formattedTime = DateFormat.format("yyyy-MM-dd kk:mm",
							recordTime).toString();
				} else {
					formattedTime = DateFormat.format("kk:mm",
							recordTime).toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return formattedTime;
	}

	public void setResendListener(OnResendListener resendlistener) {
		this.resendListener = resendlistener;
	}

	public void setAvatarUrl(String url) {
		this.avatarUrl = url;
	}

	public void setItems(List itemlist) {
		this.items = itemlist;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * The view type is the message's type field. ListView requires it to lie between 0 and
	 * getViewTypeCount() minus 1, so types above 7 are not allowed.
	 */
	@Override
	public int getItemViewType(int position) {
		return items == null ? super.getItemViewType(position)
				: ((ChatMessage) items.get(position)).type;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			if (((ChatMessage) items.get(position)).type == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_left_text, null);
			} else if (((ChatMessage) items.get(position)).type == 0) { //0=自己问的
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_right_text, null);
			}

			holder = new ChatViewHolder();
			holder.unsendView = (ImageView) convertView
					.findViewById(R.id.imageView_unsend);
			holder.loadingView = (ImageView) convertView
					.findViewById(R.id.imageView_loading);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.circleImageView_head);
			holder.selfHeadView = (ImageView) convertView
					.findViewById(R.id.circleImageView_head1);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_msg);
			holder.scoreBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar_score);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		holder.timeView.setText(((ChatMessage) items.get(position)).time); //时间
		holder.timeView
				.setText(formatTime(((ChatMessage) items.get(position)).time));

		if (((ChatMessage) items.get(position)).showTime) {
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.INVISIBLE);
		}
		switch (((ChatMessage) items.get(position)).type) {
		case 0:
			if (holder.selfHeadView != null) {
				ImageLoader
						.getInstance()
						.display(FamilyMemberStore.getCurrentMember(context).getAvatarUrl(),
								holder.selfHeadView, 100);
			}

			switch (((ChatMessage) items.get(position)).sended) {  //=0 未发送，=2 发送中 =1成功
			case 0:
				holder.unsendView.setVisibility(View.VISIBLE);

				holder.loadingView.clearAnimation();
				holder.loadingView.setVisibility(View.GONE);
				break;

			case 1:
				holder.unsendView.setVisibility(View.GONE);

				holder.loadingView.clearAnimation();
				holder.loadingView.setVisibility(View.GONE);
				break;

			case 2:
				holder.unsendView.setVisibility(View.GONE);

				holder.loadingView.setVisibility(View.VISIBLE);
				holder.loadingView.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.chat_rotating));
				break;

			default:
				break;
			}
			// A fresh listener is attached on every bind because a recycled row moves to a new
			// position, and an old captured position would point at the wrong message.
			holder.unsendView.setOnClickListener(new ResendClickListener(
					this, position));
			// falls through: own messages also get the text handling below
		case 1:
			// headView shows the URL given to setAvatarUrl. The null check skips layouts that have
			// no view with that id.
			if (holder.headView != null) {
				ImageLoader.getInstance().display(avatarUrl, holder.headView,
						100);
			}
			holder.contentView.setText(((ChatMessage) items.get(position)).content);
			holder.contentView
					.setOnLongClickListener(new CopyOnLongClickListener(this,
							((ChatMessage) items.get(position)).content));
			break;

		case 2:
		case 3:
			holder.placeholderView.setImageResource(R.drawable.loading);
			break;

		case 6:
		case 7:
			holder.contentView.setText(((ChatMessage) items.get(position)).content);
			// Reset to 0 first so a recycled row never keeps the previous score. A score of "4"
			// gives four stars, and a null or non-numeric score leaves 0.
			holder.scoreBar.setRating(0);
			try {
				holder.scoreBar.setRating(Integer
						.valueOf(((ChatMessage) items.get(position)).score));
			} catch (NumberFormatException e) {
				holder.scoreBar.setRating(0);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

}
