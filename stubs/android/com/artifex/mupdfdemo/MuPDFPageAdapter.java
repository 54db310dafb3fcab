/*
 * Stand-in for the native PDF renderer's page adapter (com.artifex.mupdfdemo), which cannot be
 * had. Own small replacement written from the app's calls; not the library's code: one plain
 * view per page, showing the page number.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context mContext;
    private final MuPDFCore mCore;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each page is a plain text view with its number, where the library's adapter gives a view
        // that renders the page.
        TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        page.setText("Page " + (position + 1));
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setTextColor(Color.BLACK);
        page.setMinHeight(mContext.getResources().getDisplayMetrics().heightPixels / 2);
        return page;
    }
}
