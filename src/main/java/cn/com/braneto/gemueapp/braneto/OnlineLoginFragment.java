/*
 * Shows the login form and, on the login button, posts the trimmed email and password as JSON to
 * the customer endpoint. An error code of 0 stores the email and remember choice, copies the
 * returned user into the User singleton, broadcasts a userlogin intent, saves the token and sends
 * a second userdata request that adds more fields to the same singleton. The type argument then
 * picks the next page: SHOPCAR and XUNJIA go back through mCallback, and anything else opens the
 * user center. Read back from the arguments, type also hides the register button for AUTERCENTER
 * and is passed on to the forgot-password and register screens.
 */
package cn.com.braneto.gemueapp.braneto;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AuthorUserCenterFragment;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.manager.StoreUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check on fragment constructors is silenced because a type-taking constructor is offered
 * beside the default one.
 */
@SuppressLint("ValidFragment")
public class OnlineLoginFragment extends BaseFragment {

    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.online_login_btn)
    ImageButton onlineLoginBtn;
    @BindView(R.id.close_btn)
    ImageButton closeBtn;
    @BindView(R.id.tv_forget_psd)
    TextView tvForgetPsd;
    @BindView(R.id.online_register_btn)
    ImageButton onlineRegisterBtn;
    private NewUserRegisterFragment mNewUserRegisterFragment;
    /**
     * Opening context, compared with AUTERCENTER, SHOPCAR and XUNJIA to shape the view and to pick
     * where a successful login leads.
     */
    private String type;
    private OnlineSettlingAddAdrFragment mOnlineSettlingAddAdrFragment;
    private OnlineShoppingCarFragment mOnlineShoppingCarFragment;
    private InputInfoFragment mInputInfoFragment;
    private MyInquirLlistFragment mMyInquirLlistFragment;
    /**
     * Looked up by id rather than bound; its state is saved at login and restored from StoreUtil
     * on the next visit.
     */
    private CheckBox mCheckBox;
    /**
     * Hold the last submitted values; the success handler reads email from this field when saving
     * user info, before a local of the same name shadows it.
     */
    private String email;
    private String password;
    /**
     * Created in onCreateView and shared by the login and userdata requests, so neither request
     * can be made before the view exists.
     */
    private AsyncHttpClient asyncHttpClient;
    private boolean isTokenLogin=false;
    /**
     * Marks a login opened from the author center, which hides registration and is forwarded to
     * the forgot-password screen.
     */
    public static final  String AUTERCENTER="AUTERCENTER";
    public static final  String NORMALCENTER="NORMALCENTER";

    /**
     * Delegates so that even the default constructor stores a type argument, which ChangeView and
     * OpenForgetPsd call equals on.
     */
    public OnlineLoginFragment() {
        this("");
    }

    /**
     * type is kept in the arguments Bundle too, so a fragment the framework recreates through the
     * no-arg constructor reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public OnlineLoginFragment(String type) {
        this.type=type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_login, null);
        ButterKnife.bind(this, view);
        mCheckBox = (CheckBox) view.findViewById(R.id.remembering_user);
        // Reads type back from the arguments so a recreated fragment keeps the context it was
        // opened with.
        type = getArguments().getString("type");
        ChangeView();
        // 记住密码
        Map<String,Object> map=StoreUtil.getUserInfo(getActivity());
        // When the stored remember flag is set, the username and password fields are filled from
        // the stored map; otherwise they stay empty.
        boolean isRem= (boolean) map.get("USERREM");
        mCheckBox.setChecked(isRem);
        if(isRem){
            etUsername.setText((String) map.get("USERNAME"));
            etPsd.setText((String) map.get("USERPWD"));
        }
        asyncHttpClient = new AsyncHttpClient();
        return view;
    }

    /**
     * Only AUTERCENTER changes the layout; every other type keeps the register button visible.
     */
    private void ChangeView() {
        if(type.equals(AUTERCENTER)){
            onlineRegisterBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the whole string: a local part of letters, digits, underscore, hyphen or dot, then
     * @, then either a bracketed run of three numeric groups each followed by a dot or one or more
     * labels each ending in a dot, then a suffix of 2 to 4 letters or 1 to 3 digits and an
     * optional closing bracket. A host with no dot after the @ fails, because at least one label
     * followed by a dot is required.
     */
    public boolean isEmail(String str) {
        String emailRegex =
                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * Forwards AUTERCENTER to InputInfoFragment only when this screen was opened with it, and
     * pushes the new screen on the back stack.
     */
    private void OpenForgetPsd() {
        if(type.equals(AUTERCENTER)){
            mInputInfoFragment = new InputInfoFragment(AUTERCENTER);
        }else {
            mInputInfoFragment = new InputInfoFragment("");
        }
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.replace(R.id.frame_content, mInputInfoFragment);
        fm.addToBackStack(null);
        fm.commit();
    }


    /**
     * Checks the trimmed email first and the password only when the email is present, so each tap
     * shows at most one toast; with both present it sends a login request keyed mothed, email and
     * psw.
     */
    private void OpenFragment() {
        email = etUsername.getText().toString().trim();
        if ("".equals(email)) {
            Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else {
            password = etPsd.getText().toString().trim();
            if ("".equals(password)) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                StringEntity entity = null;
                try {
                    jsonObject.put("mothed", "login");
                    jsonObject.put("email", email);
                    jsonObject.put("psw", password);
                    Log.d("Test","login=============="+email);
                    // The charset is given explicitly so non-ASCII input is sent as UTF-8 in the
                    // JSON body.
                    entity = new StringEntity(jsonObject.toString(),"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                asyncHttpClient.post(getActivity(), "https://shop-server.example/api/Customer",
                        entity,"application/json", new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(JSONObject response) {
                                super.onSuccess(response);
                                Log.d("Test","login=============="+response.optInt("error"));
                                // The login screen was closed while the request was pending.
                                if (getActivity() == null) return;
                                try {
                                    // A missing key in result or user throws JSONException before
                                    // the broadcast, token save and navigation, so none of these
                                    // happen on an incomplete reply.
                                    int error = response.getInt("error");
                                    if (error == 0) {
                                        // Saves the email and the remember flag; the typed
                                        // password is not handed to StoreUtil here.
                                        StoreUtil.saveUserInfo(getActivity(),email,"",mCheckBox.isChecked());
                                        JSONObject result = response.getJSONObject("result");
                                        String token=result.getString("token");
                                        JSONObject jsonObject=result.getJSONObject("user");
                                            int id=jsonObject.getInt("id");
                                            String email=jsonObject.getString("email");
                                            String name=jsonObject.getString("name");
                                            String phone=jsonObject.getString("phone");
                                            int  type=jsonObject.getInt("type");
                                            // getInstance returns the shared object that the later
                                            // userdata request adds to, so both replies land in
                                            // one User.
                                            User personData= User.getInstance();
                                            personData.setId(id);
                                            personData.setEmail(email);
                                            personData.setName(name);
                                            personData.setPhone(phone);
                                            personData.setType(type);
                                            int sex=jsonObject.getInt("sex");
                                            personData.setSex(sex);
                                            String gongsi=jsonObject.getString("company");
                                            personData.setGongsi(gongsi);
                                            String duty=jsonObject.getString("position");
                                            personData.setDuty(duty);
                                            String zip=jsonObject.getString("zip");
                                            personData.setZip(zip);
                                        // Receivers registered for the userlogin action get the
                                        // logged-in user's name under the username extra.
                                        Intent intent=new Intent();
                                        intent.putExtra("username",personData.getName());
                                        intent.setAction("userlogin");
                                        getActivity().sendBroadcast(intent);
                                        // The token has to be stored before showPersonDataInfer,
                                        // which reads it back from preferences and skips the
                                        // request when it is null.
                                        saveToken(token);
                                        showPersonDataInfer();
                                        // Locals named type and email inside this handler shadow
                                        // the fields, so the screen's own type is reached through
                                        // OnlineLoginFragment.this.
                                        if("SHOPCAR".equals(OnlineLoginFragment.this.type)){
                                            mCallback.onArticleSelected(Constants.INDEX_SHOP);
                                        }else if("XUNJIA".equals(OnlineLoginFragment.this.type)){
                                            mCallback.onArticleSelected(Constants.INDEX_XUNJIA);
                                        }else {
                                            entryUserCenter(personData);
                                        }
                                    }else {
                                        Toast.makeText(getActivity(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                });
            }
        }
    }

    /**
     * Opens the user center for the filled User with a null first argument, pushed on the back
     * stack so close or back returns here.
     */
    private void entryUserCenter(User personData) {
        AuthorUserCenterFragment mAuthorUserCenterFragment = AuthorUserCenterFragment.newInstance(null, personData);
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.replace(R.id.frame_content, mAuthorUserCenterFragment);
        fm.addToBackStack(null);
        fm.commit();
    }

    /**
     * Passes the opening type on, so registration knows the context this login was opened from.
     */
    private void OpenRegisterFragment() {
        mNewUserRegisterFragment = NewUserRegisterFragment.newInstance(type, "");
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.replace(R.id.frame_content, mNewUserRegisterFragment);
        fm.addToBackStack(null);
        fm.commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The two edit fields are listed but have no case in the switch, so tapping them does nothing
     * extra.
     */
    @OnClick({R.id.tv_email, R.id.et_username, R.id.et_psd, R.id.online_login_btn, R.id.tv_forget_psd,R.id.close_btn,R.id.online_register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_email:
                // The label's own text becomes the recipient of the mail screen.
                String emailAddress = tvEmail.getText().toString().trim();
                OpenSendEmail(getActivity(), emailAddress);
                break;

            case R.id.tv_forget_psd:
                OpenForgetPsd();
                break;

            case R.id.online_login_btn:
                OpenFragment();
                break;
            case R.id.online_register_btn:
                OpenRegisterFragment();
                break;
        }
    }

    /**
     * commit writes synchronously, so the token is stored before showPersonDataInfer reads it
     * right afterwards.
     */
    private void saveToken(String token) {
        SharedPreferences sp=getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("TOKEN",token);
        editor.commit();
    }

    /**
     * Reads the same activity-private TOKEN entry that saveToken writes; null when nothing has
     * been saved.
     */
    private String getToken() {
        return getActivity().getPreferences(Context.MODE_PRIVATE)
                .getString("TOKEN", null);
    }

    /**
     * Posts a userdata request carrying the stored token; on error 0 it copies email, name, phone,
     * address, zip, sex, company and position into the User singleton without navigating or
     * showing anything.
     */
    private void showPersonDataInfer() {
        String token=getToken();
        if(token!=null) {
            JSONObject jsonObject = new JSONObject();
            StringEntity entity = null;
            try {
                jsonObject.put("mothed", "userdata");
                jsonObject.put("token",token);
                entity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            asyncHttpClient.post(getActivity(), "https://shop-server.example/api/Customer",
                    entity, "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                int error = response.getInt("error");
                                // msg is read before the error check, so a reply without msg
                                // throws and skips the update even when error is 0.
                                String msg = response.getString("msg");
                                if (error == 0) {
                                    User personData= User.getInstance();
                                    Log.d("Test","showdata======"+response.toString());
                                    JSONObject jsonObject=response.getJSONObject("result");
                                    JSONObject jsObject = jsonObject.getJSONObject("user");
                                    int id=jsObject.getInt("id");
                                    String email=jsObject.getString("email");
                                    personData.setEmail(email);
                                    String name=jsObject.getString("name");
                                    personData.setName(name);
                                    String phone=jsObject.getString("phone");
                                    personData.setPhone(phone);
                                    String address=jsObject.getString("address");
                                    personData.setAddress(address);
                                    String zip=jsObject.getString("zip");
                                    personData.setZip(zip);
                                    int sex=jsObject.getInt("sex");
                                    personData.setSex(sex);
                                    String company=jsObject.getString("company");
                                    personData.setGongsi(company);
                                    String position=jsObject.getString("position");
                                    personData.setDuty(position);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Throwable e, JSONArray errorResponse) {
                            super.onFailure(e, errorResponse);
                            Log.d("Test","vshowData=====onFailure=");
                        }

                    });
        }
    }

    /**
     * 打开发送邮件的页面，到收件地址
     *
     * @param maillAdress 收件人地址
     */
    private void OpenSendEmail(Context context, String maillAdress) {
        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email, and the
        // chooser shows the given prompt as its title.
        Uri uri = Uri.parse("mailto:" + maillAdress);

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(uri);
        context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }
}
