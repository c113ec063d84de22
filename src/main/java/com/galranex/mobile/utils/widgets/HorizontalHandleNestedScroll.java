/*
 * A NestedScrollView that hands mostly horizontal drags to its children and handles other gestures
 * itself. ACTION_DOWN records the origin, and each later move is measured from it against the
 * touch slop. Once a move qualifies, the gesture stays with the child until ACTION_UP or
 * ACTION_CANCEL.
 */
package com.galranex.mobile.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class HorizontalHandleNestedScroll extends NestedScrollView {
    private float mOriginalX;
    private float mOriginalY;
    private boolean mChildIsScrolling = false;

    private int mTouchSlop;

    public HorizontalHandleNestedScroll(Context context) {
        super(context);
        init(context);
    }

    public HorizontalHandleNestedScroll(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public HorizontalHandleNestedScroll(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mChildIsScrolling = false;
                return false;

            case MotionEvent.ACTION_DOWN:
                // Clears any claim left from the previous gesture, and the fall-through then
                // measures zero distance, so the down always reaches super.
                mChildIsScrolling = false;
                setOriginalMotionEvent(event);
                // fall through
            case MotionEvent.ACTION_MOVE: {

                if (mChildIsScrolling) {
                    return false;
                }

                final int distanceX = calculateDistanceX(event);
                final int distanceY = calculateDistanceY(event);
                // With a slop of 8, a down at (100, 200) and a move to (112, 205) give distances
                // of 12 and 5, so the child keeps the gesture, and equal distances also favour the
                // child.
                if (distanceX > mTouchSlop && distanceX >= distanceY) {
                    mChildIsScrolling = true;
                    return false;
                }
            }
        }
        // Small or mostly vertical moves go to super, as do unmatched actions such as
        // secondary-pointer ones whose value carries a pointer index.
        return super.onInterceptTouchEvent(event);
    }

    public void setOriginalMotionEvent(MotionEvent event) {
        mOriginalX = event.getX();
        mOriginalY = event.getY();
    }

    public int calculateDistanceX(MotionEvent event) {
        return (int) Math.abs(mOriginalX - event.getX());
    }

    public int calculateDistanceY(MotionEvent event) {
        return (int) Math.abs(mOriginalY - event.getY());
    }
}
