/*
 * Lets children keep horizontal drags inside this NestedScrollView, while vertical scrolling goes
 * through the parent class. The decision is made once per touch stream. The first move whose
 * horizontal travel beats both the touch slop and the vertical travel sets a flag, and that flag
 * makes every later intercept call return false until the stream ends.
 */
package com.galranex.mobile.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class HorizontalHandleScroll extends NestedScrollView {
  /**
   * Holds its value across calls within one gesture and is reset on down, up and cancel.
   */
  private boolean mChildIsScrolling = false;
  private float mOriginalX;
  private float mOriginalY;

  private int mTouchSlop;

  public HorizontalHandleScroll(Context context) {
    super(context);
    init(context);
  }

  public HorizontalHandleScroll(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context);
  }

  public HorizontalHandleScroll(Context context, AttributeSet attributeSet, int defStyleAttr) {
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
        mChildIsScrolling = false;
        setOriginalMotionEvent(event);
        // fall through
      case MotionEvent.ACTION_MOVE: {

        // Once the gesture belongs to the child, super is no longer consulted, so this view does
        // not take it over with a vertical scroll later in the same gesture.
        if (mChildIsScrolling) {
          return false;
        }

        final int distanceX = calculateDistanceX(event);
        final int distanceY = calculateDistanceY(event);
        // With a slop of 8, a move from (100, 200) to (105, 230) gives distances of 5 and 30, so
        // it goes on to super.
        if (distanceX > mTouchSlop && distanceX >= distanceY) {
          mChildIsScrolling = true;
          return false;
        }
      }
    }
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
