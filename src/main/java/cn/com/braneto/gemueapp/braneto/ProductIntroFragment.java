/*
 * Presents product introductions as swipeable pages, one WebView per entry of the static
 * BranetoFragment.listProducts, under a bottom menu of navigation and share buttons. onCreateView
 * wires the buttons and then calls initData, which builds each page's HTML, fills the pager
 * adapter and the total count, and via initPoint adds one dot per page. Swipes reach
 * onPageSelected and dot taps reach onClick, and both end in setCurDot, which keeps currentIndex
 * and the disabled dot on the shown page. The share popup is built on the first share tap and
 * reused after that.
 */
package cn.com.braneto.gemueapp.braneto;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.common.model.ProductInfo;
import cn.com.braneto.gemueapp.common.model.ProductModel;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one WebView page per product in BranetoFragment.listProducts, with a row of dots kept in
 * step with the pager. The fragment itself is the click listener for those dots.
 */
public class ProductIntroFragment extends BaseFragment implements OnPageChangeListener,OnClickListener {

    private ViewPager viewPager; // 对应的viewPager
    private ViewPagerAdapter vpAdapter;//viewPager 对应的adapter
    private List<Map<String, ProductInfo>> adapterList;// viewPager中用到的List
    private ArrayList<View> views;//view数组
    private ImageView points[];// 小点的图片
    private int currentIndex;// 当前图片的索引号
    private View mParentView;
    private static final int pics[] = {R.mipmap.bottom_btn_pdt_dtl_highlight, R.mipmap.bottom_btn_pdt_guide_highlight, R.mipmap.bottom_btn_pdt_service_highlight};
    private ImageButton mDetailBtn;
    private ImageButton mContactBtn;
    private ImageButton mProInformationBtn;
    private ImageButton mShareBtn;
    private ImageButton mMoreInfo;
    private ImageButton mBackBtn;
    private ImageButton mAboutBtn;
    private PopupWindow mPopupWindow;
    Button mWeixinShare;
    Button mSinaShare;
    Button mFriend;
    private TextView totalText;
    /**
     * Measured size of the share button, captured on every share tap; the popup takes its
     * dimensions from these values only when it is first built.
     */
    int btnWidth;
    int btnHeight;

    /**
     * Sizes are read at click time, after layout has run. Example: on a 1080-pixel-wide screen
     * with a 120 by 120 button, the popup is shown with x offset 1080 - 120 = 960 and y offset 120
     * - 10 = 110, the y offset counted up from the bottom edge because of Gravity.BOTTOM.
     */
    private OnClickListener mShareClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            btnWidth = view.getMeasuredWidth();
            btnHeight = view.getMeasuredHeight();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Called for its effect: it makes sure mPopupWindow exists and hides it if it was
            // already built, so showAtLocation starts from a dismissed popup.
            getPopupWindow();
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, width - btnWidth, btnHeight - 10);
        }
    };

    private OnClickListener mBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onArticleSelected(Constants.INDEX_BRANETO);
        }
    };

    private OnClickListener mAboutClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickAboutBtn();
        }
    };

    private OnClickListener mContactClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onArticleSelected(Constants.INDEX_BRANETO_CONTACT);
        }
    };

    private OnClickListener mProInfomationClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallback.onArticleSelected(Constants.INDEX_PROINFORMATION);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mParentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_intro, null);

        mBackBtn = (ImageButton) mParentView.findViewById(R.id.back);
        mBackBtn.setOnClickListener(mBackClickListener);

        mAboutBtn = (ImageButton) mParentView.findViewById(R.id.about);
        mAboutBtn.setOnClickListener(mAboutClickListener);

        mDetailBtn = (ImageButton) mParentView.findViewById(R.id.menu_dtl);
        mDetailBtn.setSelected(true);

        mContactBtn = (ImageButton) mParentView.findViewById(R.id.menu_service);

        mShareBtn = (ImageButton) mParentView.findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(mShareClickListener);

        mContactBtn.setOnClickListener(mContactClickListener);

        mProInformationBtn = (ImageButton) mParentView.findViewById(R.id.menu_guide);
        mProInformationBtn.setOnClickListener(mProInfomationClick);

        mMoreInfo = (ImageButton) mParentView.findViewById(R.id.menu_training);
        mMoreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null token means there is no TOKEN entry in the activity's private
                // preferences; that user is shown a 'please log in first' toast instead of the
                // more-info screen.
                if(getToken() == null) {
                    Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
                }
                else {
                    mCallback.onArticleSelected(Constants.INDEX_MORE_INFO);
                }
            }
        });

        views = new ArrayList<View>();
        viewPager = (ViewPager) mParentView.findViewById(R.id.viewpager);
        totalText = (TextView) mParentView.findViewById(R.id.total);
        // initData needs viewPager and totalText already looked up, and initPoint inside it needs
        // mParentView, so this call must stay after those assignments.
        initData();
        return mParentView;
    }

    private String getToken(){
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString("TOKEN", null);
    }

    /**
     * Does not show the popup. An existing popup is dismissed and returned as is, so its size
     * stays the one measured on the first share tap; otherwise a new one is built from the current
     * btnWidth and btnHeight.
     */
    public PopupWindow getPopupWindow() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            return mPopupWindow;
        } else {
            initPopuptWindow();
            return mPopupWindow;
        }
    }

    private void initPopuptWindow() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.braneto_share_mune, null, false);
        initShareBtn(popupView);
        // The popup is as wide as the share button and three button heights tall, e.g. 120 by 360
        // pixels for a 120-pixel button; the final true makes it focusable.
        mPopupWindow = new PopupWindow(popupView, btnWidth, btnHeight * 3, true);
        mPopupWindow.setFocusable(true);
        // Outside touches are delivered only to an outside-touchable popup, and on older Android
        // versions PopupWindow reacts to them only when it has a background, hence the empty
        // PaintDrawable. The interceptor dismisses on ACTION_OUTSIDE and consumes that event, and
        // lets all other touches through.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Wires the three share-menu buttons; the two WeixinShareManager buttons both call
     * shareWebPage and differ only in the boolean they pass.
     */
    private void initShareBtn(View popupView) {
        mWeixinShare = (Button) popupView.findViewById(R.id.weixinshare);
        mWeixinShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
            }
        });
        mSinaShare = (Button) popupView.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });
        mFriend = (Button) popupView.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
            }
        });
    }

    /**
     * Replaces whatever fills frame_content with a new AboutFragment and records the change on the
     * back stack, so Back restores the previous content.
     */
    private void clickAboutBtn() {
        AboutFragment aboutFragment = new AboutFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, aboutFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initData() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The list comes from a static field of BranetoFragment, so it must be filled before this
        // runs; an empty list gives no pages, a total of 0 and no dots.
        List<ProductModel> products = BranetoFragment.listProducts;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        adapterList = new ArrayList<Map<String, ProductInfo>>();
        //遍历产品，为每个产品生成页面
        for (int i = 0; i < products.size(); i++) {
            Map<String, ProductInfo> map = new HashMap<String, ProductInfo>();
            ProductModel product = products.get(i);
            String imgCode = product.getImg_code();
            String content = product.getHtmlContent();
            // The screen width in pixels goes into the viewport meta tag, e.g. width=1080.
            String widthS = String.valueOf(width);
            WebView view = new WebView(getActivity());
            view.setBackgroundColor(2);
            view.setVerticalScrollBarEnabled(false);
            // The header ends inside the single-quoted src attribute of an img tag. imgCode is
            // inserted there and closed by "'>" below, so imgCode must not contain a single quote,
            // and the product's HTML content follows the image inside the paragraph.
            String header = "<!DOCTYPE html><html><head><meta http-equiv='Content-type' content='text/html; charset=utf-8'><meta name='viewport' content='width="+widthS+", inital-scale=1'/></head><body style='width:93%; margin:0 auto;'><p style='font-size:0.8em;color:#6d6e70;font-family:Arial, Helvetica, sans-serif;'><img style='float:left;margin-top:10px;margin-right:4%;' width='120px' src='";
            String footer = "<p></body></html>";


            // Each page is stored as a one-entry map under the key "view", pairing the WebView
            // with its full HTML document.
            ProductInfo info = new ProductInfo(view, header + imgCode + "'>" + content + footer);
            map.put("view", info);
            adapterList.add(map);
        }

        vpAdapter = new ViewPagerAdapter(adapterList);

        viewPager.setAdapter(vpAdapter);

        totalText.setText(String.valueOf(adapterList.size()));
        // 绑定事件
        viewPager.setOnPageChangeListener(this);
        initPoint();
    }
    /** * 初始化那些小点点 */
    private void initPoint() {
        LinearLayout linearLayout = (LinearLayout) mParentView.findViewById(R.id.dot_parent);
        // There is one dot per page, so points and adapterList always have the same length;
        // setCurDot relies on this when it indexes points with a page position.
        points = new ImageView[adapterList.size()];
        // 创建LinearLayout.LayoutParams，宽和高都是WRAP_CONTENT
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //小点linearLayout中添加image View
        for (int i = 0; i < adapterList.size(); i++) {
            points[i] = new ImageView(mContext);
            points[i].setEnabled(true);// 都设为灰色
            // The fragment itself handles dot taps; the Integer tag set next is how onClick learns
            // which page a dot stands for.
            points[i].setOnClickListener(this);
            points[i].setTag(i);// 设置位置tag，方便取出与当前位置对应

            points[i].setLayoutParams(mParams);

            points[i].setImageResource(R.drawable.viewpager_dot);
            points[i].setScaleType(ScaleType.FIT_CENTER);
            if (i > 0) {
                mParams.setMargins(8, 0, 0, 0);
            }
            linearLayout.addView(points[i]);
        }
        // Page 0, if there is one, is marked as current, matching the pager's starting item.
        currentIndex = 0;
        if (points.length > 0) {
            points[currentIndex].setEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View view) {
        // The tag is always an Integer from initPoint, since the dots are the only views given
        // this fragment as their click listener.
        int position = (Integer) view.getTag();
        // setCurView moves the pager, which reports the change through onPageSelected and so
        // through setCurDot. Whichever setCurDot call comes second returns early, because
        // currentIndex already equals position. Tapping the current dot changes nothing.
        setCurView(position);
        setCurDot(position);
    }
    /** * 设置当前view */
    private void setCurView(int position) {
        if (position < 0 || position >= adapterList.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /** * 设置当前的小点的位置 */
    private void setCurDot(int positon) {
        // Returns without change when the position is out of range or already current, so a single
        // dot stays disabled. Example: with currentIndex 0 and position 2, dot 2 is disabled, dot
        // 0 is enabled again, and currentIndex becomes 2.
        if (positon < 0 || positon > adapterList.size() - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }
}
