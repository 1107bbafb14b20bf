package com.dalvanex.quotee.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view the user can drag inside its parent; a short tap still counts as a click.
 */
public class MovableTextView extends AppCompatTextView implements View.OnTouchListener {
  private float dX, dY;
  private float downRawX, downRawY;
  private static final float CLICK_DRAG_TOLERANCE = 10; // Often, there will be a slight, unintentional, drag when the user taps the view, so we need to account for this.

  public MovableTextView(Context context) {
    super(context);
    init();
  }

  public MovableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MovableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The parent must give this view MarginLayoutParams, or this cast throws. The margins set the
    // drag bounds below.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();


    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      downRawX = event.getRawX();
      downRawY = event.getRawY();
      // Offset from the finger to the view's position, so the grab point stays under the finger.
      // For example, getX 100 and rawX 250 give dX -150; a move to rawX 300 puts the view at 150.
      dX = view.getX() - downRawX;
      dY = view.getY() - downRawY;

      // Returning true on DOWN is what makes MOVE and UP arrive here.
      return true; // Consumed

    } else if (action == MotionEvent.ACTION_MOVE) {

      int viewWidth = view.getWidth();
      int viewHeight = view.getHeight();

      View viewParent = (View) view.getParent();
      int parentWidth = viewParent.getWidth();
      int parentHeight = viewParent.getHeight();

      float newX = event.getRawX() + dX;
      newX = Math.max(layoutParams.leftMargin, newX); // Don't allow the view past the left hand side of the parent
      // The right bound is applied last, so when the parent is narrower than the view plus its
      // margins, the right bound wins.
      newX = Math.min(parentWidth - viewWidth - layoutParams.rightMargin, newX); // Don't allow the view past the right hand side of the parent

      float newY = event.getRawY() + dY;
      newY = Math.max(layoutParams.topMargin, newY); // Don't allow the view past the top of the parent
      newY = Math.min(parentHeight - viewHeight - layoutParams.bottomMargin, newY); // Don't allow the view past the bottom of the parent

      view.animate()
              .x(newX)
              .y(newY)
              .setDuration(0)
              .start();

      return true; // Consumed

    } else if (action == MotionEvent.ACTION_UP) {

      float upRawX = event.getRawX();
      float upRawY = event.getRawY();

      float upDX = upRawX - downRawX;
      float upDY = upRawY - downRawY;

      // The tolerance is in raw pixels, not dp, and both axes must stay under 10. performClick
      // keeps click listeners and accessibility working.
      if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click

        return performClick();

      } else { // A drag

        return true; // Consumed

      }

    } else {
      return super.onTouchEvent(event);
    }
  }

}
