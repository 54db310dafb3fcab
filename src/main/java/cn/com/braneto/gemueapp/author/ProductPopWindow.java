/*
 * Shows a full-screen, dimmed popup for one product, where the user picks a quantity and four
 * options, then saves the product as a row in the local "xunjia" SQLite table. The constructor
 * inflates the layout and opens a writable database. It then wires the close, add, minus and plus
 * controls and fills the image, name and text from the ProductList. Last, it starts an HTTP
 * request whose success callback builds the four spinners. Each spinner's selection listener
 * copies the chosen item name into a field. The Add handler reads those four fields and the count
 * text when it writes the row. dismissPop both dismisses the popup and closes the database helper.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.ProductList;
import cn.com.braneto.gemueapp.bean.XunJiaType;
import cn.com.braneto.gemueapp.dao.DataBaseXunJiaHelper;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.manager.NetManager;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPopWindow extends PopupWindow {

	private Activity mContext;

	private TextView name;
	private TextView text;
	private TextView count;
	private ImageView lower;
	private ImageView add;
	private ImageButton mCloseBtn;
	private Button mAddXunJia;
	private Spinner famenleixing;
	private Spinner famencaizhi;
	private Spinner qudongway;
	private Spinner hangye;

	private AsyncImageLoader mAsyncImageLoader;

	private NetworkImageView proImg;

	private View mView;

	private ProductList mProductList;

	private DataBaseXunJiaHelper mDataBaseXunJiaHelper;
	private SQLiteDatabase db;

	/**
	 * Parsed option entries in server order, so a spinner position is also an index into the
	 * matching list; each stays null until a successful response is parsed.
	 */
	private List<XunJiaType> materialList;
	private List<XunJiaType> driverList;
	private List<XunJiaType> typeList;
	private List<XunJiaType> industryList;
	/**
	 * Names of the currently selected spinner items, written by the selection listeners and read
	 * by the Add handler; they stay null until a spinner reports a selection.
	 */
	private String materialName;
	private String driverName;
	private String industryName;
	private String typeName;

	/**
	 * Called only after a new row has been inserted, not when the product was already present or
	 * the popup is closed.
	 */
	public interface OnAddInquirLinstener {
		void onAddInquirLinstener();
	}

	/**
	 * An Activity is needed because getToken reads that Activity's own preferences through
	 * getPreferences.
	 */
	public ProductPopWindow(Activity context, final ProductList productList,
			final OnAddInquirLinstener onAddInquirLinstener) {
		super(context);
		mContext = context;

		mProductList = productList;

		mAsyncImageLoader = new AsyncImageLoader(mContext);

		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflator.inflate(R.layout.product_pop_layout, null);
		mDataBaseXunJiaHelper = new DataBaseXunJiaHelper(mContext);
		// The handle stays open until dismissPop because the Add button's click handler uses it
		// later.
		db = mDataBaseXunJiaHelper.getWritableDatabase();
		mCloseBtn = (ImageButton) mView.findViewById(R.id.close_pro_pop);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPop();
			}
		});
		mAddXunJia = (Button) mView.findViewById(R.id.add_xunjia);
		mAddXunJia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A row with the same pid counts as a duplicate. In that case nothing is written,
				// and the user gets a short toast before the popup closes.
				Cursor cursor = db.query("xunjia",
						null, "pid=" + productList.getId(), null, null, null,
						null);
				// moveToNext returns true when at least one row already has this product's pid.
				if (cursor != null && cursor.moveToNext()) {
					cursor.close();
					Toast.makeText(mContext, "请勿重复添加", Toast.LENGTH_SHORT).show();
					dismissPop();
				} else {
					cursor.close();
					// The quantity is read back from the count view, which the minus and plus
					// handlers keep between 1 and 50 once they have run.
					int num = Integer.parseInt(count.getText().toString()
							.trim());
					ContentValues contentValues = new ContentValues();
					contentValues.put("pid", productList.getId());
					contentValues.put("name", productList.getName());
					contentValues.put("content", productList.getText());
					contentValues.put("type", productList.getType());
					contentValues.put("img", productList.getUrl());
					contentValues.put("num", num);
					contentValues.put("price", productList.getPrice());
					// These four columns receive the selected item names, not item ids, from the
					// type, material, driver and industry spinners.
					contentValues.put("tid", typeName);
					contentValues.put("qid", materialName);
					contentValues.put("mid", driverName);
					contentValues.put("hid", industryName);
					db.insert("xunjia", null,
							contentValues);
					// The listener runs before dismissPop, so the caller is told about the insert
					// while the popup is still showing.
					onAddInquirLinstener.onAddInquirLinstener();
					dismissPop();
				}

			}
		});

		proImg = (NetworkImageView) mView.findViewById(R.id.product_img);
		// The image is loaded by Volley's NetworkImageView through the ImageLoader shared by the
		// NetManager singleton.
		proImg.setImageUrl(productList.getUrl(), NetManager.getInstance()
				.getImageLoader());

		name = (TextView) mView.findViewById(R.id.product_name);
		name.setText(productList.getName());

		text = (TextView) mView.findViewById(R.id.product_content);
		text.setText(productList.getText());

		count = (TextView) mView.findViewById(R.id.product_count);

		lower = (ImageView) mView.findViewById(R.id.product_lower);
		lower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int num = Integer.parseInt(count.getText().toString().trim());
				// Minus stops at 1. For example, 2 becomes 1, but 1 stays 1.
				if (num > 1) {
					num--;
					count.setText(num + "");
				}
			}
		});
		add = (ImageView) mView.findViewById(R.id.product_add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int num = Integer.parseInt(count.getText().toString().trim());
				// Plus stops at 50. For example, 49 becomes 50, and 50 stays 50.
				if (num < 50) {
					num++;
					count.setText(num + "");
				}
			}
		});

		// The request is asynchronous, so the spinners get adapters only when the response
		// arrives. An exception while starting the request is printed, and the popup is still
		// built.
		try {
			getXunJiaItem(productList.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setContentView(mView);

		// Matching the parent on both sides and taking focus makes the popup cover the screen and
		// receive key and touch input itself.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);

		// The colour's alpha byte 0xb0 (176 of 255) makes the black background partly transparent,
		// so the activity behind shows through dimmed.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Every path through the close and Add buttons ends here, so the helper is closed whenever the
	 * popup leaves through them.
	 */
	public void dismissPop() {
		dismiss();
		mDataBaseXunJiaHelper.close();
	}

	/**
	 * Sends the product id and stored token, and on success parses the result's "material",
	 * "driver", "type" and "industry" arrays in that order. An "error" value other than 0 leaves
	 * all four spinners without adapters. A JSONException stops parsing where it occurs, so
	 * spinners built before it keep their adapters and later ones are never built.
	 */
	private void getXunJiaItem(int id) throws Exception {
		HttpUtil.getXunJia(mContext, id, getToken(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						super.onSuccess(jsonObject);
						Log.d("Test", "getXunJiaItem=======" + jsonObject.toString());
						try {
							int error = jsonObject.getInt("error");
							if (error == 0) {
								JSONObject obj = jsonObject
										.getJSONObject("result");
								JSONArray material = obj.getJSONArray("material");
								// The name array and the list are filled in the same loop at the
								// same index, which keeps spinner positions aligned with list
								// entries.
								String[] materialNames = new String[material.length()];
								materialList = new ArrayList<XunJiaType>();
								for (int i = 0; i < material.length(); i++) {
									JSONObject objFame = material
											.getJSONObject(i);
									XunJiaType type = new XunJiaType();
									type.setItem_id(objFame.getString("item_id"));
									type.setPro_id(objFame.getString("pro_id"));
									type.setItem_name(objFame.getString("item_name"));
									materialNames[i] = objFame.getString("item_name");
									materialList.add(type);
								}
								// "material" feeds the famencaizhi spinner.
								setMaterialDrop(materialNames);
								JSONArray driver = obj.getJSONArray("driver");
								String[] driverNames = new String[driver.length()];
								driverList = new ArrayList<XunJiaType>();
								for (int i = 0; i < driver.length(); i++) {
									JSONObject objFame = driver.getJSONObject(i);
									XunJiaType xunJiaType = new XunJiaType();
									xunJiaType.setItem_id(objFame.getString("item_id"));
									xunJiaType.setPro_id(objFame.getString("pro_id"));
									xunJiaType.setItem_name(objFame.getString("item_name"));
									driverNames[i] = objFame.getString("item_name");
									driverList.add(xunJiaType);
								}
								// "driver" feeds the qudongway spinner.
								setDriverDrop(driverNames);
								JSONArray type = obj.getJSONArray("type");
								String[] typeNames = new String[type.length()];
								typeList = new ArrayList<XunJiaType>();
								for (int i = 0; i < type.length(); i++) {
									JSONObject objFame = type.getJSONObject(i);
									XunJiaType xunJiaType = new XunJiaType();
									xunJiaType.setItem_id(objFame.getString("item_id"));
									xunJiaType.setPro_id(objFame.getString("pro_id"));
									xunJiaType.setItem_name(objFame.getString("item_name"));
									typeNames[i] = objFame.getString("item_name");
									typeList.add(xunJiaType);
								}
								// "type" feeds the famenleixing spinner.
								setTypeDrop(typeNames);
								JSONArray industry = obj.getJSONArray("industry");
								String[] industryNames = new String[industry.length()];
								industryList = new ArrayList<XunJiaType>();
								for (int i = 0; i < industry.length(); i++) {
									JSONObject objFame = industry.getJSONObject(i);
									XunJiaType xunJiaType = new XunJiaType();
									xunJiaType.setItem_id(objFame.getString("item_id"));
									xunJiaType.setPro_id(objFame.getString("pro_id"));
									xunJiaType.setItem_name(objFame.getString("item_name"));
									industryNames[i] = objFame.getString("item_name");
									industryList.add(xunJiaType);
								}
								// "industry" feeds the hangye spinner.
								setIndustryDrop(industryNames);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Reads "TOKEN" from the Activity's private preferences and returns null when no token has
	 * been saved.
	 */
	private String getToken() {
		SharedPreferences sharedPreferences = mContext.getPreferences(
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("TOKEN",
				null);
	}

	/**
	 * Only getView is overridden, so the closed spinner shows its text centred, while the
	 * drop-down rows use the stock layout unchanged. The spinner field is looked up here, so it
	 * stays null until the response is parsed.
	 */
	private void setTypeDrop(String[] typeNames) {
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, typeNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return setCentered(super.getView(position, convertView, parent));
			}

			private View setCentered(View view) {
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setGravity(Gravity.CENTER);
				return view;
			}
		};
		adapter1.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		famenleixing = (Spinner) mView.findViewById(R.id.fameileixing);
		famenleixing.setAdapter(adapter1);
		famenleixing.setOnItemSelectedListener(
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The position indexes typeList because this spinner's items came from the
						// "type" array in the same order.
						typeName = typeList.get(position).getItem_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
	}

	/**
	 * Same pattern as setTypeDrop, applied to the material spinner and materialList.
	 */
	private void setMaterialDrop(String[] materialNames) {
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, materialNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return setCentered(super.getView(position, convertView, parent));
			}

			private View setCentered(View view) {
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setGravity(Gravity.CENTER);
				return view;
			}
		};
		adapter2.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		famencaizhi = (Spinner) mView.findViewById(R.id.famencaizhi);
		famencaizhi.setAdapter(adapter2);
		famencaizhi.setOnItemSelectedListener(
				new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The position indexes materialList, the "material" entries.
						materialName = materialList.get(position).getItem_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * Same pattern as setTypeDrop, applied to the driver spinner and driverList.
	 */
	private void setDriverDrop(String[] driverNames) {
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, driverNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return setCentered(super.getView(position, convertView, parent));
			}

			private View setCentered(View view) {
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setGravity(Gravity.CENTER);
				return view;
			}
		};
		adapter3.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		qudongway = (Spinner) mView.findViewById(R.id.qudongway);
		qudongway.setAdapter(adapter3);
		qudongway.setOnItemSelectedListener(
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The position indexes driverList, the "driver" entries.
						driverName = driverList.get(position).getItem_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * Same pattern as setTypeDrop, applied to the industry spinner and industryList.
	 */
	private void setIndustryDrop(String[] industryNames) {
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, industryNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return setCentered(super.getView(position, convertView, parent));

			}

			private View setCentered(View view) {
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setGravity(Gravity.CENTER);
				return view;
			}
		};
		adapter4.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		hangye = (Spinner) mView.findViewById(R.id.hangye);
		hangye.setAdapter(adapter4);
		hangye.setOnItemSelectedListener(
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The position indexes industryList, the "industry" entries.
						industryName = industryList.get(position).getItem_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

}
