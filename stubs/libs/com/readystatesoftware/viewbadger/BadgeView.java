// A stand-in for the BadgeView library (com.readystatesoftware.viewbadger), because no registry
// serves it here. A small text badge drawn over the top right corner of its target view (the one
// position the app asks): on the first show()
// the target is swapped, in its parent, for a FrameLayout that holds the target and the badge.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public static final int POSITION_TOP_RIGHT = 2;

	private final View target;
	private int marginHorizontal;
	private int marginVertical;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		int pad = dip(5);
		marginHorizontal = pad;
		marginVertical = pad;
		setPadding(pad, 0, pad, 0);
		setGravity(Gravity.CENTER);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setBadgeBackgroundColor(Color.RED);
		setVisibility(GONE);
	}

	public void setBadgePosition(int position) {
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		marginHorizontal = horizontal;
		marginVertical = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(dip(8));
		shape.setColor(color);
		setBackground(shape);
	}

	public void show() {
		if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeViewAt(index);
			FrameLayout frame = new FrameLayout(getContext());
			if (params != null) {
				parent.addView(frame, index, params);
			} else {
				parent.addView(frame, index);
			}
			frame.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		lp.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
		setLayoutParams(lp);
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
