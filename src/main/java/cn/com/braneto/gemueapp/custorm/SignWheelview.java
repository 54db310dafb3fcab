/*
 * Shows one item of a wheel at a time: the adapter builds the view for the current index, and that
 * view is the layout's only child. setCurrentItem is the single path that changes the index; it
 * normalizes the index, swaps the view and tells the changing listeners. scroll drives
 * setCurrentItem from a decelerating animator, and the scrolling listeners hear when that
 * animation starts and ends. An adapter must be set before the index can change.
 */
package cn.com.braneto.gemueapp.custorm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot machine wheel: shows the adapter's current item; scroll() runs through the items.
 */
public class SignWheelview extends LinearLayout {
    private WheelSignViewAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private final List<OnWheelSignChangedListener> mChangingListeners = new ArrayList<OnWheelSignChangedListener>();
    private final List<OnWheelSignScrollListener> mScrollingListeners = new ArrayList<OnWheelSignScrollListener>();

    public SignWheelview(Context context) {
        this(context, null);
    }

    public SignWheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelSignViewAdapter adapter) {
        mAdapter = adapter;
        showCurrentItem();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out of range indexes wrap round on a cyclic wheel and stop at the ends on others. */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing, which also keeps the modulo below
        // from dividing by zero.
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with 10 items: a cyclic wheel maps -3 to (-3 % 10 + 10) % 10 = 7 and 23 to 3,
        // while a non-cyclic one maps -3 to 0 and 23 to 9.
        index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        // Listeners hear only real changes, with the old and new index, after the new view is
        // already shown.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            showCurrentItem();
            for (OnWheelSignChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void addChangingListener(OnWheelSignChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelSignScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /** Runs items steps on in time ms, slowing down; the scrolling listeners hear start and end. */
    public void scroll(int items, int time) {
        // The start index is fixed when scroll is called, and each frame sets start plus the
        // animated step. Example: with 10 cyclic items, start 2 and 25 steps, the wheel ends on 7,
        // while a non-cyclic wheel stops at its last item. Repeated frame values are dropped by
        // setCurrentItem's equality check. A frame that advances several steps skips the indexes
        // in between.
        final int start = mCurrentItem;
        ValueAnimator animator = ValueAnimator.ofInt(0, items);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentItem(start + (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelSignScrollListener listener : mScrollingListeners) {
                    listener.onScrollingStarted(SignWheelview.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (OnWheelSignScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(SignWheelview.this);
                }
            }
        });
        animator.start();
    }

    private void showCurrentItem() {
        // The current child is offered to the adapter as cachedView. When the adapter returns that
        // same view, the layout is left alone; otherwise the old child is removed. A null item
        // leaves the wheel empty.
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View item = mAdapter == null ? null : mAdapter.getItem(mCurrentItem, old, this);
        if (item != old) {
            removeAllViews();
            if (item != null) {
                addView(item);
            }
        }
    }
}
