/*
 * Wraps CollapsingToolbarLayout so that it never intercepts touch events, and adds helpers that
 * record the start point of a touch and return how far a later event is from it on each axis, in
 * whole pixels. Call setOriginalMotionEvent first, because before that both origin coordinates are
 * 0.
 */
package com.galranex.mobile.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HorizontalCollapsing extends CollapsingToolbarLayout {
    private float mOriginalX;
    private float mOriginalY;
    private boolean mChildIsScrolling = false;

    private int mTouchSlop;

    public HorizontalCollapsing(Context context) {
        super(context);
        init(context);
    }

    public HorizontalCollapsing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public HorizontalCollapsing(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Always false, so children keep every gesture they handle and this layout never takes one
        // over.
        return false;
    }

    public void setOriginalMotionEvent(MotionEvent event) {
        mOriginalX = event.getX();
        mOriginalY = event.getY();
    }

    public int calculateDistanceX(MotionEvent event) {
        return (int) Math.abs(mOriginalX - event.getX());
    }

    /**
     * Works like calculateDistanceX on the vertical axis: an origin y of 50 and an event y of 80.9
     * give 30.9, which the cast truncates to 30.
     */
    public int calculateDistanceY(MotionEvent event) {
        return (int) Math.abs(mOriginalY - event.getY());
    }


}
