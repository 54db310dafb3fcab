/*
 * Stand-in for the progress HUD library (com.kaopiz.kprogresshud), which cannot be had from a
 * served repository. Own small replacement written from the app's calls; not the library's
 * code: a plain indeterminate progress dialog.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final ProgressDialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Every style shows as a spinning wheel here. */
    public KProgressHUD setStyle(Style style) {
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return this;
    }

    /** Accepted for the callers; the spinner keeps its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
