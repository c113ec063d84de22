/*
 * A RecyclerView that steps aside from mostly horizontal drags so its item views can handle them,
 * and otherwise leaves touch interception to RecyclerView. The origin saved on ACTION_DOWN is
 * compared with each move. A move wider than the touch slop and at least as wide as it is tall
 * marks the gesture as the child's until the gesture ends.
 */
package com.galranex.mobile.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalHandleScrollRecyclerView extends RecyclerView {
  private boolean mChildIsScrolling = false;
  private float mOriginalX;
  private float mOriginalY;

  private int mTouchSlop;

  public HorizontalHandleScrollRecyclerView(Context context) {
    super(context);
    init(context);
  }

  public HorizontalHandleScrollRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context);
  }

  public HorizontalHandleScrollRecyclerView(Context context, AttributeSet attributeSet,
      int defStyleAttr) {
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
        // Ends the gesture without calling super and returns the flag to its starting state for
        // the next down.
        return false;

      case MotionEvent.ACTION_DOWN:
        mChildIsScrolling = false;
        setOriginalMotionEvent(event);
        // fall through
      case MotionEvent.ACTION_MOVE: {

        if (mChildIsScrolling) {
          return false;
        }

        final int distanceX = calculateDistanceX(event);
        final int distanceY = calculateDistanceY(event);
        // Both distances are truncated to int before the comparison, so with a slop of 8 a
        // horizontal travel of 8.9 counts as 8 and does not qualify.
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
