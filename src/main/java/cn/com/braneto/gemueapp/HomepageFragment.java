/*
 * Home screen that shows three shortcut icons, a login or user-center button, and a ViewFlipper of
 * news headlines downloaded from DYNAMIC_URL. onCreateView builds the views and listeners. On each
 * onResume, if MainActivity.isNetWork reports a connection, DynamicAsy downloads JSON in the
 * background, and onPostExecute parses it with getListData into listdata and replaces the
 * flipper's children with one TextView per item. Each TextView's id is its index in listdata,
 * which lets a tap on the shown headline find its title, time and content URL for initNewsDialog.
 * Icon taps go to mCallback, and the user button goes to mAuthJumpListener.
 */
package cn.com.braneto.gemueapp;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.view.OneCloseButtonDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目首页
 */
public class HomepageFragment extends BaseFragment  {
	//动态消息的查询地址
	private static final String DYNAMIC_URL="http://news.example/api/AndroidNews";
	private ImageButton authUserCenterBtn;
	private AuthJumpListener mAuthJumpListener;
	/**
	 * True only after a non-empty download since the last onStop, which resets it.
	 */
	private boolean isAddView=false;
	private ViewFlipper mFlipper;
	/**
	 * One map per news object, keyed news_id, news_title, news_content and news_time; it stays
	 * null until the first download is parsed, and the arrow handlers check that before touching
	 * flipper children.
	 */
	private List<Map<String, String>> listdata;
	private ScollListener mScollListener;
	private OneCloseButtonDialog mNewsDialog;
	/**
	 * Static, so showDialog and dismissDiaolog can be called without an instance; initDialog
	 * rebuilds it on every onCreateView, so those calls need a view to have been created and act
	 * on the latest dialog.
	 */
	public static ProgressDialog mDialog;
	
	public void setAuthJumpListener(AuthJumpListener authJumpListener) {
		this.mAuthJumpListener = authJumpListener;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		initDialog();
		View rootView = inflater.inflate(R.layout.fragment_homepage, container,
				false);
		rootView.findViewById(R.id.tool_btn).setOnClickListener(
				new IconClickListener(1));
		rootView.findViewById(R.id.braneto_btn).setOnClickListener(
				new IconClickListener(2));
		rootView.findViewById(R.id.online_btn).setOnClickListener(
				new IconClickListener(3));

		// 实例化ViewFlipper对象
		mFlipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		// 设置ViewFlipper动画，动画资源文件放在了/res/anim/目录下
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_out));
		// Going back uses the push_right animations and going forward uses the push_left ones, so
		// each arrow sets both before it flips; ViewFlipper wraps around at either end.
		rootView.findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.push_right_in));
						mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.push_right_out));
						mFlipper.showPrevious();
						// A null listdata means nothing has been downloaded, so no headline child
						// is looked up.
						if(listdata!=null){
                          mScollListener.onScollListener(mFlipper.getDisplayedChild());
                        }
					}
				});
		rootView.findViewById(R.id.arrow_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.push_left_in));
						mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.push_left_out));
						mFlipper.showNext();
						if(listdata!=null){
							mScollListener.onScollListener(mFlipper.getDisplayedChild());
						}
						
					}
				});
		
		//ViewFlipper切换后，为当前显示的新闻设置点击监听
		mScollListener=new ScollListener(){

			@Override
			public void onScollListener(int position) {
				mFlipper.getChildAt(position).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The view id is the item's index in listdata, set in
								// onPostExecute.
								initNewsDialog(v.getId());
							}
						});
			}
			
		};
		
		//登录或个人中心
		authUserCenterBtn = (ImageButton) rootView.findViewById(R.id.author_center_btn);
		authUserCenterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setAuthJumpListener must have been called before this button is tapped, because
				// the listener is called without a null check.
				mAuthJumpListener.authJumpListener();
					}
		});
		return rootView;
	}
	
	 public void initDialog(){
		 mDialog=new ProgressDialog(mContext);
		 mDialog.setTitle("请等待");
		 mDialog.setMessage("正在请求数据...");
	 }
	/**
	 * 打开Dialog
	 */
	 public static  void showDialog(){
		 mDialog.show();
	 }
	 /**
	  * 关闭Dialog
	  */
	 public static void dismissDiaolog(){
		 mDialog.dismiss();
	 }
	/**
	 * 初始化NewsDialog
	 */
	private void  initNewsDialog(int index){
		// A new dialog and a new WebView are built on each tap, and the item's news_content value
		// is loaded as the page URL.
		mNewsDialog=new OneCloseButtonDialog(mContext);
		String title=listdata.get(index).get("news_title");
		String time=listdata.get(index).get("news_time");
		String url=listdata.get(index).get("news_content");
		mNewsDialog.setTitle(title);
		mNewsDialog.setSubTitle(time);
		WebView webView=new WebView(getActivity());
		 // 设置背景透明
		 webView.setBackgroundColor(2);
		 webView.getSettings().setLoadWithOverviewMode(true);
		 webView.setVerticalScrollBarEnabled(false);
		 webView.getSettings().setUseWideViewPort(true);
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setSupportZoom(true);
		 webView.loadUrl(url);
		 mNewsDialog.setContentMidView(webView);
		 mNewsDialog.show();	
	}
	
	/**
	 * 获取宽高
	 */
	private void  getWH(WebView webView){
		DisplayMetrics dm = new DisplayMetrics();
	      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

	      final int w = dm.widthPixels;
	      int h = dm.heightPixels;
	      float d = dm. density;
	      
	      // Page width in density-independent pixels: for example, 1080 pixels at density 3.0
	      // gives 360.0, which goes into the viewport content as width=360.0.
	      final float js=w/d;
	      // After each page finishes loading, a script first defines adjustPageWidth, which
	      // rewrites every viewport meta tag, and a second load then calls it.
	      webView.setWebViewClient(new WebViewClient(){
	        @Override
	         public void onPageFinished(WebView view, String url) {
	               Log .d("Test", "onPageFinished");
	  
	               view.loadUrl("javascript:function adjustPageWidth(){" +
	                       "var metas = document.getElementsByTagName(\"meta\");" +
	                       "var strMeta=new String();" +
	                       "var strTemp;" +
	                       "for(var i=0;i < metas.length;i++){" +
	                         "if(metas[i].name == \"viewport\"){" +
	                              "metas[i].setAttribute('content'," +
	                                    "\"width=" + js + ", initial-scale=1.0, maximum-scale=1.0, user-scalable=no\");" +
	                            "alert(metas[i].name);" +
	                         "}" +
	                     "}}");
	              view.loadUrl("javascript:adjustPageWidth()");
	    }
	   });
		
	}
	
	
	
	
	/**
	 *  每次显示时都执行异步线程来查询动态内容
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Headlines are fetched again on every resume, but only when a network is reported;
		// otherwise the flipper keeps what it last showed.
		if (MainActivity.isNetWork(getActivity())) {
	    	 /*
	    	  * 动态查询最新新闻
	    	  */
			new DynamicAsy().execute(DYNAMIC_URL);
		}
	}
	
  /**
   * 停止时重置isAddView
   */
	@Override
	public void onStop(){
		super.onStop();
		isAddView=false;
	}
	/***
	 * 解析数据
	 * @param data
	 * @return
	 */
	private List<Map<String,String>> getListData(String data){
		 // Replaces the field on every call, so the parse result is also the list the click
		 // handlers index. Each object must hold all four string keys. A JSON error ends the loop,
		 // shows a toast and returns the items parsed before it, which may be an empty list.
		 listdata = new ArrayList<Map<String,String>>();
		try {
			JSONArray arr = new JSONArray(data);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject news = arr.getJSONObject(i);
			    String news_id=news.getString("news_id");
			    String news_title=news.getString("news_title");
			    String news_content=news.getString("news_content");
			    String news_time=news.getString("news_time");
			    Map<String,String> map=new HashMap<String,String>();
			    map.put("news_id", news_id);
			    map.put("news_title", news_title);
			    map.put("news_content", news_content);
			    map.put("news_time", news_time);
			    listdata.add(map);
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "json解析异常",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return listdata;
	}
	
	/**
	 * 认证跳转的接口回调监听
	 */
	public interface AuthJumpListener {
		public void authJumpListener();
	}
	
	/**
	 * ViewFlipper滚动监听回调接口
	 */
	public interface ScollListener{
		public void onScollListener(int position);
	}
	
	/**
	 * 异步线程实现动态消息
	 */
	class DynamicAsy extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// An empty string means failure: a malformed URL or an I/O error leaves it empty, and
			// onPostExecute then leaves the flipper as it was.
			String reslut = "";
			HttpURLConnection urlConnection = null;
			InputStream input = null;
			ByteArrayOutputStream bufferOut = null;
			DataOutputStream dataStream = null;
			try {
				URL url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				input = urlConnection.getInputStream();
				// Reads 1024-byte chunks until read returns -1 and keeps them all in memory, then
				// decodes the whole body as UTF-8 at once, so multi-byte characters split across
				// chunks still decode correctly.
				byte[] bytes = new byte[1024];
				 bufferOut = new ByteArrayOutputStream();
				dataStream = new DataOutputStream(bufferOut);
				int len = 0;
				while ((len = input.read(bytes)) != -1) {
					dataStream.write(bytes, 0, len);
				}
				byte[] data = bufferOut.toByteArray();
				reslut = new String(data, "utf-8");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The empty catch means nothing thrown while closing can change the returned
				// result.
				try {
					dataStream.close();
					bufferOut.close();
					input.close();
					urlConnection.disconnect();
				} catch (Exception e) {
				}
			}
			return reslut;
		}

		// 这个方法在主线程执行
		@Override
		protected void onPostExecute(String result) {
			if (!"".equals(result)) {
                       isAddView=true;//如果返回有效数据，设置为true
                       mFlipper.removeAllViews();//重新显示时换掉上次的新闻，不重复添加
                       // This local list is the same object that getListData stores in the field,
                       // so this loop and the click handlers index the same items.
                       List<Map<String,String>> listdata=getListData(result);
                       for (int i = 0; i < listdata.size(); i++) {
	                	TextView textview = new TextView(mContext);
	            		textview.setAlpha(100);
	            		textview.setGravity(Gravity.CENTER_HORIZONTAL);
	            		ViewGroup.LayoutParams params = new ActionBar.LayoutParams(
	            				ActionBar.LayoutParams.MATCH_PARENT,
	            				ActionBar.LayoutParams.MATCH_PARENT);
	            		textview.setLayoutParams(params);
	            		textview.setGravity(Gravity.CENTER_VERTICAL);
	            		textview.setTextColor(Color.BLACK);
	            		textview.setTextSize(15);
	            		textview.setPadding(5, 0, 5, 0);
	            		String title=listdata.get(i).get("news_title");
						textview.setClickable(true);
						// The id equals the item's index in listdata, so a click handler finds its
						// news item through v.getId().
						textview.setId(i);
	            		textview.setText(title);
	            		// isAddView was set to true above on the main thread, so every TextView is
	            		// added here.
	            		if(isAddView){
	            		  mFlipper.addView(textview);
	            		}
			      }
                       /*
                        * 为当前显示的新闻设置点击监听
                        */
                         if(isAddView){
				 	     // Only the child now displayed gets a click listener here; the others get
				 	     // one through mScollListener when an arrow brings them into view.
				 	     mFlipper.getChildAt(mFlipper.getDisplayedChild())
							.setOnClickListener(new View.OnClickListener() {
	
												@Override
												public void onClick(View v) {
													initNewsDialog(v.getId());
												}
						 });
                       }
					}
		}
	}
	
	/**
	 * 首页查询数据的按钮监听器
	 */
	class IconClickListener implements View.OnClickListener {

		private int mIndex;

		IconClickListener(int index) {
			this.mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// mIndex is 1, 2 or 3 for the tool, braneto and online buttons; what each one opens is
			// left to mCallback.onArticleSelected.
			mCallback.onArticleSelected(mIndex);
		}
	}
}
