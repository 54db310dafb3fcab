/*
 * Lists the line items of one order, one row each, with an image, a name, a type field, a quantity
 * and a subtotal. The adapter starts with an empty list, so it can be attached to a ListView
 * before data arrives. setDetailBeanList then swaps in the loaded list and triggers a redraw.
 */
package cn.com.braneto.gemueapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.DetailBean;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 在线购买===>>>订单详情界面中的listview的适配器
 */
public class OnlineOrderDetailAdapter extends BaseAdapter {
	
	/**
	 * setDetailBeanList replaces this reference rather than copying, so the caller's list becomes
	 * the adapter's backing data.
	 */
	private List<DetailBean> mDetailBeanList;
	private Context mContext;
	private ViewHolder mViewHolder;
	
	public OnlineOrderDetailAdapter(Context context){
		this.mContext = context;
		this.mDetailBeanList = new ArrayList<DetailBean>();
	}

	/**规约:<p/> List容器必须包括的类型确定的元素 <br/>
	 *        List容器中的元素个数最小为零
	 * @param detailBeanList
	 */
	public void setDetailBeanList(List<DetailBean> detailBeanList) {
		// A null argument would make getCount throw, so pass an empty list when there are no
		// items.
		this.mDetailBeanList = detailBeanList;
		// Without this call the ListView keeps showing the old count and rows.
		notifyDataSetChanged();
	};
	
	@Override
	public int getCount() {
		return mDetailBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetailBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.braneto_layout_online_order_detail, null);
			mViewHolder=new ViewHolder();
			mViewHolder.mProImg=(NetworkImageView)convertView.findViewById(R.id.online_order_detial_img);
			mViewHolder.mName=(TextView)convertView.findViewById(R.id.online_order_detial_name);
			mViewHolder.mJiaGe=(TextView)convertView.findViewById(R.id.online_order_detial_jiage);
			mViewHolder.mNum=(TextView)convertView.findViewById(R.id.online_order_detial_pro_num);
			mViewHolder.mXiaoJi=(TextView)convertView.findViewById(R.id.online_order_detial_xiaoji);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		mViewHolder.mProImg.setImageUrl(mDetailBeanList.get(position).getUrl(),NetManager.getInstance().getImageLoader());
		mViewHolder.mName.setText(mDetailBeanList.get(position).getName());
		// The view held as mJiaGe is filled from getType.
		mViewHolder.mJiaGe.setText(mDetailBeanList.get(position).getType());
		mViewHolder.mNum.setText(mDetailBeanList.get(position).getNum());
		// Appending an empty string converts the subtotal to a String before it reaches setText.
		mViewHolder.mXiaoJi.setText(mDetailBeanList.get(position).getTotalPrice()+"");
		
		return convertView;
	}

	class ViewHolder{
		NetworkImageView mProImg;
		TextView mName;
		TextView mJiaGe;
		TextView mNum;
		TextView mXiaoJi;
	}
}
