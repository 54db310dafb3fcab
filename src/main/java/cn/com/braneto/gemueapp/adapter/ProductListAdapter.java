/*
 * Binds a list of ProductList items to rows of online_product_type_item, showing a network image,
 * a name, an intro and a count. Rows whose type is 1 show the inquiry button, and all other rows
 * show the buy layout. The caller supplies the quantity, add-to-cart and inquiry clicks through
 * setters, and each button carries its row position as a tag so that shared listener can find the
 * item. Tapping the image requests product detail over HTTP with a stored token; when the error
 * code is 0, a popup opens at the bottom of the tapped view. The setters must be called before
 * rows are bound, because getView reads the listener fields at bind time.
 */
package cn.com.braneto.gemueapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.author.ProductDetailPopWindow;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends BaseAdapter {

	/**
	 * Shared across getView calls; it holds the holder of the row bound last and is reassigned on
	 * every call.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ProductList> mProductLists;
	/**
	 * Each listener stays null until its setter runs, and a button bound with null does nothing
	 * when tapped.
	 */
	private View.OnClickListener onAddnum;
	private View.OnClickListener onAddCar;
	private View.OnClickListener onXunJia;
	private View.OnClickListener onSubNum;

	public void setOnAddnum(View.OnClickListener addNum) {
		this.onAddnum = addNum;
	}

	public void setOnAddCar(View.OnClickListener addCar) {
		this.onAddCar = addCar;
	}

	public void setOnXunJia(View.OnClickListener xunJia) {
		this.onXunJia = xunJia;
	}

	public void setOnSubNum(View.OnClickListener subNum) {
		this.onSubNum = subNum;
	}

	public ProductListAdapter(Context context, List<ProductList> list) {
		this.mContext = context;
		this.mProductLists = list;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows.
		return mProductLists != null ? mProductLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// With a null list this returns the position itself, boxed as an Integer, instead of an
		// item.
		return mProductLists != null ? mProductLists
				.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reset on each call and assigned only when a new row has to be inflated.
		mLayoutInflater = null;
		// A fresh row gets its child views looked up once and cached in a ViewHolder stored as the
		// view's tag. A recycled row reads that holder back from the tag, so findViewById is not
		// repeated on each bind.
		if (convertView == null) {
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(
					R.layout.online_product_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (NetworkImageView) convertView
					.findViewById(R.id.ivProductPicture);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.tvProductName);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tvProductIntro);
			viewHolder.mLower = (ImageView) convertView
					.findViewById(R.id.reduce);
			viewHolder.mAdd = (ImageView) convertView.findViewById(R.id.add);
			viewHolder.mCount = (TextView) convertView
					.findViewById(R.id.tvCount);
			viewHolder.mGouMai = (TextView) convertView
					.findViewById(R.id.ibNowBuy);
			viewHolder.mGouMaiLayout = (LinearLayout) convertView
					.findViewById(R.id.goumai);
			viewHolder.mXunJia = (TextView) convertView
					.findViewById(R.id.tvaskOrderBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set both views, because a recycled row may still carry the visibility of a
		// different item. For example, type 1 gives the buy layout GONE and the inquiry button
		// VISIBLE.
		if (mProductLists.get(position).getType() == 1) {
			viewHolder.mGouMaiLayout.setVisibility(View.GONE);
			viewHolder.mXunJia.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mGouMaiLayout.setVisibility(View.VISIBLE);
			viewHolder.mXunJia.setVisibility(View.GONE);
		}
		// A new listener is made on each bind and captures this row's position. The item is looked
		// up at click time, and any exception from starting the request is printed and swallowed.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductList pro = (ProductList) getItem(position);
				int id = pro.getId();
				int type = pro.getType();
				try {
					showProDetailPop(type, id, v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		viewHolder.mImageView.setImageUrl(mProductLists.get(position).getUrl(),
				NetManager.getInstance().getImageLoader());
		// Prefixing "" turns the count into a String before it reaches setText.
		viewHolder.mCount.setText("" + mProductLists.get(position).getNum());
		viewHolder.mName.setText(mProductLists.get(position).getName());
		viewHolder.mText.setText(mProductLists.get(position).getText());
		// Tags are rewritten on every bind because views are recycled; without this, a shared
		// listener would read the position of an earlier item.
		viewHolder.mLower.setTag(position);
		viewHolder.mLower.setOnClickListener(onSubNum);
		viewHolder.mAdd.setTag(position);
		viewHolder.mAdd.setOnClickListener(onAddnum);
		viewHolder.mGouMai.setTag(position);
		viewHolder.mGouMai.setOnClickListener(onAddCar);
		viewHolder.mXunJia.setTag(position);
		viewHolder.mXunJia.setOnClickListener(onXunJia);
		return convertView;
	}

	class ViewHolder {
		NetworkImageView mImageView;
		TextView mName;
		TextView mText;
		TextView mCount;
		TextView mGouMai;
		TextView mXunJia;
		LinearLayout mGouMaiLayout;
		ImageView mLower;
		ImageView mAdd;
	}

	/**
	 * Sends the type, id and token and returns at once; the popup appears later, from the response
	 * handler. Only an error value of 0 opens it, other values are ignored, and missing keys raise
	 * a JSONException that is printed.
	 */
	public void showProDetailPop(final int type, int id, final View view)
			throws Exception {
		HttpUtil.getProDetail(mContext, type, id, getToken(),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						super.onSuccess(jsonObject);
						try {
							// Expected shape: an "error" int, plus "result" containing "item" with
							// "url" and "text" strings.
							int error = jsonObject.getInt("error");
							if (error == 0) {
								JSONObject result = jsonObject
										.getJSONObject("result");
								JSONObject item = result.getJSONObject("item");
								final String url = item.getString("url");
								final String content = item.getString("text");
								showPop(type, url, content, view);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Reads "TOKEN" from the activity's private preferences and returns null if it is absent. The
	 * cast requires mContext to be an Activity.
	 */
	private String getToken() {
		return ((Activity) mContext).getPreferences(Context.MODE_PRIVATE).getString("TOKEN", null);
	}

	/**
	 * Anchors the popup to the tapped view's window, centred horizontally at the bottom with zero
	 * offsets; it also needs mContext to be an Activity.
	 */
	private void showPop(final int type, final String url,
			final String content, final View v) {
		ProductDetailPopWindow proDetailPop = new ProductDetailPopWindow(
				(Activity) mContext, url, content,type);
		proDetailPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}

}
