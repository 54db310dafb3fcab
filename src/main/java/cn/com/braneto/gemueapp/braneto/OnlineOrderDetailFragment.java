/*
 * Shows the detail of one online order passed in through newInstance. In onCreateView the views
 * are looked up, the order code is shown and an empty list adapter is attached. bindData then
 * requests the order detail with a token read from the activity's preferences. When the reply
 * reports success it fills the item list, the summed total, the address and the status. The back
 * button and onButtonPressed both report to a host listener that onAttach requires the activity to
 * implement.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.OnlineOrderDetailAdapter;
import cn.com.braneto.gemueapp.bean.DetailBean;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.tools.MyInquirListView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple fragment subclass.
 * Activities that use this fragment must implement the
 * {@link OnlineOrderDetailFragment.OnOnlineOrderDetailFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link OnlineOrderDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OnlineOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host callback, set in onAttach or through the setter and cleared in onDetach.
     */
    private OnOnlineOrderDetailFragmentInteractionListener mListener;

    /**
     * Argument keys shared by newInstance, which writes the bundle, and onCreate, which reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Order shown by this fragment; its code fills the order number and its id keys the detail
     * request.
     */
    private OnlineOrder mOnlineOrder;
    private String mParam2;

    private ImageView mProImg;//cpimg
    private TextView mName;//cpname
    private TextView mJiaGe;//price
    private TextView mNum;//cpnum
    private TextView mXiaoJi;//subtotal
    private TextView mZongJia;//total


    private TextView mAddress;//address
    private TextView mOrderStatus;//status
    private TextView mOrderNum;//num
    private Button mBack;

    private MyInquirListView mMyInquirListView;

    private OnlineOrderDetailAdapter mOnlineOrderDetailAdapter;

    /**
     * Rebuilt as a new list on each successful response and handed to the adapter.
     */
    private List<DetailBean> mDetailBeens;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnlineOrderDetailFragment.
     */
    public static OnlineOrderDetailFragment newInstance(OnlineOrder param1, String param2) {
        // The order is stored as a Serializable argument, so the framework restores it when it
        // recreates the fragment with the empty constructor.
        OnlineOrderDetailFragment fragment = new OnlineOrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OnlineOrderDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor directly, and both
        // fields then stay null.
        if (getArguments() != null) {
            mOnlineOrder = (OnlineOrder) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, which adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_online_order_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mProImg = (ImageView) view.findViewById(R.id.online_order_detial_img);
        mName = (TextView) view.findViewById(R.id.online_order_detial_name);
        mJiaGe = (TextView) view.findViewById(R.id.online_order_detial_jiage);
        mNum = (TextView) view.findViewById(R.id.online_order_detial_pro_num);
        mXiaoJi = (TextView) view.findViewById(R.id.online_order_detial_xiaoji);
        mZongJia = (TextView) view.findViewById(R.id.online_order_detial_zongjia);
        mAddress = (TextView) view.findViewById(R.id.online_order_detial_address);
        mOrderStatus = (TextView) view.findViewById(R.id.online_order_detial_status);
        mOrderNum = (TextView) view.findViewById(R.id.online_order_detial_num);
        // mOnlineOrder must be set through newInstance, otherwise getCode and getId are called on null.
        mOrderNum.setText(mOnlineOrder.getCode());

        mBack = (Button) view.findViewById(R.id.online_order_detial_back);
        // The back button itself is passed to the host, so the host can tell which view was
        // pressed.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOnlineOrderDetailFragmentInteraction(mBack);
            }
        });

        mMyInquirListView = (MyInquirListView) view.findViewById(R.id.braneto_online_order_detail_listview);
        // The adapter starts empty and only gets rows once the asynchronous request in bindData
        // succeeds.
        mOnlineOrderDetailAdapter = new OnlineOrderDetailAdapter(getActivity());
        mMyInquirListView.setAdapter(mOnlineOrderDetailAdapter);

        // Called last because the response handler writes to the adapter and text views assigned
        // above.
        bindData();
    }

    private void bindData() {
        Log.d("Test", "oid=========" + mOnlineOrder.getId());
        // The request runs asynchronously, so this method returns before any views are filled; the
        // handler below updates them later.
        HttpUtil.getOnlineOrderDetail(getActivity(), getToken(), mOnlineOrder.getId(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("Test", "getOnlineOrderDetail=========" + response.toString());
                super.onSuccess(response);

                try {
                    // Only an error value of 0 fills the views; any other value leaves them as
                    // inflated.
                    int error = response.getInt("error");
                    if (error == 0) {
                        mDetailBeens = new ArrayList<>();
                        JSONObject resultObject = response.getJSONObject("result");
                        JSONArray array = resultObject.getJSONArray("list");
                        // Item totals are read as ints and summed, for example totals 30 and 45
                        // give 75, shown as "75".
                        int zongjia = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            DetailBean detailBean = new DetailBean();
                            detailBean.setUrl(item.getString("url"));
                            detailBean.setNum(item.getInt("num") + "");
                            // The item's proprice string is stored through setType.
                            detailBean.setType(item.getString("proprice"));
                            detailBean.setTotalPrice(item.getInt("total") + "");
                            detailBean.setName(item.getString("name"));
                            zongjia += item.getInt("total");
                            mDetailBeens.add(detailBean);
                        }
                        // The list and total are set before the address is parsed, so a
                        // JSONException on the address or status leaves these already shown.
                        mOnlineOrderDetailAdapter.setDetailBeanList(mDetailBeens);
                        mZongJia.setText(zongjia + "");


                        JSONObject addressJsonObject = resultObject.getJSONObject("address");
                        // Joins the fields as name, space, address, the zip in parentheses, then
                        // the phone, for example "A B(100000)123".
                        String address = addressJsonObject.getString("name") + " " +
                                addressJsonObject.getString("address") + "(" +
                                addressJsonObject.getString("zip") + ")" +
                                addressJsonObject.getString("phone");
                        mAddress.setText(address);
                        mOrderStatus.setText(resultObject.getString("status"));

                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; no message is shown to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends the back button to the host when a listener is set; the uri is not passed on.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onOnlineOrderDetailFragmentInteraction(mBack);
        }
    }

    /**
     * Requires the host activity to implement the listener and throws a RuntimeException
     * otherwise, so a wrong host fails as soon as it attaches the fragment.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof OnOnlineOrderDetailFragmentInteractionListener) {
            mListener = (OnOnlineOrderDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * Replaces the listener directly; a later onAttach overwrites whatever was set here with the
     * host activity.
     */
    public void setOnOnlineOrderDetailFragmentInteractionListener(OnOnlineOrderDetailFragmentInteractionListener onOnlineOrderDetailFragmentInteractionListener){
        this.mListener = onOnlineOrderDetailFragmentInteractionListener;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnOnlineOrderDetailFragmentInteractionListener {
        /**
         * Receives the view that triggered the event, here always the back button.
         */
        void onOnlineOrderDetailFragmentInteraction(View view);
    }

    /**
     * Reads the token from the host activity's private preferences, returning null when no "TOKEN"
     * entry is stored.
     */
    private String getToken() {
        SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        return sharedPreferences.getString("TOKEN", null);
    }
}
