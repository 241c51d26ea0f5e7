// Stand-in for AndEngine's ScrollDetector: reports scrolls once a touch moves past a trigger distance.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private static final int NO_POINTER = -1;

	private final float mTriggerDistance;
	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true, mScrolling;
	private int mPointerID = NO_POINTER;
	private float mDownX, mDownY, mLastX, mLastY;

	protected ScrollDetector(float pTriggerScrollMinimumDistance, IScrollDetectorListener pListener) {
		mTriggerDistance = pTriggerScrollMinimumDistance;
		mListener = pListener;
	}

	public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		if (!mEnabled) return false;
		float x = pTouchEvent.getX(), y = pTouchEvent.getY();
		int pointerID = pTouchEvent.getPointerID();
		if (pTouchEvent.isActionDown() || (pTouchEvent.isActionMove() && mPointerID == NO_POINTER)) {
			mPointerID = pointerID;
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mScrolling = false;
			return true;
		}
		if (pointerID != mPointerID) return false;
		float dX = x - mLastX, dY = y - mLastY;
		if (pTouchEvent.isActionMove()) {
			if (mScrolling) {
				mListener.onScroll(this, pointerID, dX, dY);
			} else if (Math.hypot(x - mDownX, y - mDownY) > mTriggerDistance) {
				mScrolling = true;
				mListener.onScrollStarted(this, pointerID, dX, dY);
			} else {
				return true;
			}
			mLastX = x;
			mLastY = y;
		} else if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
			if (mScrolling) mListener.onScrollFinished(this, pointerID, dX, dY);
			mScrolling = false;
			mPointerID = NO_POINTER;
		}
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
