/*
 * A two-way unit converter screen: the number typed in the upper field is converted and shown, to
 * two decimals, in the lower text. Five category buttons pick the formula through the shared
 * resourseId, and the round transform button flips the shared ischange flag between the forward
 * formulas in getComputer and their inverses in getTransformComputer. A text watcher recomputes
 * the result on every edit, and most actions end by setting the input to "0", which fires the
 * watcher again. A bottom row switches panels through the host activity's listener or opens a
 * popup with three share buttons.
 */
package cn.com.braneto.gemueapp.tools;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;

import java.text.DecimalFormat;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ConstantUnitFragment.OnConstantUnitFragmentListener} interface
 * to handle interaction events.
 * Use the {@link ConstantUnitFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConstantUnitFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys for newInstance; onCreate reads the same keys back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Button mCounter,mUnit,mKnowledge,mTransformButton,mShare;
    /**
     * Conversion direction shared by the watcher and the click handlers: false uses getComputer,
     * true uses getTransformComputer. Choosing a category always resets it to false.
     */
    private boolean ischange = false;
    TextView mDownTextView;
    Button mWeixinShare,mSinaShare,mFriend;
    private PopupWindow mPopupWindow;
    EditText mUpEditText;
    private LinearLayout layout;
    /**
     * Measured size of the share button, taken on each share click; the popup is sized from the
     * values present when it is first built.
     */
    int btnWidth,btnHeight;
    Button mPressure,mTemperature,mVolume,mLength,mWeight;

    /**
     * Id of the selected category button; it also works as the key of the switch in both
     * conversion methods, so it must hold one of the five button ids.
     */
    int resourseId;

    private String mParam1;
    private String mParam2;

    private OnConstantUnitFragmentListener mListener;

    public ConstantUnitFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ConstantUnitFragment.
     */
    public static ConstantUnitFragment newInstance(String param1, String param2) {
        // Values travel in the arguments Bundle rather than constructor parameters, because the
        // framework recreates fragments through the empty constructor and restores their
        // arguments.
        ConstantUnitFragment fragment = new ConstantUnitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, so the
        // fields stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.braneto_flow_counter_layout, null);
        // All views are looked up and wired once here; every handler below relies on the fields
        // that init fills.
        init(v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the transform button's width is set to its
        // current height, which makes it square, e.g. a 120-pixel-high button becomes 120 wide.
        if(!hidden)
        mTransformButton.setWidth(mTransformButton.getHeight());
    }
    private void init(View v) {
        // Pressure is the starting category, matching the selected pressure background set further
        // down.
        resourseId=R.id.pressureBtn;
        mTransformButton = (Button) v.findViewById(R.id.pressure_transformBtn);
        mTransformButton.setOnClickListener(this);
        mUpEditText = (EditText) v.findViewById(R.id.pressure_numberupText);
        // Runs on every change to the input, including the programmatic setText("0") calls, and
        // rewrites the lower text from the whole current input.
        mUpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The direction flag is read at each change, so after a toggle the same input
                    // is converted the other way.
                    if (ischange) {
                        mDownTextView.setText(getTransformComputer(Float.valueOf(mUpEditText.getText()
                                .toString().trim()), resourseId));
                    } else {
                        mDownTextView.setText(getComputer(Float.valueOf(mUpEditText.getText()
                                .toString().trim()), resourseId));
                    }
                }catch (Exception e){
                    // Float.valueOf throws on an empty or non-numeric input such as "" or "-", so
                    // clearing the field shows this toast and leaves the previous result in place.
                    Toast.makeText(getActivity(), "输入的数字不能为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This lookup must come before the setText below: the watcher writes into mDownTextView,
        // and with it still null the setText would end in the catch branch and its toast.
        mDownTextView= (TextView) v.findViewById(R.id.pressure_number);
        // Fires the watcher once with pressure and the forward direction, so the lower text
        // becomes "0.00".
        mUpEditText.setText("0");
        // Sets the same "0.00" again directly from getComputer.
        mDownTextView.setText(getComputer(Float.valueOf(mUpEditText.getText().toString().trim()), resourseId));

        layout= (LinearLayout) v.findViewById(R.id.computerBg);
        mCounter = (Button) v.findViewById(R.id.braneto_counter_btn);
        mCounter.setOnClickListener(changePanel);
        mUnit = (Button) v.findViewById(R.id.braneto_unit_change_btn);
        // The converter panel is the current one, so its button shows as selected and is disabled
        // to ignore repeat presses.
        mUnit.setBackgroundResource(R.mipmap.braneto_scaler_selected);
        mUnit.setClickable(false);
        mUnit.setOnClickListener(changePanel);
        mKnowledge = (Button) v.findViewById(R.id.braneto_knowledge_book_btn);
        mKnowledge.setOnClickListener(changePanel);
        mShare= (Button) v.findViewById(R.id.braneto_share_btn);
        mShare.setOnClickListener(changePanel);

        mPressure= (Button) v.findViewById(R.id.pressureBtn);
        mPressure.setOnClickListener(constantMatrixClick);
        mPressure.setBackgroundResource(R.mipmap.braneto_presure_selected);
        mTemperature= (Button) v.findViewById(R.id.temperatureBtn);
        mTemperature.setOnClickListener(constantMatrixClick);
        mVolume= (Button) v.findViewById(R.id.volumeBtn);
        mVolume.setOnClickListener(constantMatrixClick);
        mLength= (Button) v.findViewById(R.id.lengthBtn);
        mLength.setOnClickListener(constantMatrixClick);
        mWeight= (Button) v.findViewById(R.id.weightBtn);
        mWeight.setOnClickListener(constantMatrixClick);
    }

    private void initShareBtn(View v) {
        // Wires the three buttons inside the inflated share popup; each one hands off to a share
        // manager singleton built from the current activity.
        mWeixinShare= (Button) v.findViewById(R.id.weixinshare);
        mWeixinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean passed to shareWebPage is the only difference between this button
                // and the third one, which passes true.
                WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
            }
        });
        mSinaShare= (Button) v.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });

        mFriend= (Button) v.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
            }
        });

    }

    private void initPopuptWindow() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.braneto_share_mune,null,false);
        initShareBtn(view);
        // Width is one share button and height is three, one row per share button; the last
        // argument makes the popup focusable.
        mPopupWindow = new PopupWindow(view, btnWidth, btnHeight*3, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty PaintDrawable background is set together with outside-touchable; on many
        // platform versions a PopupWindow needs a background before outside touches and the back
        // key dismiss it.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup is consumed, and that closes
                // the popup. Any other touch returns false and is handled by the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 如果点击MenuPopupWindow以外的地方, 就dismis掉这个MenuPopupWindow
                    mPopupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    public PopupWindow getPopupWindow() {
        // The popup is built lazily on the first share click; later calls dismiss the existing
        // popup and return it, so the caller can show it again at the new position.
        if (mPopupWindow != null) {
           mPopupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
        return mPopupWindow;
    }


    public void onButtonPressed(int layoutId) {
        // Forwards a layout id to the host only while attached, because mListener is null before
        // onAttach and after onDetach.
        if (mListener != null) {
            mListener.onConstantUnitFragmentInteraction(layoutId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails at once
            // with a ClassCastException naming the activity.
            mListener = (OnConstantUnitFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to a finished activity.
        mListener = null;
    }
    /**
     * Handles the bottom row. The counter and knowledge buttons select themselves, disable
     * themselves and ask the host to show another layout; the unit button only restores its own
     * selected look.
     */
    View.OnClickListener changePanel=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Selecting one panel button re-enables the other two, so exactly one of the three
                // stays disabled.
                case R.id.braneto_counter_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_selected);
                    mCounter.setClickable(false);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
                    mUnit.setClickable(true);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
                    mKnowledge.setClickable(true);
                    // The host receives a layout resource id and decides how to switch to that
                    // screen.
                    mListener.onConstantUnitFragmentInteraction(R.layout.braneto_unit_layout);
                    break;
                case R.id.braneto_knowledge_book_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
                    mCounter.setClickable(true);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
                    mUnit.setClickable(true);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_selected);
                    mKnowledge.setClickable(false);
                    mListener.onConstantUnitFragmentInteraction(R.layout.braneto_tool_ntro_layout);

                    break;
                case R.id.braneto_share_btn:
                    // The share button's size is read at click time, when it has been laid out,
                    // and feeds both the popup size and its offset.
                    btnWidth=v.getMeasuredWidth();
                    btnHeight=v.getMeasuredHeight();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    // Called only for its side effect: it creates mPopupWindow on the first call,
                    // so the next line can use the field directly.
                    getPopupWindow();
                    // With Gravity.BOTTOM the offsets count from the bottom edge; for example a
                    // 1080-pixel screen and a 216-pixel button give an x offset of 864 and raise
                    // the popup by one button height.
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, screenWidth-btnWidth, btnHeight);
                    break;
                // No listener call here: this case only resets the button states to the converter
                // panel.
                case R.id.braneto_unit_change_btn:
                    mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
                    mCounter.setClickable(true);
                    mUnit.setBackgroundResource(R.mipmap.braneto_scaler_selected);
                    mUnit.setClickable(false);
                    mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
                    mKnowledge.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Implemented by the host activity; the int is a layout resource id, for example the unit
     * layout from the counter button.
     */
    public interface OnConstantUnitFragmentListener {
        void onConstantUnitFragmentInteraction(int layoutId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pressure_transformBtn:
                // Builds a half-second effect for the transform button: a full turn about its
                // centre, a fade from opaque to clear and a grow from zero size, all run together
                // in one set.
                Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                // Passing true makes the three animations share the set's interpolator.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(500);
                Animation scaleAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                animationSet.addAnimation(rotateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                // setAnimation attaches the set to the button for its next drawing pass rather
                // than calling startAnimation.
                mTransformButton.setAnimation(animationSet);
                    // Every category toggles ischange the same way; only the panel background
                    // differs, with the rollback image shown while the inverse formula is active.
                    switch (resourseId) {
                        case R.id.pressureBtn:
                            // When leaving the reverse direction, the normal background comes back
                            // and the flag returns to false.
                            if (ischange) {
                                layout.setBackgroundResource(R.mipmap.braneto_pressure_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=false;
                            } else {
                                layout.setBackgroundResource(R.mipmap.braneto_pressure_rollback_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=true;
                            }
                            break;
                        case R.id.temperatureBtn:
                            if (ischange) {
                                layout.setBackgroundResource(R.mipmap.braneto_temperature_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=false;
                            } else {
                                layout.setBackgroundResource(R.mipmap.braneto_temperature_rollback_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=true;
                            }
                            break;
                        case R.id.volumeBtn:
                            if (ischange) {
                                layout.setBackgroundResource(R.mipmap.braneto_volume_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=false;
                            } else {
                                layout.setBackgroundResource(R.mipmap.braneto_volume_rollback_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=true;
                            }
                            break;
                        case R.id.lengthBtn:
                            if (ischange) {
                                layout.setBackgroundResource(R.mipmap.braneto_length_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=false;
                            } else {
                                layout.setBackgroundResource(R.mipmap.braneto_length_roollback_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=true;
                            }
                            break;
                        case R.id.weightBtn:
                            if (ischange) {
                                layout.setBackgroundResource(R.mipmap.braneto_weight_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=false;
                            } else {
                                layout.setBackgroundResource(R.mipmap.braneto_weight_roolback_bg);
                                String downstringupString = mDownTextView.getText().toString().trim();
                                String topstringupString = mUpEditText.getText().toString().trim();
                                ischange=true;
                            }
                            break;
                        default:
                            break;
                    }
                // setText fires the watcher with the already-toggled direction. The next line sets
                // the same result, the reset input 0 converted in that direction.
                mUpEditText.setText("0");
                mDownTextView.setText(ischange ? getTransformComputer(0, resourseId) : getComputer(0, resourseId));
                break;
        }
    }
    /**
     * Selects a category. Each case sets resourseId and resets ischange before setText("0"),
     * because the watcher fired by setText reads both fields.
     */
    View.OnClickListener constantMatrixClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.pressureBtn:
                    // The clicked view's own id becomes the conversion key, so the button ids and
                    // the switch cases in the conversion methods must stay the same.
                    resourseId=v.getId();
                    ischange=false;
                    layout.setBackgroundResource(R.mipmap.braneto_pressure_bg);
                    mPressure.setBackgroundResource(R.mipmap.braneto_presure_selected);
                    mTemperature.setBackgroundResource(R.mipmap.braneto_temperature_normal);
                    mVolume.setBackgroundResource(R.mipmap.braneto_volume_normal);
                    mLength.setBackgroundResource(R.mipmap.braneto_length_normal);
                    mWeight.setBackgroundResource(R.mipmap.braneto_weight_normal);
                    // The watcher then shows the forward result for zero in the new category, for
                    // example "32.00" for temperature and "0.00" for pressure.
                    mUpEditText.setText("0");
                    break;
                case R.id.lengthBtn:
                    resourseId=v.getId();
                    ischange=false;
                    layout.setBackgroundResource(R.mipmap.braneto_length_bg);
                    mPressure.setBackgroundResource(R.mipmap.braneto_presure_normal);
                    mTemperature.setBackgroundResource(R.mipmap.braneto_temperature_normal);
                    mVolume.setBackgroundResource(R.mipmap.braneto_volume_normal);
                    mLength.setBackgroundResource(R.mipmap.braneto_length_select);
                    mWeight.setBackgroundResource(R.mipmap.braneto_weight_normal);
                    mUpEditText.setText("0");
                    break;
                case R.id.temperatureBtn:
                    resourseId=v.getId();
                    ischange=false;
                    layout.setBackgroundResource(R.mipmap.braneto_temperature_bg);
                    mPressure.setBackgroundResource(R.mipmap.braneto_presure_normal);
                    mTemperature.setBackgroundResource(R.mipmap.braneto_temperature_selected);
                    mVolume.setBackgroundResource(R.mipmap.braneto_volume_normal);
                    mLength.setBackgroundResource(R.mipmap.braneto_length_normal);
                    mWeight.setBackgroundResource(R.mipmap.braneto_weight_normal);
                    mUpEditText.setText("0");
                    break;
                case R.id.volumeBtn:
                    resourseId=v.getId();
                    ischange=false;
                    layout.setBackgroundResource(R.mipmap.braneto_volume_bg);
                    mPressure.setBackgroundResource(R.mipmap.braneto_presure_normal);
                    mTemperature.setBackgroundResource(R.mipmap.braneto_temperature_normal);
                    mVolume.setBackgroundResource(R.mipmap.braneto_volume_selected);
                    mLength.setBackgroundResource(R.mipmap.braneto_length_normal);
                    mWeight.setBackgroundResource(R.mipmap.braneto_weight_normal);
                    mUpEditText.setText("0");
                    break;
                case R.id.weightBtn:
                    resourseId=v.getId();
                    ischange=false;
                    layout.setBackgroundResource(R.mipmap.braneto_weight_bg);
                    mTemperature.setBackgroundResource(R.mipmap.braneto_temperature_normal);
                    mPressure.setBackgroundResource(R.mipmap.braneto_presure_normal);
                    mVolume.setBackgroundResource(R.mipmap.braneto_volume_normal);
                    mLength.setBackgroundResource(R.mipmap.braneto_length_normal);
                    mWeight.setBackgroundResource(R.mipmap.braneto_weight_selected);
                    mUpEditText.setText("0");
                    break;
            }

        }
    };

    /**
     * Forward conversion for the category id; an id with no case leaves the result at 0 and
     * returns "0.00". For example temperature with input 10 gives 10*1.8+32 = 50 and returns
     * "50.00".
     */
    private String getComputer(float data, int id) {
    float reslut=0;
        switch (id){
            case R.id.pressureBtn:
                // Example: 1.5 becomes 150 and is shown as "150.00".
                reslut =data*100;
                break;
            case R.id.temperatureBtn:
                // The double arithmetic is narrowed back to float, so results carry float
                // precision before formatting.
                reslut= (float) (data*1.8+32f);

                break;
            case R.id.volumeBtn:
                reslut= (float) (data*4.54609);

                break;
            case R.id.lengthBtn:
                reslut= (float) (data*2.54);
                break;
            case R.id.weightBtn:
                reslut= (float) (data*2.2046226);
                break;
        }
        // The "0.00" pattern always shows two decimals and rounds half-even by default, e.g. 2.125
        // becomes "2.12"; the separator follows the default locale, which may give a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(reslut);
    }

    /**
     * 转换
     */
    private String getTransformComputer(float data, int id) {
        // Inverse of getComputer for each category, so a forward result fed back returns the
        // input, e.g. temperature 50 gives (50-32)/1.8 = 10 and "10.00".
        float reslut=0;
        switch (id){
            case R.id.pressureBtn:
                reslut =(float) (data*0.01);
                break;
            case R.id.temperatureBtn:
                // Example: input 32 returns "0.00", and input 0 gives about -17.78, shown as
                // "-17.78".
                reslut= (float) ((data-32f)/1.8);

                break;
            case R.id.volumeBtn:
                reslut= (float) (data*1/4.54609);

                break;
            case R.id.lengthBtn:
                reslut= (float) (data/2.54);
                break;
            case R.id.weightBtn:
                reslut= (float) (data*1/2.2046226);
                break;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(reslut);
    }
}
