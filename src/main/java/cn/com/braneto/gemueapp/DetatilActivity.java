/*
 * Shows one piece of content in portrait, chosen by the launching Intent: the int extra "type"
 * picks the view and the string extra "params" gives its address. onCreate reads both extras,
 * makes the back button call finish, and then calls load, which makes only the matching view
 * visible. Type 1 plays a video URI, type 2 opens the PDF stored as braneto.pdf in the app's files
 * directory, and type 3 loads a web page. Any other type, including the default 0 when the extra
 * is missing, makes no content view visible.
 */
package cn.com.braneto.gemueapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTask;
import com.artifex.mupdfdemo.SearchTaskResult;

/**
 * 详情类<br>
 * 显示视频、PDF文档或网页
 */
public class DetatilActivity extends Activity {
	private String params;
	private int type;
	private VideoView mVideoView;
	private ImageButton mImageButton;
	private WebView mWebView;

	//PDF
	private RelativeLayout mRelativeLayout;
	private MuPDFReaderView mMuPDFReaderView;
	private MuPDFCore mMuPDFCore;
	private SearchTask mSearchTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_detatil);
		Intent intent = getIntent();
		// params is used as the video URI for type 1 and as the page URL for type 3; the PDF case
		// ignores it and reads a fixed file instead.
		params = intent.getStringExtra("params");
		type = intent.getIntExtra("type", 0);

		mImageButton = (ImageButton) findViewById(R.id.detail_back);
		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any exception thrown by load is only printed, so the activity stays open and the back
		// button still works.
		try {
			load(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载mp4,pdf或者网页
	 * @param type
	 */
	private void load(int type) throws Exception {
		/*
		 * 播放视频
		 */
		if (type == 1) {
			mVideoView = (VideoView) findViewById(R.id.video);
			mVideoView.setVisibility(View.VISIBLE);
			Uri videoUri = Uri.parse(params);
			mVideoView.setVideoURI(videoUri);
			MediaController media = new MediaController(this);
			mVideoView.setMediaController(media);
			mVideoView.start();
		} else if (type == 2) {
			/*
			 * 显示PDF文档
			 */
			mRelativeLayout = (RelativeLayout) findViewById(R.id.pdfview);
			mRelativeLayout.setVisibility(View.VISIBLE);
			mMuPDFCore = new MuPDFCore(this,getFile());
			// A document with zero pages is treated as no document: the core is dropped, so no
			// reader view is added.
			if (mMuPDFCore != null && mMuPDFCore.countPages() == 0) {
				mMuPDFCore = null;
			}
			if(mMuPDFCore != null){
				/*
				 * 重写onMoveToChild，文档为空时不处理
				 */
				mMuPDFReaderView = new MuPDFReaderView(this){
					// Page moves are ignored while mMuPDFCore is null, so the reader never asks an
					// absent document for a page.
					@Override
			    	protected void onMoveToChild(int i) {
					   if (mMuPDFCore == null)
					      return;
					super.onMoveToChild(i);
				    }
				};
				mMuPDFReaderView.setAdapter(new MuPDFPageAdapter(this,mMuPDFCore));
				mRelativeLayout.addView(mMuPDFReaderView);
			}
			mSearchTask = new SearchTask(this,mMuPDFCore){

				@Override
				protected void onTextFound(SearchTaskResult result) {
					SearchTaskResult.set(result);
					// On a search hit, the result is stored through SearchTaskResult.set, the
					// reader jumps to the hit's page, and resetupChildren rebuilds the page views
					// so the new result is shown.
					mMuPDFReaderView.setDisplayedViewIndex(result.pageNumber);
					mMuPDFReaderView.resetupChildren();
				}
				
			};
		} else if (type == 3) {
			/*
			 * 显示网页数据
			 */
			mWebView = (WebView) findViewById(R.id.webview);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(params);
		}
	}

	/**
	 * 获取文件绝对路径，文件储存在应用的files目录下
	 * @return String，文件绝对路径。
	 */
	public String getFile(){
		// Appends /braneto.pdf to the absolute files directory path; the file must already be
		// there before type 2 is launched.
		return this.getFilesDir().getAbsolutePath()+"/braneto.pdf";
	}

}
