/*
 * Turns taps on a view into calls to an abstract onClick(), using a GestureDetector fed every
 * touch event.
 */
package com.valtenex.tv.euro.activities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the player view that turns a single tap into onClick(). The touch is
 * consumed, so the view does not toggle its controller a second time.
 */
public abstract class PlayerTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public PlayerTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture from its first touch.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires when the finger lifts, without waiting to rule out a double
                // tap, so two quick taps call onClick twice.
                onClick();
                return true;
            }
        });
    }

    public abstract void onClick();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Drags and long presses stop here as well, so the view never handles any touch itself.
        return true;
    }
}
