/*
 * A themed dialog whose window width is a fixed fraction of the display width and whose height
 * wraps its content. Subclasses set a content view, then register clickable view ids. A click on
 * any registered view first dismisses the dialog, then calls the listener stored for that id, if
 * there is one. The context must be an Activity, because onCreate casts it to read the display.
 */
package cn.com.braneto.gemueapp.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class BaseDialog extends Dialog implements View.OnClickListener {

    private float mPercentWidth;
    private Context mContext;
    /**
     * Listeners are keyed by view id, and registering the same id again replaces the earlier
     * listener.
     */
    private SparseArray<onDoneListener> mMaponDoneListener = new SparseArray<>();

    public BaseDialog(Context context, int theme, float perWidth) {
        super(context, theme);
        mContext = context;
        mPercentWidth = perWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display d = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080-pixel display with 0.9 gives a window 972 pixels wide.
        p.width = (int) (d.getWidth() * mPercentWidth);
        p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    public void setConfirmListener(int resid, onDoneListener listener) {
        mMaponDoneListener.put(resid, listener);
        setClickListener(resid);
    }

    public void setCancelListener(int resid, onDoneListener listener) {
        mMaponDoneListener.put(resid, listener);
        setClickListener(resid);
    }

    public void setCancelListener(int resid) {
        setClickListener(resid);
    }

    /**
     * Looks the view up in the dialog's content, so the content must be set first; an id that is
     * not found registers nothing.
     */
    private void setClickListener(int resId) {
        View view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onDoneListener l = mMaponDoneListener.get(v.getId());
        if (l != null) {
            l.DoneClick(v);
        }
    }

    public static interface onDoneListener {
        void DoneClick(View view);
    }
}
