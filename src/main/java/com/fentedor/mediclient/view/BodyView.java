/*
 * An ImageView of a body figure that turns a tap into a part choice and shows disease bubbles
 * around it. Callers set the data and gender, then call setFl_frame, which builds one BubbleView
 * per disease in the head, upper-body and limb groups, plus a label bubble, inside the given
 * FrameLayout. A touch-down stores the point and redraws. onDraw lazily builds a PartLayout, finds
 * the region holding the point, notifies the listener and calls showPart. showPart hides the other
 * groups and animates the label and this group's bubbles out from the touch point.
 */
package com.fentedor.mediclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentedor.mediclient.data.DiseaseData;
import com.fentedor.mediclient.data.FamilyGroup;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class BodyView extends ImageView{
	/**
	 * Bubbles per group, filled by addBubbles and cleared by initBodyParts; bubble i was placed
	 * with anchor i and size i.
	 */
	private List headViews = new ArrayList();
	private List bodyViews = new ArrayList();
	private List handViews = new ArrayList();
	/**
	 * Holds FamilyGroup entries whose members are DiseaseData; it is read only when setFl_frame
	 * builds the bubbles.
	 */
	private List diseaseDatas=new ArrayList();//存放后台返回的数据
	private Paint paint = new Paint();
	Context context;
	private FrameLayout frameLayout;
	private BubbleView labelView;
	private int imageWidth;
	private int imageHeight;
	private PartLayout layout;
	/**
	 * Last ACTION_DOWN position in view coordinates; it starts at (0,0) before any touch.
	 */
	private PointF touchPoint = new PointF();//触摸点坐标
	private PartSelectedListener partSelectedListener;
	String content;
	String selectedPart="";
	private boolean male=false;
	/**
	 * Bubble offsets from the touch point in units of a 720-pixel-wide screen, scaled in
	 * addBubbles; the male set has the same x values with y mirrored.
	 */
	private Point[] headPoints = new Point[] { new Point(-160,-145), new Point(0, -150),
			new Point(170, -145),new Point(255,-80),new Point(-260,-30),new Point(-165,110),new Point(200,50),new Point(180,175), new Point(), new Point(), new Point() };
	private Point[] maleHeadPoints = new Point[] { new Point(-160,145), new Point(0,150),
			new Point(170,145),new Point(255,80),new Point(-260,30),new Point(-165,-110),new Point(200,-50),new Point(180,-175), new Point(), new Point(), new Point() };
	private Point[] bodyPoints = new Point[] {new Point(-290, -125), new Point(-180, -190),new Point(80,-215),new Point(190,-200),
			new Point(-215, 0), new Point(-255, 145),new Point(-180,245),new Point(215,-20),new Point(230,155),new Point(0,250), new Point() };
	/**
	 * Four offsets of 110 units: right, down, left and up.
	 */
	private Point[] handPoints = new Point[] { new Point(110,0), new Point(0, 110), new Point(-110, 0), new Point(0, -110) };//手的锚点
	/**
	 * Size levels for partSize, indexed like the anchors; the anchor arrays cap a group at 11
	 * head, 11 body or 4 hand bubbles, and a larger group runs past the array.
	 */
	private int[] headSizes = new int[] { 2, 2, 4, 2, 1, 3, 1, 4,1,1,1 };
	private int[] bodySizes = new int[] { 4, 2, 2, 2, 3, 1, 3, 1,2,1,1,1 };
	private int[] handSizes = new int[] { 1,1,1,1 };
	public BodyView(Context context) {
		super(context);
		init(context);
	}

	public BodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	/**
	 * Turns a level into a pixel size as a fixed fraction of screen width; for example, level 2 on
	 * a 720-pixel screen gives 0.125 × 720 = 90, and any level outside -2..4 gives 0.
	 */
	private int partSize(int level) {
		float screenWidth = ClientUtils
				.getScreenDimension(context, 0);
		int result = 0;
		switch (level) {
		case -2:
			result = (int) (0.2361111F * screenWidth);
			break;
		case -1:
			result = (int) (0.3888889F * screenWidth);
			break;
		case 0:
			result = (int) (0.1388889F * screenWidth);
			break;
		case 1:
			result = (int) (0.15277778F * screenWidth);
			break;
		case 2:
			result = (int) (0.125F * screenWidth);
			break;
		case 3:
			result = (int) (0.11111111F * screenWidth);
			break;
		case 4:
			result = (int) (0.097222224F * screenWidth);
			break;
		}
		return result;
	}

	/**
	 * The reverse of the bubble entry: it shrinks to the centre, fades out and moves, over 150 ms
	 * for the label and 300 ms otherwise.
	 */
	final AnimationSet createExitAnimation(float start_x, float start_y,float end_x, float end_y, boolean is_label) {
		long animation_duration = is_label ? 150 : 300;
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation translate = new TranslateAnimation(start_x,end_x,start_y,end_y);
		ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setRepeatCount(0);

		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		alpha.setRepeatCount(0);

		translate.setDuration(animation_duration);
		scale.setDuration(animation_duration);
		alpha.setDuration(animation_duration);

		set.addAnimation(alpha);
		set.addAnimation(scale);
		set.addAnimation(translate);

		return set;
	}
	private void initBodyParts() {
		headViews.clear();
		handViews.clear();
		bodyViews.clear();
		// The label starts hidden at level-0 size; showPart resizes it per part before showing it.
		labelView = new BubbleView(this, context);
		labelView.setVisibility(View.INVISIBLE);
		labelView.setBackgroundResource(R.drawable.click);
		labelView.setSize(partSize(0), partSize(0));
		labelView.setOnClickListener(new LabelClickListener(this));
		for (int i = 0; i < diseaseDatas.size(); i++) {
			FamilyGroup group = (FamilyGroup) diseaseDatas.get(i);
			// Only groups whose names equal these three literals get bubbles; any other group is
			// skipped.
			if (group.getGroupName().equals("头")) {
				this.addBubbles(group.getMembers(), "head");
			}
			if (group.getGroupName().equals("上身")) {
				this.addBubbles(group.getMembers(), "body");
			}
			if (group.getGroupName().equals("四肢")) {
				this.addBubbles(group.getMembers(), "hands");
			}
		}
		// Added after all bubbles, so the FrameLayout draws the label above them.
		frameLayout.addView(labelView);
	}
	private void showPart(float x, float y, String code) {
		if (code.equals("head"))
			labelView.setSize(partSize(-2),
					partSize(-2));
		if (code.equals("body"))
			labelView.setSize(partSize(-1),
					partSize(-1));
		if (code.equals("hands"))
			labelView.setSize(partSize(0),
					partSize(0));
		// 显示当前身体部分
		hideOtherParts(code);
		labelView.showAt((int) x, (int) y, false);

		// An unknown code gets an empty list here, so only the label appears.
		for (int i = 0; i < getPartViews(code).size(); i++) {
			BubbleView bubbleView = (BubbleView) getPartViews(code).get(i);
			bubbleView.setVisibility(View.VISIBLE);
			// Final position is the touch point plus the bubble's scaled anchor.
			bubbleView.showAt((int) x + bubbleView.getAnchor().x, (int) y
					+ bubbleView.getAnchor().y, false);
			// The translation starts at minus the anchor, which is the touch point itself, so each
			// bubble appears to fly out from the tap to its final spot.
			AnimationSet set = createEnterAnimation(
					-bubbleView.getAnchor().x, -bubbleView.getAnchor().y, 0,
					0, false);
			bubbleView.startAnimation(set);
		}
		labelView.setVisibility(View.VISIBLE);
		// The label only scales and fades in place, with no translation.
		AnimationSet set = createEnterAnimation(0, 0, 0, 0, true);
		labelView.startAnimation(set);
	}
	/**
	 * Reads the image size from the drawable set when the view is inflated; without a
	 * BitmapDrawable the size stays 0.
	 */
	private void init(Context context) {
		this.context = context;
		// The size comes from the drawable set at inflation; without a BitmapDrawable both stay 0
		// and are passed to PartLayout that way.
		if (getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap =((BitmapDrawable) getDrawable()).getBitmap();
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
		}
	}
	/*
	 * code: "body", "hands", "head"
	 */
	private void addBubbles(List diseaseData, String code) {
		List buddles = new ArrayList();
		Point[] anchors = new Point[] {};
		int[] sizes = new int[] {};
		if (code.equals("head")) {
			buddles = getPartViews("head");// 头部气包
			anchors = (male)?maleHeadPoints:headPoints;
			sizes = headSizes;
		}
		if (code.equals("body")) {
			buddles = getPartViews("body");// 身体气包
			anchors = bodyPoints;
			sizes = bodySizes;
		}
		if (code.equals("hands")) {
			buddles = getPartViews("hands");// 手部气包
			anchors = handPoints;
			sizes = handSizes;
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Scale factor for anchors: on a 1080-pixel screen it is 1.5, so (-160,-145) becomes
		// (-240,-217), since the int cast truncates.
		float screenWidth = ClientUtils.getScreenDimension(context,
				0) / 720.0f;
		for (int i = 0; i < diseaseData.size(); i++) {
			int size=partSize(sizes[i]);
			int anchor_x = (int) (anchors[i].x * screenWidth);
			int anchor_y = (int) (anchors[i].y * screenWidth);
			BubbleView bubbleView;
			bubbleView = new BubbleView(this, context);
			bubbleView.setBackgroundResource(R.drawable.paopao);
			bubbleView.setName(((DiseaseData)diseaseData.get(i)).getName());
			bubbleView.setData((DiseaseData)diseaseData.get(i));

			bubbleView.setTextSize(12);
			bubbleView.setText(bubbleView.getName());
			Paint.FontMetrics fm =bubbleView.getPaint().getFontMetrics();//得到系统默认字体属性
			// Padding example: size 90 with a font height of 16 gives a padding of 45 − 16 = 29 on
			// the left and top.
			int fontHeight=(int) Math.ceil(fm.descent - fm.ascent);//获得字体大小
			bubbleView.setLayoutParams(params);
			bubbleView.setGravity(Gravity.TOP|Gravity.LEFT);
			bubbleView.setPadding((size / 2 -fontHeight),
					size / 2 - fontHeight, 0, 0);

			bubbleView.setTextColor(Color.WHITE);
			bubbleView.setCode(((DiseaseData)diseaseData.get(i)).getCode());
			bubbleView.setSize(size,size);
			bubbleView.setVisibility(View.INVISIBLE);
			bubbleView.setAnchor(new Point(anchor_x, anchor_y));
			buddles.add(bubbleView);
			// get(i) finds the new bubble only because the list was cleared in initBodyParts
			// before this group was added.
			frameLayout.addView((View) buddles.get(i));
			((BubbleView) buddles.get(i))
					.setOnClickListener(new BubbleClickListener(this));
		}
	}

	//AnimationSet　可以添加多个Animation　来来运行.
	private AnimationSet createEnterAnimation(float start_x, float start_y,
			float end_x, float end_y, boolean is_label) {
		AnimationSet set = new AnimationSet(true);
		// Bubbles slide for 300 ms while they grow from zero and fade in from half opacity in 80
		// ms; the label just grows and fades in from zero over 150 ms.
		if (!is_label) {
			TranslateAnimation translate = new TranslateAnimation(start_x,// 水平方向移动的起点
					end_x,// 水平方向的目标位置
					start_y,// 竖直方向移动的起点
					end_y);// 竖直方向的目标位置
			translate.setDuration(300);// 设置持续时间

			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setRepeatCount(0);
			scale.setDuration(80);

			AlphaAnimation alpha = new AlphaAnimation(0.5f, 1);
			alpha.setRepeatCount(0);
			alpha.setDuration(80);

			set.addAnimation(alpha);
			set.addAnimation(scale);// 把各个 Animation 加入 AnimationSet 中中
			set.addAnimation(translate);
		}else {
			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setRepeatCount(0);
			scale.setDuration(150);

			AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
			alpha.setRepeatCount(0);
			alpha.setDuration(150);

			set.addAnimation(alpha);
			set.addAnimation(scale);
		}
		return set;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("onDraw", "onDraw");
		paint.setColor(Color.BLACK);
		paint.setAlpha(122);
		paint.setAntiAlias(true);
		// Width is 0 before the first layout pass, so the layout is built on the first draw after
		// it; it is built only once and is not rebuilt if the view's size changes later.
		if (layout == null && this.getWidth()!=0 )
			layout = new PartLayout(this, imageWidth, imageHeight,	this.getWidth(), this.getHeight());
		if (layout != null) {
			for (int i = 0; i < layout.getPoints().size(); i++) {
			}
			paint.setColor(Color.BLACK);
			paint.setTextSize(25);
			// Regions and items are parallel lists; every region holding the point triggers, so
			// with overlapping regions the last showPart call decides what shows.
			for (int i = 0; i < layout.getRegions().size(); i++) {
				PartRegion r = (PartRegion) layout.getRegions().get(i);
				PartItem item = (PartItem) layout.getItems().get(i);
				if (r.contains(touchPoint.x, touchPoint.y)) {
					// Without a listener, a tap neither records selectedPart nor shows bubbles.
					if (partSelectedListener != null) {
						selectedPart = item.getName();
						partSelectedListener.onPartSelected(item.getName(), 0); //回调操作
						showPart(touchPoint.x, touchPoint.y, item.getName());//点击的时候显示气泡
					}
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.i("onLayout", "onLayout");
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("onMeasure", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Only the down position is kept; the hit test happens in the onDraw that invalidate
			// schedules.
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			invalidate();
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	public void setContent(String s) {
		content = readAsset(s);
	}

	/**
	 * Hides only the two groups other than code; an unknown code hides nothing.
	 */
	private void hideOtherParts(String code) {
		List views;
		if (code.equals("head")) {
			views = getPartViews("hands");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
			views = getPartViews("body");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
		} else if (code.equals("hands")) {
			views = getPartViews("head");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
			views = getPartViews("body");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
		} else if (code.equals("body")) {
			views = getPartViews("head");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
			views = getPartViews("hands");
			for (int i = 0; i < views.size(); i++) {
				((BubbleView) views.get(i)).setVisibility(View.INVISIBLE);
			}
		}
	}

	public List getPartViews(String part) {
		if (part.equals("head")) {
			return headViews;
		} else if (part.equals("body")) {
			return bodyViews;
		} else if (part.equals("hands")) {
			return handViews;
		} else {
			// A fresh list each time, so anything added to it is lost.
			return new ArrayList();
		}
	}

	public String readAsset(String fileName) {
		try {
			InputStream is = this.getResources().getAssets().open(fileName);
			// Sizes the buffer from available() and does a single read; any failure returns "".
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			return EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @return the fl_frame
	 */
	public FrameLayout getFl_frame() {
		return frameLayout;
	}

	public void setFl_frame(FrameLayout fl_frame) {
		this.frameLayout = fl_frame;
		// Builds the bubbles right away from the current data and gender, so setDatas_disease and
		// setMale must be called before this.
		initBodyParts();
	}

	public BubbleView getLabelView() {
		return labelView;
	}

	public void setDatas_disease(List datas_disease) {
		// Has no effect on bubbles already built; it takes effect at the next setFl_frame.
		this.diseaseDatas = datas_disease;
	}

	public void setMale(boolean isMale){
		this.male = isMale;
	}

	public void setOnPartSelectedListener(PartSelectedListener listener) {
		this.partSelectedListener = listener;
	}
}
