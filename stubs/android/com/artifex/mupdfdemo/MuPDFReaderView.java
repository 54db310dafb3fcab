/*
 * Stand-in for the native PDF renderer's reader view (com.artifex.mupdfdemo), which cannot be
 * had. Own small replacement written from the app's calls; not the library's code: a vertical
 * scrolling column of the adapter's page views.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view that holds every page view at once in a column, where the library's reader is an
 * AdapterView that lays out only the current page and its neighbours.
 */
public class MuPDFReaderView extends ScrollView {

    private final LinearLayout mPages;
    private Adapter mAdapter;
    private int mCurrent;
    private boolean mScrollPending;

    public MuPDFReaderView(Context context) {
        super(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrent = 0;
        resetupChildren();
    }

    /** Moves to the page at index, if there is one. */
    public void setDisplayedViewIndex(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            mCurrent = index;
            onMoveToChild(index);
        }
    }

    /** Builds the page views again from the adapter. */
    public void resetupChildren() {
        mPages.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mPages.addView(mAdapter.getView(i, null, mPages));
        }
    }

    /** Called when the reader moves to page i: scrolls it to the top once laid out. */
    protected void onMoveToChild(int i) {
        mScrollPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View page = mPages.getChildAt(mCurrent);
        if (mScrollPending && page != null) {
            mScrollPending = false;
            scrollTo(0, page.getTop());
        }
    }
}
