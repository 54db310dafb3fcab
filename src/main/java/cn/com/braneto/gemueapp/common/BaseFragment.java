/*
 * Stores the attached Activity as mContext and mCallback, giving every subclass a Context and a
 * way to ask the host to switch pages.
 */
package cn.com.braneto.gemueapp.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 所有页面的基类：宿主Activity通过onArticleSelected(index)切换页面
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected OnArticleSelectedListener mCallback;

    public interface OnArticleSelectedListener {
        void onArticleSelected(int index);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The cast throws ClassCastException at attach time if the host does not implement
        // OnArticleSelectedListener.
        mCallback = (OnArticleSelectedListener) activity;
    }
}
