/*
 * Shows the online product catalogue and keeps two badges with the row counts of the local "car"
 * and "xunjia" SQLite tables. onCreateView first requests the category list through
 * HttpUtil.getProList with type 0 and the saved token, then inflates the layout and opens one
 * readable database from each helper. When the response arrives, the category list fills the
 * spinner. Choosing a category calls getProduct, which refills the static mProductLists and
 * installs a ProductListAdapter whose row callbacks change quantities, insert into "car" or open
 * ProductPopWindow. The toolbar clicks open the cart or inquiry fragments only when their table
 * has rows, or show the share popup.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.ProductListAdapter;
import cn.com.braneto.gemueapp.adapter.SpinnerDropAdapter;
import cn.com.braneto.gemueapp.author.HelpPopWindow;
import cn.com.braneto.gemueapp.author.ProductPopWindow;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.bean.TypeList;
import cn.com.braneto.gemueapp.dao.DataBaseHelper;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineProductListFragment extends Fragment {

    private ListView lvProductItem;
    private List<TypeList> mTypeLists;
    /**
     * Public and static, so other classes can read the product rows; getProduct clears it and
     * refills it in place, and the row callbacks index it by the position stored in each view's
     * tag.
     */
    public static List<ProductList> mProductLists;
    private Spinner mSpinner;
    private ProductListAdapter mProductListAdapter;
    /**
     * Cart badge count: getGouWuCheList sets it from the "car" row count, and each successful
     * insert adds one.
     */
    private int goumai;//购买车
    /**
     * Inquiry badge count; only getInquirList assigns it, while the inquiry popup callback writes
     * a fresh row count straight to the badge.
     */
    private int xunjia;//询价单数
    /**
     * Bound to R.id.gouwuchenum below, yet everything in this class that writes to it shows the
     * "xunjia" (inquiry) count; mGouWuCheNum is bound to R.id.xunjiadannum and shows the "car"
     * count.
     */
    private TextView mXunJiaDanNum;
    private TextView mGouWuCheNum;
    private PopupWindow mPopupWindow;
    Button mWeixinShare;
    Button mSinaShare;
    Button mFriend;
    /**
     * Measured size of sharebtn, captured on each share click; initPopuptWindow reads it only when
     * it first builds the popup, which is btnWidth wide and 3 × btnHeight tall.
     */
    int btnWidth;
    int btnHeight;
    @BindView(R.id.sharebtn)
    ImageView sharebtn;
    @BindView(R.id.llProductType)
    LinearLayout llProductType;
    @BindView(R.id.llProductSize)
    LinearLayout llProductSize;
    @BindView(R.id.tvProductSize)
    TextView tvProductSize;
    @BindView(R.id.ivMyinquirylist)
    ImageView ivMyinquirylist;
    @BindView(R.id.ivMyshoppingcar)
    ImageView ivMyshoppingcar;

    private TextView mLieBiaoNum;
    private ImageView mHelp;
    private OnlineShoppingCarFragment mOnlineShoppingCarFragment;
    private DataBaseHelper mDataBaseHelper;
    /**
     * Readable handle from DataBaseHelper, used for counting rows in the "car" table.
     */
    private SQLiteDatabase mDatabase;
    private DataBaseXunJiaHelper mDataBaseXunJiaHelper;
    /**
     * Readable handle from DataBaseXunJiaHelper, used for counting rows in the "xunjia" table,
     * here and in the inquiry popup callback.
     */
    private SQLiteDatabase db;
    private MyInquirLlistFragment mMyInquirLlistFragment;
    private ProductPopWindow mProductPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        MainActivity.currPage = "ONLINE";
        // The list is created before the request starts because the product callbacks in
        // getProduct clear and fill this same instance.
        mProductLists = new ArrayList<>();//商品信息列表;
        // Asynchronous: the request starts before the layout exists, and its handler uses
        // mSpinner, which is assigned further down in this method.
        getProductList();
        final View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        ButterKnife.bind(this, view);
        lvProductItem = (ListView) view.findViewById(R.id.lv_product_item);

        mXunJiaDanNum = (TextView) view.findViewById(R.id.gouwuchenum);//询价单数量
        mXunJiaDanNum.setVisibility(View.GONE);
        mGouWuCheNum = (TextView) view.findViewById(R.id.xunjiadannum);//购物车数量
        mGouWuCheNum.setVisibility(View.GONE);
        mSpinner = (Spinner) view.findViewById(R.id.dropdown);
        mLieBiaoNum = (TextView) view.findViewById(R.id.liebiaonum);//产品列表数量
        mHelp = (ImageView) view.findViewById(R.id.help);
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(view);
            }
        });
        // Both databases must be open before getInquirList and getGouWuCheList run at the end of
        // this method; onDestroyView closes the helpers.
        mDataBaseXunJiaHelper = new DataBaseXunJiaHelper(getActivity());
        db = mDataBaseXunJiaHelper.getReadableDatabase();
        mDataBaseHelper = new DataBaseHelper(getActivity());
        mDatabase = mDataBaseHelper.getReadableDatabase();

        // Counters start at zero each time the view is built and become the table row counts only
        // if those tables are non-empty.
        goumai = 0;
        xunjia = 0;

        getInquirList();
        getGouWuCheList();

        return view;
    }

    /**
     * @param view 显示帮助弹出框
     */
    private void showPop(View view) {
        HelpPopWindow helpPopWindow = new HelpPopWindow(getActivity());
        helpPopWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes both helpers and the databases they opened, so the handles db and mDatabase must
        // not be used after this point.
        mDataBaseXunJiaHelper.close();
        mDataBaseHelper.close();
    }


    /**
     * Six ids are bound, but only three have cases; clicks on llProductType, llProductSize and
     * tvProductSize reach default and do nothing.
     */
    @OnClick({R.id.ivMyinquirylist, R.id.ivMyshoppingcar, R.id.sharebtn, R.id.llProductType, R.id.llProductSize, R.id.tvProductSize})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMyinquirylist:
                ivMyinquirylist.setBackgroundResource(R.mipmap.my_price_list_red);
                clickOpenMyInquirList();
                break;
            case R.id.ivMyshoppingcar:
                ivMyshoppingcar.setBackgroundResource(R.mipmap.my_shopping_car_red);
                clickOpenOnlineShoppingCar();
                break;
            case R.id.sharebtn:
                //产生一个弹出窗口
                btnWidth = sharebtn.getMeasuredWidth();
                btnHeight = sharebtn.getMeasuredHeight();
                //获取屏幕宽度的分辨率
                DisplayMetrics display = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
                // Example: with a 1080-pixel screen and a 120-pixel button, the popup gets an x
                // offset of 960 and a y offset of one button height, with Gravity.BOTTOM as the
                // gravity.
                int screenWidth = display.widthPixels;
                //分享弹出框的高度为该button的3倍
                getPopupWindow();
                mPopupWindow.showAtLocation(sharebtn, Gravity.BOTTOM, screenWidth - btnWidth, btnHeight);
                break;
            default:
                break;
        }
    }

    /**
     * @功能 打开线上购物车
     */
    private void clickOpenOnlineShoppingCar() {
        // Counts every row in "car"; only a non-empty cart opens the cart fragment, otherwise a
        // toast asks the user to add products first.
        Cursor cursor = mDatabase.query("car", null, null, null, null, null, null);
        int coout = cursor.getCount();
        cursor.close();
        if (coout <= 0) {
            Toast.makeText(getActivity(), "您还没有购物单,请先前去添加产品", Toast.LENGTH_SHORT).show();
        } else {
            mOnlineShoppingCarFragment = new OnlineShoppingCarFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            //参数1 activity里面的FrameLayout的声明id 参数2 对应的Fragment
            fragmentTransaction.replace(R.id.frame_content, mOnlineShoppingCarFragment);
            // With the back stack entry, Back returns to this list fragment, whose view is rebuilt
            // through onCreateView.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * @功能 打开我的询价列表
     */
    private void clickOpenMyInquirList() {
        // Same check as the cart: an empty "xunjia" table shows a toast instead of opening the
        // inquiry list.
        Cursor cursor = db.query("xunjia", null, null, null, null, null, null);
        int coout = cursor.getCount();
        cursor.close();
        if (coout <= 0) {
            Toast.makeText(getActivity(), "您还没有询价单,请先前去添加产品", Toast.LENGTH_SHORT).show();
        } else {
            mMyInquirLlistFragment = new MyInquirLlistFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            //参数1 activity里面的FrameLayout的声明id 参数2 对应的Fragment
            fragmentTransaction.replace(R.id.frame_content, mMyInquirLlistFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public void getProductList() {
        try {
            // Type 0 asks for the category list; the handler only reads result.typelist from this
            // response.
            HttpUtil.getProList(getActivity(), 0, getToken(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    Log.d("Test", "getProList ============== " + response.toString());
                    try {
                        // An error value of 0 means success; any other value leaves the spinner
                        // unchanged, and a missing key throws JSONException, which is printed.
                        int error = response.getInt("error");
                        Log.d("Test", "getProList =======error======= " + error);
                        if (0 == error) {
                            JSONArray typeListArray = response.getJSONObject("result").getJSONArray("typelist");
                            // A new list replaces any earlier one, and each category keeps only
                            // its id and name from the JSON.
                            mTypeLists = new ArrayList<>();
                            for (int i = 0; i < typeListArray.length(); i++) {
                                JSONObject typeObject = typeListArray.getJSONObject(i);
                                TypeList typeList = new TypeList();
                                typeList.setId(typeObject.getInt("id"));
                                typeList.setName(typeObject.getString("name"));
                                mTypeLists.add(typeList);
                            }

                            SpinnerDropAdapter spinnerDropAdapter = new SpinnerDropAdapter(getActivity(), mTypeLists);
                            mSpinner.setAdapter(spinnerDropAdapter);
                            /**
                             * 设置Spinner选项的点击事件
                             */
                            mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                                    TypeList typeList = (TypeList) adapter.getAdapter().getItem(position);
                                    int type = typeList.getId();

                                    try {
                                        getProduct(type);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapter) {

                                }
                            });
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

    private String getToken() {
        // Reads "TOKEN" from the activity's private preferences; when the key is absent the
        // request is sent with a null token.
        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        return sp.getString("TOKEN", null);
    }

    /**
     * 获取产品列表
     *
     * @param type
     * @throws Exception
     */
    public void getProduct(int type) throws Exception {
        // Requests products of one category; the result.list array is read only when error is 0,
        // and a JSON error stops the parse part-way, after the list has been cleared.
        try {
            HttpUtil.getProList(getActivity(),
                    type, getToken(),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                int error = response.getInt("error");
                                Log.d("Test", "getProList =======error======= " + error);
                                if (0 == error) {
                                    // Cleared in place rather than replaced, so the callbacks
                                    // below, which look up mProductLists.get(position), always
                                    // read the current contents.
                                    mProductLists.clear();
                                    JSONArray proArray = response.getJSONObject("result").getJSONArray("list");
                                    for (int i = 0; i < proArray.length(); i++) {
                                        JSONObject proObject = proArray.getJSONObject(i);
                                        ProductList productList = new ProductList();
                                        productList.setId(proObject.getInt("id"));
                                        productList.setType(proObject.getInt(("type")));
                                        productList.setName(proObject.getString("name"));
                                        productList.setText(proObject.getString("remark"));
                                        productList.setUrl(proObject.getString("url"));
                                        productList.setPrice(proObject.getInt("price"));
                                        // Each product starts at quantity 1; the plus and minus
                                        // callbacks keep it between 1 and 99.
                                        productList.setNum(1);
                                        mProductLists.add(productList);
                                    }
                                    // A new adapter and new callbacks are made for each loaded
                                    // category, and the count label shows the number of products
                                    // parsed.
                                    mProductListAdapter = new ProductListAdapter(getActivity(), mProductLists);
                                    mLieBiaoNum.setText(mProductLists.size() + "");
                                    lvProductItem.setAdapter(mProductListAdapter);
                                    /**
                                     * 加号响应事件
                                     */
                                    mProductListAdapter.setOnAddnum(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The adapter stores the row position as an Integer
                                            // tag; clicks on views with no tag, or a tag of
                                            // another type, are ignored.
                                            Object tag = v.getTag();
                                            if (null != tag && tag instanceof Integer) {
                                                final int position = (Integer) tag;
                                                int num = mProductLists.get(position).getNum();
                                                // Upper bound: at 99 a tap leaves the quantity at
                                                // 99; at 5 it becomes 6 and the list is redrawn.
                                                if (num < 99) {
                                                    num = num + 1;
                                                    mProductLists.get(position).setNum(num);
                                                    mProductListAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                    /**
                                     * 减号响应事件
                                     */
                                    mProductListAdapter.setOnSubNum(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Object tag = v.getTag();
                                            if (null != tag && tag instanceof Integer) {
                                                final int position = (Integer) tag;
                                                int num = mProductLists.get(position).getNum();
                                                // Lower bound: at 1 a tap leaves it at 1; at 3 it
                                                // becomes 2.
                                                if (num > 1) {
                                                    num = num - 1;
                                                    mProductLists.get(position).setNum(num);
                                                    mProductListAdapter.notifyDataSetChanged();
                                                }
                                            }

                                        }
                                    });

                                    /**
                                     * 加入购物车的响应事件
                                     */
                                    mProductListAdapter.setOnAddCar(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Object tag = v.getTag();
                                            if (null != tag && tag instanceof Integer) {
                                                final int position = (Integer) tag;
                                                ProductList pro = mProductLists.get(position);
                                                // This local db is the writable "car" database and
                                                // shadows the readable inquiry field of the same
                                                // name.
                                                SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
                                                // Looks up by product id; any row found counts as a
                                                // duplicate, and the product is not inserted again
                                                // even if its quantity has changed.
                                                Cursor cursor = db.query("car", null, "pid=" + pro.getId(), null, null, null, null);
                                                if (null != cursor && cursor.moveToNext()) {
                                                    Toast.makeText(getActivity(), "请勿重复添加", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ContentValues values = new ContentValues();
                                                    values.put("pid", pro.getId());
                                                    values.put("name", pro.getName());
                                                    values.put("content", pro.getText());
                                                    values.put("type", pro.getType());
                                                    values.put("img", pro.getUrl());
                                                    values.put("num", pro.getNum());
                                                    values.put("price", pro.getPrice());
                                                    try {
                                                        // insertOrThrow returns the new row id and throws on
                                                        // failure. Only a positive id increments goumai and
                                                        // shows the badge.
                                                        if (db.insertOrThrow("car", null, values) > 0) {
                                                            goumai++;//每次购物+1
                                                            mGouWuCheNum.setVisibility(View.VISIBLE);
                                                            mGouWuCheNum.setText(goumai + "");
                                                        }
                                                        Toast.makeText(getActivity(), "已添加至购物车", Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getActivity(), "该商品已添加,请前去购物车结算", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                                // The cursor is closed on both paths, after the
                                                // duplicate check and after the insert attempt.
                                                cursor.close();
                                            }
                                        }
                                    });
                                    /**
                                     * 询价按钮的响应事件
                                     */
                                    mProductListAdapter.setOnXunJia(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Object tag = v.getTag();
                                            if (null != tag && tag instanceof Integer) {
                                                final int position = (Integer) tag;
                                                // The popup gets the selected product and a
                                                // callback; the badge is updated only when that
                                                // callback runs.
                                                mProductPopWindow = new ProductPopWindow(getActivity(), mProductLists.get(position), new ProductPopWindow.OnAddInquirLinstener() {
                                                    @Override
                                                    public void onAddInquirLinstener() {
                                                        // The badge is set from a fresh count of "xunjia"
                                                        // rows rather than by adding one, so it matches the
                                                        // table; the xunjia field itself is not updated.
                                                        Cursor cursor = db.query("xunjia", null, null, null, null, null, null);
                                                        int coout = cursor.getCount();
                                                        cursor.close();
                                                        mXunJiaDanNum.setVisibility(View.VISIBLE);
                                                        mXunJiaDanNum.setText(coout + "");

                                                        Toast.makeText(getActivity(), "已添加至询价单", Toast.LENGTH_SHORT).show();

                                                    }
                                                });
                                                // Anchored to the parent of the clicked button, at
                                                // the bottom centre of the window.
                                                mProductPopWindow.showAtLocation((View) (v.getParent()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                            }
                                        }
                                    });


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

    public PopupWindow getPopupWindow() {
        // An existing popup is dismissed and returned as it is, so the caller can show it again at
        // the new location; it is never rebuilt.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            return mPopupWindow;
        } else {
            initPopuptWindow();
            return mPopupWindow;
        }
    }

    private void initPopuptWindow() {
        View popupWindow = getActivity().getLayoutInflater().inflate(R.layout.braneto_share_mune, null, false);
        initShareBtn(popupWindow);
        // The size comes from the button measurements taken on the first share click, e.g. a 120 ×
        // 40 button gives a 120 × 120 popup.
        mPopupWindow = new PopupWindow(popupWindow, btnWidth, btnHeight * 3, true);
        mPopupWindow.setFocusable(true);//设置窗口获得焦点
        mPopupWindow.setOutsideTouchable(true);//设置窗口外部可以被触摸
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());//背景需要是一个透明的Drawable，否则事件穿透会失效
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it and is consumed; any other touch returns
                // false and goes on to the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    //点击窗口外部时关掉mPopupWindow
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initShareBtn(View popupWindow) {
        mWeixinShare = (Button) popupWindow.findViewById(R.id.weixinshare);
        mWeixinShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The WeChat button and the gemueshare button both call shareWebPage and differ
                // only in the boolean passed: false here, true below.
                WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
            }
        });
        mSinaShare = (Button) popupWindow.findViewById(R.id.sinashare);
        mSinaShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
            }
        });
        mFriend = (Button) popupWindow.findViewById(R.id.gemueshare);
        mFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
            }
        });
    }

    /**
     * 查询询价列表数量
     */
    private void getInquirList() {
        Cursor cursor = db.query("xunjia", null, null, null, null, null, null);
        int coout = cursor.getCount();
        cursor.close();
        // For an empty table the badge stays hidden, as set in onCreateView, and xunjia stays 0.
        if (coout > 0) {
            xunjia = coout;
            mXunJiaDanNum.setVisibility(View.VISIBLE);
            mXunJiaDanNum.setText(xunjia + "");

        }
    }

    /**
     * 查询购物车列表数量
     */
    private void getGouWuCheList() {
        Cursor cursor = mDatabase.query("car", null, null, null, null, null, null);
        int coout = cursor.getCount();
        cursor.close();
        // Same as getInquirList, but for the "car" table, the goumai counter and its badge.
        if (coout > 0) {
            goumai = coout;
            mGouWuCheNum.setVisibility(View.VISIBLE);
            mGouWuCheNum.setText(goumai + "");

        }
    }
}
