/*
 * Turns a single tap on a RecyclerView row into an item-click callback. A GestureDetector whose
 * single-tap-up handler returns true decides when a gesture is a tap. onInterceptTouchEvent feeds
 * it every touch event and reports the row under the touch point to the listener. Because it never
 * claims the event, scrolling and the child's own touch handling go on as normal.
 */
package com.evnonex.weightloss.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener implements
        RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private OnItemClickListener listener;


    /**
     * Receives the tapped row view and its adapter position, which can be RecyclerView.NO_POSITION
     * for a row that is no longer bound to the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returning true makes gestureDetector.onTouchEvent return true only on the
        // up event of a tap, not for scrolls or flings.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The child lookup and the null checks come first, so the detector is fed only when there
        // is a row under the touch point and a listener to call.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false means the RecyclerView never routes later events to onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
