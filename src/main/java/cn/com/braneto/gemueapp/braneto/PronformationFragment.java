/*
 * Shows a bundled product PDF inside this screen, with a menu of navigation, sharing and
 * full-screen buttons around it. When the view is built, initView wires the buttons and starts
 * DownLoadPdf, which copies a raw resource into app-private storage on a background thread. Its
 * onPostExecute then opens that file with MuPDF and adds a reader view to the layout. Menu taps
 * either hand a Constants index to the inherited mCallback or open a lazily built share popup,
 * whose three buttons call the Weixin and Sina share managers.
 */
package cn.com.braneto.gemueapp.braneto;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.custorm.EntireScreenPopWindow;
import cn.com.braneto.gemueapp.tools.SinaWeiBoShareManager;
import cn.com.braneto.gemueapp.tools.WeixinShareManager;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTask;
import com.artifex.mupdfdemo.SearchTaskResult;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PronformationFragment extends BaseFragment implements View.OnClickListener{
	private ImageButton mProDetailBtn;
	private ImageButton mProHandbookBtn;
	private ImageButton mProConsultationBtn;
	private ImageButton mProMoreInfoBtn;
	private ImageButton mProShareBtn;
	private ImageButton mProUnderstandingBtn;
	private MuPDFReaderView mMuPDFReaderView;
	/**
	 * Null until the copied PDF opens with at least one page; it stays null if opening fails or
	 * the document has no pages, and then no reader view is added.
	 */
	private MuPDFCore mMuPDFCore;
	private SearchTask mSearchTask;
	private RelativeLayout mRelativeLayout;
	private Button mQuanPing;
	private EntireScreenPopWindow mEntireScreenPopWindow;

	private View mView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root; any exception while wiring views is only printed, and the partly wired view is
		// still returned.
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pronformation, null);
		try {
			initView(mView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}
	private void initView(View view) throws Exception {
		mProDetailBtn = (ImageButton) view.findViewById(R.id.pro_info_menu_dtl);
		mProHandbookBtn = (ImageButton) view.findViewById(R.id.pro_info_menu_guide);
		mProConsultationBtn = (ImageButton) view.findViewById(R.id.pro_info_menu_service);
		mProMoreInfoBtn = (ImageButton) view.findViewById(R.id.pro_info_menu_training);
		mProShareBtn = (ImageButton) view.findViewById(R.id.pro_info_menu_share);
		mProUnderstandingBtn = (ImageButton) view.findViewById(R.id.pro_info_about);

		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.pro_info_pdfview);
		mQuanPing = (Button) view.findViewById(R.id.pro_info_quanping);
	
		// The copy runs off the main thread, so the PDF area stays empty until onPostExecute adds
		// the reader view.
		new DownLoadPdf().execute();

		mProDetailBtn.setOnClickListener(this);
		mProDetailBtn.setSelected(false);
		mProHandbookBtn.setOnClickListener(this);
		// Only the handbook button starts in the selected state.
		mProHandbookBtn.setSelected(true);
		mProConsultationBtn.setOnClickListener(this);
		mProDetailBtn.setSelected(false);
		mProMoreInfoBtn.setOnClickListener(this);
		mProDetailBtn.setSelected(false);
		mProShareBtn.setOnClickListener(this);
		mProDetailBtn.setSelected(false);
		mProUnderstandingBtn.setOnClickListener(this);
		mQuanPing.setOnClickListener(this);

	}
	/**
	 * Routes menu taps by view id; ids not listed here are ignored.
	 */
	@Override public void onClick(View v) {
		switch(v.getId()){
		case R.id.pro_info_menu_dtl:
			mCallback.onArticleSelected(Constants.INDEX_BRANETO_INTRO);
			break;
			
		case R.id.pro_info_menu_service:
			mCallback.onArticleSelected(Constants.INDEX_BRANETO_CONTACT);
			break;

		case R.id.pro_info_menu_share:

			// Measured sizes are read at tap time, after layout. They also fix the popup's size
			// when it is first built.
			int btnWidth = mProShareBtn.getMeasuredWidth();
			int btnHeight = mProShareBtn.getMeasuredHeight();

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;

			PopupWindow popupWindow = this.getPopupWindow();
			// With Gravity.BOTTOM the y offset counts up from the bottom edge. For example, on a
			// 1080-pixel-wide screen with a 120x80 share button, the popup is placed at x 960 and
			// raised 80 pixels.
			popupWindow.showAtLocation(v, Gravity.BOTTOM, width - btnWidth, btnHeight);

			// Replaces the interceptor set in initPopuptWindow with one that does the same: a
			// touch outside the popup dismisses it and is consumed.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}

			});

			break;

		case R.id.pro_info_about:
			mCallback.onArticleSelected(Constants.INDEX_ABOUT);
			break;

		case R.id.pro_info_menu_training:
			// Navigates only when there is no user instance or its type equals 1; any other type
			// gets a short toast and stays on this screen.
			User user = User.getInstance();
			if ((user != null)&&(user.getType() !=1)) {
				Toast.makeText(getActivity(), "您当前非授权用户", Toast.LENGTH_SHORT).show();
				
			}else{
				mCallback.onArticleSelected(Constants.INDEX_MORE_INFO);
			}
			
			break;
		case R.id.pro_info_quanping:
			entireScreenShow();
			break;

		}
	}
	/**
	 * Builds the popup once and then reuses it; an existing instance is dismissed first, so the
	 * following showAtLocation starts from a hidden window.
	 */
	public PopupWindow getPopupWindow() {
		if (this.mPopupWindow != null) {
			this.mPopupWindow.dismiss();

			return this.mPopupWindow;
		} else {
			this.initPopuptWindow();

			return mPopupWindow;
		}
	}
	private void initPopuptWindow() {

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.braneto_share_mune, null, false);

		this.initShareBtn(popupView);

		// Sized from the share button: one button wide and three button heights tall, for example
		// 120x240 for a 120x80 button. The final true makes it focusable.
		mPopupWindow = new PopupWindow(popupView, mProShareBtn.getMeasuredWidth(), mProShareBtn.getMeasuredHeight()
				* 3, true);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Combined with outside-touchable, the background drawable lets touches outside the popup
		// be delivered to the interceptor below.
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());

		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

	}

	private PopupWindow mPopupWindow;
	private Button mWeixinShare;
	private Button mSinaShare;
	private Button mFriend;

	/**
	 * The first and third buttons both call WeixinShareManager.shareWebPage and differ only in the
	 * boolean passed; the second calls SinaWeiBoShareManager.
	 */
	private void initShareBtn(View v) {

		this.mWeixinShare = (Button) v.findViewById(R.id.weixinshare);
		this.mWeixinShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeixinShareManager.getInstance(getActivity()).shareWebPage(false);
			}
		});

		mSinaShare = (Button) v.findViewById(R.id.sinashare);
		mSinaShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SinaWeiBoShareManager.getInstance(getActivity()).sinaWeiBoShare();
			}
		});

		mFriend = (Button) v.findViewById(R.id.gemueshare);
		this.mFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeixinShareManager.getInstance(getActivity()).shareWebPage(true);
			}
		});

	}
	/**
	 * Same directory that openFileOutput writes product.pdf to in DownLoadPdf, so MuPDF opens the
	 * freshly copied file.
	 */
	public String getFile(){
		return getActivity().getFilesDir().getAbsolutePath()+"/product.pdf";
	}
	/**
	 * Drains the stream in 1024-byte chunks until read returns -1, then closes both streams. A
	 * 2500-byte resource is read as 1024, 1024 and 452 bytes. Read errors propagate to the caller.
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = inputStream.read(buffer)) != -1){
			outputStream.write(buffer,0,len);
		}
		outputStream.close();
		inputStream.close();
		return outputStream.toByteArray();
	}
	private void entireScreenShow(){
		// A new full-screen popup is created on every tap. It is anchored through the share
		// button's window at the bottom, with a fixed vertical offset.
		mEntireScreenPopWindow = new EntireScreenPopWindow(getActivity());
		mEntireScreenPopWindow.showAtLocation(mProShareBtn, Gravity.BOTTOM, 0, -51);
	}
	class DownLoadPdf extends AsyncTask<String, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		} 
		@Override
		protected Boolean doInBackground(String... params) {
			FileOutputStream outputStream = null;
			try {	
				InputStream inputStream = getActivity().getResources().openRawResource(R.raw.productinfo);
				byte[] data = readStream(inputStream);
				// MODE_PRIVATE overwrites any earlier copy, so every view creation rewrites the
				// file from the resource.
				outputStream = getActivity().openFileOutput("product.pdf", Context.MODE_PRIVATE);
				outputStream.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally{
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
			
		}

		@Override
		protected void onPostExecute(Boolean success) {
			try { 
				// Opens the file whatever doInBackground returned. A failed open is only printed
				// and leaves mMuPDFCore as it was.
				mMuPDFCore = new MuPDFCore(getActivity(),getFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A document with zero pages is treated like a failed open.
			if(mMuPDFCore != null && mMuPDFCore.countPages()==0)
			{
				mMuPDFCore = null;
			}
			if (mMuPDFCore != null) {
				mMuPDFReaderView = new MuPDFReaderView(getActivity()) {
					@Override
					protected void onMoveToChild(int i) {
						// Page moves are ignored once there is no core to render from.
						if (mMuPDFCore == null)
							return;
						super.onMoveToChild(i);
					}
				};
				mMuPDFReaderView.setHorizontalScrollBarEnabled(false);
				mMuPDFReaderView.setVerticalScrollBarEnabled(true);	
				mMuPDFReaderView.setAdapter(new MuPDFPageAdapter(getActivity(), mMuPDFCore));
				mRelativeLayout.addView(mMuPDFReaderView);
			}

			// On a search hit, the result is first stored through the static SearchTaskResult.set
			// before the reader view is moved to its page.
			mSearchTask = new SearchTask(getActivity(), mMuPDFCore) {
				@Override
				protected void onTextFound(SearchTaskResult result) {
					SearchTaskResult.set(result);
					// Ask the ReaderView to move to the resulting page
					mMuPDFReaderView.setDisplayedViewIndex(result.pageNumber);
					// Let the ReaderView rebuild its pages for the new result
					mMuPDFReaderView.resetupChildren();
				}
			};
			super.onPostExecute(success);
		}

	}

}
