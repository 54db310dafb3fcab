/*
 * A dialog built from one inflated layout that holds a title, a subtitle, a close button and a
 * scroll view, whose only child starts as a placeholder. The constructors differ only in theme and
 * width fraction; the default is the custom theme at 0.9 of the display width. Each constructor
 * runs init to build the layout before the dialog is shown. Callers then fill in the title texts
 * and swap the scroll view's content, which takes over the placeholder's layout params.
 */
package cn.com.braneto.gemueapp.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;

public class OneCloseButtonDialog extends BaseDialog {

    private ImageButton mCloseBtn;
    private TextView mTitle;
    private TextView mSubTitle;
    private ScrollView mScrollView;
    private RelativeLayout mContent;
    private RelativeLayout mRelativeLayout;
    private LayoutInflater mInflater;

    public OneCloseButtonDialog(Context context) {
        super(context, R.style.CustomerDialogTheme, 0.9f);
        init(context);
    }

    public OneCloseButtonDialog(Context context, float perWidth) {
        super(context, R.style.CustomerDialogTheme, perWidth);
        init(context);
    }

    public OneCloseButtonDialog(Context context, int theme, float perWidth) {
        super(context, theme, perWidth);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mRelativeLayout = (RelativeLayout) mInflater.inflate(
                R.layout.no_btn_dialog, null);
        // Full-size params make the inflated root fill the dialog window, whose width BaseDialog
        // fixes in onCreate.
        this.setContentView(mRelativeLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mTitle = (TextView) mRelativeLayout.findViewById(R.id.title);
        mSubTitle = (TextView) mRelativeLayout.findViewById(R.id.subtitle);
        mCloseBtn = (ImageButton) mRelativeLayout.findViewById(R.id.close_btn);
        mScrollView = (ScrollView) mRelativeLayout
                .findViewById(R.id.scrollView);
        mContent = (RelativeLayout) mRelativeLayout.findViewById(R.id.content);
        // The close button only dismisses and does not go through BaseDialog's listener map.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setTitle(String text) {
        mTitle.setText(text);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view rather than the
     * window title.
     */
    @Override
    public void setTitle(int redId) {
        mTitle.setText(redId);
    }

    public void setSubTitle(int redId) {
        mSubTitle.setText(redId);
    }

    public void setSubTitle(String text) {
        mSubTitle.setText(text);
    }

    /**
     * Replaces the scroll view's content (at first the placeholder) and reuses the placeholder's
     * layout params. A null view only removes the content.
     */
    public void setContentMidView(View contentView) {
        ViewGroup.LayoutParams layoutP = getContentViewLayoutParams();
        if (mContent != null) {
            mScrollView.removeAllViews();
        }
        if (contentView != null) {
            mScrollView.addView(contentView, layoutP);
        }
    }

    /**
     * The same with a layout inflated into the scroll view. A resId of 0 only removes the content.
     */
    public void setContentMidView(int resId) {
        ViewGroup.LayoutParams layoutP = getContentViewLayoutParams();
        if (mContent != null) {
            mScrollView.removeAllViews();
        }
        if (resId != 0) {
            mScrollView.addView(mInflater.inflate(resId, null), layoutP);
        }
    }

    /**
     * mContent is assigned only in init and never cleared. Once the layout provides it, every call
     * returns the placeholder's params, even after the placeholder has left the scroll view.
     * Without a placeholder, the content gets full width and zero height.
     */
    private ViewGroup.LayoutParams getContentViewLayoutParams() {
        ViewGroup.LayoutParams layoutP;
        if (mContent != null) {
            layoutP = mContent.getLayoutParams();
        } else {
            layoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        return layoutP;
    }
}
