/*
 * Shows the knowledge panel of the tool screen: a WebView that loads one fixed page, a row of
 * panel buttons, and a share button that opens a popup of share targets. onCreateView inflates the
 * layout, and init does three things: it wires all four row buttons to the shared changePanel
 * listener, configures the WebView, and loads the page only when MainActivity.isNetWork reports a
 * connection. Moving to another panel is handed to the host activity through
 * OnKnowledgeFragmentListener, which onAttach sets and onDetach clears, so panel clicks rely on
 * the fragment being attached. The share popup is built lazily from the share button's measured
 * size and then reused.
 */
package cn.com.braneto.gemueapp.tools;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.common.web.WebContanst;

/**
 * 知识书
 */
public class KnowledgeFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same strings or the
     * arguments read back as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Button mCounter;
    Button mUnit;
    Button mKnowledge;
    Button mShare;

    WebView mContentView;
    private ProgressBar mProgressBar;


    /**
     * Filled from the arguments in onCreate; they stay null when the fragment was created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Built once when the class loads, from the host returned by WebContanst.server, and loaded
     * into mContentView by init.
     */
    private static final String url = "http://" + WebContanst.server("203.0.113.10") + "/braneto/news/MKnowledge";

    private OnKnowledgeFragmentListener mListener;
    /**
     * Created on the first share click by getPopupWindow and kept for later clicks, so its size is
     * fixed by the first measurement.
     */
    private PopupWindow mPopupWindow;
    Button mWeixinShare;
    Button mSinaShare;
    Button mFriend;

    /**
     * Passes the values through setArguments rather than fields, so the framework can restore them
     * when it recreates the fragment with the empty constructor.
     */
    public static KnowledgeFragment newInstance(String param1, String param2) {
        KnowledgeFragment fragment = new KnowledgeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public KnowledgeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the container's layout parameters are not applied to the inflated
        // root; the framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.braneto_tool_ntro_layout, null);
        init(v);
        return v;
    }

    private void init(View v) {
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // Stays visible until onPageFinished fires or the offline branch below hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        //流量选择按钮
        mCounter = (Button) v.findViewById(R.id.braneto_counter_btn);
        mCounter.setOnClickListener(changePanel);
        //单位换算按钮
        mUnit = (Button) v.findViewById(R.id.braneto_unit_change_btn);
        mUnit.setOnClickListener(changePanel);
        //知识书按钮
        mKnowledge = (Button) v.findViewById(R.id.braneto_knowledge_book_btn);
        // This fragment is the knowledge panel, so its own button starts in the selected image and
        // ignores clicks.
        mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_selected);
        mKnowledge.setOnClickListener(changePanel);
        mKnowledge.setClickable(false);
        //Fragment分享按钮
        mShare = (Button) v.findViewById(R.id.braneto_share_btn);
        mShare.setOnClickListener(changePanel);

        mContentView = (WebView) v.findViewById(R.id.branetoFlowInfo);
        mContentView.setBackgroundColor(1);
        // Together with setUseWideViewPort, overview mode zooms the page out so its full width
        // fits the view.
        mContentView.getSettings().setLoadWithOverviewMode(true);
        mContentView.setVerticalScrollBarEnabled(false);
        mContentView.getSettings().setUseWideViewPort(true);
        mContentView.getSettings().setJavaScriptEnabled(true);
        mContentView.getSettings().setSupportZoom(true);
        mContentView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mContentView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps followed links inside this WebView. onPageFinished only
        // hides the progress bar, so it may fire again for later navigations without effect.
        mContentView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }


        });
        // When offline, nothing is loaded and the user gets a toast instead; nothing in this class
        // retries the load later.
        if (MainActivity.isNetWork(getActivity())) {
            mContentView.loadUrl(url);
        }else{
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(),"请连接到互联网查看！",Toast.LENGTH_SHORT).show();

       }
    }

    /**
     * Taken from the share button's measured size on each share click. They size the popup only
     * when it is first built, but the offsets passed to showAtLocation use the latest values.
     */
    int btnHeight;
    int btnWidth;
    /**
     * Each panel case shows the clicked button as selected and unclickable and resets the other
     * two, so a panel cannot be re-entered from itself. The counter and unit cases then ask the
     * host, through mListener, for the layout to show. The knowledge case only restyles, because
     * this panel is already displayed.
     */
    View.OnClickListener changePanel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.braneto_counter_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_selected);
                    mCounter.setClickable(false);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
                    mUnit.setClickable(true);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
                    mKnowledge.setClickable(true);
                    mListener.onKnowledgeFragment(R.layout.braneto_unit_layout);
                    break;
                case R.id.braneto_knowledge_book_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
                    mCounter.setClickable(true);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
                    mUnit.setClickable(true);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_selected);
                    mKnowledge.setClickable(false);
                    break;
                case R.id.braneto_share_btn:
                    // Example: a 120 by 60 pixel share button on a 1080 pixel wide screen gives a
                    // popup built at 120 by 180, shown with offsets 960 and 60 under
                    // Gravity.BOTTOM.
                    btnWidth = v.getMeasuredWidth();
                    btnHeight = v.getMeasuredHeight();
                    DisplayMetrics metrice = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrice);
                    int width = metrice.widthPixels;
                    // Dismisses a popup that is already showing first, so repeated clicks reshow
                    // it instead of stacking a second window.
                    getPopupWindow();
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, width - btnWidth, btnHeight);
                    break;
                case R.id.braneto_unit_change_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
                    mCounter.setClickable(true);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_selected);
                    mUnit.setClickable(false);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
                    mKnowledge.setClickable(true);
                    mListener.onKnowledgeFragment(R.layout.braneto_flow_counter_layout);
                    break;
            }
        }
    };

    /**
     * Binds the three targets inside the popup view. The two WeixinShareManager buttons differ
     * only in the boolean passed to shareWebPage: false for weixinshare and true for gemueshare.
     */
    private void initShareBtn(View v) {
        mWeixinShare = (Button) v.findViewById(R.id.weixinshare);
        mWeixinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
            }
        });
        mSinaShare = (Button) v.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });
        mFriend = (Button) v.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
            }
        });
    }

    /**
     * The popup is as wide as the share button and three of its heights tall. It is focusable with
     * outside touches enabled, and the non-null background is what lets outside taps and the back
     * key dismiss it.
     */
    private void initPopuptWindow() {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.braneto_share_mune, null, false);
        initShareBtn(rootView);
        mPopupWindow = new PopupWindow(rootView, btnWidth, btnHeight * 3, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        // Touches outside the popup are consumed and close it; every other event returns false, so
        // the share buttons still receive their clicks.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Always returns the single instance. An existing popup is dismissed rather than rebuilt, so
     * the caller must show it afterwards.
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

    /**
     * Unlike changePanel, this checks for the detached state and then does nothing.
     */
    public void onButtonPressed(int layoutId) {
        if (mListener != null) {
            mListener.onKnowledgeFragment(layoutId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnKnowledgeFragmentListener; any other activity fails
        // here at attach time, with its own name in the message.
        try {
            mListener = (OnKnowledgeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the old activity; panel clicks
        // after this point would find mListener null.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnKnowledgeFragmentListener {
        /**
         * Receives the layout resource id of the panel the host should display next.
         */
        public void onKnowledgeFragment(int layoutId);
    }

}
