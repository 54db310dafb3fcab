/*
 * Shows and edits the signed-in customer's profile on one screen with three tabs: profile data,
 * shipping addresses and password change. Profile data comes from a JSON POST started in onCreate.
 * Its reply fills the fields, copies the values into the User singleton and broadcasts the user
 * name. The address tab fetches a list through HttpUtil and hands it to an adapter whose save
 * callback fetches the list again. The order icon swaps in an order-list fragment, and its item
 * clicks open inquiry or online-order detail fragments in the same container; every request
 * carries a token read from the activity's private preferences.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.PersonAddressAdapter;
import cn.com.braneto.gemueapp.author.PersonalInfoModifyPopWindow;
import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.bean.Inquiry;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.manager.HttpUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  个人信息界面
 */
public class PersonalDataFragment extends Fragment {

    /**
     * Root of the inflated layout, used for the late findViewById lookups and as the anchor when
     * the edit popup is shown.
     */
    private View mView;
    @BindView(R.id.ivProductOrder)
    ImageView ivProductOrder;
    @BindView(R.id.ivPersonData)
    ImageView ivPersonData;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etSex)
    EditText etSex;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etZipCode)
    EditText etZipCode;
    @BindView(R.id.etComplay)
    EditText etComplay;
    @BindView(R.id.etPostion)
    EditText etPostion;
    @BindView(R.id.lvAddress)
    ListView mAddressListView;
    @BindView(R.id.etoldPsd)
    EditText etoldPsd;
    @BindView(R.id.etnewPsd)
    EditText etnewPsd;
    @BindView(R.id.comfirPsd)
    EditText etcomfirPsd;
    @BindView(R.id.ibModifypassword)
    ImageButton ibModifypassword;
    @BindView(R.id.ibPersondatachange)
    ImageButton ibPersondataChange;
    @BindView(R.id.tvchangepsd)
    TextView tvchangepsd;
    @BindView(R.id.tvshippingaddress)
    TextView tvshippingaddress;
    @BindView(R.id.tvpersonData)
    TextView tvpersonData;
    @BindView(R.id.llPersonData)
    LinearLayout llPersonData;
    @BindView(R.id.llshippingaddress)
    LinearLayout llshippingaddress;
    @BindView(R.id.llchangepsd)
    LinearLayout llchangepsd;
    private User user;
    /**
     * Rebuilt on every successful address reply; the save callback reads this field, so it always
     * dismisses the popup of the newest adapter.
     */
    private PersonAddressAdapter mAddressAdapter;
    /**
     * Copies of the values from the last successful profile reply.
     */
    private String userEmail;
    private String userName;
    private String phoneNumber;
    private String addr;
    /**
     * Created in onCreate and shared by the profile request and the password request.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Replaced with a fresh list on every address reply.
     */
    private List<Address> addressArrayList;
    /**
     * Created anew on each tap of the edit button; the reply handler dismisses it.
     */
    private PersonalInfoModifyPopWindow personalInfoModifyPopWindow;
    /**
     * Sex code from the last profile reply: 1 shows "男", any other value shows "女".
     */
    private int sexI;

    private LinearLayout mGongSiLayout;
    private LinearLayout mZhiWuLayout;
    private LinearLayout mAddressLayout;
    private LinearLayout mYouBianLayout;
    private LinearLayout mLinearLayout;
    private TextView mSendMobile;
    private TextView mSendEmail;
    private int type;
    private ProductOrdersFragment mProductOrdersFragment;
    private InquirDetailFragment mInquirDetailFragment;
    private OnlineOrderDetailFragment mOnlineOrderDetailFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. bind must run before any
        // @BindView field is touched.
        mView = inflater.inflate(R.layout.fragment_personal_data, container, false);
        ButterKnife.bind(this, mView);
        // The starting tab state is the same as tapping tvpersonData: profile tab highlighted and
        // its layout shown, the other two hidden.
        tvpersonData.setBackgroundResource(R.color.author_btn_selected);
        tvshippingaddress.setBackgroundResource(R.color.author_btn_normal);
        tvchangepsd.setBackgroundResource(R.color.author_btn_normal);
        llchangepsd.setVisibility(View.GONE);
        llPersonData.setVisibility(View.VISIBLE);
        llshippingaddress.setVisibility(View.GONE);
        // This local shadows the field and reads whatever the singleton holds from earlier
        // replies.
        User user = User.getInstance();
        if (!"".equals(user)) {
            etName.setText(user.getName());
            etPhoneNumber.setText(user.getPhone());
            etEmail.setText(user.getEmail());
            // sexI is the field written by the profile reply. If no reply has arrived yet it is
            // still 0, so the field shows "女".
            if (sexI == 1) {
                etSex.setText("男");
            } else {
                etSex.setText("女");
            }
            etAddress.setText(user.getAddress());
        }

        mGongSiLayout = (LinearLayout) mView.findViewById(R.id.pro_user_info_gongsi);
        mZhiWuLayout = (LinearLayout) mView.findViewById(R.id.pro_user_info_zhiwu);
        mAddressLayout = (LinearLayout) mView.findViewById(R.id.per_address);
        mYouBianLayout = (LinearLayout) mView.findViewById(R.id.per_youbian);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.cont_braneto_layout);

        // Type 1 shows the address and zip rows and fills company and position. Every other type
        // hides the two rows.
        if (user.getType() == 1) {
            mAddressLayout.setVisibility(View.VISIBLE);
            mYouBianLayout.setVisibility(View.VISIBLE);
            etComplay.setText(user.getGongsi());
            etPostion.setText(user.getDuty());
        } else {
            mAddressLayout.setVisibility(View.GONE);
            mYouBianLayout.setVisibility(View.GONE);
        }

        // 不同用户角色对应的ui展示
        if (user != null && user.getName() != null && !"".equals(user.getName()) && user.getType() == 1) {
            ibPersondataChange.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
            mSendMobile = (TextView) mView.findViewById(R.id.auth_user_mobile);
            mSendMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at tap time, so it uses whatever the view shows at that
                    // moment.
                    OpenSendMobile(getActivity(),mSendMobile.getText().toString().trim());
                }
            });

            mSendEmail = (TextView) mView.findViewById(R.id.auth_user_email);
            mSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenSendEmail(getActivity(),mSendEmail.getText().toString().trim());
                }
            });

        }else{
            ibPersondataChange.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }

        return mView;
    }

    /**
     * 点击邮箱进行发送
     * @param context
     * @param mailAdress
     */
    private void OpenSendEmail(Context context,String mailAdress){
      // A mailto: URI with ACTION_SENDTO limits the chooser to mail-handling apps; the address is
      // appended without encoding.
      Uri uri = Uri.parse("mailto:"+mailAdress);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        // 第二个参数是对话框名称
        context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * 打开拨打电话界面
     * @param context
     * @param mobile
     */
    private void OpenSendMobile(Context context,String mobile){
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer. It needs the
        // CALL_PHONE permission, and startActivity throws a SecurityException without it.
        intent.setAction("android.intent.action.CALL");//普通拨打
        intent.setData(Uri.parse("tel:" + mobile));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile request starts before onCreateView, and its reply writes into the bound
        // views. So this relies on the reply arriving after the views are bound.
        asyncHttpClient = new AsyncHttpClient();
        if (asyncHttpClient != null) {
            showPersonDataInfer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tvpersonData, R.id.tvshippingaddress, R.id.tvchangepsd, R.id.etoldPsd, R.id.etnewPsd, R.id.comfirPsd, R.id.ivPersonData, R.id.ivProductOrder,
            R.id.ibModifypassword, R.id.ibPersondatachange})
    public void onClick(View view) {
        // Taps on the three password fields and on ivPersonData are bound but match no case, so
        // they do nothing.
        switch (view.getId()) {
            case R.id.ibModifypassword: {

                // Inputs are trimmed first, so a field holding only spaces counts as empty and
                // triggers the "输入不能为空" toast.
                String s_oldPsd = etoldPsd.getText().toString().trim();
                String s_newPsd = etnewPsd.getText().toString().trim();
                String s_comfirPsd = etcomfirPsd.getText().toString().trim();
                if (!"".equals(s_oldPsd) && !"".equals(s_newPsd) && !"".equals(s_comfirPsd)) {
                    // The new password must equal the confirmation exactly after trimming: "abc"
                    // against "abc " passes, but "abc" against "abd" shows "密码确认有误".
                    if (s_newPsd.equals(s_comfirPsd)) {

                        JSONObject data = new JSONObject();
                        String token = getToken();

                        StringEntity stringEntity = null;
                        try {
                            // "mothed" selects the server operation. The confirmation is sent as
                            // "psws" alongside "psw".
                            data.put("mothed", "changepsw");
                            data.put("token", token);
                            data.put("oldpsw", s_oldPsd);
                            data.put("psw", s_newPsd);
                            data.put("psws", s_comfirPsd);
                            // An exception while building the body is only logged; the post below
                            // runs anyway.
                            stringEntity = new StringEntity(data.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        asyncHttpClient.post(getActivity(), "https://shop.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                super.onSuccess(jsonObject);

                                try {
                                    String msg = jsonObject.getString("msg");
                                    int error = jsonObject.getInt("error");
                                    // Both outcomes show the server's "msg" text. error 0 means
                                    // the change was accepted.
                                    if (error == 0) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable throwable, JSONObject jsonObject) {
                                // A failed request only gets the library's default handling; the
                                // user sees nothing.
                                super.onFailure(throwable, jsonObject);

                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "密码确认有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.ivProductOrder:
                clickOpenPersonOrder();
                break;

            case R.id.ibPersondatachange:
                changePersonDataInfer();
                break;

            case R.id.tvpersonData:
                // Each tab tap gives the tapped tab the selected color and the other two the
                // normal color, then shows only the matching layout.
                tvpersonData.setBackgroundResource(R.color.author_btn_selected);
                tvshippingaddress.setBackgroundResource(R.color.author_btn_normal);
                tvchangepsd.setBackgroundResource(R.color.author_btn_normal);
                llchangepsd.setVisibility(View.GONE);
                llPersonData.setVisibility(View.VISIBLE);
                llshippingaddress.setVisibility(View.GONE);
                break;
            case R.id.tvshippingaddress: {
                tvpersonData.setBackgroundResource(R.color.author_btn_normal);
                tvshippingaddress.setBackgroundResource(R.color.author_btn_selected);
                tvchangepsd.setBackgroundResource(R.color.author_btn_normal);
                llchangepsd.setVisibility(View.GONE);

                llPersonData.setVisibility(View.GONE);
                llshippingaddress.setVisibility(View.VISIBLE);

                // The address list is fetched again on every tap of this tab. getAddressList
                // declares Exception, so it is caught here and only logged.
                String token = getToken();
                try {
                    getAddressList(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.tvchangepsd:
                tvpersonData.setBackgroundResource(R.color.author_btn_normal);
                tvshippingaddress.setBackgroundResource(R.color.author_btn_normal);
                tvchangepsd.setBackgroundResource(R.color.author_btn_selected);
                llchangepsd.setVisibility(View.VISIBLE);
                llshippingaddress.setVisibility(View.GONE);

                llPersonData.setVisibility(View.GONE);
                break;
        }
    }

    /****
     *  打开订单页面
     */
    private void clickOpenPersonOrder(){
        // The order list replaces whatever is in frame_content. Adding it to the back stack lets
        // Back return to this profile screen.
        mProductOrdersFragment = new ProductOrdersFragment("ORDERLIST");
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content,mProductOrdersFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // commit only schedules the transaction on the main thread, so this listener is set before
        // the new fragment runs.
        mProductOrdersFragment.setOnProductOrdersFragmentListener(new ProductOrdersFragment.OnProductOrdersFragmentListener() {
            @Override
            public void onProductOrdersFragmentListener(View v, Object o) {
                openDetailPage(v,o);
            }
        });
    }

    private void openDetailPage(View v, Object o) {
        // v is the list that was tapped, and its id decides which model type o is cast to: the
        // inquiry list gives an Inquiry, the product list an OnlineOrder. Any other id is ignored.
        switch (v.getId()){
            case R.id.lv_askpricelist:

                mInquirDetailFragment = InquirDetailFragment.newInstance((Inquiry) o, "");
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_content, mInquirDetailFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                mInquirDetailFragment.setOnInquirDetailFragmentListener(new InquirDetailFragment.OnInquirDetailFragmentInteractionListener() {
                    @Override
                    public void onInquirDetailFragmentInteraction(View view) {
                        // The detail page's back action pops it off the stack and shows the order
                        // list again.
                        getActivity().getFragmentManager().popBackStack();
                    }
                });

                break;
            case R.id.lv_productlist:

                mOnlineOrderDetailFragment = OnlineOrderDetailFragment.newInstance((OnlineOrder) o,"");
                FragmentTransaction fragmentTransactions = getActivity().getFragmentManager().beginTransaction();
                fragmentTransactions.replace(R.id.frame_content, mOnlineOrderDetailFragment);
                fragmentTransactions.addToBackStack(null);
                fragmentTransactions.commit();

                mOnlineOrderDetailFragment.setOnOnlineOrderDetailFragmentInteractionListener(new OnlineOrderDetailFragment.OnOnlineOrderDetailFragmentInteractionListener() {
                    @Override
                    public void onOnlineOrderDetailFragmentInteraction(View v) {
                        getActivity().getFragmentManager().popBackStack();
                    }
                });

                break;
        }

    }

    /***
     * 修改個人信息
     */
    private void changePersonDataInfer(){
        /**
         * 修改個人信息超作調用
         */
        personalInfoModifyPopWindow = new PersonalInfoModifyPopWindow(getActivity(), getToken(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // The screen was left while the request was pending.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"个人信息修改失败",Toast.LENGTH_SHORT).show();
                personalInfoModifyPopWindow.dismissPop();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The popup is closed before the detachment check, so it is dismissed even when
                // the fragment has left its activity.
                personalInfoModifyPopWindow.dismissPop();
                if (getActivity() == null) return;

                Log.d("Test", "modify_info=======" + jsonObject.toString());
                try {
                    int re = jsonObject.getInt("error");
                    if (re == 0) {
                        Toast.makeText(getActivity(),"个人信息修改成功",Toast.LENGTH_SHORT).show();
                        // Fetching again refreshes both the fields and the User singleton with the
                        // values the server now holds.
                        showPersonDataInfer();
                    } else {
                        Toast.makeText(getActivity(),"个人信息修改失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The popup is anchored to the fragment's root view, at the bottom and centered
        // horizontally.
        personalInfoModifyPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    // 显示个人信息
    private void showPersonDataInfer(){
        // The token is null when no "TOKEN" preference was saved, and it is sent as-is.
        String token = getToken();
        // The broadcast still goes out when the screen was left before the reply.
        final Context context = getActivity();
        JSONObject data = new JSONObject();
        StringEntity stringEntity = null;
        try {
            data.put("mothed", "userdata");
            data.put("token", token);
            stringEntity = new StringEntity(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncHttpClient.post(getActivity(), "https://shop.example/api/Customer", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        try {
                            // Only error 0 applies the data. "msg" and "id" are read but not used.
                            // Any missing key throws JSONException, which stops the remaining
                            // updates, so fields set before the throw keep their new values.
                            int re = jsonObject.getInt("error");
                            jsonObject.getString("msg");
                            User user = User.getInstance();
                            if (re == 0) {
                                Log.d("Test", "showdata======" + jsonObject.toString());
                                JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                                JSONObject userJsonObject = resultJsonObject.getJSONObject("user");
                                userJsonObject.getInt("id");
                                userEmail = userJsonObject.getString("email");
                                userName = userJsonObject.getString("name");
                                phoneNumber = userJsonObject.getString("phone");
                                addr = userJsonObject.getString("address");
                                String zip = userJsonObject.getString("zip");
                                // For example, sex 1 shows "男" and sex 0 or 2 shows "女". The value
                                // is also kept in sexI for onCreateView.
                                sexI = userJsonObject.getInt("sex");
                                int type = userJsonObject.getInt("type");
                                String s_company = userJsonObject.getString("company");
                                String s_postion = userJsonObject.getString("position");

                                etComplay.setText(s_company);
                                etPostion.setText(s_postion);

                                etName.setText(userName);
                                etPhoneNumber.setText(phoneNumber);
                                etEmail.setText(userEmail);
                                if (sexI == 1) {
                                    etSex.setText("男");
                                } else {
                                    etSex.setText("女");
                                }
                                etAddress.setText(addr);
                                etZipCode.setText(zip);
                                // User Singleton
                                user.setAddress(addr);
                                user.setZip(zip);
                                user.setPhone(phoneNumber);
                                user.setSex(sexI);
                                user.setEmail(userEmail);
                                user.setName(userName);
                                user.setType(type);
                                user.setGongsi(s_company);
                                user.setDuty(s_postion);

                                // The "userlogin" broadcast goes out with the name in the
                                // "username" extra, through the context captured before the
                                // request.
                                Intent intent = new Intent();
                                intent.putExtra("username",user.getName());
                                intent.setAction("userlogin");
                                context.sendBroadcast(intent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        Log.d("Test", "vshowData=====onFailure=");
                    }

                });
    }

    // 得到token
    private String getToken() {
        // Reads "TOKEN" from the activity's private preferences and returns null when it is
        // absent. The fragment must be attached, or getActivity() returns null.
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString("TOKEN", null);
    }

    // 得到地址列表
    private void getAddressList(final String token) throws Exception {
        HttpUtil.getProAddressList(getActivity(), token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.d("Test", "addresslist======" + jsonObject.toString());
                Log.d("ccc", jsonObject.toString() + "");
                // A new list is made on every reply, even when error is non-zero. The adapter is
                // only rebuilt when error is 0.
                addressArrayList = new ArrayList<Address>();
                try {
                    int re = jsonObject.getInt("error");
                    if (re == 0) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = jsonObjectResult.getJSONArray("list");
                        // Each list element maps to one Address. "name" fills both the address and
                        // the per fields, and "is_reg" is read as an int.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject addressObject = jsonArray.getJSONObject(i);
                            Address address = new Address();
                            address.setAddress(addressObject.getString("name"));
                            address.setId(addressObject.getInt("id"));
                            address.setMobile(addressObject.getString("phone"));
                            address.setRealAddress(addressObject.getString("address"));
                            address.setYoubian(addressObject.getString("zip"));
                            address.setPer(addressObject.getString("name"));
                            address.setLable(addressObject.getString("lable"));
                            address.setIsInput(addressObject.getInt("is_reg"));
                            addressArrayList.add(address);
                        }
                        // The adapter gets the list, the shipping layout, the token and a handler
                        // for its save requests.
                        mAddressAdapter = new PersonAddressAdapter(getActivity(), addressArrayList, llshippingaddress, token, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                super.onSuccess(jsonObject);
                                Log.d("Test", "add_address========" + jsonObject.toString());
                                try {
                                    int re = jsonObject.getInt("error");
                                    // The popup is dismissed before error is checked. On error 0
                                    // the list is fetched again through this method, which builds
                                    // a new adapter; otherwise the server's message is shown.
                                    mAddressAdapter.dismissPop();
                                    if (re == 0) {
                                      getAddressList(token);
                                    } else {
                                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Each successful reply replaces the list's adapter, so the old adapter
                        // and its popup callback are dropped.
                        mAddressListView.setAdapter(mAddressAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
