/*
 * Adapts a list of OnlineActivity items to rows with an image, a title and a profile line, using
 * the same row layout as ProductAdapter. getCount treats a null list as empty. Each getView call
 * fills a row from the bean at that position and reads the ViewHolder from the view's tag.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.OnlineActivity;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * @功能描述 在线购买和 专家资讯以及新品速递等 页面列表的适配器
 */
public class OnlineAdapter extends BaseAdapter {

	private Context mContext;
	private ViewHolder mViewHolder;
	/**
	 * May stay null. getCount then returns 0, so getView is never asked for a row.
	 */
	private List<OnlineActivity> mContentList = null;
	
	public OnlineAdapter(Context context,List<OnlineActivity> listitems){
		mContext = context;
		mContentList = listitems;
	}

	@Override
	public int getCount() {
		if(mContentList == null){
			return 0;
		}else {
			// Logs the size each time the list queries the count.
			Log.d("Test", "getCount======"+mContentList.size());
			return mContentList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the position, boxed as an Integer, instead of an item.
		return mContentList==null?position:mContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pro_info_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (NetworkImageView)convertView.findViewById(R.id.pro_info_list_img);
			mViewHolder.title = (TextView)convertView.findViewById(R.id.pro_info_list_title);
			mViewHolder.subTitle = (TextView)convertView.findViewById(R.id.pro_info_list_sub_title);
			convertView.setTag(mViewHolder);
		}
		
		OnlineActivity bean = mContentList.get(position);
		// Read from the tag on every call, so new and recycled rows bind through the same holder.
		mViewHolder = (ViewHolder)convertView.getTag();
		mViewHolder.mImageView.setImageUrl(bean.getImg(),NetManager.getInstance().getImageLoader());
		mViewHolder.title.setText(bean.getTitle());
		mViewHolder.subTitle.setText(bean.getProfile());
		return convertView;
	}
	
	class ViewHolder {
		NetworkImageView mImageView;
		TextView title;
		TextView subTitle;
	}

}
