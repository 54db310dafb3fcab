/*
 * Lists the products of an inquiry, each row with a network image, name, configuration text and
 * quantity. The adapter starts with an empty list, so it shows nothing until setInquiries hands it
 * data and triggers a redraw. Images load through NetManager's shared image loader keyed by each
 * item's URL.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AsyncImageLoader;
import cn.com.braneto.gemueapp.bean.DetailBean;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class InquirDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<DetailBean> mInquiries;
	private AsyncImageLoader mAsyncImageLoader;
	private ViewHolder mViewHolder;
	
	public InquirDetailAdapter(Context context) {
		this.mContext = context;
		// An empty list keeps getCount at 0 before any data arrives, instead of failing on null.
		mInquiries = new ArrayList<DetailBean>();
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}

	/**
	 * Replaces the list reference and redraws; the argument must not be null, because getCount
	 * calls size() on it.
	 */
	public void setInquiries(List<DetailBean> inquiries) {
		mInquiries = inquiries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInquiries.size();
	}

	@Override
	public Object getItem(int position) {
		return mInquiries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.braneto_layout_inquir_detail_layout, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mProImg = (NetworkImageView) convertView
					.findViewById(R.id.inquir_detail_pro_img);
			mViewHolder.mProName = (TextView) convertView
					.findViewById(R.id.inquir_detail_name);
			mViewHolder.mProPeiZhi = (TextView) convertView
					.findViewById(R.id.inquir_detail_peizhi);
			mViewHolder.mProNum = (TextView) convertView
					.findViewById(R.id.inquir_detail_num);
			convertView.setTag(mViewHolder);
		}
		mViewHolder = (ViewHolder) convertView.getTag();
		// setImageUrl is called on every bind so a recycled row switches to the image for its new
		// position.
		mViewHolder.mProImg.setImageUrl(mInquiries.get(position).getUrl(),
				NetManager.getInstance().getImageLoader());
		mViewHolder.mProName.setText(mInquiries.get(position).getName());
		mViewHolder.mProPeiZhi.setText(mInquiries.get(position).getType());
		mViewHolder.mProNum.setText(mInquiries.get(position).getNum());
		return convertView;
	}

	class ViewHolder {
		NetworkImageView mProImg;
		TextView mProName;
		TextView mProPeiZhi;
		TextView mProNum;
	}
}
