/*
 * Builds a bold white-on-red pill and attaches it to the target at construction. applyTo moves the
 * target out of its parent into a new FrameLayout placed at the same index with the target's
 * layout params. The target is added back filling the frame, and the badge is anchored top right
 * above it. If the target has no ViewGroup parent, the badge stays detached. show and hide only
 * change visibility; the text is set through the usual TextView methods.
 */
package com.view.barge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge laid over the top right corner of a target view. The target is put in
 * a FrameLayout (taking its place and layout params in the parent) and the badge is added on top;
 * the badge starts hidden until show() is called.
 */
public class BadgeView extends TextView {

	/**
	 * Red with an alpha of CC, so the badge is slightly see-through.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

	public BadgeView(Context context, View target) {
		super(context);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(DEFAULT_TEXT_COLOR);
		setGravity(Gravity.CENTER);
		int padH = dipToPixels(5);
		int padV = dipToPixels(1);
		setPadding(padH, padV, padH, padV);
		setBackgroundDrawable(getDefaultBackground());
		// GONE rather than INVISIBLE, so the badge takes no space in the frame until show is
		// called.
		setVisibility(View.GONE);

		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		FrameLayout container = new FrameLayout(getContext());

		// The index and params are read before removeView, which detaches the target from this
		// parent.
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		group.removeView(target);
		group.addView(container, index, lp);

		// The target fills the frame, and the frame took the target's old params, so the target
		// keeps its original size and place.
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		container.addView(this, badgeLp);
	}

	/** 显示角标 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/** 隐藏角标 */
	public void hide() {
		setVisibility(View.GONE);
	}

	private ShapeDrawable getDefaultBackground() {
		int r = dipToPixels(8);
		// Eight values, two per corner, all equal to r; with short text, 8dp corners make the
		// badge a pill or a circle.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(DEFAULT_BADGE_COLOR);
		return drawable;
	}

	private int dipToPixels(int dip) {
		// Multiplies by the screen density and truncates, e.g. 5dp at density 2.0 gives 10 px and
		// at 1.5 gives 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
