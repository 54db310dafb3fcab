/*
 * Builds order rows showing an image, code, date, total, description and status, plus action
 * buttons whose visibility depends on the order's status number. The four click listeners come in
 * through setters and are shared by every row. getView stores the row position as the tag of each
 * clickable view, so a listener can find the order with getItem. Call the setters before rows are
 * drawn: getView reads the listener fields at bind time, and rows already on screen keep their old
 * listener until they are bound again.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.OnlineOrder;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class OnlineOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OnlineOrder> mOrderList;
	private ViewHolder mViewHolder;
	/**
	 * Attached only to the button shown for orders with status 1.
	 */
	private View.OnClickListener mUplodaImg;
	/**
	 * Attached to both the order image and the row layout, so a tap on either reaches the same
	 * handler.
	 */
	private View.OnClickListener mDetailClick;
	/**
	 * Attached only while the order's status number is 4.
	 */
	private View.OnClickListener mConfirmReceivingListener;
	/**
	 * Attached only while the order's status number is 4, together with the confirm-receiving
	 * listener.
	 */
	private View.OnClickListener mApplyReturnListener;
	
	public void setUplodaImg(View.OnClickListener click) {
		mUplodaImg = click;
	}
	
	public void setDetailClick(View.OnClickListener click){
		mDetailClick = click;
	}
	public void setConfirmReceivingListener(View.OnClickListener click) {
		mConfirmReceivingListener = click;
	}
	
	public void setApplyReturnListener(View.OnClickListener click) {
		mApplyReturnListener = click;
	}

	class ViewHolder {
		NetworkImageView mImageView;
		TextView mCode;
		TextView mDate;
		TextView mPrice;
		TextView mContent;
		TextView mStatus;
		Button mButton;
		Button mConfirmReceiving;
		Button mApplyReturn;
		LinearLayout mLinearLayout; 
	}

	/**
	 * Listeners start out null. A row bound before its setter is called gets a null listener, so
	 * its clicks do nothing.
	 */
	public OnlineOrderAdapter(Context context, List<OnlineOrder> orderList) {
		this.mContext = context;
		this.mOrderList = orderList;
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.online_order_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (NetworkImageView) convertView
					.findViewById(R.id.onlineimg);
			mViewHolder.mCode = (TextView) convertView
					.findViewById(R.id.onlinecode);
			mViewHolder.mDate = (TextView) convertView
					.findViewById(R.id.onlinedate);
			mViewHolder.mPrice = (TextView) convertView
					.findViewById(R.id.onlineprice);
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.onlinecontent);
			mViewHolder.mStatus = (TextView) convertView
					.findViewById(R.id.onlinestatus);
			mViewHolder.mButton = (Button) convertView
					.findViewById(R.id.nopay);
			mViewHolder.mConfirmReceiving = (Button) convertView.findViewById(R.id.confirm_receiving_goods);
			mViewHolder.mApplyReturn = (Button) convertView.findViewById(R.id.confirm_returned_goods);
			mViewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.onlinelayout);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The position tag lets mDetailClick tell which order the tapped image belongs to.
		mViewHolder.mImageView.setTag(position);
		mViewHolder.mImageView.setImageUrl(mOrderList.get(position).getUrl(),
				NetManager.getInstance().getImageLoader());
		
		mViewHolder.mImageView.setOnClickListener(mDetailClick);
		
		mViewHolder.mCode.setText(mOrderList.get(position).getCode());
		mViewHolder.mDate.setText(mOrderList.get(position).getTime());
		mViewHolder.mPrice.setText(mOrderList.get(position).getTotal());
		mViewHolder.mContent.setText(mOrderList.get(position).getOther());
		mViewHolder.mStatus.setText(mOrderList.get(position).getStatus());
		// Status 1 shows the button, and every other status hides it with GONE, which also removes
		// its space. Both branches must set visibility, because a recycled row may still carry the
		// previous order's state.
		if(mOrderList.get(position).getStatusnum()==1){
			mViewHolder.mButton.setTag(position);
			mViewHolder.mButton.setVisibility(View.VISIBLE);
			mViewHolder.mButton.setOnClickListener(mUplodaImg);
		}else{
			mViewHolder.mButton.setVisibility(View.GONE);
		}
		
		/**确认收货的监听*/
		if(mOrderList.get(position).getStatusnum() == 4) {
			// Status 4 shows both the confirm-receiving and apply-return buttons, each tagged with
			// the position, and any other status hides both. For example, an order with status 4
			// shows these two buttons but not the status 1 button.
			mViewHolder.mConfirmReceiving.setTag(position);
			mViewHolder.mConfirmReceiving.setVisibility(View.VISIBLE);
			mViewHolder.mConfirmReceiving.setOnClickListener(mConfirmReceivingListener);
			/**申请退货的监听*/
			mViewHolder.mApplyReturn.setTag(position);
			mViewHolder.mApplyReturn.setVisibility(View.VISIBLE);
			mViewHolder.mApplyReturn.setOnClickListener(mApplyReturnListener);
		} else {
			mViewHolder.mConfirmReceiving.setVisibility(View.GONE);
			mViewHolder.mApplyReturn.setVisibility(View.GONE);
		}
		
		// Uses the same tag and listener as the image, so the row layout and the image open the
		// same handler.
		mViewHolder.mLinearLayout.setTag(position);
		mViewHolder.mLinearLayout.setOnClickListener(mDetailClick);
		return convertView;
	}

}
