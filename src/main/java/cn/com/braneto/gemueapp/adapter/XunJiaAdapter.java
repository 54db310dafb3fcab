/*
 * Lists ProductList items in xun_jia_item_layout rows; each row shows an image, a name, four
 * detail lines, a quantity and a delete button. The delete action is a listener supplied through
 * setDelete, and at click time the button's tag holds the row position so the listener can locate
 * the item. The constructor also builds an AsyncImageLoader and a DataBaseXunJiaHelper from the
 * same context. The adapter declares the OnDeleteXunJiaListener callback interface and keeps a
 * field of that type.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.AsyncImageLoader;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class XunJiaAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductList> mProductLists;
	private ViewHolder mViewHolder;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Stays null until setDelete is called, and the delete button then does nothing when tapped.
	 */
	private View.OnClickListener mDelete;
	private OnDeleteXunJiaListener mOnDeleteXunJiaListener;


	public void setDelete(View.OnClickListener delete) {
		this.mDelete = delete;
	}
	
	private SQLiteDatabase db;
	private DataBaseXunJiaHelper mDataBaseXunJiaHelper;
	
	/**
	 * One no-argument callback method; the adapter keeps a field of this type.
	 */
	public interface OnDeleteXunJiaListener {
		public void onDeleteFinshi();
	}

	public XunJiaAdapter(Context context, List<ProductList> list) {
		this.mContext = context;
		this.mProductLists = list;
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		mDataBaseXunJiaHelper = new DataBaseXunJiaHelper(mContext);
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must be non-null or
		// this throws NullPointerException.
		return mProductLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The usual recycling pattern: inflate and cache views in a tagged holder once, then reuse
		// the holder from the tag afterwards.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xun_jia_item_layout, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (NetworkImageView) convertView
					.findViewById(R.id.xunjiaImg);
			mViewHolder.xunJiaName = (TextView) convertView
					.findViewById(R.id.xunjiaProName);
			mViewHolder.xunJiaDetail = (TextView) convertView
					.findViewById(R.id.xunjiaDetail);
			mViewHolder.mImageButton = (ImageButton) convertView
					.findViewById(R.id.xunjiaDelete);
			mViewHolder.xunJiaNum = (TextView) convertView.findViewById(R.id.xunjiaNum);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ProductList productList = mProductLists.get(position);
		mViewHolder.mImageView.setImageUrl(productList.getUrl(), NetManager
				.getInstance().getImageLoader());
		mViewHolder.xunJiaName.setText(productList.getName());
		// Each of the four items is followed by a newline, and string concatenation renders a null
		// item as "null".
		mViewHolder.xunJiaDetail.setText(productList.getItem1() + "\n"
				+ productList.getItem2() + "\n" + productList.getItem3()
				+ "\n" + productList.getItem4() + "\n");
		// This tag is replaced by the position a little further down, so a click listener reads an
		// Integer tag, not the ProductList.
		mViewHolder.mImageButton.setTag(productList);
		// Renders the label "数量", then "*", then the quantity; for example, a num of 3 shows
		// "数量*3".
		mViewHolder.xunJiaNum.setText("数量"+"*"+productList.getNum());
		mViewHolder.mImageButton.setTag(position);
		mViewHolder.mImageButton.setOnClickListener(mDelete);
		return convertView;
	}

	class ViewHolder {
		NetworkImageView mImageView;
		TextView xunJiaName;
		TextView xunJiaDetail;
		TextView xunJiaNum;
		ImageButton mImageButton;
	}
	

}
