package com.fentedor.mediclient.view;

import android.view.View;

import java.util.List;

/**
 * A tap on the part label closes the shown part: its bubbles fly back into the touch point and
 * the label shrinks away.
 */
class LabelClickListener implements View.OnClickListener {
	final BodyView owner;

	LabelClickListener(BodyView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		List views = owner.getPartViews(owner.selectedPart);
		for (int i = 0; i < views.size(); i++) {
			BubbleView bubbleView = (BubbleView) views.get(i);
			// Each bubble moves by the negative of its anchor offset, which brings it back to the
			// touch point.
			bubbleView.startAnimation(owner.createExitAnimation(0, 0, -bubbleView.getAnchor().x,
					-bubbleView.getAnchor().y, false));
			// The view is hidden right after its animation starts, so it stays hidden once the
			// animation ends.
			bubbleView.setVisibility(View.INVISIBLE);
		}
		BubbleView labelView = owner.getLabelView();
		labelView.startAnimation(owner.createExitAnimation(0, 0, 0, 0, true));
		labelView.setVisibility(View.INVISIBLE);
	}
}
