/*
 * Hosts a small flow calculator and a row of tab and share buttons. Tab taps go through
 * changePanel, which restyles the three tab buttons. For two of the tabs it also asks the host
 * activity, which must implement OnFragmentInteractionListener, to show another layout. The
 * compute button reads four numeric fields and shows a rounded result, and reset clears them. The
 * share button records its own measured size and opens a cached popup built from that size, whose
 * buttons call the Weixin and Sina share managers.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

public class ToolsFragment extends Fragment {

	private Context mContext;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;

	private OnFragmentInteractionListener mListener;

	Button mCounter;
	Button mUnit;
	Button mKnowledge;
	Button mShare;
	Button mCompute;
	Button mReset;
	EditText mFluidCounter;
	EditText mFluidDensity;
	EditText mValveAgoPressure;
	EditText mValveBackPressure;
	TextView textView;
	/**
	 * Each tab case gives its own button the selected background and makes it unclickable while
	 * restoring the other two, so the current tab cannot be tapped again. The unit and knowledge
	 * cases then pass a layout id to mListener, which onAttach sets.
	 */
	View.OnClickListener changePanel = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.braneto_counter_btn:
				mCounter.setBackgroundResource(R.mipmap.braneto_counter_selected);
				mCounter.setClickable(false);
				mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
				mUnit.setClickable(true);
				mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
				mKnowledge.setClickable(true);
				break;
			case R.id.braneto_unit_change_btn:
				mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
				mCounter.setClickable(true);
				mUnit.setBackgroundResource(R.mipmap.braneto_scaler_selected);
				mUnit.setClickable(false);
				mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_normal);
				mKnowledge.setClickable(true);
				mListener.onFragmentInteraction(R.layout.braneto_flow_counter_layout);
				break;
			case R.id.braneto_knowledge_book_btn:
				mCounter.setBackgroundResource(R.mipmap.braneto_counter_normal);
				mCounter.setClickable(true);
				mUnit.setBackgroundResource(R.mipmap.braneto_scaler_normal);
				mUnit.setClickable(true);
				mKnowledge.setBackgroundResource(R.mipmap.braneto_knowledge_selected);
				mKnowledge.setClickable(false);
				mListener.onFragmentInteraction(R.layout.braneto_tool_ntro_layout);
				break;
			case R.id.braneto_share_btn:
				// Stored in fields because initPopuptWindow reads them; only the values present
				// when the popup is first built decide its size.
				btnWidth = v.getMeasuredWidth();
				btnHeight= v.getMeasuredHeight();
				
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			    int width = dm.widthPixels;
			    
			    PopupWindow popupWindow = getPopupWindow();
				// x is the screen width minus the button width, and y is raised from the bottom by
				// the button height. For example, that gives 960 and 80 for a 120x80 button on a
				// 1080-pixel-wide screen.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, width-btnWidth, btnHeight);
				
				break;
			default:
				break;
			}
		}
	};
	
	private PopupWindow mPopupWindow;
	/**
	 * Puts both strings in the arguments bundle, so they survive re-creation and are read back in
	 * onCreate.
	 */
	public static ToolsFragment newInstance(String param1, String param2) {
		ToolsFragment fragment = new ToolsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public ToolsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, as after the public no-argument constructor alone, both params stay
		// null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.braneto_unit_layout, null);
		init(v);
		return v;
	}
	private void init(View v) {
		mCounter = (Button) v.findViewById(R.id.braneto_counter_btn);
		mCounter.setBackgroundResource(R.mipmap.braneto_counter_selected);
		mCounter.setOnClickListener(changePanel);
		mUnit = (Button) v.findViewById(R.id.braneto_unit_change_btn);
		mUnit.setOnClickListener(changePanel);
		mKnowledge = (Button) v.findViewById(R.id.braneto_knowledge_book_btn);
		mKnowledge.setOnClickListener(changePanel);
		mShare = (Button) v.findViewById(R.id.braneto_share_btn);
		mShare.setOnClickListener(changePanel);

		mFluidCounter = (EditText) v.findViewById(R.id.fluidCounter);
		mFluidDensity= (EditText) v.findViewById(R.id.fluidDensity);
		mValveAgoPressure= (EditText) v.findViewById(R.id.valveAgoPressure);
		mValveBackPressure= (EditText) v.findViewById(R.id.valveBackPressure);
		textView = (TextView) v.findViewById(R.id.textView);
		mCompute = (Button) v.findViewById(R.id.computerBtn);
		mCompute.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any exception from parsing, such as an empty or non-numeric field, is caught
					// and shown as a toast instead of a result.
					textView.setText(getComputerReslut());
				} catch (Exception e) {
					Toast.makeText(getActivity(), "请输入数字", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mReset = (Button) v.findViewById(R.id.counterBtn);
		mReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting null text empties each field and the result view.
				mFluidCounter.setText(null);
				mFluidDensity.setText(null);
				mValveAgoPressure.setText(null);
				mValveBackPressure.setText(null);
				textView.setText(null);
			}
		});
	}

	/**
	 * Computes counter times the square root of density over the pressure drop (before minus
	 * after), rounded to two decimals. For example, counter 3, density 2 and pressures 5 and 4
	 * give 3*sqrt(2)=4.2426; times 100 that rounds to 424, shown as 4.24. Blank or non-numeric
	 * text makes parsing throw NumberFormatException. A negative ratio makes sqrt return NaN,
	 * which Math.round turns into 0, shown as 0.0.
	 */
	private String getComputerReslut() {
		double fluidCounter = Double.valueOf(mFluidCounter.getText().toString().trim());
		double fluidDensity = Double.valueOf(mFluidDensity.getText().toString().trim());
		double valveAgoPressure = Double.valueOf(mValveAgoPressure.getText().toString().trim());
		double valveBackPressure = Double.valueOf(mValveBackPressure.getText().toString().trim());

		double computerreslut = fluidCounter*Math.sqrt(fluidDensity/(valveAgoPressure - valveBackPressure));
		return String.valueOf(Math.round(computerreslut * 100) / 100.00);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment holds no reference to a detached activity; onButtonPressed
		// checks for this null.
		mListener = null;
	}

	/**
	 * Implemented by the host activity, which receives the layout id it should show.
	 */
	public static interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int layoutId);
	}
	int btnWidth;
	int btnHeight;
	/**
	 * Builds the popup once and reuses it, dismissing the existing instance before returning it.
	 */
	public PopupWindow getPopupWindow() {
		if (this.mPopupWindow != null) {
			this.mPopupWindow.dismiss();

			return this.mPopupWindow;
		} else {
			this.initPopuptWindow();

			return mPopupWindow;
		}
	}
	private void initPopuptWindow() {

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.braneto_share_mune, null, false);

		this.initShareBtn(popupView);

		// One button wide and three button heights tall, so a 120x80 share button gives 120x240.
		// The true argument makes it focusable.
		mPopupWindow = new PopupWindow(popupView, btnWidth,
				btnHeight*3, true);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());

		// Touches outside the popup dismiss it and are consumed; other touches go on to the
		// popup's own buttons.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

	}

	private Button mWeixinShare,mSinaShare,mFriend;

	/**
	 * The first and third buttons both call WeixinShareManager.shareWebPage and differ only in the
	 * boolean passed; the second calls SinaWeiBoShareManager.
	 */
	private void initShareBtn(View v){

		this.mWeixinShare = (Button) v.findViewById(R.id.weixinshare);
		this.mWeixinShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
			}
		});

		mSinaShare = (Button) v.findViewById(R.id.sinashare);
		mSinaShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
			}
		});

		mFriend = (Button) v.findViewById(R.id.gemueshare);
		this.mFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
			}
		});

	}
	/**
	 * Null-checked, so calls after onDetach do nothing.
	 */
	public void onButtonPressed(int layoutId) {
		if (mListener != null) {
			mListener.onFragmentInteraction(layoutId);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at once with a ClassCastException naming the activity when it does not
			// implement the listener, so later mListener calls can rely on its type.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

}
