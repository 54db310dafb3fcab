/*
 * Shows one inquiry's details. newInstance packs an Inquiry and a string into the arguments,
 * onCreate reads them back, and onCreateView inflates the layout, wires the views and calls
 * bindData. bindData shows the inquiry code at once, then asks HttpUtil for the details using the
 * token stored in the activity's preferences. On success it fills the list adapter with one
 * DetailBean per product and sets the order and contact texts. The back button reports to the host
 * through the listener set in onAttach or by setOnInquirDetailFragmentListener.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.adapter.InquirDetailAdapter;
import cn.com.braneto.gemueapp.author.AsyncImageLoader;
import cn.com.braneto.gemueapp.bean.DetailBean;
import cn.com.braneto.gemueapp.bean.Inquiry;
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
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link InquirDetailFragment.OnInquirDetailFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link InquirDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InquirDetailFragment extends BaseFragment {
    /**
     * Keys shared by newInstance and onCreate; renaming only one side would lose the value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set only from the arguments in onCreate; bindData reads its code and id.
     */
    private Inquiry mInquiry;
    private String mParam2;
    private MyInquirListView mMyInquirListView;

    //详情信息
    private ImageView mProImg;
    private TextView mProName;
    private TextView mProPeiZhi;
    private TextView mInquirNum;
    private TextView mProNum;
    private TextView mOrderLiuYan;
    private TextView mUserName;
    private TextView mHangYe;
    private TextView mArea;
    private TextView mStatus;
    private Button mBack;
    private InquirDetailAdapter mInquirDetailAdapter;
    private List<DetailBean> mDetailBeens;
    private AsyncImageLoader mAsyncImageLoader;
    private TextView mName;
    private TextView mMobile;

    /**
     * Host callback for the back button: set in onAttach, replaceable by the setter, cleared in
     * onDetach.
     */
    private OnInquirDetailFragmentInteractionListener mListener;

    public InquirDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InquirDetailFragment.
     */
    public static InquirDetailFragment newInstance(Inquiry param1, String param2) {
        // Values go into the arguments Bundle rather than fields so the platform can rebuild the
        // fragment with them; the Inquiry travels as a Serializable.
        InquirDetailFragment fragment = new InquirDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor. mInquiry then
        // stays null, and bindData dereferences it, so instances must come from newInstance.
        if (getArguments() != null) {
            mInquiry = (Inquiry) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_inquir_detail, container, false);

        // initView runs inside onCreateView, so the detail request is sent each time the view is
        // created, not once per fragment.
        initView(v);

        return v;
    }

    private void initView(View v) {
        mAsyncImageLoader = new AsyncImageLoader(getActivity());

        mProImg=(ImageView) v.findViewById(R.id.inquir_detail_pro_img);
        mProName=(TextView) v.findViewById(R.id.inquir_detail_name);
        mProPeiZhi=(TextView) v.findViewById(R.id.inquir_detail_peizhi);
        mProNum=(TextView) v.findViewById(R.id.inquir_detail_num);
        mOrderLiuYan=(TextView) v.findViewById(R.id.inquir_detail_liuyan);
        mUserName=(TextView) v.findViewById(R.id.inquir_detail_gongsi);
        mHangYe=(TextView) v.findViewById(R.id.inquir_detail_hangye);
        mArea=(TextView) v.findViewById(R.id.inquir_detail_area);
        mStatus=(TextView) v.findViewById(R.id.inquir_detail_status);
        mBack=(Button) v.findViewById(R.id.inquir_detail_back);
        mInquirNum=(TextView) v.findViewById(R.id.inquir_detail_oreder_num);
        mName=(TextView) v.findViewById(R.id.lianxiren_detail_name);
        mMobile=(TextView) v.findViewById(R.id.lianxiren_detail_phone);

        mMyInquirListView=(MyInquirListView) v.findViewById(R.id.inquir_detail_listview);

        mInquirDetailAdapter=new InquirDetailAdapter(getActivity());


        // The adapter is attached before bindData so the response handler only has to hand it the
        // finished list.
        mMyInquirListView.setAdapter(mInquirDetailAdapter);

        bindData();

    }

    private void bindData() {

        // Concatenating with an empty string turns whatever getCode returns into text, so a null
        // code would show as "null".
        mInquirNum.setText(""+mInquiry.getCode());
        // The request is asynchronous: bindData returns at once, and this handler fills the views
        // when the reply arrives.
        HttpUtil.getInquirDetail(getActivity(), getToken(), mInquiry.getId(), new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.d("Test","getInquirDetail==========="+jsonObject.toString());
                JSONObject resultObject;
                try {
                    // Only an error value of 0 fills the views; any other value leaves them as
                    // they were.
                    int error=jsonObject.getInt("error");

                    if (error==0){
                        // A new list is built on each success rather than appended to, so a
                        // repeated reply replaces the rows instead of doubling them.
                        mDetailBeens=new ArrayList<>();
                        resultObject=jsonObject.getJSONObject("result");
                        JSONArray inquirObject=resultObject.getJSONArray("list");
                        for(int i=0;i<inquirObject.length();i++){
                            JSONObject object=inquirObject.getJSONObject(i);
                            DetailBean detailBean=new DetailBean();
                            detailBean.setUrl(object.getString("url"));
                            detailBean.setName(object.getString("name"));
                            // Four attributes are stacked one per line into the type text; for
                            // driver A, material B, industry C and type D the row gets
                            // "A\nB\nC\nD".
                            String text=object.getString("driver")+"\n"+object.getString("material")+"\n"+object.getString("industry")+"\n"+object.getString("type");
                            detailBean.setType(text);
                            // The quantity is the server's realnum string, kept as text.
                            detailBean.setNum(object.getString("realnum"));
                            mDetailBeens.add(detailBean);
                        }
                        // Rows reach the adapter only after the whole array has parsed; a missing
                        // key in any entry throws JSONException first, so no rows are set and
                        // neither are any of the texts below.
                        mInquirDetailAdapter.setInquiries(mDetailBeens);

                        mOrderLiuYan.setText(resultObject.getString("msg"));
                        mUserName.setText(resultObject.getString("username"));
                        mHangYe.setText(resultObject.getString("industry"));
                        mArea.setText(resultObject.getString("area"));
                        mStatus.setText(resultObject.getString("status"));

                        mName.setText(resultObject.getString("contacts"));
                        mMobile.setText(resultObject.getString("phone"));

                    }

                } catch (JSONException e) {
                    // Parse failures are only logged, and the fragment keeps whatever was already
                    // set, such as the inquiry code.
                    e.printStackTrace();
                }

            }
        });


        // The listener is read at click time, so a host set later through the setter still gets
        // the event; the back button itself is passed as the view.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInquirDetailFragmentInteraction(mBack);
            }
        });

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host activity without the callback fails here, at attach time, rather than at the
        // first back click.
        if (context instanceof OnInquirDetailFragmentInteractionListener) {
            mListener = (OnInquirDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the old activity.
        mListener = null;
    }

    /**
     * Replaces whatever onAttach stored; a later attach overwrites it again with the activity.
     */
    public void setOnInquirDetailFragmentListener(OnInquirDetailFragmentInteractionListener inquirDetailFragmentInteractionListener){
        this.mListener=inquirDetailFragmentInteractionListener;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnInquirDetailFragmentInteractionListener {
        void onInquirDetailFragmentInteraction(View view);
    }

    /**
     * Reads from the hosting activity's own private preferences, so it sees only what that
     * activity class stored; it returns null when no token is saved, and getActivity must be
     * non-null when called.
     */
    private String getToken() {
        SharedPreferences settings =  getActivity().getPreferences(Context.MODE_PRIVATE);
        return settings.getString("TOKEN", null);
    }
}
