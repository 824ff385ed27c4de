/*
 * Turns a view into a pressable control: it dims the view to 20% opacity on touch-down and
 * restores it on up or cancel. On up, it calls both viewIsClicked hooks if the finger stayed near
 * where it went down. Returning true consumes every touch event.
 */
package com.lanlelor.android.utils;

import android.view.MotionEvent;
import android.view.View;

public class DegradeAlphaTouchListener implements View.OnTouchListener {
	private float initialX;
	private float initialY;
	private float lastX;
	private float lastY;

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = initialX = motionEvent.getRawX();
				lastY = initialY = motionEvent.getRawY();
				view.setAlpha(0.2f);
				break;
			case MotionEvent.ACTION_UP:
				// A click needs movement of at most 10 px on both axes. Moving 50 px right and 3 px
				// down does not count.
				if (Math.abs(initialX - lastX) <= 10 && Math.abs(initialY - lastY) <= 10) {
					viewIsClicked();
					viewIsClicked(view);
				}
				view.setAlpha(1f);
				break;
			// Only move events update the last position. A tap with no moves keeps last equal to
			// initial, so it counts as a click.
			case MotionEvent.ACTION_MOVE:
				lastX = motionEvent.getRawX();
				lastY = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_CANCEL:
				view.setAlpha(1f);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Hooks for subclasses to override. On each click both run, the no-argument one first.
	 */
	public void viewIsClicked() {
	}

	public void viewIsClicked(View view) {
	}
}
