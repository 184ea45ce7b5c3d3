package com.example.appbeauty.ClassesSup;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on a RecyclerView into item clicks: a tap calls onItemClick(View, int) and a long
 * press calls onLongItemClick(View, int), both with the row view under the finger and its adapter
 * position. Touches outside any row, or on a row whose position is not known yet (during a
 * layout change), are ignored.
 */
public class ClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Callers implement all three methods. The AdapterView variant is never called from here; it
     * is declared so the same listener could also serve a ListView.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    /**
     * Must be created on a thread with a Looper (the UI thread), because GestureDetector posts
     * its long press timeout there.
     */
    public ClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only marks the gesture as a tap; the click itself is reported in
                // onInterceptTouchEvent, where the row under the finger is looked up.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onLongItemClick(child, position);
                    }
                }
            }
        });
    }

    /**
     * Returns false, so the rows still receive the whole gesture (ripples and any clickable
     * views inside a row keep working) and scrolling is not blocked.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        // Every event must go through the detector, so it sees the down that starts a tap or a
        // long press.
        boolean isTap = mGestureDetector.onTouchEvent(e);
        if (isTap && mListener != null) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = view.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(child, position);
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
