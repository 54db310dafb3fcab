/*
 * Shows the shopping cart kept in the local SQLite table "car". onCreateView reads every row into
 * mProductLists, sums price times quantity into totalPrice and hands the list to BuyOrderAdapter.
 * The minus, plus and delete buttons on each row change the list in memory, refresh the adapter
 * and write back to the table through upDateDBNum, which recomputes the total from the table. The
 * settle button sends a user with no name to login; otherwise it opens the address fragment with
 * the list and the total.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.BuyOrderAdapter;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.dao.DataBaseHelper;

import java.util.ArrayList;

public class OnlineShoppingCarFragment extends BaseFragment {
    /**
     * This list is static, so it outlives this instance and is shared by every instance; each
     * onCreateView replaces it with a new list built from the table.
     */
    public static ArrayList<ProductList> mProductLists;
    private ProductList productList;
    private BuyOrderAdapter buyOrderAdapter;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.lv_shopping)
    ListView lvShopping;
    @BindView(R.id.tv_shopping_number)
    TextView tvShoppingNumber;
    @BindView(R.id.tvtotalprice)
    TextView tvtotalprice;
    @BindView(R.id.ivSettlement)
    Button ivSettlement;
    private DataBaseHelper mDataBaseHelper;
    private SQLiteDatabase db;

    /**
     * Whole-number sum of price times num over all cart rows, kept in step with tvtotalprice and
     * passed on at settlement.
     */
    private int totalPrice;
    private OnlineLoginFragment mOnlineLoginFragment;
    private OnlineSettlingAddAdrFragment mOnlineSettlingAddAdrFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_shopping_car, container, false);
        ButterKnife.bind(this, view);
        mDataBaseHelper = new DataBaseHelper(getActivity());
        // upDateDBNum also writes through this handle, so it must be opened before any row button
        // is clicked.
        db = mDataBaseHelper.getReadableDatabase();
        // Columns are read by position below: 0 pid, 1 name, 2 text, 3 url, 4 type, 5 num, 6
        // price, so the table's column order must match.
        Cursor cursor = db.query("car", null, null, null, null, null, null);
        Log.d("Test", "cursor===============" + cursor.getCount());
        mProductLists = new ArrayList<>();
        totalPrice = 0;
        int pid, ptype, price, num;
        while (cursor.moveToNext()) {
            productList = new ProductList();
            pid = cursor.getInt(0);
            productList.setId(pid);
            String pname = cursor.getString(1);
            productList.setName(pname);
            String ptext = cursor.getString(2);
            productList.setText(ptext);
            String purl = cursor.getString(3);
            productList.setUrl(purl);
            ptype = cursor.getInt(4);
            productList.setType(ptype);
            num = cursor.getInt(5);
            price = cursor.getInt(6);
            productList.setPrice(price);
            productList.setNum(num);
            // Summed from zero each time the view is made. For example, price 30 with num 2 adds
            // 60, and price 15 with num 1 brings the sum to 75.
            totalPrice += price * num;
            mProductLists.add(productList);
        }
        cursor.close();
        tvtotalprice.setText(totalPrice + "");
        Log.d("Test", "mProductLists===============" + mProductLists.size());
        buyOrderAdapter = new BuyOrderAdapter(getActivity(), mProductLists);
        tvShoppingNumber.setText(mProductLists.size() + "");
        lvShopping.setAdapter(buyOrderAdapter);
        buyOrderAdapter.setOnSubNum(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // The adapter's buttons must carry the row position as an Integer tag; any other
                // tag makes the click do nothing.
                if (tag != null && tag instanceof Integer) {
                    int position = (int) tag;
                    int num = mProductLists.get(position).getNum();
                    // The quantity never drops below 1 here; removing a row is left to the delete
                    // button.
                    if (num > 1) {
                        num--;
                        mProductLists.get(position).setNum(num);
                        buyOrderAdapter.notifyDataSetChanged();
                        upDateDBNum(mProductLists.get(position).getNum(), mProductLists.get(position).getId());
                    }
                }
            }
        });
        buyOrderAdapter.setOnAddnum(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    int position = (int) tag;
                    int num = mProductLists.get(position).getNum();
                    // The quantity is capped at 99, so clicking plus at 99 changes nothing.
                    if (num < 99) {
                        num++;
                        mProductLists.get(position).setNum(num);
                        buyOrderAdapter.notifyDataSetChanged();
                        upDateDBNum(mProductLists.get(position).getNum(), mProductLists.get(position).getId());
                    }
                }
            }
        });
        buyOrderAdapter.setOnDelete(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
//                    删除订单
                    int position = (int) tag;
                    // The item is taken from the adapter before removal so its pid and num are
                    // still known after the row leaves the list.
                    ProductList productList = (ProductList) buyOrderAdapter.getItem(position);
                    SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
                    // Deletes every cart row with this pid.
                    db.delete("car", "pid=" + productList.getId(), null);
                    mProductLists.remove(position);
                    tvShoppingNumber.setText(mProductLists.size() + "");
//                    通知adapter
                    buyOrderAdapter.notifyDataSetChanged();
                    // The row is already gone, so the update matches no row and the call only
                    // recomputes the total from the rows that remain. For example, removing the
                    // row with price 15 and num 1 from a total of 75 shows 60.
                    upDateDBNum(productList.getNum(), productList.getId());
                }
            }
        });
        return view;
    }

    // Stores the new quantity and recomputes the total price from the whole cart table
    private void upDateDBNum(int num, int id) {
        ContentValues values = new ContentValues();
        values.put("num", num);
        // The where clause is built by joining "pid=" and the integer id.
        db.update("car", values, "pid=" + id, null);
        Cursor cursor = db.query("car", null, null, null, null, null, null);
        Log.d("Test", "cursor===============" + cursor.getCount());
        // The total is rebuilt from the table rather than from mProductLists, so it reflects
        // whatever rows the table now holds.
        totalPrice = 0;
        while (cursor.moveToNext()) {
            int price = cursor.getInt(6);
            int nums = cursor.getInt(5);
            totalPrice += price * nums;
        }
        cursor.close();
        tvtotalprice.setText(totalPrice + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_shopping_number, R.id.iv_cancel, R.id.tvtotalprice, R.id.ivSettlement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSettlement:
                //结算
                User user = User.getInstance();
                // The user counts as logged out when the instance is null or the name is null or
                // empty.
                if (user == null || user.getName() == null || "".equals(user.getName())) {
                    clickOpenOnLogin();
                } else {
                    clickOpenAddAdress();
                }
                break;
            case R.id.iv_cancel:
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void clickOpenOnLogin() {
        // The login screen is opened by the host through the callback rather than by a transaction
        // here.
        mCallback.onArticleSelected(Constants.INDEX_OPEN_SHOP);
    }

    private void clickOpenAddAdress() {
        // The count is read back from the label set by onCreateView and the delete handler, so "0"
        // means the list is empty.
        String totalNum = tvShoppingNumber.getText().toString().trim();
        if ("0".equals(totalNum)) {
            Toast.makeText(getActivity(), "请添加产品", Toast.LENGTH_SHORT).show();
        } else {
            mOnlineSettlingAddAdrFragment = new OnlineSettlingAddAdrFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("productList", mProductLists);
            bundle.putInt("totalPrice", totalPrice);
            mOnlineSettlingAddAdrFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_content, mOnlineSettlingAddAdrFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added to the back stack so that going back returns to a cart that is rebuilt from
            // the table.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
