/*
 * Shows a drop-down menu's item names, with a gray background on the one selected row and white on
 * all others.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.DropMenu;

import java.util.List;

public class DropMenuAdapter extends BaseAdapter{

	private Context mContext;
	private List<DropMenu> mList;
	private ViewHolder mViewHolder;
	/**
	 * -1 means no row is highlighted, since no position can match it.
	 */
	private int selectedPosition = -1;
	
	public DropMenuAdapter(Context context,List<DropMenu> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged for the new highlight
	 * to appear.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drop_menu_listview_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.drop_mnue_item);
			convertView.setTag(mViewHolder);
		}
		mViewHolder = (ViewHolder) convertView.getTag();
		mViewHolder.mTextView.setText(mList.get(position).getName());
		// Both branches set the background, because recycled views would otherwise keep the
		// highlight from an earlier row.
		if (selectedPosition == position) {
			mViewHolder.mTextView.setBackgroundResource(R.mipmap.back_gray_bg);
		} else {
			mViewHolder.mTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView mTextView;
	}

}
