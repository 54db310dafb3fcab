/*
 * Stand-in for the native PDF renderer's text search task (com.artifex.mupdfdemo), which cannot
 * be had. Own small replacement written from the app's calls; not the library's code: it holds
 * the document and the callback, and searches nothing.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

/**
 * Has no go or stop method, so no search ever runs, unlike the library's task.
 */
public abstract class SearchTask {

    protected final Context mContext;
    protected final MuPDFCore mCore;

    public SearchTask(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    /** Called with the page where the text was found. */
    protected abstract void onTextFound(SearchTaskResult result);
}
