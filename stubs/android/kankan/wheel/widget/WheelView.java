/*
 * Stand-in for the wheel picker library's WheelView (kankan.wheel), which cannot be had from a
 * served repository. Own small replacement written from the app's calls; not the library's
 * code: a vertical scrolling list of the adapter's item views, where a tap makes an item
 * current.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends ScrollView {

    private final LinearLayout mItems;
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private int mForegroundResource;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** The foreground is drawn over the current item. */
    public void setWheelForeground(int resource) {
        mForegroundResource = resource;
        markCurrentItem();
    }

    /** Accepted for the callers; this stand-in draws no shadows. */
    public void setShadowColor(int start, int middle, int end) {
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mItems.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            // Every item view is built at once, with no view to reuse; the library builds only the
            // items in sight and recycles their views.
            View item = adapter.getItem(i, null, mItems);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index, true);
                }
            });
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(item);
            mItems.addView(holder);
        }
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
        markCurrentItem();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, final boolean animated) {
        // Out-of-range indexes are ignored here; the library wraps them on a cyclic wheel, which
        // this stub has no setting for.
        if (index < 0 || index >= mItems.getChildCount()) {
            return;
        }
        mCurrentItem = index;
        markCurrentItem();
        final View item = mItems.getChildAt(index);
        post(new Runnable() {
            @Override
            public void run() {
                int y = item.getTop() - (getHeight() - item.getHeight()) / 2;
                if (animated) {
                    smoothScrollTo(0, y);
                } else {
                    scrollTo(0, y);
                }
            }
        });
    }

    private void markCurrentItem() {
        for (int i = 0; i < mItems.getChildCount(); i++) {
            FrameLayout holder = (FrameLayout) mItems.getChildAt(i);
            holder.setSelected(i == mCurrentItem);
            holder.setForeground(i == mCurrentItem && mForegroundResource != 0
                    ? getResources().getDrawable(mForegroundResource) : null);
        }
    }

    /** Unless its height is fixed, the wheel is at most the visible items tall. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View first = mItems.getChildAt(0);
        if (first != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = first.getMeasuredHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height));
        }
    }
}
