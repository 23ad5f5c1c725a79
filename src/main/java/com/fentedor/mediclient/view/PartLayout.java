package com.fentedor.mediclient.view;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the head, the upper body and the limbs lie in BodyView, for a standing figure drawn
 * centred in the view (the image is fitted as ImageView's default FIT_CENTER does). Regions,
 * items and points share one index per part; a point is the centre of its part.
 */
public class PartLayout {
	final BodyView owner;
	private List<PartRegion> regions = new ArrayList<PartRegion>();
	private List<PartItem> items = new ArrayList<PartItem>();
	private List<PointF> points = new ArrayList<PointF>();
	private float left;
	private float top;
	private float width;
	private float height;

	public PartLayout(BodyView owner, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		this.owner = owner;
		// This is FIT_CENTER's scale, the smaller ratio. For example, a 400x800 image in a
		// 600x1000 view gets min(1.5, 1.25) = 1.25, which makes it 500x1000 with left 50 and top
		// 0.
		float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
		width = imageWidth * scale;
		height = imageHeight * scale;
		left = (viewWidth - width) / 2;
		top = (viewHeight - height) / 2;

		// The order of the addPart calls fixes the shared indices: 0 head, 1 body, 2 hands.
		PartRegion head = new PartRegion();
		head.addRect(rect(0.3f, 0f, 0.7f, 0.17f));
		addPart("head", head, 0.5f, 0.085f);

		PartRegion body = new PartRegion();
		body.addRect(rect(0.28f, 0.17f, 0.72f, 0.5f));
		addPart("body", body, 0.5f, 0.335f);

		// Both arms beside the upper body, and both legs below it
		PartRegion hands = new PartRegion();
		hands.addRect(rect(0f, 0.17f, 0.28f, 0.6f));
		hands.addRect(rect(0.72f, 0.17f, 1f, 0.6f));
		// RectF.contains excludes the right and bottom edges, so a point on a border shared with
		// the body belongs to only one part.
		hands.addRect(rect(0.2f, 0.5f, 0.8f, 1f));
		// The point at 0.75 is the vertical middle of the legs rectangle (0.5 to 1).
		addPart("hands", hands, 0.5f, 0.75f);
	}

	/**
	 * A rectangle given in fractions of the drawn image.
	 */
	private RectF rect(float l, float t, float r, float b) {
		// For example, with left 50 and width 500, a fraction of 0.3 gives x = 200.
		return new RectF(left + l * width, top + t * height, left + r * width, top + b * height);
	}

	private void addPart(String name, PartRegion region, float x, float y) {
		regions.add(region);
		items.add(new PartItem(name));
		points.add(new PointF(left + x * width, top + y * height));
	}

	public List<PartRegion> getRegions() {
		return regions;
	}

	public List<PartItem> getItems() {
		return items;
	}

	public List<PointF> getPoints() {
		return points;
	}
}
