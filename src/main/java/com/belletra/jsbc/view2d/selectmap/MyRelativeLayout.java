/*
 * Turns horizontal finger drags over this layout into a stream of per-move x distances for an
 * OnViewChangeListener, followed by one end call. onInterceptTouchEvent watches each gesture while
 * the children receive it and claims it once the finger is far enough from where it went down;
 * from then on onTouchEvent gets the moves. Both methods share mDownX, mLastX and mDragging.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.belletra.jsbc.view2d.selectcar.OnViewChangeListener;

/**
 * Reports horizontal drags to its listener. Taps still reach the children; a drag that starts on
 * a child is taken over once it has moved further than the touch slop.
 */
public class MyRelativeLayout extends RelativeLayout {

	private OnViewChangeListener mListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCustomViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Returning true hands the rest of the gesture to onTouchEvent, and mDragging stays true until
	 * that gesture ends, so later events of the same gesture keep being claimed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the distance from the down point counts: with a slop of 8 px and a down at
			// x=100, a move to 109 claims the gesture but 108 does not.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			// Claiming the down here keeps the following moves coming to this layout when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			if (mListener != null) {
				// The delta is measured from the last reported x, and the first delta after a
				// claim includes the whole distance moved since the down point.
				mListener.OnViewChange(x - mLastX);
			}
			mLastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel both end the drag, so the listener always gets its end call.
			mDragging = false;
			if (mListener != null) {
				mListener.OnViewChangeEnd();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
