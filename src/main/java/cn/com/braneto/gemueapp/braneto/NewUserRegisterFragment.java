/*
 * Collects a new customer's registration details, asks a server to email a verification code, and
 * submits the registration as JSON to the same endpoint. Button clicks arrive through onClick: the
 * send-code path posts a "vcode" request, while the commit path runs clickOpenPersonInfo, which
 * checks every field and posts a "register" request only if none failed. After a successful
 * registration the first factory argument, held in mParam1, picks the next screen. For "SHOPCAR"
 * or "XUNJIA" it fills the object from User.getInstance(), saves the returned token and broadcasts
 * a login before replacing the content frame; any other value opens the login screen. Views and
 * the HTTP client are set up in onCreateView, so clicks rely on that having run first.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AuthorUserCenterFragment;
import cn.com.braneto.gemueapp.bean.User;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewUserRegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewUserRegisterFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate; the value stored under
     * ARG_PARAM1 steers navigation after a successful registration.
     */
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.close_btn)
    ImageButton closeBtn;
    @BindView(R.id.email)
    EditText etEmail;
    /**
     * Bound to R.id.et_username, yet its text is read as the verification code and sent under
     * "vcode".
     */
    @BindView(R.id.et_username)
    EditText etVcode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_again)
    EditText etAgain;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_women)
    RadioButton rbWomen;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_job)
    EditText etJob;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.register_commit_btn)
    ImageButton registerCommitBtn;
    @BindView(R.id.register_override_btn)
    ImageButton registerOverrideBtn;
    @BindView(R.id.sendCode)
    TextView sendCode;
    /**
     * Compared against "SHOPCAR" and "XUNJIA" in the registration reply handler; null or any other
     * value leads to entryHome.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentNewRegisterListener mListener;
    /**
     * Looked up with findViewById in onCreateView rather than bound; their text is sent as
     * "receipt" and "zip".
     */
    private EditText address, zcode;
    private String email;
    private String vcode;
    private String password;
    private String onemorepassword;
    private String name;
    private String mobile;
    private String role;
    /**
     * Set to 1 by a click on rb_man and 0 by a click on rb_women; as an int field it starts at 0,
     * so with neither clicked the request sends "0".
     */
    private int sex;
    private String comName;
    /**
     * Starts true; the email check in clickOpenPersonInfo resets it, any later failed check clears it.
     */
    private boolean isRegister = true;
    /**
     * Created in onCreateView and shared by the verification-code request and the registration
     * request.
     */
    private AsyncHttpClient asyncHttpClient;
    private MyInquirLlistFragment mMyInquirLlistFragment;
    private PersonalDataFragment mPersonalDataFragment;
    private OnlineShoppingCarFragment mOnlineShoppingCarFragment;
    private String verfiy;
    private EditText mRecommendationEditText;
    public NewUserRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewUserRegisterFragment.
     */
    public static NewUserRegisterFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle through setArguments, so onCreate can read them back even
        // when the framework recreates the fragment.
        NewUserRegisterFragment fragment = new NewUserRegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the public constructor and no arguments; mParam1
        // then stays null and success goes to entryHome.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_user_register, container, false);
        mRecommendationEditText = (EditText) view.findViewById(R.id.recommendation_edt);
        // Fills every @BindView field and wires the @OnClick handler; the manually fetched views
        // above and below are not covered by ButterKnife.
        ButterKnife.bind(this, view);
        asyncHttpClient = new AsyncHttpClient();
        address = (EditText) view.findViewById(R.id.address);
        zcode = (EditText) view.findViewById(R.id.zcode);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener interface, otherwise attaching fails at
        // once with a RuntimeException.
        if (activity instanceof OnFragmentNewRegisterListener) {
            mListener = (OnFragmentNewRegisterListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Ids in this list that no case below handles, such as the text fields, fall to default and do
     * nothing.
     */
    @OnClick({R.id.et_username, R.id.et_psd, R.id.et_again, R.id.et_name, R.id.rb_man, R.id.rb_women, R.id.et_phone, R.id.et_company,
            R.id.et_job, R.id.register_commit_btn, R.id.register_override_btn, R.id.sendCode, R.id.close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                // Returns to the previous back-stack entry; this only leaves the page if it was
                // added with a back-stack entry.
                getFragmentManager().popBackStack();
                break;
            case R.id.rb_man:
                sex = 1;
                break;
            case R.id.rb_women:
                sex = 0;
                break;
            case R.id.register_commit_btn:
                //提交注册
                clickOpenPersonInfo();
                break;
            case R.id.register_override_btn:
                resetBtn();
                break;
            case R.id.sendCode:
                // The button is recoloured and made unclickable before the email is checked, so
                // this happens even when the email is empty. An empty email or the reply makes it
                // clickable again, so another code can be asked for.
                sendCode.setBackgroundResource(R.color.author_btn_selected);
                sendCode.setClickable(false);
                //发送验证码
                email = etEmail.getText().toString().trim();
                // The text is trimmed first, so an email of only spaces counts as empty.
                if ("".equals(email)) {
                    Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    // clickOpenPersonInfo overwrites this at its own email check, so it does not
                    // by itself block a later commit.
                    isRegister = false;
                    sendCode.setClickable(true);
                    break;
                } else {
                    isRegister = true;
                }
                //请求获取验证码的接口
                JSONObject params = new JSONObject();
                StringEntity stringEntity = null;
                try {
                    // Both requests go to the same URL and are told apart by the "mothed" value:
                    // "vcode" here, "register" in clickOpenPersonInfo.
                    params.put("mothed", "vcode");
                    params.put("email", email);
                    Log.d("Test", "params======" + params.toString());
                    // Encoded as UTF-8 so Chinese text survives; the JSON content type is passed
                    // separately to post.
                    stringEntity = new StringEntity(params.toString(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post returns at once; the handler below runs when the reply arrives,
                // possibly after the user has left the page.
                asyncHttpClient.post(getActivity(), "https://register.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        Log.d("Test", "vcode======" + jsonObject.toString());
                        // The page was closed while the request was pending.
                        if (getActivity() == null) return;
                        int error;
                        try {
                            // A reply without "error" or "msg" throws JSONException, which is only
                            // printed, so the user sees no message.
                            error = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            // Both branches show the server's msg, so the user learns of success
                            // or failure only from the server's text.
                            if (error == 0) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, JSONArray jsonArray) {
                        // Only logs; the user gets no message when the request fails.
                        super.onFailure(throwable, jsonArray);
                        Log.d("Test", "vcode=====onFailure=");
                    }

                    // After any reply or failure
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Re-enables the button after success or failure, but its background keeps
                        // the selected colour set at the click.
                        sendCode.setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Clears every text field and puts back the "无" default for the recommendation; the radio
     * buttons and sex keep their values.
     */
    private void resetBtn() {
        etEmail.setText("");
        etVcode.setText("");
        etPsd.setText("");
        etAgain.setText("");
        etName.setText("");
        etPhone.setText("");
        etJob.setText("");
        etCompany.setText("");
        address.setText("");
        zcode.setText("");
        mRecommendationEditText.setText("无");
    }

    /**
     * Runs every check without stopping at the first failure, so one click can show several
     * toasts. The email check sets isRegister true or false, and each later failure only clears
     * it. Example: correct email, empty phone and mismatched passwords give two toasts and no
     * request.
     */
    private void clickOpenPersonInfo() {
        email = etEmail.getText().toString().trim();
        if ("".equals(email)) {
            Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
            isRegister = false;
        } else {
            isRegister = true;
        }
        vcode = etVcode.getText().toString().trim();
        if ("".equals(vcode)) {
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            // The send-code button's colour signals the code field: normal when it is empty,
            // selected when filled.
            sendCode.setBackgroundResource(R.color.author_btn_normal);
            isRegister = false;
        } else {
            sendCode.setBackgroundResource(R.color.author_btn_selected);
        }
        password = etPsd.getText().toString().trim();
        if ("".equals(password)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            isRegister = false;
        }
        onemorepassword = etAgain.getText().toString().trim();
        if ("".equals(onemorepassword)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            isRegister = false;
        }
        // Compares trimmed text, so "abc " and "abc" match; when both fields are empty they are
        // equal and only the two "cannot be empty" toasts appear.
        if (!password.equals(onemorepassword)) {
            Toast.makeText(getActivity(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            isRegister = false;
        }
        name = etName.getText().toString().trim();
        if ("".equals(name)) {
            Toast.makeText(getActivity(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            isRegister = false;
        }
        mobile = etPhone.getText().toString().trim();
        if ("".equals(mobile)) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            isRegister = false;
        }
        // Job and company are optional and sent even when empty.
        role = etJob.getText().toString().trim();
        comName = etCompany.getText().toString().trim();
        String recommendation = mRecommendationEditText.getText().toString().trim();
        // An empty recommendation is sent as "无", the same text resetBtn puts in the field.
        if ("".equals(recommendation)) {
            recommendation = "无";
        }
        String addressStr = address.getText().toString().trim();
        String zcodeStr = zcode.getText().toString().trim();
        if (isRegister) {
            JSONObject params = new JSONObject();
            StringEntity stringEntity = null;
            try {
                // Both password fields are sent as "psw" and "psws", and sex is sent as a string
                // such as "1".
                params.put("mothed", "register");
                params.put("name", name);
                params.put("email", email);
                params.put("psw", password);
                params.put("psws", onemorepassword);
                params.put("phone", mobile);
                params.put("company", comName);
                params.put("position", role);
                params.put("sex", sex + "");
                params.put("vcode", vcode);
                params.put("reco", recommendation);
                params.put("receipt", addressStr);
                params.put("zip", zcodeStr);
                stringEntity = new StringEntity(params.toString(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            asyncHttpClient.post(getActivity(), "https://register.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    // The page was closed while the request was pending.
                    if (getActivity() == null) return;
                    int error;
                    try {
                        error = jsonObject.getInt("error");
                        if (error == 0) {
                            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                            // Both login branches read "result.token" and "result.user"; a missing
                            // key throws JSONException, which skips everything after it in that
                            // branch, including saving the token and navigating.
                            if ("SHOPCAR".equals(mParam1)) {
                                //用户从购物车的登录进入的注册流程，直接转到在线购物页面
                                JSONObject result = jsonObject.getJSONObject("result");
                                String token = result.getString("token");
                                JSONObject customer = result.getJSONObject("user");
                                int id = customer.getInt("id");
                                String email = customer.getString("email");
                                String name = customer.getString("name");
                                String phone = customer.getString("phone");
                                int type = customer.getInt("type");
                                // Fills the object returned by User.getInstance() so other screens
                                // can read the logged-in customer's details.
                                User mUser = User.getInstance();
                                mUser.setId(id);
                                mUser.setEmail(email);
                                mUser.setName(name);
                                mUser.setPhone(phone);
                                mUser.setType(type);
                                mUser.setSex(customer.getInt("sex"));
                                mUser.setGongsi(customer.getString("company"));
                                mUser.setDuty(customer.getString("position"));
                                mUser.setZip(customer.getString("zip"));
                                // The token is saved before the broadcast, so a receiver of the
                                // "userlogin" action can already find it in preferences.
                                saveToken(token);
                                Intent intent = new Intent();
                                intent.putExtra("username", mUser.getName());
                                // Any receiver registered for "userlogin" gets the customer's name
                                // in the "username" extra.
                                intent.setAction("userlogin");
                                getActivity().sendBroadcast(intent);
                                OpenShoppingCarFragment();
                            } else if ("XUNJIA".equals(mParam1)) {
                                // Same handling as the "SHOPCAR" branch; only the screen opened at
                                // the end differs.
                                JSONObject result = jsonObject.getJSONObject("result");
                                String token = result.getString("token");
                                JSONObject customer = result.getJSONObject("user");
                                int id = customer.getInt("id");
                                String email = customer.getString("email");
                                String name = customer.getString("name");
                                String phone = customer.getString("phone");
                                int type = customer.getInt("type");
                                User mUser = User.getInstance();
                                mUser.setId(id);
                                mUser.setEmail(email);
                                mUser.setName(name);
                                mUser.setPhone(phone);
                                mUser.setType(type);
                                mUser.setSex(customer.getInt("sex"));
                                mUser.setGongsi(customer.getString("company"));
                                mUser.setDuty(customer.getString("position"));
                                mUser.setZip(customer.getString("zip"));
                                saveToken(token);
                                Intent intent = new Intent();
                                intent.putExtra("username", mUser.getName());
                                intent.setAction("userlogin");
                                getActivity().sendBroadcast(intent);
                                OpenInquirFragment();
                            } else {
                                // With no recognised origin the customer is sent to the login
                                // screen instead of being logged in here.
                                entryHome();
                            }
                        } else {
                            // A non-zero error code shows the server's msg; since this handler has
                            // no onFailure override, a network failure here shows nothing.
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    private void OpenShoppingCarFragment() {
        //打开在线购物页面
            mOnlineShoppingCarFragment = new OnlineShoppingCarFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The replace is not added to the back stack, so Back does not return to the
            // registration form.
            fragmentTransaction.replace(R.id.frame_content, mOnlineShoppingCarFragment);
            fragmentTransaction.commit();
    }

    private void OpenInquirFragment() {
        //打开我的询价列表页面
        mMyInquirLlistFragment = new MyInquirLlistFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mMyInquirLlistFragment);
        fragmentTransaction.commit();
    }

    /**
     * 保存后台返回的 token
     * @param token
     */
    private void saveToken(String token) {
        // getPreferences gives a file tied to this activity; code reading the "TOKEN" key must use
        // the same activity's preferences.
        SharedPreferences tokenPreferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = tokenPreferences.edit();
        //　存入数据
        editor.putString("TOKEN", token);
        //　提交修改
        editor.commit();
    }

    private void entryUserCenter() {
        Log.d("Test", "entryUserCenter================");
        //打开用户中心页面
        AuthorUserCenterFragment mAuthorUserCenterFragment = AuthorUserCenterFragment.newInstance(null, null);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mAuthorUserCenterFragment);
        // Unlike the other navigation methods, this one adds a back-stack entry, so Back returns
        // here.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void entryHome() {
        Log.d("Test", "entryHome================");

        //打开登录页面
        OnlineLoginFragment loginFragment = new OnlineLoginFragment("NORMALCENTER");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, loginFragment);
        fragmentTransaction.commit();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentNewRegisterListener {
        /**
         * Called only through onButtonPressed, which checks that a listener is attached.
         */
        void onFragmentInteraction(Uri uri);
    }
}
