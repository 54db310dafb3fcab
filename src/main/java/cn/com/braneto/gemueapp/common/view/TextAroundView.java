/*
 * Wraps a string around an image. The first part of the text goes into the view to the right of
 * the image, limited to the lines the image's height covers, and the rest goes into a view below.
 * Layout runs once, from a pre-draw listener, after the image has been measured, so setContent
 * must be called before that first draw. Character counts are first estimated using the text size
 * as the width of one character, then refined by measuring with a Paint set to that size.
 */
package cn.com.braneto.gemueapp.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;

public class TextAroundView extends RelativeLayout {

    private Context mContext;
    private TextView mRightTxView;
    private TextView mBottomTxView;
    private ImageView mImageView;
    private String mText;
    private boolean mImageMeasured = false;
    private int mScreenWidth = 0;
    private int mCount = 0;
    private float mTextTotalWidth = 0;
    private float mTextWidth = 0;
    private Paint mPaint = new Paint();

    public TextAroundView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TextAroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        int paddingSize = (int) mContext.getResources().getDimension(
                R.dimen.right_top_close_dialog_content_padding);
        this.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        LayoutInflater.from(mContext).inflate(R.layout.text_around_view, this,
                true);
        mRightTxView = (TextView) findViewById(R.id.tv_right);
        mBottomTxView = (TextView) findViewById(R.id.tv_bottom);
        mImageView = (ImageView) findViewById(R.id.image);
        // The context must be an Activity. The available width comes from the whole display, not
        // from this view.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mTextWidth = mRightTxView.getTextSize();
        mPaint.setTextSize(mTextWidth);
        ViewTreeObserver vto = mImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!mImageMeasured) {
                    mImageMeasured = true;
                    int imageHeight = mImageView.getMeasuredHeight();
                    int imageWidth = mImageView.getMeasuredWidth();
                    drawImageViewDone(imageWidth, imageHeight);
                }
                // Returns true on every pass, so drawing always goes ahead; after the first pass
                // the listener does nothing.
                return mImageMeasured;
            }
        });
    }

    private void drawImageViewDone(int imageViewWidth, int imageViewHeight) {
        int lineHeight = mRightTxView.getLineHeight();
        // For example, an image 100 pixels high with 30-pixel lines gives ceil(3.33) = 4 lines
        // beside it.
        int lineCount = (int) Math.ceil((double) imageViewHeight / lineHeight);
        float width = mScreenWidth - imageViewWidth
                - mRightTxView.getPaddingLeft()
                - mRightTxView.getPaddingRight();
        // With 780 pixels of width and a text size of 40, 19 characters fit per line, so 4 lines
        // allow 76.
        int widthCount = (int) (width / mTextWidth);
        mCount = Math.min(lineCount * widthCount, mText.length());
        mTextTotalWidth = lineCount * widthCount * mTextWidth;
        measureText();
        mRightTxView.setText(mText.substring(0, mCount));
        // Drops one character at a time until the right-hand text fits within lineCount lines, or
        // is empty (empty text still counts one line, more than an image of height 0 gives).
        while (true) {
            if (mRightTxView.getLineCount() <= lineCount || mCount == 0) {
                break;
            } else {
                mCount--;
                mRightTxView.setText(mText.substring(0, mCount));
            }
        }
        // Offsets the bottom text by how far the side lines reach past the image: 4 × 30 − 100 =
        // 20 pixels in the example.
        mBottomTxView.setPadding(0, lineCount * lineHeight - imageViewHeight, 0, 0);
        mBottomTxView.setText(mText.substring(mCount));
    }

    // Adds characters while the measured text is still narrower than the space beside the image
    private void measureText() {
        String strMeasure = mText.substring(0, mCount);
        float measuredWidth = mPaint.measureText(strMeasure);
        // For example, with 3040 pixels allowed and 2600 measured, (3040 − 2600) / 40 = 11 more
        // characters are added before measuring again.
        int moreCount = (int) ((mTextTotalWidth - measuredWidth) / mTextWidth);
        if (moreCount > 0 && mCount < mText.length()) {
            mCount = Math.min(mCount + moreCount, mText.length());
            measureText();
        }
    }

    public void setContent(String text) {
        mText = text;
    }

    public void setContent(int resId) {
        mText = mContext.getString(resId);
    }

    public void setImage(int resId) {
        mImageView.setImageResource(resId);
    }
}
