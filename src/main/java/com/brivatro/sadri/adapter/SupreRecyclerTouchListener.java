/*
 * Feeds every touch the list intercepts into a GestureDetector. A tap fires onClick from
 * onInterceptTouchEvent. A long press fires onLongClick from the detector's own callback, which
 * finds the row through the captured SuperRecyclerView. Returning false from intercept means the
 * list still scrolls and its rows still get touches.
 */
package com.brivatro.sadri.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Turns a tap on a row into ClickListener.onClick and a long press into onLongClick.
 */
public class SupreRecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public SupreRecyclerTouchListener(Context context, final SuperRecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent report true on the
                // ACTION_UP of a tap, which is the click signal checked below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long-press callback is given no RecyclerView, so it uses the inner list of
                // the one passed to the constructor.
                RecyclerView rv = recyclerView.getRecyclerView();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) while a row is being
                    // removed, and it is passed on as is.
                    clickListener.onLongClick(child, rv.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, events outside any row never reach the detector, so a tap
        // must both start and end on a row.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Because this never intercepts, RecyclerView never calls onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
