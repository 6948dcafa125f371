// Stand-in for foldable-layout's FoldableListLayout (com.alexvasilkov:foldable-layout), which no
// registry serves: shows its adapter's items one at a time, and a vertical fling folds the current
// item away (rotating about its horizontal edge) and unfolds the next or previous one. Called as a
// view from a layout with setAdapter (fold/activities/FoldableListActivity).
package com.alexvasilkov.foldablelayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public class FoldableListLayout extends FrameLayout {

    private static final long FOLD_MILLIS = 250;

    private BaseAdapter adapter;
    private int position;
    private View current;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItem(Math.min(position, Math.max(0, adapter.getCount() - 1)));
        }
    };

    public FoldableListLayout(Context context) {
        this(context, null);
    }

    public FoldableListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                // Flinging up folds to the next item, flinging down back to the previous one.
                foldTo(velocityY < 0 ? position + 1 : position - 1, velocityY < 0);
                return true;
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        showItem(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps stay with the item's own views (its buttons); a vertical fling is taken here.
        return gestureDetector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void showItem(int newPosition) {
        removeAllViews();
        current = null;
        position = newPosition;
        if (adapter.getCount() > 0) {
            current = adapter.getView(position, null, this);
            addView(current);
        }
    }

    /** Folds the shown item about its top (forward) or bottom edge, then unfolds the new one. */
    private void foldTo(final int newPosition, final boolean forward) {
        if (current == null || newPosition < 0 || newPosition >= adapter.getCount()) {
            return;
        }
        final View folding = current;
        folding.setPivotY(forward ? 0 : folding.getHeight());
        folding.animate().rotationX(forward ? 90 : -90).setDuration(FOLD_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                showItem(newPosition);
                current.setPivotY(forward ? current.getHeight() : 0);
                current.setRotationX(forward ? -90 : 90);
                current.animate().rotationX(0).setDuration(FOLD_MILLIS);
            }
        });
    }
}
