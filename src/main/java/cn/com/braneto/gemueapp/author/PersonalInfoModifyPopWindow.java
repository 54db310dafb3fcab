/*
 * Shows a full-screen popup form, prefilled from the shared User instance, where the user edits
 * name, phone, sex, company, duty and, for type 1 users, address and zip, then posts the edits as
 * JSON. The constructor inflates the layout, fills the fields and wires the listeners. The submit
 * listener checks the required fields, builds a body that carries the caller's token, and posts
 * it. The response goes to the handler the caller passed in. The sexId field is shared state: the
 * radio listener and the prefill step write it, and submit reads it.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PersonalInfoModifyPopWindow extends PopupWindow{

    private Activity mContext;
    private View mView;
    private Button mSubmitBtn;
    private ImageButton mCloseBtn;
    private LinearLayout mGongsiLayout;
    private LinearLayout mZhiWuLayout;
    private LinearLayout mAddresslayout;
    private LinearLayout mYoubianLayout;
    private RadioButton mNan;
    private RadioButton mNv;
    private RadioGroup mSexRadio;

    private String mToken;
    private EditText mName;
    private EditText mPhone;
    private EditText mGongSi;
    private EditText mZhiWu;
    private EditText mAddress;
    private EditText mZip;

    /**
     * A single client, created with the window, sends every submit from this popup.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Holds 1 when the nan button is checked and 0 when the nv button is checked; the submit
     * listener sends it as the sex value.
     */
    private int sexId = 0;
    /**
     * The caller's handler gets the server response; the popup itself does nothing with the result
     * and stays open after posting.
     */
    private JsonHttpResponseHandler mJsonHttpResponseHandler;

    public PersonalInfoModifyPopWindow(Activity context, final String token, final JsonHttpResponseHandler jsonHttpResponseHandler) {
        super(context);
        mContext = context;
        mToken = token;
        mJsonHttpResponseHandler = jsonHttpResponseHandler;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.modify_personal_info_layout, null);
        mSubmitBtn = (Button) mView.findViewById(R.id.modify_submit);
        mCloseBtn = (ImageButton)mView.findViewById(R.id.modify_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        mName = (EditText) mView.findViewById(R.id.modify_name);
        mSexRadio = (RadioGroup)mView.findViewById(R.id.modify_sex_radio);
        mPhone = (EditText)mView.findViewById(R.id.modify_phone);
        mGongSi = (EditText)mView.findViewById(R.id.modify_gongsi);
        mZhiWu = (EditText)mView.findViewById(R.id.modify_zhiwu);
        mAddress = (EditText)mView.findViewById(R.id.modify_address);
        mZip = (EditText)mView.findViewById(R.id.modify_zip);
        mGongsiLayout = (LinearLayout)mView.findViewById(R.id.modify_gongsi_layout);
        mZhiWuLayout = (LinearLayout)mView.findViewById(R.id.modify_zhiwu_layout);
        mAddresslayout = (LinearLayout)mView.findViewById(R.id.modify_address_layout);
        mYoubianLayout = (LinearLayout)mView.findViewById(R.id.modify_youbian_layout);
        mNan = (RadioButton)mView.findViewById(R.id.modify_sex_nan);
        mNv = (RadioButton)mView.findViewById(R.id.modify_sex_nv);

        mSexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id from the group itself; an id matching neither button leaves
                // sexId unchanged.
                int id = mSexRadio.getCheckedRadioButtonId();
                switch (id){
                    case R.id.modify_sex_nan:
                        sexId = 1;
                        break;
                    case R.id.modify_sex_nv:
                        sexId = 0;
                        break;
                }
            }
        });

        User user = User.getInstance();
        // Only type 1 users get the address and zip rows made visible here; for other types the
        // rows keep the visibility set in the layout, and submit sends address and zip only when
        // the address row is visible.
        if (user.getType() == 1){
            mAddresslayout.setVisibility(View.VISIBLE);
            mYoubianLayout.setVisibility(View.VISIBLE);
            mAddress.setText(user.getAddress());
            mZip.setText(user.getZip());
        }

        mName.setText(user.getName());
        mPhone.setText(user.getPhone());
        mAddress.setText(user.getAddress());
        mZip.setText(user.getZip());
        mGongSi.setText(user.getGongsi());
        mZhiWu.setText(user.getDuty());
        // Any sex value other than 1, such as 0 or 2, selects nv and stores 0, so exactly one
        // button always starts checked and sexId matches it.
        if(user.getSex() == 1) {
            mNan.setChecked(true);
            sexId = 1;
        }else {
            mNv.setChecked(true);
            sexId = 0;
        }


        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, company, duty, and the first empty one
                // shows a toast and returns without posting; because of trim, a field holding only
                // spaces counts as empty.
                String name = mName.getText().toString().trim();
                if ("".equals(name)) {
                    Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = mPhone.getText().toString().trim();
                if ("".equals(phone)) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Company and duty start as empty strings, so when their rows are hidden those
                // keys are still sent, with "" as the value.
                String gongsi = "";
                if (mGongsiLayout.getVisibility() == View.VISIBLE) {
                    gongsi = mGongSi.getText().toString().trim();
                    if ("".equals(gongsi)) {
                        Toast.makeText(mContext, "公司名称不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String zhiwu = "";
                if (mZhiWuLayout.getVisibility() == View.VISIBLE) {
                    zhiwu = mZhiWu.getText().toString().trim();
                    if ("".equals(zhiwu)) {
                        Toast.makeText(mContext, "职务不能为空", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }

                // sexId is sent as a string, for example 1 becomes "1".
                JSONObject params = new JSONObject();
                StringEntity stringEntity = null;
                try {
                    params.put("mothed", "modify");
                    params.put("name", name);
                    params.put("phone", phone);
                    params.put("position", zhiwu);
                    params.put("sex", "" + sexId);
                    params.put("token", token);
                    params.put("company", gongsi);
                    params.put("position", zhiwu);
                    // Address and zip are added only when the address row is visible, which the
                    // constructor ensures for type 1 users.
                    if (mAddresslayout.getVisibility() == View.VISIBLE) {
                        params.put("address", mAddress.getText().toString().trim());
                        params.put("zip", mZip.getText().toString().trim());
                    }
                    // The token is kept out of the log output
                    JSONObject logParams = new JSONObject(params.toString());
                    logParams.remove("token");
                    Log.d("Test", "params======" + logParams.toString());
                    stringEntity = new StringEntity(params.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post runs asynchronously and the supplied handler is called later; each tap
                // on submit that passes the checks sends another request.
                asyncHttpClient.post(mContext, "https://api.example/api/Customer", stringEntity, "application/json", jsonHttpResponseHandler);

            }
        });

        // The popup fills the screen and is focusable, so touches and the back key go to it; the
        // 0xb0000000 background is a partly transparent black in ARGB.
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Used by the close button to dismiss the popup.
     */
    public void dismissPop(){
        dismiss();
    }
}
