/*
 * Shows TrainContent entries as rows with a network image, a title and profile text. The adapter
 * owns its list: setContentList copies the given items into it and refreshes the view, so later
 * changes to the caller's list are not seen until the next call. The two updateBitmap helpers
 * decode image bytes into a Bitmap, and one of them first fetches the bytes over HTTP for an
 * ImageView.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.TrainContent;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TrainAdapter extends BaseAdapter {

	private Context mContext;
	private ViewHolder mViewHolder;
	private List<TrainContent> mContentList;
	
	public TrainAdapter(Context context) {
		this.mContext = context;
		this.mContentList = new ArrayList<TrainContent>();
	}

	/**
	 * Null or empty input is ignored, so the current rows stay as they are; this method cannot
	 * empty the list.
	 */
	public void setContentList(List<TrainContent> list) {
		if(list == null || list.size() <= 0) return;
		mContentList.clear();
		mContentList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mContentList == null ? 0 : mContentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContentList == null ? position : mContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a row and caches its views in a tagged holder only when there is no recycled
		// view; otherwise the holder is taken back from the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pro_info_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (NetworkImageView) convertView.findViewById(R.id.pro_info_list_img);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.pro_info_list_title);
			mViewHolder.subTitle = (TextView) convertView.findViewById(R.id.pro_info_list_sub_title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		TrainContent content = mContentList.get(position);
		
		mViewHolder.mImageView.setImageUrl(content.getImg(), NetManager.getInstance().getImageLoader());
		mViewHolder.title.setText(content.getTitle());
		mViewHolder.subTitle.setText(content.getProfile());
		
		return convertView;
	}

	
	
	/**
	 * Decodes the whole array, which must be non-null; BitmapFactory returns null when the bytes
	 * are not a decodable image.
	 */
	public Bitmap updateBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	/**
	 * Fetches only when the view's tag equals url, so a view whose tag is missing or points
	 * elsewhere is left alone. The tag is checked before the request starts, and the decoded
	 * bitmap is set once the download succeeds.
	 */
	public void updateBitmap(String url, final ImageView view) {
		String imgUrl = (String) view.getTag();
		if(imgUrl == null || !url.equals(imgUrl)) {
			return;
		}
		
		HttpUtil.getImg(url, new BinaryHttpResponseHandler(){

			@Override
			public void onSuccess(byte[] bytes) {
				super.onSuccess(bytes);
				view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
		});
	}
	
	class ViewHolder {
		NetworkImageView mImageView;
		TextView title;
		TextView subTitle;
		
	}
	

}
