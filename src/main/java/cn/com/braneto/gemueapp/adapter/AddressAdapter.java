/*
 * Lists up to three saved addresses and offers an "add" button. When the list is empty it still
 * reports one row, drawn as a placeholder with the field labels and edit button hidden. That row
 * shows only the add button. Both buttons open an AddressPopWindow anchored at the bottom of
 * mView, passing the adapter's token and response handler. A null address opens the popup for
 * adding, and the row's address opens it for editing.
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

public class AddressAdapter extends BaseAdapter {

	private Context mContext;
	private List<Address> mList;
	private ViewHolder mViewHolder;
	private View mView;
	private String mToken;
	/**
	 * Holds the most recently opened popup, replaced on every add or edit click.
	 */
	public AddressPopWindow mAddressPopWindow;
	private JsonHttpResponseHandler mJsonHttpResponseHandler;

	public AddressAdapter(Context context, List<Address> list, View view,
			String token, JsonHttpResponseHandler jsonHttpResponseHandler) {
		this.mContext = context;
		this.mList = list;
		this.mView = view;
		this.mToken = token;
		this.mJsonHttpResponseHandler = jsonHttpResponseHandler;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, so the add button has somewhere to appear.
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

			// 下面是显示在界面上的标签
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

		mViewHolder = (ViewHolder) convertView.getTag();
		// Labels and the edit button are re-shown on every bind, because a recycled view may come
		// from the empty-list placeholder where they were hidden.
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

		if (mList.size() == 0) {
			mViewHolder.addAddress.setVisibility(View.VISIBLE);
			// 设置标签隐藏
			mViewHolder.addresstag.setVisibility(View.INVISIBLE);
			mViewHolder.getProPertag.setVisibility(View.INVISIBLE);
			mViewHolder.mobiletag.setVisibility(View.INVISIBLE);
			mViewHolder.getProAddresstag.setVisibility(View.INVISIBLE);
			mViewHolder.youbiantag.setVisibility(View.INVISIBLE);

			// 设置编辑按钮的隐藏
			mViewHolder.modifyAddress.setVisibility(View.INVISIBLE);
		}
		// The add button is hidden on every row but the first, and everywhere once three addresses
		// exist. For example, with 2 addresses row 0 shows it and row 1 does not; with 3 no row
		// shows it; with 0 the placeholder row 0 shows it.
		if (mList.size() == 3 || position != 0) {
			mViewHolder.addAddress.setVisibility(View.INVISIBLE);
		}

		// 只显示position=0最下面的增加地址按钮
		if (position == 0 && mList.size() < 3) {
			mViewHolder.addAddress.setVisibility(View.VISIBLE);
		}

		// Listeners are set again on each bind because recycled views would otherwise keep the
		// position captured for an earlier row.
		mViewHolder.addAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddressPopWindow = new AddressPopWindow((Activity) mContext,
						mToken, mJsonHttpResponseHandler, null);
				mAddressPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		mViewHolder.modifyAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing passes the address at the bound position, so mList must still match what
				// is displayed when the click arrives.
				mAddressPopWindow = new AddressPopWindow((Activity) mContext,
						mToken, mJsonHttpResponseHandler, mList.get(position));
				mAddressPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView address;
		TextView getProPer;
		TextView mobile;
		ImageButton addAddress;
		TextView getProAddress;
		TextView youbian;
		ImageButton modifyAddress;

		// 下面是显示在界面上的标签
		TextView addresstag;
		TextView getProPertag;
		TextView mobiletag;
		TextView getProAddresstag;
		TextView youbiantag;

	}
}
