/*
 * Shows a full-screen popup form for entering a delivery address and submits it to the server. The
 * constructor inflates the layout and binds five text fields. When an existing Address is passed,
 * it prefills the fields and may lock some of them; otherwise the form starts empty for a new
 * entry. Submitting checks that every field is non-blank, then calls HttpUtil.modifyAddress when
 * editing or HttpUtil.addProAddress when adding, passing the caller's response handler through
 * unchanged. The popup never closes itself after a submit, so the caller must call dismissPop.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.manager.HttpUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

public class AddressPopWindow extends PopupWindow {
    private Activity mContext;
    private EditText mNameEdit;
    private EditText mMobileEdit;
    private EditText mAddress;
    private EditText mYouBian;
    private EditText mCommEdit;
    /**
     * Receives the server response for either request; this class never reads the response itself.
     */
    private JsonHttpResponseHandler mJsonHttpResponseHandler;
    private String mToken;
    /**
     * Null means the form adds a new address; non-null means it edits this one, and its id is sent
     * with the update.
     */
    private Address mEditedAddress;
    private View mView;
    private ImageButton mCloseBtn;
    private Button mSubmitAddress;
    public AddressPopWindow(Activity context,String token,JsonHttpResponseHandler jsonHttpResponseHandler,Address address){
        super(context);
        mContext = context;
        mToken = token;
        mJsonHttpResponseHandler = jsonHttpResponseHandler;
        mEditedAddress = address;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_address_layout, null);
        mSubmitAddress =(Button) mView.findViewById(R.id.submitaddress);
        mCloseBtn = (ImageButton) mView.findViewById(R.id.close_pop);
        mCommEdit = (EditText) mView.findViewById(R.id.comm);
        mNameEdit = (EditText) mView.findViewById(R.id.name);
        mMobileEdit =(EditText) mView.findViewById(R.id.mobileedit);
        mAddress = (EditText) mView.findViewById(R.id.addressedit);
        mYouBian = (EditText) mView.findViewById(R.id.youbianedit);
        // Prefill happens only in edit mode; getIsInput decides whether name, mobile and label can
        // still be changed.
        if(mEditedAddress != null){
            mCommEdit.setText(mEditedAddress.getLable());
            mNameEdit.setText(mEditedAddress.getPer());
            mMobileEdit.setText(mEditedAddress.getMobile());
            mAddress.setText(mEditedAddress.getRealAddress());
            mYouBian.setText(mEditedAddress.getYoubian());
            setEditTextInput(mEditedAddress.getIsInput());
        }
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        mSubmitAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty and fails the
                // checks below.
                String comm = mCommEdit.getText().toString().trim();
                String name = mNameEdit.getText().toString().trim();
                String mobile = mMobileEdit.getText().toString().trim();
                String address = mAddress.getText().toString().trim();
                String youbian = mYouBian.getText().toString().trim();
                // Checks run in the order label, name, mobile, address, mYouBian. Only the first
                // empty field produces a message, and nothing is sent until all five are filled.
                if(comm == null || "".equals(comm)){
                    Toast.makeText(mContext,"地址标签不能为空",Toast.LENGTH_SHORT).show();
                }else if("".equals(name)){
                    Toast.makeText(mContext,"收货人不能为空",Toast.LENGTH_SHORT).show();
                }else if("".equals(mobile)){
                    Toast.makeText(mContext,"联系电话不能为空",Toast.LENGTH_SHORT).show();
                }else if("".equals(address)){
                    Toast.makeText(mContext,"收货地址不能为空",Toast.LENGTH_SHORT).show();
                }else if("".equals(youbian)){
                    Toast.makeText(mContext,"邮编不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        if(mEditedAddress != null) {
                            // The address id is turned into a string by concatenation, and it is
                            // placed before the label, so the argument order differs from
                            // addProAddress.
                            HttpUtil.modifyAddress(mContext,name,mobile,address,youbian,""+mEditedAddress.getId(),comm,mToken,mJsonHttpResponseHandler);
                        }else{
                            HttpUtil.addProAddress(mContext,name,mobile,address,youbian,comm,mToken, mJsonHttpResponseHandler);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable is required for the EditText fields inside a PopupWindow to receive the soft
        // keyboard and key input.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }
    public void dismissPop(){
        dismiss();
    }

    /**
     * Only a value of exactly 1 locks name, mobile and label; the address and mYouBian fields are
     * never changed here and stay editable. Any other value restores text input and focus, so 0
     * re-enables all three.
     */
    private void setEditTextInput(int isInput){
        Log.d("ccc",""+isInput);
        if(isInput == 1){
            // TYPE_NULL plus turning off focus in both modes keeps the field from showing a
            // keyboard or taking taps, while the prefilled text stays visible.
            mNameEdit.setInputType(InputType.TYPE_NULL);
            mNameEdit.setEnabled(false);
            mNameEdit.setFocusable(false);
            mNameEdit.setFocusableInTouchMode(false);

            mMobileEdit.setInputType(InputType.TYPE_NULL);
            mMobileEdit.setEnabled(false);
            mMobileEdit.setFocusable(false);
            mMobileEdit.setFocusableInTouchMode(false);

            mCommEdit.setInputType(InputType.TYPE_NULL);
            mCommEdit.setEnabled(false);
            mCommEdit.setFocusable(false);
            mCommEdit.setFocusableInTouchMode(false);
        }else{
            mNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mNameEdit.setEnabled(true);
            mNameEdit.setFocusable(true);
            mNameEdit.setFocusableInTouchMode(true);

            mMobileEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mMobileEdit.setEnabled(true);
            mMobileEdit.setFocusable(true);
            mMobileEdit.setFocusableInTouchMode(true);

            mCommEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mCommEdit.setEnabled(true);
            mCommEdit.setFocusable(true);
            mCommEdit.setFocusableInTouchMode(true);
        }
    }
}
