/*
 * Adapts a list of Content items to the same image, title and profile rows as OnlineAdapter. The
 * adapter owns its list: setContentList copies the given items into it and triggers a redraw.
 * Later changes to the caller's list therefore do not reach the adapter.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.Content;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 在线购买和 专家资讯以及新品速递等 页面列表的适配器
 */
public class ProductAdapter extends BaseAdapter {

	private Context mContext;
	private ViewHolder mViewHolder;
	/**
	 * Created empty in the constructor, then only cleared and refilled, never replaced.
	 */
	private List<Content> mContentList;
	
	public ProductAdapter(Context context){
		mContext = context;
		this.mContentList = new ArrayList<Content>();
	}
	
	/**
	 * A null argument is ignored and leaves the current items in place, while an empty list clears
	 * all rows.
	 */
	public void setContentList(List<Content> contentList) {
		if(contentList != null && contentList.size() >= 0){
			mContentList.clear();
			mContentList.addAll(contentList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mContentList==null ? 0 : mContentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContentList==null? position : mContentList.get(position);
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
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are bound from the adapter's own copy, so positions match getCount after each
		// setContentList call.
		Content bean = mContentList.get(position);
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
