/*
 * Binds a list of Inquiry items to ListView rows, each showing an image and four text fields from
 * one inflated item layout. getView stores a ViewHolder as the row's tag, so a recycled row skips
 * findViewById. The constructor keeps the caller's list itself rather than a copy, so edits to
 * that list appear only after the list view is told to redraw.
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
import cn.com.braneto.gemueapp.bean.Inquiry;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class InquiryAdapter extends BaseAdapter {
	private Context mContext;
	private List<Inquiry> mInquiryList;
	/**
	 * Holds whichever holder was bound last. It is reassigned on every getView call and carries no
	 * state from one row to the next.
	 */
	private ViewHolder mViewHolder;
	private AsyncImageLoader mAsyncImageLoader;
	
	class ViewHolder{
		NetworkImageView mImageView;
		TextView mCode;
		TextView mDate;
		TextView mType;
		TextView mStatus;
	}

	/**
	 * The list must not be null, because getCount and getItem call it without a check.
	 */
	public InquiryAdapter(Context context, List<Inquiry> inquiryList){
		this.mContext=context;
		this.mInquiryList=inquiryList;
		this.mAsyncImageLoader = new AsyncImageLoader(mContext);
	}
	@Override
	public int getCount() {
		return mInquiryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInquiryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflating with a null parent means the layout parameters of the layout's root are
			// not applied from the list.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.online_inquiry_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView=(NetworkImageView)convertView.findViewById(R.id.inquiryitemimg);
			mViewHolder.mCode=(TextView)convertView.findViewById(R.id.inquiryitemcode);
			mViewHolder.mDate=(TextView)convertView.findViewById(R.id.inquiryitemdate);
			mViewHolder.mType=(TextView)convertView.findViewById(R.id.inquiryitemtype);
			mViewHolder.mStatus=(TextView)convertView.findViewById(R.id.inquiryitemstatus);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		// Loads the image through the loader from NetManager. On a recycled row, setting a new URL
		// replaces the image request left over from the previous row.
		mViewHolder.mImageView.setImageUrl(mInquiryList.get(position).getUrl(), NetManager.getInstance().getImageLoader());
		
		mViewHolder.mCode.setText(mInquiryList.get(position).getCode());
		mViewHolder.mDate.setText(mInquiryList.get(position).getTime());
		// The type column shows the item's getOther value.
		mViewHolder.mType.setText(mInquiryList.get(position).getOther());
		mViewHolder.mStatus.setText(mInquiryList.get(position).getStatus());
		return convertView;
	}

}
