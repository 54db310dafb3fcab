/*
 * Fragment for an about screen with two switchable image sections and a share menu. onCreateView
 * looks up the views, records the screen and button heights, and clicks the branch tab so the
 * first section is showing. After that, onClick clears all three tab selections and, for the tab
 * tapped, either swaps the top and bottom images or opens a popup of share buttons above the share
 * tab. A memory LRU cache and a background task decode bitmaps and store them by resource id.
 */
package cn.com.braneto.gemueapp.braneto;

import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.common.ImageUtil;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton mCloseBtn;

    private ImageView mTopView;
    private ImageView mBottomView;
    private ImageView mBottomViewOther;

    private ImageButton mChinaBtn;
    private ImageButton mBranchBtn;
    private ImageButton mShareBtn;

    private ScrollView scrolltest;

    private PopupWindow mPopupWindow;
    private Button mWeixinShare;
    private Button mSinaShare;
    private Button mFriend;

    /**
     * Measured height of the share button, read in onCreateView and used as the tab scroll offset.
     */
    private int bottomHeight;

    private int scrollHeight;

    /**
     * Display height in pixels, from the default display's metrics.
     */
    private int screenHeight;

    /**
     * Bitmap cache keyed by drawable resource id and sized in kilobytes; see computImageCache.
     */
    private LruCache<Integer, Bitmap> mMemoryCache;

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks the host, through the callback inherited from BaseFragment, to go back.
            mCallback.onArticleSelected(Constants.INDEX_BACK);
        }
    };

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        computImageCache();

        mCloseBtn = (ImageButton) rootView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(mCloseClickListener);

        mTopView = (ImageView) rootView.findViewById(R.id.intro);
        mBottomView = (ImageView) rootView.findViewById(R.id.tree);
        mBottomViewOther = (ImageView) rootView.findViewById(R.id.treeother);

        mBranchBtn = (ImageButton) rootView.findViewById(R.id.branch_btn);
        mBranchBtn.setOnClickListener(this);

        mChinaBtn = (ImageButton) rootView.findViewById(R.id.china_btn);
        mChinaBtn.setOnClickListener(this);

        mShareBtn = (ImageButton)rootView.findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);
        // Measured sizes are read right after inflation, before any layout pass has run on these
        // views.
        bottomHeight = mShareBtn.getMeasuredHeight();

        scrolltest = (ScrollView)  rootView.findViewById(R.id.scrolltest);
        scrollHeight = scrolltest.getMeasuredHeight();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // Clicks the branch tab so the screen opens with the branch images shown and that tab
        // selected.
        mBranchBtn.performClick();
        return rootView;
    }

    private void computImageCache() {
        // The budget is an eighth of the VM's max heap in kilobytes, and sizeOf also reports
        // kilobytes so the units match. For a 256 MB heap: 262144 KB / 8 = 32768 KB.
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = memClass / 8;
        mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Keeps the first bitmap stored for a key; a later bitmap for the same key is dropped, not
     * swapped in.
     */
    public void addBitmapToMemoryCache(Integer key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(Integer key) {
        return mMemoryCache.get(key);
    }

    /**
     * On a cache hit the bitmap is set at once. On a miss the view is cleared to transparent, and
     * a BitmapWorkerTask decodes the bitmap, caches it and then fills the view.
     */
    public void loadBitmap(int resId, ImageView imageView) {
        final Bitmap bitmap = getBitmapFromMemCache(resId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(android.R.color.transparent);
            BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            task.execute(resId);
        }
    }

    /**
     * Clears all three tab states so that only the tab handled in onClick ends up selected.
     */
    private void resetMenuIcon() {
        mBranchBtn.setSelected(false);
        mChinaBtn.setSelected(false);
        mShareBtn.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        resetMenuIcon();
        switch (v.getId()) {
            case R.id.branch_btn:
                // The offset reduces to -bottomHeight. With screenHeight 1920 and bottomHeight 120
                // it is 1920 - 2040 = -120.
                scrolltest.scrollTo(0, screenHeight - (bottomHeight + screenHeight));
                mBranchBtn.setSelected(true);

                mTopView.setImageResource(R.mipmap.branch_history_img);
                // The branch tab uses both bottom images, so the second view is made visible again
                // after the china tab hid it.
                mBottomViewOther.setVisibility(View.VISIBLE);

                mBottomView.setImageResource(R.mipmap.braneto_group_intro_img_top);
                mBottomViewOther.setImageResource(R.mipmap.braneto_group_intro_img_buttom);
                break;
            case R.id.china_btn:
                scrolltest.scrollTo(0, screenHeight - (bottomHeight + screenHeight));
                mChinaBtn.setSelected(true);

                mTopView.setImageResource(R.mipmap.braneto_china_img);

                mBottomView.setImageResource(R.mipmap.braneto_china_intro_img);
                // This tab has only one bottom image, so the second view is hidden.
                mBottomViewOther.setVisibility(View.GONE);
                break;
            case R.id.share_btn:
                int btnW = mShareBtn.getMeasuredWidth();
                int btnH = mShareBtn.getMeasuredHeight();
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenW = dm.widthPixels;
                // Builds the popup on first use, or dismisses the one already showing so it can be
                // shown again at the new spot.
                getPopupWindow();
                // The popup is as wide as the button, so x = screenW - btnW places it at the right
                // edge, raised btnH above the bottom.
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, screenW - btnW, btnH);
                // Touches outside the popup close it and are consumed; all other touches pass
                // through.
                mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            mPopupWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Never returns null: an existing popup is dismissed and reused, otherwise a new one is built.
     */
    public PopupWindow getPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            return mPopupWindow;
        } else {
            initPopuptWindow();
            return mPopupWindow;
        }
    }

    private void initPopuptWindow() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.braneto_share_mune, null, false);
        initShareBtn(popupView);

        // Sized to the share button's measured width and three times its height. The last argument
        // makes it focusable.
        mPopupWindow = new PopupWindow(popupView ,mShareBtn.getMeasuredWidth(), mShareBtn.getMeasuredHeight() * 3, true);
        mPopupWindow.setFocusable(true);
        // Outside-touchable lets MotionEvent.ACTION_OUTSIDE reach the touch interceptor set below.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Wires the popup's three share buttons. The two Weixin buttons differ only in the boolean
     * passed to shareWebPage, and each click fetches its manager with the host activity.
     */
    private void initShareBtn(View rootView) {
        mWeixinShare = (Button) rootView.findViewById(R.id.weixinshare);
        mWeixinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
            }
        });

        mSinaShare = (Button) rootView.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });

        mFriend = (Button) rootView.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
            }
        });
    }

    /**
     * Inner, non-static class, so the worker thread reaches the fragment's getResources and cache
     * directly.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

        private ImageView mImageView;

        BitmapWorkerTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... resId) {
            int ref = resId[0];
            // Decodes on the worker thread with a requested size of 100 by 100, then caches the
            // result under its resource id before returning it for display.
            Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(getResources(), ref, 100, 100);
            addBitmapToMemoryCache(ref, bitmap);
            return bitmap;
        }
    }
}
