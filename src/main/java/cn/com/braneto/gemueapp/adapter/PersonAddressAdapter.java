/*
 * Shows the user's saved addresses, with one placeholder row when the list is empty. Each row's
 * add and modify buttons create a new AddressPopWindow anchored at the bottom of the view given to
 * the constructor, passing along the token and response handler. The add button passes null as the
 * address, and the modify button passes the row's Address.
 */
package cn.com.braneto.gemueapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AddressPopWindow;
import cn.com.braneto.gemueapp.bean.Address;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

public class PersonAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<Address> mList;
	private ViewHolder mViewHolder;
	/**
	 * Anchor view for the popup. It must be attached to a window when a button is pressed.
	 */
	private View mView;
	/**
	 * Passed unchanged to every popup this adapter creates.
	 */
	private String mToken;
	/**
	 * The last popup this adapter opened; dismissPop acts on it.
	 */
	public AddressPopWindow mAddressPopWindow;
	/**
	 * Passed unchanged to every popup this adapter creates.
	 */
	private JsonHttpResponseHandler mJsonHttpResponseHandler;

	class ViewHolder {
		TextView address;
		ImageButton addAddress;
		TextView getProPer;
		TextView mobile;
		TextView getProAddress;
		TextView youbian;
		ImageButton modifyAddress;
		TextView addresstag;
		TextView getProPertag;
		TextView mobiletag;
		TextView getProAddresstag;
		TextView youbiantag;
	}

	/**
	 * The context is cast to Activity when a popup opens, so it must be an Activity.
	 */
	public PersonAddressAdapter(Context context, List<Address> list, View view,
			String token, JsonHttpResponseHandler handler) {
		this.mContext = context;
		this.mList = list;
		this.mView = view;
		this.mToken = token;
		this.mJsonHttpResponseHandler = handler;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, so the add button has a row to appear in. For
		// example, 0 addresses give 1 row and 2 addresses give 2 rows.
		return mList.size() == 0 ? 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.address_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			mViewHolder.addAddress = (ImageButton) convertView
					.findViewById(R.id.add_address);
			mViewHolder.getProPer = (TextView) convertView
					.findViewById(R.id.lianxiren);
			mViewHolder.mobile = (TextView) convertView
					.findViewById(R.id.mobile);
			mViewHolder.getProAddress = (TextView) convertView
					.findViewById(R.id.getproaddress);
			mViewHolder.youbian = (TextView) convertView
					.findViewById(R.id.youbian);
			mViewHolder.modifyAddress = (ImageButton) convertView
					.findViewById(R.id.modifyaddress);
			mViewHolder.addresstag = (TextView) convertView
					.findViewById(R.id.addresstag);
			mViewHolder.getProPertag = (TextView) convertView
					.findViewById(R.id.lianxirentag);
			mViewHolder.mobiletag = (TextView) convertView
					.findViewById(R.id.mobiletag);
			mViewHolder.getProAddresstag = (TextView) convertView
					.findViewById(R.id.getproaddresstag);
			mViewHolder.youbiantag = (TextView) convertView
					.findViewById(R.id.youbiantag);
			convertView.setTag(mViewHolder);
		}
		// Read on every call, so new and recycled rows go through the same binding steps.
		mViewHolder = (ViewHolder) convertView.getTag();
		// With addresses present, the labels and the modify button are made visible again. This
		// undoes the INVISIBLE state a recycled placeholder row may carry.
		if (mList.size() != 0) {
			Address address = mList.get(position);
			mViewHolder.address.setText(address.getLable());
			mViewHolder.getProPer.setText(address.getPer());
			mViewHolder.mobile.setText(address.getMobile());
			mViewHolder.getProAddress.setText(address.getRealAddress());
			mViewHolder.youbian.setText(address.getYoubian());
			mViewHolder.addresstag.setVisibility(View.VISIBLE);
			mViewHolder.getProPertag.setVisibility(View.VISIBLE);
			mViewHolder.mobiletag.setVisibility(View.VISIBLE);
			mViewHolder.getProAddresstag.setVisibility(View.VISIBLE);
			mViewHolder.youbiantag.setVisibility(View.VISIBLE);
			mViewHolder.modifyAddress.setVisibility(View.VISIBLE);
		}
		// The placeholder row hides the labels and the modify button with INVISIBLE, which keeps
		// their space so the row keeps its height. The add button visibility set here is
		// overridden just below.
		if (mList.size() == 0) {
			mViewHolder.addAddress.setVisibility(View.VISIBLE);
			mViewHolder.addresstag.setVisibility(View.INVISIBLE);
			mViewHolder.getProPertag.setVisibility(View.INVISIBLE);
			mViewHolder.mobiletag.setVisibility(View.INVISIBLE);
			mViewHolder.getProAddresstag.setVisibility(View.INVISIBLE);
			mViewHolder.youbiantag.setVisibility(View.INVISIBLE);
			mViewHolder.modifyAddress.setVisibility(View.INVISIBLE);

		}
		// The add button also appears on the first row while there are fewer than 3 addresses. For
		// example, with 2 addresses row 0 shows it, and with 3 it is hidden, as on every other row.
		if (position == 0 && mList.size() < 3) {
			mViewHolder.addAddress.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.addAddress.setVisibility(View.GONE);
		}
		// A fresh listener is attached on every bind, and each click builds a new popup.
		mViewHolder.addAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddressPopWindow = new AddressPopWindow(
						(Activity) mContext, mToken,
						mJsonHttpResponseHandler, null);
				mAddressPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
		// The listener captures the final position, so the button acts on the address of the row
		// it was last bound to. On the placeholder row this button is invisible, so mList.get is
		// not reached there.
		mViewHolder.modifyAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddressPopWindow = new AddressPopWindow(
						(Activity) mContext, mToken,
						mJsonHttpResponseHandler, mList.get(position));
				mAddressPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		return convertView;
	}

	/**
	 * Acts on the popup from the most recent button press, so call it only after a popup has been
	 * opened.
	 */
	public void dismissPop() {
		mAddressPopWindow.dismiss();
	}
}
