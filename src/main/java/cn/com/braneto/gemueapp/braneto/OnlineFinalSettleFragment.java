/*
 * Builds the final checkout screen. It reads every row of the local car table into ProductList
 * items, sums quantity times unit price into the total label and lists the items through
 * BuyOrderAdapter. The arguments Bundle then supplies the address, total, PersonData and product
 * list that orderPost submits. The commit button shows a contract dialog, and only its accepting
 * button calls orderPost. On an error code of 0, orderPost empties the car table and replaces the
 * screen with an order list, whose item taps openDetailpage routes to a detail screen. The
 * readable database opened in onCreateView stays open for that delete and is released in
 * onDestroyView.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AsyncImageLoader;
import cn.com.braneto.gemueapp.bean.Address;
import cn.com.braneto.gemueapp.bean.Inquiry;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.bean.PersonData;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.custorm.ContractAlertDialog;
import cn.com.braneto.gemueapp.dao.DataBaseHelper;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineFinalSettleFragment extends BaseFragment {

    @BindView(R.id.lvFinalSettleitem)
    ListView lvFinalSettleitem;
    @BindView(R.id.tvTotalprices)
    TextView tvTotalprices;
    @BindView(R.id.ibup)
    ImageButton ibup;
    @BindView(R.id.ibConfirmCommit)
    ImageButton ibConfirmCommit;
    /**
     * Delivery address read from the arguments in getProductData and sent unchanged with the
     * order.
     */
    private Address address;

    /**
     * Kept as a field so both button listeners dismiss the same dialog instance.
     */
    private ContractAlertDialog mContractAlertDialog;
    /**
     * Opened once in onCreateView and reused by orderPost to clear the car table after a
     * successful submit.
     */
    private SQLiteDatabase db;
    /**
     * First filled from the car table, then replaced by the arguments list in getProductData;
     * BuyOrderAdapter and orderPost both read this field rather than a copy.
     */
    private ArrayList<ProductList> mProductLists;
    private DataBaseHelper mDataBaseHelper;
    private AsyncImageLoader mAsyncImageLoader;
    /**
     * Total taken from the arguments and sent with the order; it is separate from the sum that
     * onCreateView computes from the car table for tvTotalprices.
     */
    private int totalPrice;
    private PersonData personData;
    private String invoice;
    private String company;
    private String texer;
    private String registad;
    private String registphone;
    private String bank;
    private String bankno;
    private InquirDetailFragment mInquirDetailFragment;
    /**
     * Passed to ProductOrdersFragment after a successful order; inside onCreateView's loop a local
     * int of the same name shadows it.
     */
    private static final String type = "ORDERLIST";
    private ProductOrdersFragment mProductOrdersFragment;
    private OnlineLoginFragment mOnlineLoginFragment;
    private OnlineSettlingAddAdrFragment mOnlineSettlingAddAdrFragment;
    private OnlineOrderDetailFragment mOnlineOrderDetailFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_final_settle, container, false);
        ButterKnife.bind(this, view);
        mAsyncImageLoader = new AsyncImageLoader(getActivity());

        mDataBaseHelper = new DataBaseHelper(getActivity());
        db = mDataBaseHelper.getReadableDatabase();
        // A query with no selection returns every cart row; columns are read by position below, so
        // the table must keep the order id, name, text, image URL, type, quantity, unit price.
        Cursor cursor = db.query("car", null, null, null, null, null, null);
        Log.d("Test","cursor==============="+cursor.getCount());
        mProductLists = new ArrayList<>();
        int price = 0;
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
            int pri = cursor.getInt(6);
            productList.setPrice(pri);
            // With rows of 3 at 50 and 1 at 20, price ends at 3*50 + 1*20 = 170, which becomes the
            // label text.
            price += num * pri;
            mProductLists.add(productList);
        }
        // Only the cursor is closed here; db stays open for the delete in orderPost.
        cursor.close();
        tvTotalprices.setText(price + "");
        BuyOrderAdapter buyOrderAdapter = new BuyOrderAdapter();
        lvFinalSettleitem.setAdapter(buyOrderAdapter);

        // Must run before orderPost can send anything, since it fills address, totalPrice,
        // personData and the product list from the arguments.
        getProductData();

        return view;
    }

    @SuppressWarnings("unchecked")
    private void getProductData() {
        // Expects the arguments to hold address, totalPrice, personData and productList;
        // personData must be present, because its getters are called right away.
        Bundle bundle = getArguments();
        address = (Address) bundle.getSerializable("address");
        if (!"".equals(totalPrice)) {
            totalPrice = bundle.getInt("totalPrice");
        }
        if (!"".equals(personData)) {
            personData = (PersonData) bundle.getSerializable("personData");
            invoice = personData.getInvoice();
            company = personData.getCompany();
            texer = personData.getTexer();
            registad = personData.getRegistad();
            registphone = personData.getRegistphone();
            bank = personData.getBank();
            bankno = personData.getBankno();
        }

        if (!"".equals(mProductLists)) {
            mProductLists= (ArrayList<ProductList>) bundle.getSerializable("productList");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the helper also closes db, so no database call may follow once the view is gone.
        mDataBaseHelper.close();
    }

    /**
     * tvTotalprices is listed but has no case in the switch, so taps on it do nothing.
     */
    @OnClick({R.id.tvTotalprices, R.id.ibup, R.id.ibConfirmCommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibup:
                clickOpenAddAdress();
                break;

            case R.id.ibConfirmCommit:
                clickOpenBuyOrder();
                break;
        }
    }

    /**
     * Sends the token, total, address, PersonData and product list through HttpUtil.submitOrder;
     * error 0 counts as success, and any other code shows the server's msg in a toast.
     */
    private void orderPost() {
        String token=getToken();
        HttpUtil.submitOrder(getActivity(),token,totalPrice,address,personData,mProductLists,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("Test","orderPost=========="+response.toString());

                try {
                    int error = response.getInt("error");
                    if (error == 0) {
                        // A delete with no where clause removes every cart row, so the cart is
                        // empty once the order is accepted.
                        db.delete("car",null,null);
                        mProductOrdersFragment = new ProductOrdersFragment(type);
                        FragmentTransaction fm = getFragmentManager().beginTransaction();
                        fm.replace(R.id.frame_content, mProductOrdersFragment);
                        fm.addToBackStack(null);
                        fm.commit();
                        // Taps in the order list are handed to openDetailpage, which picks the
                        // detail screen from the id of the list that was tapped.
                        mProductOrdersFragment.setOnProductOrdersFragmentListener(new ProductOrdersFragment.OnProductOrdersFragmentListener() {
                            @Override
                            public void onProductOrdersFragmentListener(View view, Object object) {
                                openDetailpage(view,object);
                            }
                        });

                    }else {
                        Toast.makeText(getActivity(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                Log.d("Test","onFailure=========="+errorResponse);

            }

        });

    }

    /**
     * Chooses the detail screen by the id of the view that raised the event: the inquiry list
     * opens InquirDetailFragment and the product list opens OnlineOrderDetailFragment, while other
     * ids are ignored. The object is cast to match, so it must be an Inquiry or an OnlineOrder
     * respectively.
     */
    private void openDetailpage(View view,Object object) {
        switch (view.getId()){
            case R.id.lv_askpricelist:
                mInquirDetailFragment = InquirDetailFragment.newInstance((Inquiry) object,"");
                FragmentTransaction fm= getActivity().getFragmentManager().beginTransaction();
                fm.replace(R.id.frame_content,mInquirDetailFragment);
                fm.addToBackStack(null);
                fm.commit();
                mInquirDetailFragment.setOnInquirDetailFragmentListener(new InquirDetailFragment.OnInquirDetailFragmentInteractionListener() {
                    @Override
                    public void onInquirDetailFragmentInteraction(View view) {
                        // The detail screen's back action pops the transaction just added,
                        // returning to the order list.
                        getActivity().getFragmentManager().popBackStack();
                    }
                });
                break;
            case R.id.lv_productlist:
                mOnlineOrderDetailFragment = OnlineOrderDetailFragment.newInstance((OnlineOrder) object,"");
                FragmentTransaction fms= getActivity().getFragmentManager().beginTransaction();
                fms.replace(R.id.frame_content, mOnlineOrderDetailFragment);
                fms.addToBackStack(null);
                fms.commit();
                mOnlineOrderDetailFragment.setOnOnlineOrderDetailFragmentInteractionListener(new OnlineOrderDetailFragment.OnOnlineOrderDetailFragmentInteractionListener() {
                    @Override
                    public void onOnlineOrderDetailFragmentInteraction(View v) {
                        getActivity().getFragmentManager().popBackStack();
                    }
                });
                break;
        }
    }

    /**
     * Hands navigation to the hosting callback with INDEX_BACK instead of pushing a fragment from
     * here.
     */
    private void clickOpenAddAdress() {
        mCallback.onArticleSelected(Constants.INDEX_BACK);
    }

    private void clickOpenBuyOrder() {
        showContractAlert();
    }

    /**
     * Creates the dialog, points its web view at the contract page with a random query value and
     * wires both buttons. The button labelled as refusal only dismisses; the one labelled as
     * agreement dismisses and then calls orderPost, so an order goes out only after agreement.
     */
    private void showContractAlert() {
        mContractAlertDialog = new ContractAlertDialog(getActivity());
        String url = "http://shop-server.example/contract.html?rnd=" + getRndom();
        mContractAlertDialog.setWebViewUrl(url);
        mContractAlertDialog.setPositiveButton("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContractAlertDialog.dismiss();
            }
        });
        mContractAlertDialog.setNegativeButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContractAlertDialog.dismiss();
                orderPost();
            }
        });
    }

    /**
     * Math.random() lies in [0, 1), so 1 + r*10 lies in [1, 11) and the cast truncates to 1..10; r
     * = 0.37 gives 4.7, returned as 4.
     */
    private int getRndom(){
        return (int)(1+Math.random()*10);
    }

    /**
     * Reads the token that the login screen saved in the activity's private preferences; null when
     * nobody has logged in through that activity.
     */
    private String getToken(){
        return getActivity().getPreferences(Context.MODE_PRIVATE)
                .getString("TOKEN", null);
    }

    /**
     * Row source for the checkout list, reading the outer mProductLists field on every call.
     */
    private class BuyOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProductLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mProductLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = new ViewHolder();
            // Rows are inflated only when no recycled view is offered; a recycled row brings back
            // its ViewHolder from the tag, replacing the empty one made above.
            if(convertView==null) {
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.online_final_settle_item,null);
                vh.mImageView = (NetworkImageView) convertView.findViewById(R.id.tijiao);
                vh.mName = (TextView) convertView.findViewById(R.id.tijiaoname);
                vh.mProNum = (TextView) convertView.findViewById(R.id.chanpinnum);
                vh.mProPrice = (TextView) convertView.findViewById(R.id.chanpinjiage);
                convertView.setTag(vh);
            }else{
                vh= (ViewHolder) convertView.getTag();
            }

            ProductList productList = mProductLists.get(position);
            // Loads the product image by URL through the shared NetManager image loader.
            vh.mImageView.setImageUrl(productList.getUrl(), NetManager.getInstance().getImageLoader());
            // A unit price of 50 and quantity 3 show as 单价：50*3只 here and 小计150 on the next line.
            vh.mProNum.setText("单价：" + productList.getPrice() + "*" + productList.getNum() + "只");
            vh.mProPrice.setText("小计" + productList.getPrice() * productList.getNum());
            vh.mName.setText(productList.getName());

            return convertView;
        }
    }


    /**
     * Caches one row's four child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        NetworkImageView mImageView;
        TextView mName;
        TextView mProNum;
        TextView mProPrice;

    }
}
