/*
 * Shows the signed-in user's online orders and price inquiries in two switchable lists, fetching
 * each from the server with a token read from the activity's preferences. The constructor's type
 * string picks which list loads first. Tab clicks, MainActivity's refresh callback and successful
 * confirm or return requests clear and reload the data. Each response is parsed into Inquiry or
 * OnlineOrder beans, appended to a list and handed to a new adapter, whose row buttons report the
 * tapped position through view tags. Item taps go to the registered
 * OnProductOrdersFragmentListener; confirm and return actions go through dialog buttons to further
 * HTTP calls under a progress HUD.
 */
package cn.com.braneto.gemueapp.braneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.InquiryAdapter;
import cn.com.braneto.gemueapp.adapter.OnlineOrderAdapter;
import cn.com.braneto.gemueapp.bean.Inquiry;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.custorm.ConfirmReceivingGoodsDialog;
import cn.com.braneto.gemueapp.custorm.ContractAlertDialog;
import cn.com.braneto.gemueapp.common.web.WebContanst;
import cn.com.braneto.gemueapp.manager.HttpUtil;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check that flags fragments with non-default constructors, which this class
 * has.
 */
@SuppressLint("ValidFragment")
public class ProductOrdersFragment extends BaseFragment implements MainActivity.OnRefreshListener {

    /**
     * The two accepted values for type: ChangeView loads the order list for ORDERLIST and the
     * inquiry list for INQUIRLIST.
     */
    private static String ORDERLIST = "ORDERLIST";
    private static String INQUIRLIST = "INQUIRLIST";

    private PersonalDataFragment mPersonalDataFragment;
    private Context context;
    private KProgressHUD mKProgressHUD;
    /**
     * Filled by getXunjiaList, which only appends, so callers clear it before a reload.
     */
    private List<Inquiry> mInquiries;
    private List<OnlineOrder> mOnlineOrders;
    private ConfirmReceivingGoodsDialog mConfirmReceivingGoodsDialog;
    private OnlineOrderAdapter mOnlineOrderAdapter;
    /**
     * Row position of the last upload, confirm or return tap; all three button listeners overwrite
     * this one field.
     */
    private int mOnlineOrderPosition;
    private ContractAlertDialog mContractAlertDialog;
    private TextView mNoOrderInfo;
    private String type;

    private OnProductOrdersFragmentListener mOnProductOrdersFragmentListener;

    public void setOnProductOrdersFragmentListener(OnProductOrdersFragmentListener onProductOrdersFragmentListener) {
        mOnProductOrdersFragmentListener = onProductOrdersFragmentListener;
    }

    /**
     * type must be ORDERLIST or INQUIRLIST for an initial load; any other string loads nothing,
     * and null makes ChangeView throw a NullPointerException.
     */
    public ProductOrdersFragment(String type) {
        this.type = type;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_orders, container, false);
        // Binds the @BindView fields at the bottom of the class, which must happen before
        // ChangeView touches tvOrder and the two lists.
        ButterKnife.bind(this, view);
        mKProgressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2);
        mInquiries = new ArrayList<>();
        mOnlineOrders = new ArrayList<>();
        // Styles the tabs and starts the first fetch according to type; the lists were created
        // just above, so the first fetch appends to empty lists.
        ChangeView();
        mNoOrderInfo = (TextView) view.findViewById(R.id.noorderInfo);
        //设置刷新监听器
        MainActivity.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.iv_personinfo, R.id.iv_productorder, R.id.tvOrder, R.id.tvaskOrder})
    public void onClick(View view) {
        switch (view.getId()) {
            // Swaps the two header icons to highlight personal data, then replaces the content
            // frame with a new PersonalDataFragment.
            case R.id.iv_personinfo:
                ivProductorder.setBackgroundResource(R.mipmap.product_order_drak);
                ivPersoninfo.setBackgroundResource(R.mipmap.person_data_red);
                clickOpenPersonData();
                break;
            case R.id.iv_productorder:
                // Highlights the orders icon and reloads online orders; it leaves list visibility
                // and tab colours as they are.
                ivProductorder.setBackgroundResource(R.mipmap.product_order__red);
                ivPersoninfo.setBackgroundResource(R.mipmap.person_data_drak);
                mOnlineOrders.clear();
                getOnlineorder();
                break;
            // Selects the order tab, shows the product list, then clears and refetches so old rows
            // are not appended twice.
            case R.id.tvOrder:
                tvaskOrder.setBackgroundResource(R.color.author_btn_normal);
                tvOrder.setBackgroundResource(R.color.author_btn_selected);
                lvAskpricelist.setVisibility(View.GONE);
                lvProductlist.setVisibility(View.VISIBLE);
                mOnlineOrders.clear();
                getOnlineorder();
                break;
            case R.id.tvaskOrder:
                tvOrder.setBackgroundResource(R.color.author_btn_normal);
                tvaskOrder.setBackgroundResource(R.color.author_btn_selected);
                lvAskpricelist.setVisibility(View.VISIBLE);
                lvProductlist.setVisibility(View.GONE);
                mInquiries.clear();
                getXunjiaList();
                break;
        }
    }

    private void ChangeView() {
        // Uses type.equals, so the constants are compared by content rather than by reference.
        if (type.equals(ORDERLIST)) {
            tvOrder.setBackgroundResource(R.color.author_btn_selected);
            tvaskOrder.setBackgroundResource(R.color.author_btn_normal);
            lvAskpricelist.setVisibility(View.GONE);
            lvProductlist.setVisibility(View.VISIBLE);
            getOnlineorder();
        } else if (type.equals(INQUIRLIST)) {
            tvOrder.setBackgroundResource(R.color.author_btn_normal);
            tvaskOrder.setBackgroundResource(R.color.author_btn_selected);
            lvAskpricelist.setVisibility(View.VISIBLE);
            lvProductlist.setVisibility(View.GONE);
            getXunjiaList();
        }
    }

    /**
     * 点击个人资料打开个人资料模块
     */
    private void clickOpenPersonData() {
        mPersonalDataFragment = new PersonalDataFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, mPersonalDataFragment);
        // Adding to the back stack lets the back button return to this fragment instead of leaving
        // the screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void OnRefreshListener() {
        refreshOnlinOrder();
    }

    private String getToken() {
        SharedPreferences preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        // Reads the activity-private preferences of the hosting activity; returns null when no
        // TOKEN has been stored, and that null is passed on to HttpUtil.
        return preferences.getString("TOKEN", null);
    }

    /**
     * 询价列表
     */
    private void getXunjiaList() {
        HttpUtil.getOrderList(getActivity(), getToken(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("Test", "getXunjiaList======== " + response.toString());
                try {
                    int error = response.getInt("error");
                    // Only error 0 is handled; any other value leaves the list and views untouched
                    // with no message.
                    if (error == 0) {
                        JSONObject result = response.getJSONObject("result");
                        JSONArray lists = result.getJSONArray("list");
                        for (int i = 0; i < lists.length(); i ++) {
                            JSONObject item = lists.getJSONObject(i);
                            Inquiry inquiry = new Inquiry();
                            // Every key must be present with the right type, otherwise getInt or
                            // getString throws, the catch below prints it, and items parsed before
                            // that stay in the list without an adapter being set.
                            inquiry.setId(item.getInt("id"));
                            inquiry.setStatus(item.getString("status"));
                            inquiry.setCode(item.getString("code"));
                            inquiry.setTime(item.getString("time"));
                            inquiry.setOther(item.getString("other"));
                            inquiry.setUrl(item.getString("url"));
                            mInquiries.add(inquiry);
                        }
                        // An empty result shows the noorderInfo text in place of the inquiry list.
                        if(mInquiries.size() <= 0) {
                            mNoOrderInfo.setVisibility(View.VISIBLE);
                            lvAskpricelist.setVisibility(View.GONE);
                            return;
                        }
                        mNoOrderInfo.setVisibility(View.GONE);
                        lvAskpricelist.setVisibility(View.VISIBLE);
                        InquiryAdapter inquiryAdapter = new InquiryAdapter(getActivity(), mInquiries);
                        lvAskpricelist.setAdapter(inquiryAdapter);
                        // The click listener is attached once the adapter is set, and reads the
                        // tapped Inquiry back from the adapter by position.
                        lvAskpricelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                InquiryAdapter adapter = (InquiryAdapter) parent.getAdapter();
                                Inquiry item = (Inquiry) adapter.getItem(position);
                                // mOnProductOrdersFragmentListener must have been set before any
                                // tap, or this call throws a NullPointerException.
                                mOnProductOrdersFragmentListener.onProductOrdersFragmentListener(lvAskpricelist, item);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called by the refresh callback and after a successful confirm or return; clearing first
     * keeps the reload from duplicating orders.
     */
    public void refreshOnlinOrder() {
        mOnlineOrders.clear();
        getOnlineorder();
    }

    private void getOnlineorder() {
        HttpUtil.getOnlineList(getActivity(), getToken(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("Test", "getOnlineorder======== " + response.toString());
                try {
                    int error = response.getInt("error");
                    if (error == 0) {
                        JSONObject result = response.getJSONObject("result");
                        JSONArray lists = result.getJSONArray("list");
                        for (int i = 0; i < lists.length(); i ++) {
                            JSONObject item = lists.getJSONObject(i);
                            OnlineOrder onlineOrder = new OnlineOrder();
                            onlineOrder.setId(item.getInt("id"));
                            onlineOrder.setStatus(item.getString("status"));
                            onlineOrder.setCode(item.getString("code"));
                            onlineOrder.setTime(item.getString("time"));
                            onlineOrder.setOther(item.getString("other"));
                            onlineOrder.setUrl(item.getString("url"));
                            onlineOrder.setTotal(item.getString("total"));
                            // statusnum is read as an int while status, total and the other fields
                            // are strings, so the JSON must match those types.
                            onlineOrder.setStatusnum(item.getInt("statusnum"));
                            mOnlineOrders.add(onlineOrder);
                        }
                        if(mOnlineOrders.size() <= 0) {
                            mNoOrderInfo.setVisibility(View.VISIBLE);
                            lvProductlist.setVisibility(View.GONE);
                            return;
                        }
                        mNoOrderInfo.setVisibility(View.GONE);
                        lvProductlist.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load; the four button listeners below
                        // are registered on it and index into mOnlineOrders.
                        mOnlineOrderAdapter = new OnlineOrderAdapter(getActivity(), mOnlineOrders);
                        lvProductlist.setAdapter(mOnlineOrderAdapter);
                        mOnlineOrderAdapter.setUplodaImg(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Expects the adapter to have stored the row position as an
                                // Integer tag; the order's id is copied to the static oid before
                                // the picker opens.
                                mOnlineOrderPosition = (int) view.getTag();
                                OnlineOrder onlineOrder = mOnlineOrders.get(mOnlineOrderPosition);
                                oid = onlineOrder.getId();
                                getImageFromAlbm();
                            }
                        });
                        mOnlineOrderAdapter.setDetailClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Detail taps pass the whole OnlineOrder, together with the
                                // product list view, to the fragment listener.
                                int positon = (int) view.getTag();
                                OnlineOrder onlineOrder = mOnlineOrders.get(positon);
                                mOnProductOrdersFragmentListener.onProductOrdersFragmentListener(lvProductlist, onlineOrder);
                            }
                        });
                        //确认收货监听
                        mOnlineOrderAdapter.setConfirmReceivingListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOnlineOrderPosition = (int) view.getTag();
                                OnlineOrder onlineOrder = mOnlineOrders.get(mOnlineOrderPosition);
                                // The confirm dialog captures the order id, so the later request
                                // uses that id even if mOnlineOrderPosition changes.
                                showReceivingGoodsDialog(onlineOrder.getId());
                            }
                        });
                        //申请退货监听
                        mOnlineOrderAdapter.setApplyReturnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOnlineOrderPosition = (int) view.getTag();
                                OnlineOrder onlineOrder = mOnlineOrders.get(mOnlineOrderPosition);
                                showReturnGoodsDialog(onlineOrder.getId());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the system content picker for any image type through the activity, so the result with
     * request code 0 is delivered to the activity's onActivityResult, not this fragment's.
     */
    private void getImageFromAlbm() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * 显示退货的协议Dialog
     * @param oid
     */
    private void showReturnGoodsDialog(final int oid) {
        //设置网页交互
        mContractAlertDialog = new ContractAlertDialog(getActivity());
        // The rnd query parameter is a number from 1 to 10 from getRndom, appended to the refund
        // page address.
        String url ="http://" + WebContanst.server("203.0.113.10") + "/shop/refund.html?rnd=" + getRndom();
        mContractAlertDialog.setWebViewUrl(url);
        // The positive button only dismisses; the negative one dismisses and then sends the return
        // request for the captured oid.
        mContractAlertDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContractAlertDialog.dismiss();
            }
        });
        mContractAlertDialog.setNegativeButton("申请退货", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContractAlertDialog.dismiss();
                applicationReturnGoods(oid);
            }
        });
    }

    /**
     * 确认收货请求
     * @param oid
     */
    private void confirmReceivingGoods(int oid) {
        // The HUD is shown before the request and dismissed on every outcome: success, JSON error
        // and transport failure.
        mKProgressHUD.show();
        HttpUtil.confirmReceivingGoods(getActivity(), getToken(), oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    int error = response.getInt("error");
                    if(error == 0) {
                        // On success the order list is reloaded so the order's new status appears;
                        // otherwise the server's msg is shown as a toast.
                        refreshOnlinOrder();
                    } else {
                        Toast.makeText(getActivity(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                    mKProgressHUD.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mKProgressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mKProgressHUD.dismiss();
            }
        });
    }

    /**
     * 显示确认收货dialog
     * @param oid
     */
    private void showReceivingGoodsDialog(final int oid) {
        mConfirmReceivingGoodsDialog = new ConfirmReceivingGoodsDialog(getActivity());
        mConfirmReceivingGoodsDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmReceivingGoodsDialog.dismiss();
            }
        });
        // Confirming dismisses the dialog first and then sends the request with the id captured
        // when the dialog was built.
        mConfirmReceivingGoodsDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmReceivingGoodsDialog.dismiss();
                //请求确认收货
                confirmReceivingGoods(oid);
            }
        });
    }

    /**
     * 申请退货请求
     * @param oid
     */
    private void applicationReturnGoods(final int oid) {
        // Same flow as confirmReceivingGoods: HUD on, request, reload on error 0 or toast msg
        // otherwise, HUD off in every branch.
        mKProgressHUD.show();
        HttpUtil.applyReturnGoods(getActivity(), getToken(), oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    int error = response.getInt("error");
                    if(error == 0) {
                        refreshOnlinOrder();
                    } else {
                        Toast.makeText(getActivity(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                    mKProgressHUD.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mKProgressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mKProgressHUD.dismiss();
            }
        });
    }

    /**
     * Math.random is in [0, 1), so 1 + it times 10 lies in [1, 11) and the cast truncates to 1
     * through 10; for example 0.57 gives 6.7, which becomes 6.
     */
    private int getRndom() {
        return (int) (1 + Math.random() * 10);
    }

    /**
     * The implementer receives the list view that was tapped and either an Inquiry or an
     * OnlineOrder, and must check the object's type.
     */
    public interface OnProductOrdersFragmentListener{
        void onProductOrdersFragmentListener(View view, Object object);
    }

    /**
     * Public and static, so it holds one id shared by all instances and is overwritten by each
     * upload tap.
     */
    public static int oid;

    /**
     * Reports zero rows, so a ListView given this adapter draws nothing; getView inflates
     * online_order_item without a parent.
     */
    private class ProductOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.online_order_item,null);
        }
    }

    /**
     * Same shape as ProductOrderAdapter, inflating online_inquiry_list_item and reporting zero
     * rows.
     */
    private class AskPriceAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return 0;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.online_inquiry_list_item,null);
        }
    }


    /**
     * Filled by ButterKnife.bind in onCreateView; reading these before that call yields null.
     */
    @BindView(R.id.iv_productorder)
    ImageView ivProductorder;
    @BindView(R.id.iv_personinfo)
    ImageView ivPersoninfo;
    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.tvaskOrder)
    TextView tvaskOrder;
    @BindView(R.id.lv_productlist)
    ListView lvProductlist;
    @BindView(R.id.lv_askpricelist)
    ListView lvAskpricelist;


}
