/*
 * Runs a user-center screen with five panels: a daily sign-in slot machine, product information,
 * training material, online activities and personal information, plus a share popup. One radio
 * group switches the panels, and choosing a panel usually starts a request through HttpUtil with
 * the token kept in the activity's preferences. Each JSON reply is parsed into bean lists and
 * handed to a list adapter, or used to fill labels. Tapping a list item fetches a detail URL and
 * passes it to the host activity through OnAuthorUserCenterListener. The static mUser's type
 * decides whether the full screen or a reduced one is shown. During sign-in, a Timer posts to
 * mHandler so the slot background flashes until a wheel stops.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.AddressAdapter;
import cn.com.braneto.gemueapp.adapter.OnlineAdapter;
import cn.com.braneto.gemueapp.adapter.ProductAdapter;
import cn.com.braneto.gemueapp.adapter.TrainAdapter;
import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.bean.Content;
import cn.com.braneto.gemueapp.bean.DropMenu;
import cn.com.braneto.gemueapp.bean.OnlineActivity;
import cn.com.braneto.gemueapp.bean.Product;
import cn.com.braneto.gemueapp.bean.Train;
import cn.com.braneto.gemueapp.bean.TrainContent;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.custorm.AbstractWheelSignAdapter;
import cn.com.braneto.gemueapp.custorm.OnWheelSignChangedListener;
import cn.com.braneto.gemueapp.custorm.OnWheelSignScrollListener;
import cn.com.braneto.gemueapp.custorm.RadioGroupEx;
import cn.com.braneto.gemueapp.custorm.SignWheelview;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AuthorUserCenterFragment.OnAuthorUserCenterListener} interface
 * to handle interaction events.
 * Use the {@link AuthorUserCenterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AuthorUserCenterFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    //签到次数
    private int signCount;
    public static String TYPE = "auth";
    /**
     * Static, so every instance of this fragment shares it; only newInstance sets it. A user whose
     * type is not 1 gets the reduced layout in changeView, and a null user keeps the full layout.
     */
    private static User mUser=null;
    /**
     * Measured size of the share button, read each time the share tab is chosen. It is also used
     * to size the share popup, but only on the first call, when the popup is created.
     */
    int btnWidth;
    int btnHeight;
    Button mWeixinShare;
    Button mSinaShare;
    Button mFriend;
    /**
     * Created on first use by initPopuptWindow and reused after that; getPopupWindow dismisses it
     * before it is shown again.
     */
    private PopupWindow mPopupWindow;
    private String mParam1;
    private String mParam2;
    private int width;
    private int hegiht;
    /**
     * Set in onAttach and cleared in onDetach, so every network callback checks it for null before
     * handing a URL to the host.
     */
    private OnAuthorUserCenterListener mListener;
    /**
     * Root view of the fragment, assigned in onCreateView before initView runs. getAddressList and
     * the sign callback look up child views through it, not through a parameter.
     */
    private View view;
    /**
     * Set to true when a wheel starts scrolling and to false when one finishes; scrollListener
     * keeps it current.
     */
    private boolean wheelScrolled = true;
    //签到结果图片序号
    private int[] signImgArray;
    //签到获取的消息
    private String msg;
    //签到开始按钮
    private ImageButton startBtn;
    //用户中心标题栏显示文字
    private TextView mZhongJiangText;
    //用户中心老虎机背景
    private LinearLayout mTigerBg;
    //产品信息滚动栏
    private RadioGroupEx mProInfoRadioGroup;
    private RadioGroup mTrainRadiGroup;
    //产品信息滚动栏下边ListView结构
    private View mProInfoView;
    private View mTrainInfoView;
    //签到view
    private View mDaySignView;
    //在线活动 View
    private View mOnlineActivityView;
    //个人中心View
    private View mPersonalInfoView;
    //培训 ListView
    private ListView mTrainListView;
    //按钮
    private RadioGroup mRadioGroup;
    private RadioGroup mPersonalInfoRadio;
    private RadioGroup mOnlineActivityRadio;

    private RadioButton mDaySign;
    private RadioButton mProInfo;
    private RadioButton mTrainInfo;
    private RadioButton mShareAuthor;
    //占位按钮
    private RadioButton mInvisible1;
    private RadioButton mInvisible2;
    private RadioButton mInvisible3;
    //下拉菜单按钮
    private RadioButton mLowerBtn;
    //更多下拉菜单按钮
    private RadioButton mMoreBtn;
    //下拉菜单
    private DropMenuPopWindow mDropMenuPopWindow;
    private RadioButton mOnlineActivity;
    private RadioButton mPersonalInfo;
    //产品列表
    private ListView mProInfoListView;
    private ListView mOnlineListView;
    //分隔线
    private TextView mLine1;
    private TextView mLine3;
    //修改个人信息按钮
    private ImageButton mModifyInfo;
    //地址列表
    private ListView mAddressListView;
    private List<Address> mAddressInfoList;
    private AddressAdapter mAddressAdapter;
    //个人中心
    private LinearLayout mPerInfo;
    private LinearLayout mPerCenterInfo;
    private LinearLayout mAddress;
    private LinearLayout mModPwd;
    private TextView mSendEmail;
    private TextView mSendMobile;

    private LinearLayout mProAddress;

    //修改密码
    private EditText mOldPsw;
    private EditText mPsw;
    private EditText mRePsw;
    private ImageButton mModifyPswBtn;

    //留言
    private LinearLayout mLiuYanLayout;
    private TextView mNoInfo;
    private EditText mLiuYanName;
    private EditText mLiuYanEmail;
    private EditText mLiuYanMobile;
    private EditText mLiuYanCity;
    private EditText mLiuYanContent;
    private Button mLiuYanBtn;
    //修改密码、手机号修改、邮箱修改
    private LinearLayout mModifyPassword;
    private LinearLayout mPhoneModify;
    private LinearLayout mEmailModify;
    //产品
    private List<Product> mProductInfoList;
    //培训
    private List<Train> mTrainList;
    //在线活动
    private List<OnlineActivity> mOnlineActivitieList = new ArrayList<OnlineActivity>();
    //用户中心显示个人信息
    private TextView mXingming;
    private TextView mXingbie;
    private TextView mShouji;
    private TextView mYoujian;
    private TextView mGongsi;
    private TextView mDizhi;
    private LinearLayout mDiZhiLayout;
    private LinearLayout mYouBianLayout;
    private TextView mYoubian;
    private TextView mZhiWu;
    private TextView mNoDataView;
    private LinearLayout mAuthLinearLayout;
    //个人信息修改弹出层
    private PersonalInfoModifyPopWindow personalInfoModifyPopWindow;
    /**
     * These exist only while the background is flashing. Handler message 2 cancels and nulls both,
     * and the sign button treats a null task as the signal to start a new flash timer.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    //背景闪烁计数
    private int count = 1;
    /**
     * Created only in changeView, for users whose type is not 1. showPersonDataInfer posts through
     * it, and that method is reached only from the modify-info button wired in that same branch.
     */
    private AsyncHttpClient asyncHttpClient;

    public AuthorUserCenterFragment() {
        // Required empty public constructor
    }
    private void updateStatus() {
        if (test(view)) {
            Toast.makeText(getActivity(), "运气不错", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "加油", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares one slot wheel: it gets a fresh SlotMachineAdapter, starts at the given item, gets
     * both listeners, wraps around cyclically and is disabled. The wheels are then moved only
     * through mixWheel.
     */
    private void initWheel(int id, View view, int item) {
        SignWheelview wheelview = getWheel(id, view);
        wheelview.setViewAdapter(new SlotMachineAdapter(getActivity()));
        wheelview.setCurrentItem(item);
        wheelview.addChangingListener(changedListener);
        wheelview.addScrollingListener(scrollListener);
        wheelview.setCyclic(true);
        wheelview.setEnabled(false);
    }

    /**
     * Casts without a check, so every id passed here must name a SignWheelview inside the given
     * view.
     */
    private SignWheelview getWheel(int id,View view) {
        return (SignWheelview) view.findViewById(id);
    }

    private boolean test(View view) {
        int value = getWheel(R.id.slot_1, view).getCurrentItem();
        return testWheelValue(R.id.slot_2, value,view) && testWheelValue(R.id.slot_3, value,view);
    }

    private boolean testWheelValue(int id, int value,View view) {
        return getWheel(id,view).getCurrentItem() == value;
    }

    /**
     * Passes the two numbers straight to SignWheelview.scroll. The sign handler uses larger values
     * for slot 2 and slot 3, so the three wheels stop one after another.
     */
    private void mixWheel(int id,int round,int time,View view) {
        SignWheelview wheel = getWheel(id,view);
        wheel.scroll(round, time);
    }
    /**
     * Ends a spin. When a wheel finishes, it is set to the server's index for its slot, the title
     * shows the server message, and the flashing is stopped.
     */
    private OnWheelSignScrollListener scrollListener =new OnWheelSignScrollListener() {
        @Override
        public void onScrollingStarted(SignWheelview wheel) {
            wheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(SignWheelview wheel) {
            wheelScrolled = false;
            int wheelId = wheel.getId();
            // If no sign reply has filled the array yet, a fixed three-entry fallback is used so
            // the index below always has a target.
            if (signImgArray == null) {
                signImgArray = new int[3];
                signImgArray[0] = 1;
                signImgArray[1] = 3;
                signImgArray[2] = 5;
            }
            // Maps the wheel id to a position in the array: slot_1 takes index 0, slot_2 takes
            // index 1, and any other wheel takes index 2. With a reply list of "2,4,0", slot_2
            // settles on item 4.
            wheel.setCurrentItem(signImgArray[wheelId == R.id.slot_1 ? 0 : wheelId == R.id.slot_2 ? 1 : 2]);
            mZhongJiangText.setText(msg);
            // Message 2 stops the timer and resets the background. The object 1 is attached only
            // because the handler parses msg.obj for every message.
            mHandler.sendMessage(mHandler.obtainMessage(2, 1));
        }
    };

    private OnWheelSignChangedListener changedListener = new OnWheelSignChangedListener() {
        @Override
        public void onChanged(SignWheelview wheel, int oldValue, int newValue) {
            if (!wheelScrolled) {
            }
        }
    };

    /**
     * Runs on the looper of the thread that builds the fragment. This lets timer ticks, which
     * arrive on the Timer's own thread, change the background view safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Every message must carry a non-null object whose text is an integer, or this line
            // throws before the switch is reached.
            int myCount = Integer.valueOf(msg.obj.toString());
            switch (msg.what) {
                // Flash tick: an even count shows the bright background and an odd count the plain
                // one. With ticks every 100 ms, the image therefore flips ten times a second.
                case 1:
                    if (myCount % 2 == 0)
                        mTigerBg.setBackgroundResource(R.drawable.braneto_day_sign_bright_bg);
                    else
                        mTigerBg.setBackgroundResource(R.drawable.braneto_day_sign_bg);
                    break;
                // Stop request: cancels and clears the task and the timer so that the next sign
                // click creates new ones, then restores the plain background. Every finished wheel
                // sends this, so the flashing ends when the first wheel stops.
                case 2:
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTigerBg.setBackgroundResource(R.drawable.braneto_day_sign_bg);
                    break;
                // Any other message code behaves like message 2 and stops the flashing.
                default:
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTigerBg.setBackgroundResource(R.drawable.braneto_day_sign_bg);
                        break;
            }
        }
    };

    //产品
    private RadioGroup.OnCheckedChangeListener proInfoListener1=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = group.getCheckedRadioButtonId();
            Log.d("Test", "proInfoListener1============" + id);
        }
    };

    //产品
    private RadioGroup.OnCheckedChangeListener proInfoListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                RadioButton radioButton = null;
                for (int i = 0; i < group.getChildCount(); i++) {
                    radioButton = (RadioButton) group.getChildAt(i);
                    // This works only because addRadioButton gives each button its index as its
                    // id. Tapping the third product button checks id 2, so child 2 is checked and
                    // setProductListAdapter(2) runs.
                    if (id == i) {
                        radioButton.setChecked(true);
                        setProductListAdapter(i);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }
        };
    private ProductAdapter mProductAdapter;
    /**
     * Main tab switch: each case shows exactly one of the five panels and hides the other four.
     * Some cases also start the request that fills their panel.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = group.getCheckedRadioButtonId();
            switch (id) {
                case R.id.day_sign:
                    mDaySignView.setVisibility(View.VISIBLE);
                    mProInfoView.setVisibility(View.GONE);
                    mTrainInfoView.setVisibility(View.GONE);
                    mOnlineActivityView.setVisibility(View.GONE);
                    mPersonalInfoView.setVisibility(View.GONE);
                       break;
                case R.id.pro_info:
                    mDaySignView.setVisibility(View.GONE);
                    mProInfoView.setVisibility(View.VISIBLE);
                    mTrainInfoView.setVisibility(View.GONE);
                    mOnlineActivityView.setVisibility(View.GONE);
                    mPersonalInfoView.setVisibility(View.GONE);
                    // A new empty adapter is attached before the request starts, because the
                    // product reply calls mProductAdapter.setContentList and assumes the adapter
                    // already exists.
                    mProductAdapter =new ProductAdapter(getActivity());
                    mProInfoListView.setAdapter(mProductAdapter);
                    getProductInfoList();
                    break;
                case R.id.train_info:
                    // The training adapter is likewise replaced before the request, so the reply
                    // fills the adapter that is now on screen.
                    mTrainAdapter=new TrainAdapter(getActivity());
                    mTrainListView.setAdapter(mTrainAdapter);
                    mDaySignView.setVisibility(View.GONE);
                    mProInfoView.setVisibility(View.GONE);
                    mTrainInfoView.setVisibility(View.VISIBLE);
                    mOnlineActivityView.setVisibility(View.GONE);
                    mPersonalInfoView.setVisibility(View.GONE);
                    try {
                        getTrainInfoList();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.online_activity:
                    mDaySignView.setVisibility(View.GONE);
                    mProInfoView.setVisibility(View.GONE);
                    mTrainInfoView.setVisibility(View.GONE);
                    mOnlineActivityView.setVisibility(View.VISIBLE);
                    mPersonalInfoView.setVisibility(View.GONE);
                    getOnlineActivity();
                    break;

                case R.id.personal_info:
                    mDaySignView.setVisibility(View.GONE);
                    mProInfoView.setVisibility(View.GONE);
                    mTrainInfoView.setVisibility(View.GONE);
                    mOnlineActivityView.setVisibility(View.GONE);
                    mPersonalInfoView.setVisibility(View.VISIBLE);
                    break;
                // The share tab does not switch panels. It opens the share popup from the button's
                // measured size, which is zero if the button has not been laid out yet.
                case R.id.share_author:
                    btnWidth= mShareAuthor.getMeasuredWidth();
                    btnHeight= mShareAuthor.getMeasuredHeight();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int w_screen = dm.widthPixels;
                    getPopupWindow();
                    // The popup is placed at the bottom with an x offset of the screen width minus
                    // the button width and a y offset of the button height. For example, a 1080 px
                    // screen with a 180×60 button gives an offset of 900 and 60.
                    mPopupWindow.showAtLocation(mShareAuthor, Gravity.BOTTOM, w_screen - btnWidth, btnHeight);
                    break;
                default:
                    mDaySignView.setVisibility(View.VISIBLE);
                    mProInfoView.setVisibility(View.GONE);
                    mTrainInfoView.setVisibility(View.GONE);
                    mOnlineActivityView.setVisibility(View.GONE);
                    mPersonalInfoView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param user   Parameter 2.
     * @return A new instance of fragment AuthorUserCenterFragment.
     */
    public static AuthorUserCenterFragment newInstance(String param1, User user) {
        AuthorUserCenterFragment fragment = new AuthorUserCenterFragment();
        Bundle args = new Bundle();
        // The user is stored in the static field, not in the arguments bundle, so it is not saved
        // with the fragment state, and it also affects other instances.
        mUser=user;
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParam1 later picks the starting panel in initView. ARG_PARAM2 is read here as well.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the current page in MainActivity's static field each time the view is built.
        MainActivity.currPage="USERCENT";
        view = inflater.inflate(R.layout.fragment_author_user_center, container, false);
        // The order matters: initView finds the list views that initProInfo uses and registers the
        // tab listener, and changeView then relies on both the views and the listeners being in
        // place.
        initView(view);
        initProInfo(view);
        changeView(view);
        return view;
    }
    //未认证用户显示用户中心界面
    private void changeView(final View view) {
        // Only a user set through newInstance whose type is not 1 goes down this path. That user
        // loses the sign, product and online tabs and opens on training; placeholder buttons are
        // kept invisible so the bar keeps its spacing.
        if (mUser != null && mUser.getType() != 1) {
            asyncHttpClient = new AsyncHttpClient();
            mDaySign.setVisibility(View.GONE);
            mProInfo.setVisibility(View.GONE);
            mOnlineActivity.setVisibility(View.GONE);
            mInvisible1.setVisibility(View.INVISIBLE);
            mInvisible2.setVisibility(View.INVISIBLE);
            mInvisible3.setVisibility(View.INVISIBLE);
            mLine1.setVisibility(View.GONE);
            mLine3.setVisibility(View.GONE);
            mTrainAdapter = new TrainAdapter(getActivity());
            mTrainListView.setAdapter(mTrainAdapter);
            // setChecked fires the main tab listener registered in initView, which runs its own
            // train_info case before the lines below.
            mTrainInfo.setChecked(true);
            mDaySignView.setVisibility(View.GONE);
            mProInfoView.setVisibility(View.GONE);
            mTrainInfoView.setVisibility(View.VISIBLE);
            mOnlineActivityView.setVisibility(View.GONE);
            mPersonalInfoView.setVisibility(View.GONE);
            mPhoneModify.setVisibility(View.GONE);
            mEmailModify.setVisibility(View.GONE);
            mModifyInfo.setVisibility(View.VISIBLE);
            // The modify-info button gets a click handler only here, so users of type 1 never open
            // the edit popup from this fragment.
            mModifyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePersonDataInfer(view);
                }
            });
            try {
                getTrainInfoList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds and wires every view in the layout: tab buttons, panel containers, sub-menus, the sign
     * button and wheels, item clicks for the three lists, the password form, and the personal
     * labels taken from the User singleton.
     */
    private void initView(final View view) {
        mTrainListView = (ListView) view.findViewById(R.id.train_info_list);
        mProInfoListView = (ListView) view.findViewById(R.id.pro_info_list);
        mZhongJiangText = (TextView) view.findViewById(R.id.auth_user_center_title);
        mTigerBg = (LinearLayout) view.findViewById(R.id.auth_user_center_tiger_bg);
        mAuthLinearLayout = (LinearLayout) view.findViewById(R.id.auto_linearlayout);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.author_radio_group);
        mDaySign = (RadioButton) view.findViewById(R.id.day_sign);
        mProInfo = (RadioButton) view.findViewById(R.id.pro_info);
        mTrainInfo = (RadioButton) view.findViewById(R.id.train_info);
        mOnlineActivity = (RadioButton) view.findViewById(R.id.online_activity);
        mPersonalInfo = (RadioButton) view.findViewById(R.id.personal_info);
        mShareAuthor= (RadioButton) view.findViewById(R.id.share_author);
        mInvisible1 = (RadioButton) view.findViewById(R.id.invisible1);
        mInvisible2 = (RadioButton) view.findViewById(R.id.invisible2);
        mInvisible3 = (RadioButton) view.findViewById(R.id.invisible3);
        mLine1 = (TextView) view.findViewById(R.id.nav_line_1);
        mLine3 = (TextView) view.findViewById(R.id.nav_line_3);
        // Registered before the setChecked calls further down so that those calls also run the
        // panel logic.
        mRadioGroup.setOnCheckedChangeListener(listener);
        mDaySignView=view.findViewById(R.id.day_sign_layout);
        mProInfoView =view.findViewById(R.id.pro_info_layout);
        mTrainInfoView = view.findViewById(R.id.train_info_layout);
        mOnlineActivityView = view.findViewById(R.id.online_activity_layout);
        mPersonalInfoView = view.findViewById(R.id.personal_info_layout);
        // By default the sign-in panel is the only visible panel until a tab or mParam1 chooses
        // another.
        mDaySignView.setVisibility(View.VISIBLE);
        mProInfoView. setVisibility(View.GONE);
        mTrainInfoView.setVisibility(View.GONE);
        mOnlineActivityView.setVisibility(View.GONE);
        mPersonalInfoView.setVisibility(View.GONE);

        mPersonalInfoRadio = (RadioGroup) view.findViewById(R.id.pro_info_radio_group_auth);
        mPerCenterInfo = (LinearLayout) view.findViewById(R.id.per_info);
        mAddress = (LinearLayout) view.findViewById(R.id.pro_address);
        mModifyPassword = (LinearLayout) view.findViewById(R.id.mordify_pwd);
        mModifyInfo = (ImageButton) view.findViewById(R.id.ibPersondatachange);
        mPhoneModify = (LinearLayout) view.findViewById(R.id.phone_modify);
        mEmailModify = (LinearLayout) view.findViewById(R.id.email_modify);
        mNoDataView = (TextView) view.findViewById(R.id.no_data_text);

        //拨打电话、发邮件
        mSendMobile = (TextView) view.findViewById(R.id.auth_user_mobile);
        // Tapping the shown phone number calls it directly, using the label's trimmed text as the
        // number.
        mSendMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSendMobile(getActivity(),mSendMobile.getText().toString().trim());
            }
        });
        mSendEmail = (TextView) view.findViewById(R.id.auth_user_email);
        mSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSendEmail(getActivity(),mSendEmail.getText().toString().trim());
            }
        });
        //个人中心子菜单切换
        mPersonalInfoRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                String token = null;
                // Personal sub-menu: it switches between the info, address and password
                // sub-panels. Only the address sub-panel fetches data, and it does so on every
                // selection.
                switch (id) {
                    case R.id.personalinfo:
                        mPerCenterInfo.setVisibility(View.VISIBLE);
                        mAddress.setVisibility(View.GONE);
                        mModifyPassword.setVisibility(View.GONE);
                        break;
                    case R.id.get_pro_address:
                        mPerCenterInfo.setVisibility(View.GONE);
                        mAddress.setVisibility(View.VISIBLE);
                        mModifyPassword.setVisibility(View.GONE);
                        // The token comes from preferences and is null if none was saved; it is
                        // passed to the request as it is.
                        token = getToken();
                        try {
                            getAddressList(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.nodify_password:

                        mPerCenterInfo.setVisibility(View.GONE);
                        mAddress.setVisibility(View.GONE);
                        mModifyPassword.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        startBtn = (ImageButton) view.findViewById(R.id.start_btn);
        // Sign-in flow: the server records the sign and returns the target wheel positions and a
        // message. The wheels are then spun and the background flashes until the first wheel
        // stops.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HttpUtil.userSign(getActivity(), getToken(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            try {
                                // Every reply in this fragment carries an integer "error"; only 0
                                // is treated as success, and otherwise the reply's "msg" is shown.
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    String arrayStr = resultObject.getString("list");
                                    // The "list" string is split on commas into wheel indices, so
                                    // "3,0,5" becomes {3, 0, 5}. Any part that is not numeric
                                    // throws, and the catch below logs it.
                                    String[] arrayStrs = arrayStr.split(",");
                                    signImgArray=new int[arrayStrs.length];
                                    for(int i=0;i<arrayStrs.length;i++){
                                        signImgArray[i]= Integer.parseInt(arrayStrs[i]);
                                    }
                                    signCount=resultObject.getInt("count");
                                    // A count of 1 only adds a toast; the wheels still spin and
                                    // the message is still stored.
                                    if (signCount == 1) {
                                        Toast.makeText(getActivity(), "您今日已签到", Toast.LENGTH_SHORT).show();
                                    }
                                    msg = jsonObject.getString("msg");
                                    // The reply message is stored in msg before the spins start,
                                    // because onScrollingFinished shows it when each wheel stops.
                                    mixWheel(R.id.slot_1, 49, 3000, view);
                                     mixWheel(R.id.slot_2, 1400, 5000, view);
                                    mixWheel(R.id.slot_3, 2100, 7000, view);
                                    // A flash timer is started only when none is running, so
                                    // repeated clicks while flashing do not stack timers.
                                    if (mTimerTask == null) {
                                        mTimer = new Timer();
                                        mTimerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                ++count;
                                                mHandler.sendMessage(mHandler.obtainMessage(1, count));
                                            }
                                        };
                                        // First tick after 100 ms, then every 100 ms, on the
                                        // Timer's background thread; each tick only increments
                                        // count and posts it to the handler.
                                        mTimer.schedule(mTimerTask, 100, 100);
                                    } else {
                                        // While a timer is already running, this posts one extra
                                        // flash step with the current count.
                                        mHandler.sendMessage(mHandler.obtainMessage(1, count));
                                    }
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All three wheels start on the first image.
        initWheel(R.id.slot_1, view, 0);
        initWheel(R.id.slot_2, view, 0);
        initWheel(R.id.slot_3, view, 0);

        // The launch parameter selects the opening panel: "PERSONALINFO" opens personal
        // information, "MOREINFO" opens products, and anything else keeps the sign panel.
        if ("PERSONALINFO".equals(mParam1)) {
            mPersonalInfo.setChecked(true);
            mDaySignView.setVisibility(View.GONE);
            mProInfoView. setVisibility(View.GONE);
            mTrainInfoView.setVisibility(View.GONE);
            mOnlineActivityView.setVisibility(View.GONE);
            mPersonalInfoView.setVisibility(View.VISIBLE);
        }else if ("MOREINFO".equals(mParam1)) {
            // Checking the product tab fires the main listener, which creates mProductAdapter
            // before the request below can reply.
            mProInfo.setChecked(true);
            mDaySignView.setVisibility(View.GONE);
            mProInfoView. setVisibility(View.VISIBLE);
            mTrainInfoView.setVisibility(View.GONE);
            mOnlineActivityView.setVisibility(View.GONE);
            mPersonalInfoView.setVisibility(View.GONE);
            getProductInfoList();
        }
        // A training item tap asks for that item's detail and forwards its URL together with the
        // item's type to the host.
        mTrainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TrainContent trainContent = (TrainContent) parent.getAdapter().getItem(position);
                try {
                    HttpUtil.getTrainInfoDetail(getActivity(), trainContent.getId() + "", getToken(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            try {
                                int error = jsonObject.getInt("error");
                                if (error == 0 && mListener != null) {
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    JSONObject itemObject = resultObject.getJSONObject("item");
                                    String url = itemObject.getString("url");
                                    // The type comes from the tapped list item, not from the
                                    // detail reply.
                                    mListener.onAuthorUserCenterInteraction(url,trainContent.getType());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mTrainRadiGroup = (RadioGroup) view.findViewById(R.id.train_info_radio_group);
        mLowerBtn= (RadioButton) view.findViewById(R.id.lower);
        // Opens a drop-down with the first training group's menus, sized to the button's width.
        // Picking a menu replaces the list contents with that menu's items.
        mLowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until getTrainInfoList has filled mTrainList.
                if (mTrainList == null) return;
                List<DropMenu> dropMenuList=mTrainList.get(0).getDropMenu();
                mDropMenuPopWindow=new DropMenuPopWindow(getActivity(),dropMenuList,new DropMenuPopWindow.MenuOnClickListener(){

                    @Override
                    public void onMenuClickListener(List<TrainContent> trainContents) {
                        mTrainAdapter.setContentList(trainContents);
                    }
                },v.getWidth());
                mDropMenuPopWindow.showAsDropDown(v);
            }
        });
        mMoreBtn= (RadioButton) view.findViewById(R.id.more);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users of type other than 1 get a toast here instead of the second group's menu.
                if(mUser!=null&&mUser.getType()!=1){
                    Toast.makeText(getActivity(),"仅限渠道认证用户访问",Toast.LENGTH_SHORT).show();

                }else if (mTrainList != null) {
                    List<DropMenu> dropMenuList=mTrainList.get(1).getDropMenu();
                    mDropMenuPopWindow=new DropMenuPopWindow(getActivity(),dropMenuList,new DropMenuPopWindow.MenuOnClickListener(){

                        @Override
                        public void onMenuClickListener(List<TrainContent> trainContents) {
                            mTrainAdapter.setContentList(trainContents);
                        }
                    },v.getWidth());
                    mDropMenuPopWindow.showAsDropDown(v);
                }
            }
        });

        // Switching between the two training buttons resets the list to the first menu of the
        // matching group. The "more" button leaves the list unchanged for users of type other than
        // 1.
        mTrainRadiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (mTrainList == null) return;
                switch (id) {
                    case R.id.lower:
                        mTrainAdapter.setContentList(mTrainList.get(0).getDropMenu().get(0).getTrainContentList());
                        break;
                    case R.id.more:
                        if(mUser!=null&&mUser.getType()!=1){
                        }else{
                            mTrainAdapter.setContentList(mTrainList.get(1).getDropMenu().get(0).getTrainContentList());
                        }
                        break;
                }
            }
        });

        mOnlineListView = (ListView) view.findViewById(R.id.online_info_list);
        // Same detail-then-host pattern as the training list, using the event detail request and
        // the activity's type.
        mOnlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final OnlineActivity  onlineActivity= (OnlineActivity) parent.getAdapter().getItem(position);
                try {
                    HttpUtil.getEventInfoDetail(getActivity(), onlineActivity.getId() + "", getToken(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            try {
                                int error = jsonObject.getInt("error");
                                if (error == 0 && mListener != null) {
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    JSONObject itemObject = resultObject.getJSONObject("item");
                                    String url = itemObject.getString("url");
                                    mListener.onAuthorUserCenterInteraction(url, onlineActivity.getType());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mLiuYanLayout = (LinearLayout) view.findViewById(R.id.liuyan_layout);
        mNoInfo= (TextView) view.findViewById(R.id.noinfo);
        mOnlineActivityRadio = (RadioGroup) view.findViewById(R.id.online_activity_info_radio_group);
        // Online sub-menu: the activity button redisplays the list fetched by getOnlineActivity
        // without a new request. The message button hands control to the host.
        mOnlineActivityRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.online_activity_btn:
                        // The list starts as an empty ArrayList, so before any reply this branch
                        // shows the no-info text instead of the list.
                        if(mOnlineActivitieList.size()>0) {
                            mOnlineListView.setVisibility(View.VISIBLE);
                            mLiuYanLayout.setVisibility(View.GONE);
                            OnlineAdapter onlineAdapter = new OnlineAdapter(getActivity(), mOnlineActivitieList);
                            mOnlineListView.setAdapter(onlineAdapter);
                        }else{
                            mOnlineListView.setVisibility(View.GONE);
                            mNoInfo.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.liuyan:
                        // Passes an empty URL with the fixed type 10000 to the host.
                        mListener.onAuthorUserCenterInteraction("",10000);
                        break;
                }
            }
        });

        mLiuYanBtn = (Button) view.findViewById(R.id.liuyan_btn);
        mLiuYanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mLiuYanName.getText().toString().trim();
                String youjian = mLiuYanEmail.getText().toString().trim();
                String mobile = mLiuYanMobile.getText().toString().trim();
                String city = mLiuYanCity.getText().toString().trim();
                String content = mLiuYanContent.getText().toString().trim();
            }
        });
        mLiuYanName = (EditText) view.findViewById(R.id.liuyan_name);
        mLiuYanEmail = (EditText) view.findViewById(R.id.liuyan_youjian);
        mLiuYanMobile = (EditText) view.findViewById(R.id.liuyan_mobile);
        mLiuYanCity = (EditText) view.findViewById(R.id.liuyan_city);
        mLiuYanContent = (EditText) view.findViewById(R.id.liuyan_content);

        mOldPsw = (EditText) view.findViewById(R.id.oldpsw);
        mPsw = (EditText) view.findViewById(R.id.newpsw);
        mRePsw = (EditText) view.findViewById(R.id.repsw);
        mModifyPswBtn= (ImageButton) view.findViewById(R.id.modify_psw);
        // The three password fields are trimmed and sent as they are. The server's msg is shown
        // whatever the error code is.
        mModifyPswBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpsw = mOldPsw.getText().toString().trim();
                String psw = mPsw.getText().toString().trim();
                String rePsw = mRePsw.getText().toString().trim();
                try {
                    HttpUtil.changePwd(getActivity(), oldpsw, psw, rePsw, getToken(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            Log.d("Test", "changePwd========" + jsonObject.toString());
                            try {
                                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mXingming= (TextView) view.findViewById(R.id.xinming);
        mXingbie= (TextView) view.findViewById(R.id.xingbie);
        mShouji= (TextView) view.findViewById(R.id.shouji);
        mYoujian= (TextView) view.findViewById(R.id.youxiang);
        mGongsi= (TextView) view.findViewById(R.id.gongsi);
        mDizhi= (TextView) view.findViewById(R.id.dizhi);
        mYoubian= (TextView) view.findViewById(R.id.youbian);
        mZhiWu= (TextView) view.findViewById(R.id.zhiwu);
        mDiZhiLayout= (LinearLayout) view.findViewById(R.id.dizhi_layout);
        mYouBianLayout= (LinearLayout) view.findViewById(R.id.youbian_layout);
        // Fills the personal labels from the User singleton, but only when it holds a non-empty
        // name; otherwise the labels keep their layout text.
        User user=User.getInstance();
        if(user.getName()!=null&&!"".equals(user.getName())) {
            mXingming.setText(user.getName());
            // Sex 1 selects one label, and any other value, including 0 for an unset field,
            // selects the other.
            mXingbie.setText(user.getSex() == 1 ? "男" : "女");
            mShouji.setText(user.getPhone());
            mYoujian.setText(user.getEmail());
            mGongsi.setText(user.getGongsi());
            mDizhi.setText(user.getAddress());
            // For users whose type is not 1, the address and zip rows are hidden and the zip and
            // duty labels are left unset.
            if(user.getType()!=1){
                mDiZhiLayout.setVisibility(View.GONE);
                mYouBianLayout.setVisibility(View.GONE);
            }else {
                mYoubian.setText(user.getZip());
                mZhiWu.setText(user.getDuty());
            }
        }
    }

    /**
     * Loads the delivery address list and binds it to a new AddressAdapter. The adapter gets a
     * handler that reloads the list after an address is saved.
     */
    private void getAddressList(final String token) throws Exception {
        HttpUtil.getProAddressList(getActivity(), token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.d("Test","addresslist======"+jsonObject.toString());
                // The list is replaced before the error check, so a failed reply leaves it empty
                // but leaves the adapter on screen unchanged.
                mAddressInfoList=new ArrayList<Address>();
                try {
                    int error=jsonObject.getInt("error");
                    if(error==0){
                        JSONObject resultObject=jsonObject.getJSONObject("result");
                        JSONArray addressList=resultObject.getJSONArray("list");
                        for(int i=0;i<addressList.length();i++){
                            JSONObject addressObject=addressList.getJSONObject(i);
                            Address address=new Address();
                            address.setAddress(addressObject.getString("name"));
                            address.setId(addressObject.getInt("id"));
                            address.setMobile(addressObject.getString("phone"));
                            address.setRealAddress(addressObject.getString("address"));
                            address.setYoubian(addressObject.getString("zip"));
                            address.setPer(addressObject.getString("name"));
                            address.setLable(addressObject.getString("lable"));
                            address.setIsInput(addressObject.getInt("is_reg"));
                            mAddressInfoList.add(address);
                        }

                        // Found through the fragment's root view field, which onCreateView has
                        // already set.
                        mAddressListView= (ListView) view.findViewById(R.id.address_list);
                        // After a successful save the handler calls this method again, which
                        // builds a fresh adapter, and then closes the adapter's popup. A failed
                        // save only shows a toast.
                        mAddressAdapter=new AddressAdapter(getActivity(),mAddressInfoList,view,token,new JsonHttpResponseHandler(){
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                super.onSuccess(jsonObject);
                                Log.d("Test", "add_address========" + jsonObject.toString());
                                try {
                                    int error=jsonObject.getInt("error");
                                    if(error==0){
                                        getAddressList(token);
                                        mAddressAdapter.mAddressPopWindow.dismissPop();
                                    }else{
                                        Toast.makeText(getActivity(),"添加收货地址失败",Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        mAddressListView.setAdapter(mAddressAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Registers the product button listener and the product item click, which fetches the item's
     * detail URL and passes it to the host with the item's type.
     */
    private void initProInfo(View view) {
        mProInfoRadioGroup = (RadioGroupEx) view.findViewById(R.id.pro_info_radio_group);
        mProInfoRadioGroup.setOnCheckedChangeListener(proInfoListener);
        mProInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Content content = (Content) parent.getAdapter().getItem(position);
                Log.d("Test", "onItemClick========" + content.getId());
                try {
                    HttpUtil.getProInfoDetail(getActivity(), content.getId() + "", getToken(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            Log.d("Test", "getProInfoDetail=============" + jsonObject.toString());
                            try {
                                int error = jsonObject.getInt("error");
                                if (error == 0 && mListener != null) {
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    JSONObject itemObject = resultObject.getJSONObject("item");
                                    String url = itemObject.getString("url");
                                    mListener.onAuthorUserCenterInteraction(url,content.getType());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the product at index i: a non-empty content list shows the list view, and a null or
     * empty one shows the no-data text. It requires mProductInfoList to be loaded and i to be a
     * valid index.
     */
    private void setProductListAdapter(int i) {
        List<Content> contentList= mProductInfoList.get(i).getContentList();
        if(contentList!=null&&contentList.size()>0){
            mProInfoListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }else{
            mNoDataView.setVisibility(View.VISIBLE);
            mProInfoListView.setVisibility(View.GONE);
        }
        mProductAdapter.setContentList(contentList);
    }

    /**
     * Fetches products, each with its own content list, rebuilds the product buttons and shows the
     * first product's content.
     */
    private void getProductInfoList() {
        try {
            HttpUtil.product(getActivity(), getToken(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    Log.d("Test", "getProductInfoList=========" + jsonObject.toString());
                    try {
                        int error = jsonObject.getInt("error");
                        // Reset before the error check, so an error reply leaves an empty product
                        // list.
                        mProductInfoList = new ArrayList<Product>();
                        if (error == 0) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONArray listArray = resultObject.getJSONArray("list");
                            for (int i = 0; i < listArray.length(); i++) {
                                Product product = new Product();
                                JSONObject proObject = listArray.getJSONObject(i);
                                product.setId(proObject.getInt("id"));
                                product.setName(proObject.getString("name"));
                                // Each product object holds a nested "list" of content entries;
                                // any missing key throws JSONException and stops the whole parse.
                                JSONArray contentArray = proObject.getJSONArray("list");
                                List<Content> contentList = new ArrayList<Content>();
                                for (int j = 0; j < contentArray.length(); j++) {
                                    JSONObject contentObject = contentArray.getJSONObject(j);
                                    Content content = new Content();
                                    content.setId(contentObject.getInt("id"));
                                    content.setPid(contentObject.getInt("pid"));
                                    content.setPname(contentObject.getString("pname"));
                                    content.setTitle(contentObject.getString("title"));
                                    content.setProfile(contentObject.getString("profile"));
                                    content.setImg(contentObject.getString("img"));
                                    content.setType(contentObject.getInt("type"));
                                    contentList.add(content);
                                }
                                product.setContentList(contentList);
                                mProductInfoList.add(product);
                            }
                            // The buttons are rebuilt from the new list, with ids 0 to n-1
                            // matching the list indices.
                            addRadioButton(mProductInfoList);

                            //默认显示第一个产品
                            if (mProductInfoList.size() > 0) {
                                // Only the adapter is updated here; the visibility of the list and
                                // of the no-data text is left as it was.
                                List<Content> list = mProductInfoList.get(0).getContentList();
                                mProductAdapter.setContentList(list);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one styled radio button per product, with the product name as its label and its list
     * index as its id.
     */
    private  void addRadioButton(List<Product> products){
        // Old buttons are removed only when the group has some and their count does not exceed the
        // new product count. For example, 4 existing buttons and 5 products clears the group;
        // otherwise the new buttons are added after the existing ones.
        if(mProInfoRadioGroup.getChildCount()>0&&mProInfoRadioGroup.getChildCount()<= products.size()){
            mProInfoRadioGroup.removeAllViews();
        }
        RadioGroup.LayoutParams params  = new RadioGroup.LayoutParams
                (RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
        // One params object is shared by every button: weight 1, 155×120 pixels, with small
        // margins.
        params.weight = 1.0f;
        params.width = 155;
        params.height = 120;
        params.leftMargin = 2;
        params.rightMargin = 2;
        params.topMargin = 2;
        for (int i = 0; i < products.size(); i++){

            Product product=products.get(i);
            String name=product.getName();
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setPadding(1,3,1,3);
            radioButton.setLayoutParams(params);
            radioButton.setText(name);
            radioButton.setTextColor(Color.WHITE);
            radioButton.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the background
            // drawable shows the checked state.
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.author_user_center_radio_btn));
            // The index used as the id is the key that proInfoListener and setProductListAdapter
            // depend on.
            radioButton.setId(i);
            if (i == 0){
                radioButton.setChecked(true);
            }
            mProInfoRadioGroup.addView(radioButton);
        }
    }

    private TrainAdapter mTrainAdapter;
    /**
     * Fetches training data in three levels (group, drop-down menu, content items) into
     * mTrainList. It then labels the two training buttons and shows the first menu of the first
     * group.
     */
    private void getTrainInfoList() throws Exception {
        HttpUtil.train(getActivity(), getToken(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.d("Test", "train============" + jsonObject.toString());
                try {
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        mTrainList = new ArrayList<Train>();
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        JSONArray trainArray = resultObject.getJSONArray("list");
                        for (int i = 0; i < trainArray.length(); i++) {
                            JSONObject trainObject = trainArray.getJSONObject(i);
                            Train train = new Train();
                            train.setId(trainObject.getInt("id"));
                            train.setName(trainObject.getString("name"));
                            // Each group's "list" holds menus, and each menu's "list" holds
                            // content items; all keys are required.
                            JSONArray menuArray = trainObject.getJSONArray("list");
                            List<DropMenu> dropMenus = new ArrayList<DropMenu>();
                            for (int j = 0; j < menuArray.length(); j++) {
                                JSONObject menuObject = menuArray.getJSONObject(j);
                                DropMenu dropMenu = new DropMenu();
                                dropMenu.setId(menuObject.getInt("id"));
                                dropMenu.setName(menuObject.getString("name"));
                                JSONArray contentArray = menuObject.getJSONArray("list");
                                List<TrainContent> trainContents = new ArrayList<TrainContent>();
                                for (int m = 0; m < contentArray.length(); m++) {
                                    JSONObject contentObject = contentArray.getJSONObject(m);
                                    TrainContent trainContent = new TrainContent();
                                    trainContent.setId(contentObject.getInt("id"));
                                    trainContent.setImg(contentObject.getString("img"));
                                    trainContent.setProfile(contentObject.getString("profile"));
                                    trainContent.setType(contentObject.getInt("type"));
                                    trainContent.setTitle(contentObject.getString("title"));
                                    trainContents.add(trainContent);
                                    dropMenu.setTrainContentList(trainContents);
                                }
                                dropMenus.add(dropMenu);
                            }
                            train.setDropMenu(dropMenus);
                            mTrainList.add(train);
                        }
                        // Requires at least two groups and at least one menu in the first group,
                        // because indices 0 and 1 are read directly. The "+" is added to each
                        // label.
                        mLowerBtn.setText(mTrainList.get(0).getName()+"+");
                        mMoreBtn.setText(mTrainList.get(1).getName()+"+");
                        mTrainAdapter.setContentList(mTrainList.get(0).getDropMenu().get(0).getTrainContentList());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches online activities and shows them, or the no-info text when the reply list is empty.
     * Only a reply with error 0 replaces the cached list.
     */
    private void getOnlineActivity() {
        try {
            HttpUtil.event(getActivity(), getToken(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    Log.d("Test", "event=======" + jsonObject.toString());
                    try {
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            mOnlineActivitieList = new ArrayList<OnlineActivity>();
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONArray itemArray = resultObject.getJSONArray("list");
                            for (int i = 0; i < itemArray.length(); i++) {
                                JSONObject itemObject = itemArray.getJSONObject(i);
                                Log.d("Test","event========="+itemObject.toString());
                                OnlineActivity onlineActivity = new OnlineActivity();
                                onlineActivity.setId(itemObject.getInt("id"));
                                onlineActivity.setImg(itemObject.getString("img"));
                                onlineActivity.setProfile(itemObject.getString("profile"));
                                onlineActivity.setTitle(itemObject.getString("title"));
                                onlineActivity.setType(itemObject.getInt("type"));
                                mOnlineActivitieList.add(onlineActivity);
                            }
                            // An empty list hides the list view and shows the no-info text;
                            // otherwise a new adapter wraps the fresh list.
                            if (mOnlineActivitieList.size() <= 0) {
                                mOnlineListView.setVisibility(View.GONE);
                                mNoInfo.setVisibility(View.VISIBLE);
                            } else {
                                mOnlineListView.setVisibility(View.VISIBLE);
                                mNoInfo.setVisibility(View.GONE);
                                OnlineAdapter onlineAdapter = new OnlineAdapter(getActivity(), mOnlineActivitieList);
                                mOnlineListView.setAdapter(onlineAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (activity instanceof OnAuthorUserCenterListener) {
            mListener = (OnAuthorUserCenterListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that replies arriving after detach do not call into a departed activity; the
        // reply handlers check for null.
        mListener = null;
    }

    /**
     * Slot image size: a third of 60% of the screen width, and 9% of the screen height, using
     * integer division. On a 1080×1920 screen that gives 1080*60/100/3 = 216 by 1920*9/100 = 172.
     */
    public int[] getSlotImageSize() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return new int[]{width * 60 / 100 / 3, height * 9 / 100};
    }

    private int getLinearLyoutWidth(LinearLayout linearLayout) {
        linearLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return linearLayout.getMeasuredWidth();
    }

    private int getLinearLyoutHeight(LinearLayout linearLayout) {
        linearLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return linearLayout.getMeasuredHeight();
    }
    /**
     * Reads "TOKEN" from the preferences private to the host activity, returning null when no
     * token has been saved.
     */
    private String getToken(){
        return getActivity().getPreferences(Context.MODE_PRIVATE)
                .getString("TOKEN", null);
    }

    /**
     * 获取PopupWindow实例
     */
    public PopupWindow getPopupWindow() {
        // An existing popup is dismissed and then returned for reuse, so it keeps the size set
        // when it was first built.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            return mPopupWindow;
        } else {
            initPopuptWindow();
            return mPopupWindow;
        }
    }
    /**
     * 创建PopupWindow
     */
    private void initPopuptWindow() {
        // 获取分享菜单布局的视图
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.braneto_share_mune, null,
                false);
        // The share buttons are wired before the popup wraps the inflated view.
        initShareBtn(popupWindow_view);
        // 创建PopupWindow实例，宽为按钮宽度，高为按钮高度的三倍
        mPopupWindow = new PopupWindow(popupWindow_view, btnWidth, btnHeight*3, true);
        // 控制popupwindow点击屏幕其他地方消失
        mPopupWindow.setFocusable(true);// 获取焦点
        // Outside touches together with a non-null background drawable let a tap outside the popup
        // dismiss it; the interceptor below also dismisses on ACTION_OUTSIDE.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        //触摸点不在popupWindow上时关闭弹出层
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch; all other events go on to the popup's
                // views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 弹出层点击事件
     */
    private void initShareBtn(View popupWindow_view) {
        //  微信分享
        mWeixinShare = (Button) popupWindow_view.findViewById(R.id.weixinshare);
        // Both buttons call shareWebPage on the same manager; only the boolean differs, false here
        // and true for the third button.
        mWeixinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeixinShareManager.getInstance(getActivity())
                        .shareWebPage(false);
            }
        });
        // 新浪微博
        mSinaShare= (Button) popupWindow_view.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });
        //朋友圈
        mFriend= (Button) popupWindow_view.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeixinShareManager.getInstance(getActivity())
                        .shareWebPage(true);
            }
        });
    }

    /**
     * Opens a chooser for apps that handle a mailto address built from the shown email text.
     */
    private void OpenSendEmail(Context context,String mailAdress){
        Uri uri = Uri.parse("mailto:"+mailAdress);
        Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
        context.startActivity(Intent.createChooser(intent,"请选择邮件类应用"));
    }
    /**
     * ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE permission
     * granted to the app.
     */
    private void OpenSendMobile(Context context,String mobile){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+mobile));
        context.startActivity(intent);
    }

    /**
     * Opens the profile edit popup at the bottom centre. Its handler closes the popup and, when
     * the reply has error 0, reloads the profile through showPersonDataInfer.
     */
    private void changePersonDataInfer(View view) {
        personalInfoModifyPopWindow=new PersonalInfoModifyPopWindow(getActivity(),getToken(),new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, JSONArray error) {
                super.onFailure(throwable, error);
                Toast.makeText(getActivity(),"个人信息修改失败",Toast.LENGTH_SHORT).show();
                personalInfoModifyPopWindow.dismissPop();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The popup is closed before the reply is inspected, so it closes on success and
                // on error codes alike.
                personalInfoModifyPopWindow.dismissPop();
                Log.d("Test","modify_info======="+jsonObject.toString());
                try {
                    int error=jsonObject.getInt("error");
                    if(error==0){
                        Toast.makeText(getActivity(),"个人信息修改成功",Toast.LENGTH_SHORT).show();
                        showPersonDataInfer();
                    }else{
                        Toast.makeText(getActivity(),"个人信息修改失败",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        personalInfoModifyPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reloads the current user's profile and copies it into the User singleton and the labels. It
     * then broadcasts a "userlogin" intent carrying the new name.
     */
    private void showPersonDataInfer() {
        String token =getToken();
        JSONObject params = new JSONObject();
        StringEntity stringEntity = null;
        try {
            // The request body is a JSON object holding the method name "userdata" and the token;
            // it is sent as an application/json string entity.
            params.put("mothed", "userdata");
            params.put("token",token);
            stringEntity = new StringEntity(params.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Needs asyncHttpClient, which changeView creates for users of type other than 1, the only
        // users who can reach this method.
        asyncHttpClient.post(getActivity(), "http://app-server.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    int error = jsonObject.getInt("error");
                    String msg=jsonObject.getString("msg");
                    // The singleton is updated field by field only when error is 0; the msg read
                    // above is not used.
                    User user=User.getInstance();
                    if (error == 0) {
                        Log.d("Test", "showdata======"+jsonObject.toString());
                        JSONObject resultObject=jsonObject.getJSONObject("result");
                        JSONObject userObject=resultObject.getJSONObject("user");
                        int id=userObject.getInt("id");
                        String zip=userObject.getString("zip");
                        int type=userObject.getInt("type");
                        String company=userObject.getString("company");
                        String position=userObject.getString("position");
                        user.setAddress(userObject.getString("address"));
                        user.setZip(zip);
                        user.setPhone(userObject.getString("phone"));
                        user.setSex(userObject.getInt("sex"));
                        user.setEmail(userObject.getString("email"));
                        user.setName(userObject.getString("name"));
                        user.setType(type);
                        user.setId(id);
                        user.setGongsi(company);
                        user.setDuty(position);
                        // Same label rules as in initView: this is skipped for an empty name, and
                        // the address and zip rows are hidden for types other than 1.
                        if(user.getName()!=null&&!"".equals(user.getName())) {
                            mXingming.setText(user.getName());
                            mXingbie.setText(user.getSex() == 1 ? "男" : "女");
                            mShouji.setText(user.getPhone());
                            mYoujian.setText(user.getEmail());
                            mGongsi.setText(user.getGongsi());
                            mDizhi.setText(user.getAddress());
                            if(user.getType()!=1){
                                mDiZhiLayout.setVisibility(View.GONE);
                                mYouBianLayout.setVisibility(View.GONE);
                            }else {
                                mYoubian.setText(user.getZip());
                                mZhiWu.setText(user.getDuty());
                            }
                        }
                        // Other receivers learn the new name from the "username" extra on a
                        // broadcast with the action "userlogin".
                        Intent intent=new Intent();
                        intent.putExtra("username",user.getName());
                        intent.setAction("userlogin");
                        getActivity().sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, JSONArray jsonArray) {
                super.onFailure(throwable, jsonArray);
                Log.d("Test", "vshowData=====onFailure=");
            }
        });
    }

    /**
     * Supplies the six slot images to a SignWheelview, scaled to the size from getSlotImageSize.
     * It is an inner class because it calls that fragment method, so it must be built while the
     * fragment has an activity.
     */
    public class SlotMachineAdapter extends AbstractWheelSignAdapter {
        /**
         * getSlotImageSize runs once for each of the two fields, and each call also overwrites the
         * fragment's width field.
         */
        final int IMAGE_WIDTH = getSlotImageSize()[0];
        final int IMAGE_HEIGHT = getSlotImageSize()[1];

        /**
         * Wheel positions index this array, so the values from a sign reply select among these six
         * images.
         */
        private final int items[] = new int[] {
                R.mipmap.one,
                R.mipmap.two,
                R.mipmap.three,
                R.mipmap.four,
                R.mipmap.five,
                R.mipmap.six
        };

        /**
         * One params object is shared by every image view the adapter returns.
         */
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
        private Context context;
        /**
         * Soft references let the system reclaim the scaled bitmaps under memory pressure; getItem
         * reloads any that were cleared.
         */
        private List<SoftReference<Bitmap>> images;

        /**
         * All six bitmaps are decoded and scaled when the adapter is created, in the order of
         * items.
         */
        public SlotMachineAdapter(Context context) {
            this.context = context;
            images = new ArrayList<SoftReference<Bitmap>>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }

        /**
         * Decodes the full resource, scales it to the slot size, and then recycles the full-size
         * bitmap so that only the scaled copy is kept.
         */
        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
            bitmap.recycle();
            return scaled;
        }
        @Override
        public int getItemsCount() {
            // Always 6, the length of items.
            return items.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ImageView img;
            // A recycled view is reused as an ImageView; otherwise a new one is created with the
            // adapter's context.
            if (convertView != null) {
                img = (ImageView) convertView;
            } else {
                img = new ImageView(context);
            }

            img.setLayoutParams(params);
            SoftReference<Bitmap> bitmapSoftReference = images.get(index);
            Bitmap bitmap = bitmapSoftReference.get();
            // If the soft reference was cleared, the image is decoded again and cached under a new
            // reference at the same index.
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<Bitmap>(bitmap));
            }
            img.setImageBitmap(bitmap);

            return img;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnAuthorUserCenterListener {
        /**
         * Receives a detail URL and the type of the tapped item, or an empty URL with the fixed
         * type 10000 from the message button.
         */
        public void onAuthorUserCenterInteraction(String url, int publishType);
    }

}
