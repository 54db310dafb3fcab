/*
 * Logs a user in by email and password, then routes to the next screen. onCreateView binds the
 * form and sends clicks to onClick, which closes the fragment, starts login, or opens the register
 * or forgot-password screen. Login posts a JSON body with AsyncHttpClient. On a zero error code it
 * saves the token in the activity's private preferences, fills the User singleton from the
 * response, sends a "userlogin" broadcast, and lets the type field choose the next fragment. All
 * navigation replaces the frame_content container and adds to the back stack, so back returns
 * here.
 */
package cn.com.braneto.gemueapp.author;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.braneto.InputInfoFragment;
import cn.com.braneto.gemueapp.braneto.MyInquirLlistFragment;
import cn.com.braneto.gemueapp.braneto.NewUserRegisterFragment;
import cn.com.braneto.gemueapp.braneto.OnlineSettlingAddAdrFragment;
import cn.com.braneto.gemueapp.braneto.OnlineShoppingCarFragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCenterLoginFragment extends BaseFragment implements View.OnClickListener {


    EditText etUsername;
    EditText etPsd;

    ImageButton closeBtn;
    ImageButton onlineLoginBtn;

    TextView tvEmail;
    ImageButton onlineRegisterBtn;
    TextView tvForgetPsd;

    private static final String AUTERCENTER = "AUTERCENTER";
    private AsyncHttpClient asyncHttpClient;
    private InputInfoFragment mInputInfoFragment;
    private MyInquirLlistFragment mMyInquirLlistFragment;
    private NewUserRegisterFragment mNewUserRegisterFragment;
    private OnlineShoppingCarFragment mOnlineShoppingCarFragment;
    private OnlineSettlingAddAdrFragment mOnlineSettlingAddAdrFragment;

    private String email;
    private String password;
    /**
     * Mode string that controls the flow: AUTERCENTER hides registration, "SHOP" and "XUNJIA" pick
     * the screen shown after a successful login, and any other value, including null, leads to the
     * user center.
     */
    private String type;
    private boolean isTokenLogin = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = View.inflate(getActivity(), R.layout.fragment_login, null);
        etUsername = (EditText) v.findViewById(R.id.et_username);
        etPsd = (EditText) v.findViewById(R.id.et_psd);
        closeBtn = (ImageButton) v.findViewById(R.id.close_btn);
        onlineLoginBtn = (ImageButton) v.findViewById(R.id.online_login_btn);
        tvEmail = (TextView) v.findViewById(R.id.tv_email);
        onlineRegisterBtn = (ImageButton) v.findViewById(R.id.online_register_btn);
        tvForgetPsd = (TextView) v.findViewById(R.id.tv_forget_psd);
        closeBtn.setOnClickListener(this);
        onlineLoginBtn.setOnClickListener(this);
        onlineRegisterBtn.setOnClickListener(this);
        tvForgetPsd.setOnClickListener(this);

        // Must run after onlineRegisterBtn is bound, since it changes that button's visibility.
        ChangeView();
        // A new client is created with each view, so it exists before any login click can reach
        // OpenFragment.
        asyncHttpClient = new AsyncHttpClient();

        return v;
    }


    private void ChangeView() {
        if (AUTERCENTER.equals(type)) {
            onlineRegisterBtn.setVisibility(View.GONE);
        }
    }


    /**
     * 判断email格式是否正确
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return m.matches();
    }

    private void OpenForgetPsd() {
        // The AUTERCENTER tag is handed to InputInfoFragment's constructor, the same value
        // ChangeView checks for.
        mInputInfoFragment = new InputInfoFragment(AUTERCENTER);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mInputInfoFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void OpenFragment() {
        email = etUsername.getText().toString().trim();
        // The email is checked before the password is even read, so only one message shows per
        // click.
        if ("".equals(email)) {
            Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else {
            password = etPsd.getText().toString().trim();
            if ("".equals(password)) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject params = new JSONObject();
                StringEntity stringEntity = null;
                try {
                    // The body keys are sent exactly as written here; the method name travels
                    // inside the JSON rather than in the URL.
                    params.put("mothed", "login");
                    params.put("email", email);
                    params.put("psw", password);
                    Log.d("Test", "login==============" + email);
                    stringEntity = new StringEntity(params.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The request runs asynchronously. The handler below runs later, and only its
                // onSuccess(JSONObject) override acts on the result, so other outcomes show
                // nothing.
                asyncHttpClient.post(getActivity(), "https://app.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        // The fragment may have been detached while the request was in flight;
                        // without this check the toast, preferences and fragment manager calls
                        // would fail on a null activity.
                        if (getActivity() == null) return;
                        Log.d("Test", "login==============" + jsonObject.optInt("error"));
                        try {
                            int error = jsonObject.getInt("error");
                            // An error value of 0 means success; any other value shows the
                            // server's msg text and leaves the user on this screen.
                            if (error == 0) {
                                JSONObject object = jsonObject.getJSONObject("result");
                                String token = object.getString("token");
                                // The token is stored before the user fields are parsed, so it is
                                // kept even if a later key is missing and getJSONObject or
                                // getString throws.
                                saveToken(token);

                                JSONObject userObj = object.getJSONObject("user");
                                int id = userObj.getInt("id");
                                String email = userObj.getString("email");
                                String name = userObj.getString("name");
                                String phone = userObj.getString("phone");
                                int type = userObj.getInt("type");
                                // The user data goes into a shared singleton so other screens can
                                // read the logged-in account, and the "userlogin" broadcast
                                // carries the name for listeners.
                                final User user = User.getInstance();
                                user.setId(id);
                                user.setEmail(email);
                                user.setName(name);
                                user.setPhone(phone);
                                user.setType(type);
                                Intent intent = new Intent();
                                intent.putExtra("username", user.getName());
                                intent.setAction("userlogin");
                                getActivity().sendBroadcast(intent);
                                // The local variable type above shadows the field, so the outer
                                // instance is named explicitly to read the routing mode.
                                if ("SHOP".equals(AuthCenterLoginFragment.this.type)) {
                                    OpenShoppingCarFragment();
                                } else if ("XUNJIA".equals(AuthCenterLoginFragment.this.type)) {
                                    OpenMyinquirListFragment();
                                } else {
                                    entryUserCenter();
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    private void entryUserCenter() {
        AuthorUserCenterFragment mAuthorUserCenterFragment = AuthorUserCenterFragment.newInstance(null, null);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mAuthorUserCenterFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void OpenShoppingCarFragment() {
        mOnlineShoppingCarFragment = new OnlineShoppingCarFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mOnlineShoppingCarFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void OpenMyinquirListFragment() {
        mMyInquirLlistFragment = new MyInquirLlistFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mMyInquirLlistFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void OpenRegisterFragment() {
        // The current mode is passed on to the register screen, along with an empty second
        // argument.
        mNewUserRegisterFragment = NewUserRegisterFragment.newInstance(type, "");
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mNewUserRegisterFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                // Popping the back stack returns to whatever screen added this fragment.
                getFragmentManager().popBackStack();
                break;
            case R.id.online_login_btn:
                OpenFragment();
                break;
            case R.id.online_register_btn:
                OpenRegisterFragment();
                break;
            case R.id.tv_forget_psd:
                OpenForgetPsd();
                break;
        }

    }

    /**
     * commit writes synchronously, so the token is stored before the next screen opens; the key
     * "TOKEN" must match the one getToken reads.
     */
    private void saveToken(String token) {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TOKEN", token);
        editor.commit();
    }

    private String getToken() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Returns null when no login has stored a token yet.
        return preferences.getString("TOKEN", null);
    }
}
