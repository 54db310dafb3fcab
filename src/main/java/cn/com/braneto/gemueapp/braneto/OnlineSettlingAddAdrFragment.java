/*
 * Runs one checkout step in which the buyer picks a saved delivery address, fills in invoice and
 * company tax details, and then moves on to final settlement. When the view is created it loads up
 * to three saved addresses into radio buttons, each holding its Address in the button tag, and it
 * asks the server for company tax info to prefill six text views. Checking a radio button copies
 * that tagged Address into the shared address field. The next button must run getPersonData before
 * clickOpenOnlineFinalSettle, because navigation happens only when validation has left a non-null
 * personData. That call passes the address, total price and product list on in a Bundle.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AddressPopWindow;
import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.bean.PersonData;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.manager.HttpUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSettlingAddAdrFragment extends BaseFragment {

    /**
     * Stays null until every invoice field passes validation in getPersonData, and
     * clickOpenOnlineFinalSettle checks it to decide whether to navigate.
     */
    private PersonData personData;
    /**
     * Copied from the fragment arguments in getPersonData and forwarded unchanged to the final
     * settle fragment.
     */
    private int totalPrice;
    /**
     * Set by the radio group listener from the checked button's tag, and null if no address button
     * has been checked.
     */
    private Address address;
    private ArrayList<ProductList> productList;
    /**
     * An empty invoice means no invoice type has been chosen, and the other strings hold the
     * company fields from the last validation attempt.
     */
    private String invoice = "", company, texer, registad, registphone, bank, bankno;

    public OnlineSettlingAddAdrFragment() {
    }

    @BindView(R.id.rbOrdinary)
    RadioButton rbOrdinary;
    @BindView(R.id.rbVTA)
    RadioButton rbVTA;
    RadioButton rbAddAdress;
    @BindView(R.id.etComplay)
    EditText etComplay;
    @BindView(R.id.etCDKEY)
    EditText etCDKEY;
    @BindView(R.id.etAdress)
    EditText etAdress;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etBank)
    EditText etBank;
    @BindView(R.id.etOpenBank)
    EditText etOpenBank;
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.ivNext)
    ImageView ivNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_adr_settling, container, false);
        // Binding must happen before the radio group listener is set below and before the address
        // list callback touches the bound radio buttons.
        ButterKnife.bind(this, view);
        initTextView(view);
        // getAddressList declares a checked Exception, and any failure here is only printed, so
        // the view still appears without addresses.
        try {
            getAddressList(getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the checked button back to the Address that getAddressList stored as its tag; an
        // unmatched id, such as -1 when the group is cleared, leaves address as it was.
        mShouHuoDizhi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.shouhuodizhi1:
                        address = (Address) mShouHuoDizhi1.getTag();
                        break;
                    case R.id.shouhuodizhi2:
                        address = (Address) mShouHuoDizhi2.getTag();
                        break;
                    case R.id.shouhuodizhi3:
                        address = (Address) mShouHuoDizhi3.getTag();
                        break;
                    default:
                        break;
                }
            }
        });

        // The invoice recipient fields are looked up by hand rather than bound, so they exist only
        // after this point in view creation.
        mFpName = (EditText) view.findViewById(R.id.fpname);
        mFpMobile = (EditText) view.findViewById(R.id.fpphone);
        mFpAddress = (EditText) view.findViewById(R.id.fpaddress);
        mFpZip = (EditText) view.findViewById(R.id.fpzip);

        return view;
    }

    /**
     * These views are found with findViewById, in initTextView and onCreateView, rather than
     * through annotation binding.
     */
    private TextView mcompanyName;
    private TextView ncompanyAddress;
    private TextView mcompanyMobile;
    private TextView mcompanyTaxCode;
    private TextView mopenBankName;
    private TextView mbankCode;
    private EditText mFpName;
    private EditText mFpMobile;
    private EditText mFpZip;
    private EditText mFpAddress;


    /**
     * Starts the tax info request right after looking up its views, and the handler writes into
     * those views when the response arrives.
     */
    private void initTextView(View view) {
        mcompanyName = (TextView) view.findViewById(R.id.companyName);
        ncompanyAddress = (TextView) view.findViewById(R.id.companyAddress);
        mcompanyMobile = (TextView) view.findViewById(R.id.companyMobile);
        mcompanyTaxCode = (TextView) view.findViewById(R.id.companyTaxCode);
        mopenBankName = (TextView) view.findViewById(R.id.openBankName);
        mbankCode = (TextView) view.findViewById(R.id.bankCode);
        HttpUtil.getTaxInfo(getActivity(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("Test", "getTaxInfo===========" + response.toString());
                // All six getString calls run before any setText, so if any key is missing a
                // JSONException is thrown and none of the views change.
                if (response != null) {
                    try {
                        String phone = response.getString("phone");
                        String bankname = response.getString("bankname");
                        String bankno = response.getString("bankno");
                        String name = response.getString("name");
                        String code = response.getString("code");
                        String address = response.getString("address");
                        // An empty string from the server keeps the layout's existing text instead
                        // of blanking the view; the same rule applies to each field below.
                        if (!"".equals(name)){
                            mcompanyName.setText(name);
                        }
                        if (!"".equals(address)){
                            ncompanyAddress.setText(address);
                        }
                        if (!"".equals(phone)){
                            mcompanyMobile.setText(phone);
                        }
                        if (!"".equals(code)){
                            mcompanyTaxCode.setText(code);
                        }
                        if (!"".equals(bankname)){
                            mopenBankName.setText(bankname);
                        }
                        if (!"".equals(bankno)){
                            mbankCode.setText(bankno);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Validates the invoice form field by field and builds personData only when every one is
     * non-empty; otherwise it shows a toast for the first missing field and leaves personData
     * null.
     */
    private void getPersonData() {
        Bundle args = getArguments();
        // Reads productList and totalPrice from the arguments on every call, so the caller must
        // have supplied both when creating this fragment.
        productList = (ArrayList<ProductList>) args.getSerializable("productList");
        totalPrice = args.getInt("totalPrice");
        // Resetting to null makes a failed validation stop navigation even if an earlier attempt
        // had succeeded.
        personData = null;
        if (rbOrdinary.isChecked()) {
            invoice = "普通发票";
        }
        // This check runs second, so if both buttons report checked the second label wins; since
        // invoice is only ever reassigned, a type chosen earlier persists.
        if (rbVTA.isChecked()) {
            invoice = "增值税专业发票";
        }
        // Fields are checked in a fixed order and the first empty one stops the chain; for
        // example, with a recipient name but no phone only the phone toast appears, and company
        // and later fields are not read.
        if ("".equals(invoice)) {
            Toast.makeText(getActivity(), "请选择发票类型", Toast.LENGTH_SHORT).show();
        } else {
            String fpname = mFpName.getText().toString().trim();
            if ("".equals(fpname)) {
                Toast.makeText(getActivity(), "请输入发票收件人", Toast.LENGTH_SHORT).show();
            } else {
                String fpmobile = mFpMobile.getText().toString().trim();
                if ("".equals(fpmobile)) {
                    Toast.makeText(getActivity(), "请输入发票收件人联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    String fpAddress = mFpAddress.getText().toString().trim();
                    if ("".equals(fpAddress)) {
                        Toast.makeText(getActivity(), "请输入发票收件人地址", Toast.LENGTH_SHORT).show();
                    } else {
                        String fpZip = mFpZip.getText().toString().trim();
                        if ("".equals(fpZip)) {
                            Toast.makeText(getActivity(), "请输入邮编", Toast.LENGTH_SHORT).show();
                        } else {
                            company = etComplay.getText().toString().trim();
                            if ("".equals(company)) {
                                Toast.makeText(getActivity(), "请输入单位名称", Toast.LENGTH_SHORT).show();
                            } else {
                                texer = etCDKEY.getText().toString().trim();
                                if ("".equals(texer)) {
                                    Toast.makeText(getActivity(), "请输入纳税人识别码", Toast.LENGTH_SHORT).show();
                                } else {
                                    registad = etAdress.getText().toString().trim();
                                    if ("".equals(registad)) {
                                        Toast.makeText(getActivity(), "请输入注册地址", Toast.LENGTH_SHORT).show();
                                    } else {
                                        registphone = etPhoneNumber.getText().toString().trim();
                                        if ("".equals(registphone)) {
                                            Toast.makeText(getActivity(), "请输入注册电话", Toast.LENGTH_SHORT).show();
                                        } else {
                                            bank = etBank.getText().toString().trim();
                                            if ("".equals(bank)) {
                                                Toast.makeText(getActivity(), "请输入开户银行", Toast.LENGTH_SHORT).show();
                                            } else {
                                                bankno = etOpenBank.getText().toString().trim();
                                                if ("".equals(bankno)) {
                                                    Toast.makeText(getActivity(), "请输入银行账户", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Reached only when all eleven values are non-empty
                                                    // after trimming, and each goes into its matching
                                                    // PersonData setter.
                                                    personData = new PersonData();
                                                    personData.setInvoice(invoice);
                                                    personData.setCompany(company);
                                                    personData.setTexer(texer);
                                                    personData.setRegistad(registad);
                                                    personData.setRegistphone(registphone);
                                                    personData.setBank(bank);
                                                    personData.setBankno(bankno);
                                                    personData.setFpname(fpname);
                                                    personData.setFpphone(fpmobile);
                                                    personData.setFpaddress(fpAddress);
                                                    personData.setFpzip(fpZip);
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaced with a fresh list on every successful address list response.
     */
    private List<Address> mAddressesList;

    @BindView(R.id.shouhuodizhi)
    RadioGroup mShouHuoDizhi;
    @BindView(R.id.shouhuodizhi1)
    RadioButton mShouHuoDizhi1;
    @BindView(R.id.shouhuodizhi2)
    RadioButton mShouHuoDizhi2;
    @BindView(R.id.shouhuodizhi3)
    RadioButton mShouHuoDizhi3;
    @BindView(R.id.ivAddAdrBtn)
    ImageView ivAddAdrBtn;

    /**
     * Only the add address, back and next ids have cases; the payment and other listed ids fall to
     * default and do nothing here.
     */
    @OnClick({R.id.ivAddAdrBtn, R.id.ivUp, R.id.ivNext,
            R.id.rbBranetoMoney, R.id.rbWeChatPay, R.id.rbAliPay,
            R.id.rbUnionPay, R.id.rbCash, R.id.rbAddAdress, R.id.shouhuodizhi, R.id.wangyinzhifu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddAdrBtn:
                // The popup receives the token and a handler; a reply with error 0 reloads the
                // address list and closes the popup, and any other code shows a failure toast.
                mAddressPopWindow = new AddressPopWindow(getActivity(), getToken(), new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        Log.d("Test", "add_address========" + jsonObject.toString());
                        try {
                            int error_code = jsonObject.getInt("error");
                            if (error_code == 0) {
                                getAddressList(getToken());
                                // The popup is reached through the field because the handler runs
                                // later, after this method has returned.
                                mAddressPopWindow.dismissPop();
                            } else {
                                Toast.makeText(getActivity(), "添加收货地址失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
                mAddressPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ivUp:
                clickOpenOnlineShoppingCar();
                break;
            case R.id.ivNext:
                // getPersonData must run first, because clickOpenOnlineFinalSettle navigates only
                // if it has left a non-null personData.
                getPersonData();
                clickOpenOnlineFinalSettle();
                break;
            default:
                break;
        }
    }


    /**
     * A new instance is created on every successful navigation.
     */
    private OnlineFinalSettleFragment mOnlineFinalSettleFragment;

    /**
     * Sends address, totalPrice and productList, and address may be null if the buyer never
     * checked a delivery address.
     */
    private void clickOpenOnlineFinalSettle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        bundle.putInt("totalPrice", totalPrice);
        bundle.putSerializable("productList", productList);
        // When validation failed a toast has already been shown, so the method simply stays on
        // this screen.
        if (personData != null) {
            bundle.putSerializable("personData", personData);
            mOnlineFinalSettleFragment = new OnlineFinalSettleFragment();
            mOnlineFinalSettleFragment.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_content, mOnlineFinalSettleFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding to the back stack lets the back key return to this form.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private OnlineShoppingCarFragment mOnlineShoppingCarFragment;

    /**
     * Going back is left to the host through mCallback rather than done with a fragment
     * transaction here.
     */
    private void clickOpenOnlineShoppingCar() {
        mCallback.onArticleSelected(Constants.INDEX_BACK);
    }


    /**
     * Kept as a field so the add address callback can dismiss the popup it belongs to.
     */
    private AddressPopWindow mAddressPopWindow;

    /**
     * Fetches the saved addresses and shows one radio button per address, up to three, storing
     * each Address in its button tag for the group listener.
     */
    private void getAddressList(String token) throws Exception {
        HttpUtil.getProAddressList(getActivity(), token, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("Test", "addresslist======" + response.toString());
                // The list is created before parsing, so a JSONException partway through leaves it
                // holding the entries read so far.
                mAddressesList = new ArrayList<Address>();
                try {
                    int error_code = response.getInt("error");
                    if (error_code == 0) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject addressObject = jsonArray.getJSONObject(i);
                            Address address = new Address();
                            // Both setAddress and setPer take the name key, and the text shown on
                            // each button uses getPer.
                            address.setAddress(addressObject.getString("name"));
                            address.setId(addressObject.getInt("id"));
                            address.setMobile(addressObject.getString("phone"));
                            address.setRealAddress(addressObject.getString("address"));
                            address.setYoubian(addressObject.getString("zip"));
                            address.setPer(addressObject.getString("name"));
                            address.setLable(addressObject.getString("lable"));
                            mAddressesList.add(address);
                        }
                        // The add button is hidden only here, once three or more addresses come
                        // back, and nothing in this method makes it visible again.
                        if (mAddressesList.size() >= 3) {
                            ivAddAdrBtn.setVisibility(View.GONE);
                        }
                        // Sizes 0 to 3 each set all three buttons explicitly, and any other size
                        // leaves them as they were.
                        if (mAddressesList.size() == 0) {
                            mShouHuoDizhi1.setVisibility(View.GONE);
                            mShouHuoDizhi2.setVisibility(View.GONE);
                            mShouHuoDizhi3.setVisibility(View.GONE);
                        }
                        if (mAddressesList.size() == 1) {
                            mShouHuoDizhi1.setVisibility(View.VISIBLE);
                            mShouHuoDizhi1.setTag(mAddressesList.get(0));
                            // Button text is the person and the address joined by three spaces, so
                            // person A at address B shows as "A   B".
                            String strAddress1 = mAddressesList.get(0).getPer() + "   " + mAddressesList.get(0).getRealAddress();
                            mShouHuoDizhi1.setText(strAddress1);
                            mShouHuoDizhi2.setVisibility(View.GONE);
                            mShouHuoDizhi3.setVisibility(View.GONE);
                        }
                        if (mAddressesList.size() == 2) {
                            mShouHuoDizhi1.setVisibility(View.VISIBLE);
                            mShouHuoDizhi1.setTag(mAddressesList.get(0));
                            String strAddress1 = mAddressesList.get(0).getPer() + "   " + mAddressesList.get(0).getRealAddress();
                            mShouHuoDizhi1.setText(strAddress1);
                            mShouHuoDizhi2.setVisibility(View.VISIBLE);
                            mShouHuoDizhi2.setTag(mAddressesList.get(1));
                            String strAddress2 = mAddressesList.get(1).getPer() + "   " + mAddressesList.get(1).getRealAddress();
                            mShouHuoDizhi2.setText(strAddress2);
                            mShouHuoDizhi3.setVisibility(View.GONE);
                        }
                        if (mAddressesList.size() == 3) {
                            mShouHuoDizhi1.setVisibility(View.VISIBLE);
                            mShouHuoDizhi1.setTag(mAddressesList.get(0));
                            String strAddress1 = mAddressesList.get(0).getPer() + "   " + mAddressesList.get(0).getRealAddress();
                            mShouHuoDizhi1.setText(strAddress1);
                            mShouHuoDizhi2.setVisibility(View.VISIBLE);
                            mShouHuoDizhi2.setTag(mAddressesList.get(1));
                            String strAddress2 = mAddressesList.get(1).getPer() + "   " + mAddressesList.get(1).getRealAddress();
                            mShouHuoDizhi2.setText(strAddress2);
                            mShouHuoDizhi3.setVisibility(View.VISIBLE);
                            mShouHuoDizhi3.setTag(mAddressesList.get(2));
                            String strAddress3 = mAddressesList.get(2).getPer() + "   " + mAddressesList.get(2).getRealAddress();
                            mShouHuoDizhi3.setText(strAddress3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Reads TOKEN from this activity's private preferences and returns null when no token has been
     * saved.
     */
    private String getToken() {
        SharedPreferences perferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        return perferences.getString("TOKEN", null);
    }

}
