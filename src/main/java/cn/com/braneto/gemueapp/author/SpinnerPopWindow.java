/*
 * Shows a full-screen, dimmed popup listing industry names fetched from the server. Tapping one
 * passes that string to the listener and closes the popup. The constructor starts the request, and
 * the success callback fills mStrings and sets the list's adapter. The item-click listener reads
 * the chosen row back through that adapter.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.manager.HttpUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerPopWindow extends PopupWindow {

	private Activity mContext;

	private OnSelecteItemListener mOnSelecteItemListener;

	private View mView;

	private ListView mListView;

	/**
	 * Collects the "value" of each returned entry. It is filled only from the single request the
	 * constructor starts.
	 */
	private List<String> mStrings = new ArrayList<>();

	public interface OnSelecteItemListener {
		void onSelectedListener(String name);
	}

	public SpinnerPopWindow(Activity context,
			OnSelecteItemListener onSelecteItemListener) {
		super(context);
		mContext = context;

		mOnSelecteItemListener = onSelecteItemListener;
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflator.inflate(R.layout.spinner_hangye_pop_layout, null);

		mListView = (ListView) mView.findViewById(R.id.spinner_hangye_listview);
		getHangyeList();

		mListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// The adapter's items are the strings from mStrings, so this is the tapped
						// industry name.
						String result = (String) adapterView.getAdapter()
								.getItem(i);
						mOnSelecteItemListener.onSelectedListener(result);
						dismissPop();
					}
				});

		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	public void dismissPop() {
		dismiss();
	}


	private String getToken() {
		SharedPreferences sharedPreferences = mContext.getPreferences(
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("TOKEN",
				null);
	}

	private void getHangyeList() {
		HttpUtil.industrylist(mContext, getToken(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						super.onSuccess(jsonObject);
						Log.d("Test", "industrylist=========" + jsonObject.toString());
						try {
							int error = jsonObject.getInt("error");
							if (error == 0) {
								// Any "error" other than 0 leaves the list without an adapter, so
								// it shows no rows.
								JSONArray arr = jsonObject.getJSONObject("result").getJSONArray("list");
								for (int i = 0; i < arr.length(); ++i) {
									JSONObject obj = arr.getJSONObject(i);
									mStrings.add(obj.getString("value"));
								}
								SpinnerAdapter adapter = new SpinnerAdapter(
										mStrings);
								mListView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Wraps the string list directly. Its item ids are simply positions.
	 */
	class SpinnerAdapter extends BaseAdapter {
		private List<String> items;

		public SpinnerAdapter(List<String> list) {
			this.items = list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// Rows are recycled, and a layout is inflated only when the ListView has no old row to
			// reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.spinner_hangye_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(
					R.id.spinner_hangye_listview_item);
			textView.setText(items.get(i));
			Log.d("Test", "industrylist=========" + items.get(i));
			return convertView;
		}

	}

}
