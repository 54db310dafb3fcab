/*
 * Feeds a Spinner from a list of TypeList entries, showing each entry's name in the platform's
 * built-in single-text rows. getView and getDropDownView share bindView and differ only in the row
 * layout: the plain item for the closed spinner and the drop-down item for the open list.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.bean.TypeList;

import java.util.List;

/**
 * 产品分类下拉框：每行显示分类名称，getItem返回TypeList
 */
public class SpinnerDropAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so later changes to the list show after notifyDataSetChanged.
	 */
	private List<TypeList> mList;

	public SpinnerDropAdapter(Context context, List<TypeList> list) {
		this.mContext = context;
		this.mList = list;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bindView(int position, View convertView, ViewGroup parent, int layout) {
		// Inflates only when no recycled row is passed in; a recycled row is reused and only its
		// text is rewritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getName());
		return convertView;
	}
}
