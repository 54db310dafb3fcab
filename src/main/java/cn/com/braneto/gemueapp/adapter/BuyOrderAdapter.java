/*
 * Shows cart rows with image, name, text, unit price, quantity and a line total computed as price
 * times quantity. The increment, decrement and delete listeners come from the host through the
 * setters. One instance of each listener is shared by every row, and each button carries its row
 * position as its view tag so the listener can tell which item was clicked. The listeners are
 * attached during getView, so they must be set before rows are bound, or the list refreshed
 * afterwards.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class BuyOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductList> mProductLists;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	/**
	 * Shared by all rows; a null listener leaves that button without click handling.
	 */
	private View.OnClickListener onAddnum, onSubNum, onDelete ;

	public void setOnAddnum(View.OnClickListener onAddnum) {
		this.onAddnum = onAddnum;
	}

	public void setOnSubNum(View.OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	public void setOnDelete(View.OnClickListener onDelete){
		this.onDelete = onDelete;
	}

	public void addTextChangeListener() {

	}

	public BuyOrderAdapter(Context context, List<ProductList> productLists) {
		this.mContext = context;
		this.mProductLists = productLists;
	}

	@Override
	public int getCount() {
		return mProductLists == null ? 0 : mProductLists.size();
	}

	@Override
	public Object getItem(int position) {
		// When no list is set, the position itself is returned as an Integer instead of an item.
		return mProductLists == null ? Integer.valueOf(position) : mProductLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup p) {
		if (convertView == null) {
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(
					R.layout.online_lv_shopping_car, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (NetworkImageView) convertView
					.findViewById(R.id.gouwucheimg);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.gowuchename);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.gouwuchetext);
			viewHolder.mZongJia = (TextView) convertView
					.findViewById(R.id.zongjia);
			viewHolder.mDanJia = (TextView) convertView
					.findViewById(R.id.danjia);
			viewHolder.mLower = (ImageView) convertView
					.findViewById(R.id.gouwuchelower);
			viewHolder.mCount = (TextView) convertView
					.findViewById(R.id.gouwuchecount);
			viewHolder.mAdd = (ImageView) convertView
					.findViewById(R.id.gouwucheadd);
			viewHolder.mDelete = (ImageView) convertView
					.findViewById(R.id.gouwuchedelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mDanJia.setText(mProductLists.get(position).getPrice()
				+ "");
		viewHolder.mImageView.setImageUrl(mProductLists.get(position).getUrl(),
				NetManager.getInstance().getImageLoader());
		viewHolder.mName.setText(mProductLists.get(position).getName());
		viewHolder.mText.setText(mProductLists.get(position).getText());
		viewHolder.mCount.setText("" + mProductLists.get(position).getNum());

		// The position tag is the only link from a shared click listener back to its row, so it is
		// rewritten on every bind.
		viewHolder.mLower.setTag(position);
		viewHolder.mLower.setOnClickListener(onSubNum);

		int danjia = mProductLists.get(position).getPrice();
		int count = mProductLists.get(position).getNum();
		// Line total in the same integer units as getPrice; for example, price 150 with 3 items
		// shows "450".
		viewHolder.mZongJia.setText(""+(danjia * count));

		viewHolder.mAdd.setTag(position);
		viewHolder.mAdd.setOnClickListener(onAddnum);

        viewHolder.mDelete.setTag(position);
        viewHolder.mDelete.setOnClickListener(onDelete);

		return convertView;
	}

	class ViewHolder {
		ImageView mAdd, mLower, mDelete;

		NetworkImageView mImageView;
		TextView mName, mText, mCount, mDanJia, mZongJia;
	}

}
