/*
 * Shows the locally stored inquiry cart, which is the rows of the SQLite table "xunjia", in a list
 * and submits it to the server with the company and contact details the user types in.
 * onCreateView has to run first: it opens the database, loads every row into mProductLists (the
 * same list the adapter draws from) and attaches the delete and industry-picker listeners.
 * Deleting a row removes it from the table and the list, then recounts. A successful submit clears
 * the table and replaces this page with a ProductOrdersFragment, whose item clicks come back
 * through openDetailpage. onDestroyView closes the database helper.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.XunJiaAdapter;
import cn.com.braneto.gemueapp.author.SpinnerPopWindow;
import cn.com.braneto.gemueapp.bean.Inquiry;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.tools.MyInquirListView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for viewing, editing and submitting the inquiry cart; views are attached by the
 * generated MyInquirLlistFragment_ViewBinding when ButterKnife.bind runs.
 */
public class MyInquirLlistFragment extends BaseFragment {

    @BindView(R.id.tvproductCount)
    TextView tvproductCount;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.lv_my_inquirlist_item)
    MyInquirListView lvMyInquirlistItem;
    @BindView(R.id.help_feedback)
    EditText helpFeedback;
    /**
     * Created anew on each industry-button click by a logged-in user, so every click opens a fresh
     * popup.
     */
    private SpinnerPopWindow mSpinnerPopWindow;
    private ProductOrdersFragment mProductOrdersFragment;
    @BindView(R.id.ibChooseindustryBtn)
    Button ibChooseindustryBtn;
    private TextView mHangyeText;
    /**
     * Draws from mProductLists, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private XunJiaAdapter xunJiaAdapter;
    private DataBaseXunJiaHelper mDataBaseXunJiaHelper;
    /**
     * Readable handle from onCreateView until the first delete replaces it with the writable one;
     * the submit callback also deletes through it.
     */
    private SQLiteDatabase db;
    private List<ProductList> mProductLists;
    /**
     * Tag handed to the ProductOrdersFragment constructor after a successful submit.
     */
    private static final String type = "INQUIRLIST";
    private InquirDetailFragment mInquirDetailFragment;
    private OnlineOrderDetailFragment mOnlineOrderDetailFragment;
    @BindView(R.id.ibConfirmCommit)
    ImageButton ibConfirmCommit;
    private OnlineLoginFragment mOnlineLoginFragment;
    private EditText mGongsiName;
    private EditText mGongsiDizhi;
    private EditText mLianXiRenName;
    private EditText mLianXiRenMobile;
    String typeName;
    String materialName;
    String driverName;
    String industryName;

    /**
     * Counts rows with an unfiltered query instead of using mProductLists.size(), so the label
     * follows the table; with 3 rows the label reads "3". clickOpenAskProductList later compares
     * this text with "0".
     */
    public void setProNum() {
        Cursor cursor = db.query("xunjia",
                null,
                null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        tvproductCount.setText("" + count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_inquir_llist, container, false);
        // Must come before any @BindView field is used below.
        ButterKnife.bind(this, view);
        mDataBaseXunJiaHelper = new DataBaseXunJiaHelper(getActivity());
        db = mDataBaseXunJiaHelper.getReadableDatabase();
        // Selects all columns and reads them by position, so the code depends on the table's
        // column order: id, name, text, image URL, type, num, price, then the four item strings in
        // columns 7 to 10.
        Cursor cursor = db.query("xunjia", null, null, null, null, null, null);
        mProductLists = new ArrayList<>();
        while (cursor.moveToNext()) {
            ProductList productList = new ProductList();
            int id = cursor.getInt(0);
            productList.setId(id);
            String name = cursor.getString(1);
            productList.setName(name);
            String text = cursor.getString(2);
            productList.setText(text);
            String img = cursor.getString(3);
            productList.setUrl(img);
            int type = cursor.getInt(4);
            productList.setType(type);
            int num = cursor.getInt(5);
            productList.setNum(num);
            int price = cursor.getInt(6);
            productList.setPrice(price);
            // These four are fields, so after the loop they hold the last row's values only.
            typeName = cursor.getString(7);
            productList.setItem1(typeName);
            materialName = cursor.getString(8);
            productList.setItem2(materialName);
            driverName = cursor.getString(9);
            productList.setItem3(driverName);
            industryName = cursor.getString(10);
            productList.setItem4(industryName);
            mProductLists.add(productList);
        }
        cursor.close();
        mHangyeText = (TextView) view.findViewById(R.id.hangye_chuli_text);
        Log.d("Test", "MyInquirLlistFragment========" + mProductLists.size());
        xunJiaAdapter = new XunJiaAdapter(getActivity(), mProductLists);
        lvMyInquirlistItem.setAdapter(xunJiaAdapter);
        // The adapter tags each delete view with its list position, and the cast needs that tag to
        // be an Integer.
        xunJiaAdapter.setDelete(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                ProductList productList = mProductLists.get(tag);
                deleteXunJiaPro(productList, tag);

            }
        });
        ibChooseindustryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = User.getInstance();
                // A missing user or a null or empty name sends the user to the login page instead
                // of opening the industry popup.
                if (user == null || "".equals(user.getName()) || user.getName() == null) {
                    clickOpenOnLogin();
                } else {
                    mSpinnerPopWindow = new SpinnerPopWindow(getActivity(), new SpinnerPopWindow.OnSelecteItemListener() {
                        @Override
                        public void onSelectedListener(String str) {
                            // The chosen text is later read back as the industry value on submit.
                            mHangyeText.setText(str);
                        }
                    });
                    mSpinnerPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }

            }
        });
        // These four inputs are looked up by hand rather than bound by ButterKnife, so unbind does
        // not clear them.
        mGongsiName = (EditText) view.findViewById(R.id.gongsiname);
        mGongsiDizhi = (EditText) view.findViewById(R.id.gongsidizhi);
        mLianXiRenName = (EditText) view.findViewById(R.id.lianxiren_name);
        mLianXiRenMobile = (EditText) view.findViewById(R.id.lianxiren_mobile);
        // Runs after loading so the count label matches the table when the page first appears.
        setProNum();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the db handle belongs to a closed helper; nothing here reopens it.
        mDataBaseXunJiaHelper.close();
    }

    @OnClick({R.id.ibConfirmCommit, R.id.iv_cancel, R.id.tvproductCount})
    public void onClick(View view) {
        // Clicks on tvproductCount reach this method but match no case, so they do nothing.
        switch (view.getId()) {
            case R.id.ibConfirmCommit:
                clickOpenAskProductList();
                break;
            case R.id.iv_cancel:
                getFragmentManager().popBackStack();
                break;
        }

    }

    /**
     * Refuses to send an empty cart, then checks area, end-user name, contact name and phone in
     * that order and stops with a toast at the first empty one. Industry and the feedback message
     * may be empty. A logged-out user is sent to login only after all four fields pass.
     */
    private void clickOpenAskProductList() {
        String totalNum = tvproductCount.getText().toString().trim();
        if ("0".equals(totalNum)) {
            Toast.makeText(getActivity(), "请添加产品", Toast.LENGTH_SHORT).show();
        } else {
            int total = 0;
            User user = User.getInstance();
            String username = user.getName();
            String industry = mHangyeText.getText().toString().trim();
            String area = mGongsiDizhi.getText().toString().trim();
            if ("".equals(area)) {
                Toast.makeText(getActivity(), "请输入所在地区", Toast.LENGTH_SHORT).show();
                return;
            }
            String msg = helpFeedback.getText().toString().trim();
            String name = mGongsiName.getText().toString().trim();
            if ("".equals(name)) {
                Toast.makeText(getActivity(), "请输入最终用户名称", Toast.LENGTH_SHORT).show();
                return;
            }
            String contacts = mLianXiRenName.getText().toString().trim();
            if ("".equals(contacts)) {
                Toast.makeText(getActivity(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = mLianXiRenMobile.getText().toString().trim();
            if ("".equals(phone)) {
                Toast.makeText(getActivity(), "请输入联系人电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (user != null && !"".equals(username) && username != null) {
                try {

                    // Sends the token from getToken, the form values, total (always 0 here) and
                    // the whole mProductLists.
                    HttpUtil.subInquiry(getActivity(), getToken(), total, msg, name, industry, area, contacts, phone, mProductLists, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            Log.d("Test", "subInquiry==============" + response.toString());
                            try {
                                // An "error" of 0 counts as success; any other value only shows
                                // the server's msg. A missing key throws JSONException, which is
                                // caught and printed.
                                int error = response.getInt("error");
                                if (error == 0) {
                                    // Clears every row so the cart starts empty next time;
                                    // mProductLists and the count label are not updated, because
                                    // this page is replaced next.
                                    db.delete("xunjia", null, null);
                                    mProductOrdersFragment = new ProductOrdersFragment(type);
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_content, mProductOrdersFragment);
                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                    // Registered right after commit; the new fragment passes its
                                    // item clicks back to openDetailpage.
                                    mProductOrdersFragment.setOnProductOrdersFragmentListener(new ProductOrdersFragment.OnProductOrdersFragmentListener() {
                                        @Override
                                        public void onProductOrdersFragmentListener(View v, Object o) {
                                            openDetailpage(v, o);
                                        }
                                    });
                                }
                                Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                clickOpenOnLogin();
            }
        }
    }

    /**
     * The view id decides how o is cast: lv_askpricelist opens an Inquiry detail, lv_productlist
     * an OnlineOrder detail, and any other id does nothing. Each detail page's interaction
     * callback pops the back stack to return.
     */
    private void openDetailpage(View v, Object o) {
        switch (v.getId()) {
            case R.id.lv_askpricelist:
                mInquirDetailFragment = InquirDetailFragment.newInstance((Inquiry) o, "");
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_content, mInquirDetailFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                mInquirDetailFragment.setOnInquirDetailFragmentListener(new InquirDetailFragment.OnInquirDetailFragmentInteractionListener() {
                    @Override
                    public void onInquirDetailFragmentInteraction(View view) {
                        getActivity().getFragmentManager().popBackStack();
                    }
                });
                break;
            case R.id.lv_productlist:
                mOnlineOrderDetailFragment = OnlineOrderDetailFragment.newInstance((OnlineOrder) o, "");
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

    private String getToken() {
        // Reads the activity's private preferences, not the app-wide defaults, and returns null
        // when no token is stored.
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString("TOKEN", null);
    }

    /**
     * Deletes by pid in the table and by position in the list, so tag must still match the list
     * index. With 3 items and tag 1, the list drops to 2 and the label becomes "2".
     */
    private void deleteXunJiaPro(ProductList productList, int tag) {
        // Deleting needs the writable handle, and this keeps it in db for later calls.
        db = mDataBaseXunJiaHelper.getWritableDatabase();
        db.delete("xunjia", "pid=" + productList.getId(), null);
        mProductLists.remove(tag);
        xunJiaAdapter.notifyDataSetChanged();
        setProNum();
    }

    private void clickOpenOnLogin() {
        // Opens the online login page.
        mCallback.onArticleSelected(Constants.INDEX_XUNJIA_NO_LOGIN);
    }
}
