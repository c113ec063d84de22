/*
 * Wraps AppBarLayout so that it never intercepts touch events, which leaves each gesture free to
 * reach its children, and adds helpers that remember where a touch began and measure how far a
 * later event has moved from that point. setOriginalMotionEvent must run before the distance
 * methods, because until then the stored origin is (0, 0).
 */
package com.galranex.mobile.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.material.appbar.AppBarLayout;

public class HorizontalAppBarLayout extends AppBarLayout {
  private boolean mChildIsScrolling = false;
  private float mOriginalX;
  private float mOriginalY;

  private int mTouchSlop;

  public HorizontalAppBarLayout(Context context) {
    super(context);
    init(context);
  }

  public HorizontalAppBarLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context);
  }

  public HorizontalAppBarLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    ViewConfiguration vc = ViewConfiguration.get(context);
    mTouchSlop = vc.getScaledTouchSlop();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false for every action means this layout never takes over a gesture from a child
    // that is handling it.
    return false;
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
