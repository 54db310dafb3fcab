/*
 * Shows a contact form with five office buttons that swap the company text, name, email, phone and
 * city fields, and a message that can be typed or replaced by a recording made in VoiceActivity.
 * onCreateView wires the views, selects the first office, registers a record-finished callback
 * that switches the form into voice mode, and prefills fields from the User singleton. isVoice and
 * mFilePath are the state shared by that callback, the reset button, checkFormValid and
 * upLoadVoice. Submitting checks the network, then validates the fields in order, then posts them
 * as a multipart request, adding the audio file when one exists, behind a progress dialog.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.MainActivity;
import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.common.web.WebUtil;
import cn.com.braneto.gemueapp.common.web.WebContanst;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the five office buttons; every other view uses one of the
 * listener fields further down.
 */
public class ContactFragment extends BaseFragment implements OnClickListener{
	
	private InputMethodManager imm;
	
	private ImageButton mCloseBtn;
	
	private ImageButton mShanghai;
	private ImageButton mBeijing;
	private ImageButton mGuangzhou;
	private ImageButton mChengdu;
	private ImageButton mShenyang;
	
	private TextView mCompanyInfo;
	
	private EditText mName;
	private EditText mEmail;
	private EditText mTel;
	private EditText mCity;
	/**
	 * Static, so all instances share one reference; each onCreateView replaces it with the newly
	 * inflated field.
	 */
	public static EditText mMsg;
	private Dialog mVoiceDialog;
	
	private ImageButton mResetBtn;
	private ImageButton mSubmitBtn;
	
	private Button mVoiceTextBtn;
	private Button mVoiceBtn;
	
	private TextView mVoiceTextView;
	
	/**
	 * Set once a recording finishes, which lets checkFormValid accept an empty typed message; the
	 * reset button clears it.
	 */
	private boolean isVoice=false;
	/**
	 * Path handed to onFinish; upLoadVoice attaches the file only when this is non-empty and the
	 * file exists with data.
	 */
	private String mFilePath;
	
	/**
	 * Progress dialog for upLoadVoice, dismissed in both response callbacks; SubmitTask keeps a
	 * separate one of its own.
	 */
	private ProgressDialog mDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 填充布局
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Cleared on each view creation so checkFormValid requires a typed message, and no earlier
        // recording is sent, until a new recording finishes.
        isVoice=false;
        mFilePath=null;
        
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        View view = inflater.inflate(R.layout.fragment_contact, container,
                false);
        
        mCloseBtn=(ImageButton) view.findViewById(R.id.contact_close_btn);
        mCloseBtn.setOnClickListener(mCloseClickListener);
        
        mShanghai=(ImageButton) view.findViewById(R.id.shanghai);
        mShanghai.setOnClickListener(this);
        mBeijing=(ImageButton) view.findViewById(R.id.beijing);
        mBeijing.setOnClickListener(this);
        mGuangzhou=(ImageButton) view.findViewById(R.id.guangzhou);
        mGuangzhou.setOnClickListener(this);
        mChengdu=(ImageButton) view.findViewById(R.id.chengdu);
        mChengdu.setOnClickListener(this);
        mShenyang=(ImageButton) view.findViewById(R.id.shenyang);
        mShenyang.setOnClickListener(this);
        
        mCompanyInfo=(TextView) view.findViewById(R.id.company);
        // Must come after the mCompanyInfo lookup, because onClick writes the company text; this
        // makes the first office the initial selection.
        mShanghai.performClick();
        
        mName=(EditText) view.findViewById(R.id.label_name);
        mEmail=(EditText) view.findViewById(R.id.label_email);
        mTel=(EditText) view.findViewById(R.id.label_tel);
        mCity=(EditText) view.findViewById(R.id.label_city);
        
        // Builds the choice dialog before mMsg is assigned, which works because the dialog's
        // buttons only touch mMsg when they are clicked.
        getDialog();
        
        mMsg=(EditText) view.findViewById(R.id.label_msg);
        
        
        mVoiceTextView=(TextView) view.findViewById(R.id.label_voice_msg);
        // Tapping the voice label records again, opening VoiceActivity directly and skipping the
        // choice dialog.
        mVoiceTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(getActivity(),VoiceActivity.class);
				getActivity().startActivity(mIntent);
			}
		});
        
    	// The message field is not editable until text input is chosen in the voice dialog
    	mMsg.setClickable(true);
    	mMsg.setFocusable(false);
    	mMsg.setFocusableInTouchMode(false);
        mMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean focusable=mMsg.isFocusable();
				boolean focusableInTouchMode=mMsg.isFocusableInTouchMode();
				Log.d("Test", "========edittext  onclick=========="+focusable+"==="+focusableInTouchMode);
				// Once text input has been chosen, both flags are true, so later taps edit the
				// text instead of reopening the dialog.
				if(!focusable&&!focusableInTouchMode){
					mVoiceDialog.show();
				}
			}
		});
        
        mResetBtn=(ImageButton) view.findViewById(R.id.reset);
        mResetBtn.setOnClickListener(mResetClickListener);
        mSubmitBtn=(ImageButton) view.findViewById(R.id.submit);
        mSubmitBtn.setOnClickListener(mSubmitClickListener);
		
        
        // Registered statically on VoiceActivity; when a recording ends, the typed field is hidden
        // and replaced by an underlined label, and the path and voice flag are set for validation
        // and upload.
        VoiceActivity.setOnRecordFinsih(new VoiceActivity.recordFinsih() {
			
			@Override
			public void onFinish(String filePath) {
				mMsg.setVisibility(View.GONE);
				mVoiceTextView.setVisibility(View.VISIBLE);
				mVoiceTextView.setText("\u7559\u8a00\u8bed\u97f3");
                mVoiceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mVoiceTextView.getPaint().setAntiAlias(true);
                mFilePath=filePath;
                isVoice=true;
			}
		});
        bindData();
        
		return view;
	}
	
	/**
	 * Prefills name, email and phone from the User singleton only when its name is non-empty; city
	 * and message always start blank.
	 */
	private void bindData() {
		User mUser = User.getInstance();
		if ((mUser.getName() != null) && (!"".equals(mUser.getName()))) {
			mName.setText(mUser.getName());
			mEmail.setText(mUser.getEmail());
			mTel.setText(mUser.getPhone());
		}
	}
	/**
	 * Builds the text-or-voice choice dialog without showing it, sized to 85% of the display width
	 * and 20% of its height; for example, 1080x1920 gives 918x384 pixels.
	 */
	public void getDialog(){
		
		mVoiceDialog = new Dialog(getActivity(), R.style.AudioDialog);
		
		WindowManager m = getActivity().getWindowManager();  
        Display d = m.getDefaultDisplay(); 
        int height = (int) (d.getHeight() * 0.2);
        int width=(int) (d.getWidth() * 0.85);
		
		View mView=LayoutInflater.from(getActivity()).inflate(R.layout.braneto_voice_layout, null);
		mVoiceTextBtn=(Button) mView.findViewById(R.id.braneto_voice_text_btn);
		mVoiceBtn=(Button) mView.findViewById(R.id.braneto_voice_btn);
		
		
		
		mVoiceDialog.setContentView(mView);
		
		mVoiceDialog.getWindow().setLayout(width, height);
		mVoiceTextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Making mMsg focusable enables typing and also stops its click listener from
				// reopening this dialog.
				mMsg.setFocusable(true);
				mMsg.setFocusableInTouchMode(true);
				mMsg.setClickable(false);
				
				mVoiceDialog.dismiss();
			}
		});
		
		mVoiceBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The recording result comes back through the onFinish callback registered in
				// onCreateView.
				Intent mIntent=new Intent(getActivity(),VoiceActivity.class);
				getActivity().startActivity(mIntent);
				mVoiceDialog.dismiss();
			}
		});
		
		
	}
	
	private boolean checkFormValid(){
		boolean submitFlag=false;
		
		if(mName.getText().toString().replace(" ", "").equals("")){
			Toast.makeText(mContext, R.string.contact_name_blank_tip, Toast.LENGTH_SHORT).show();
		}else if(mEmail.getText().toString().replace(" ", "").equals("")){
			Toast.makeText(mContext, R.string.contact_email_blank_tip, Toast.LENGTH_SHORT).show();
		}else if(!mEmail.getText().toString().matches(".+@.+\\.[a-zA-Z]+")){
			Toast.makeText(mContext, R.string.contact_email_error_tip, Toast.LENGTH_SHORT).show();
		}else if(mTel.getText().toString().replace(" ", "").equals("")){
			Toast.makeText(mContext, R.string.contact_tel_blank_tip, Toast.LENGTH_SHORT).show();
		}else if(mCity.getText().toString().replace(" ", "").equals("")){
			Toast.makeText(mContext, R.string.contact_city_blank_tip, Toast.LENGTH_SHORT).show();
		}else if(!isVoice&&mMsg.getText().toString().replace(" ", "").equals("")){
			Toast.makeText(mContext, R.string.contact_msg_blank_tip, Toast.LENGTH_SHORT).show();
		}else{
			submitFlag=true;
		}
		
		return submitFlag;
	}
	
    private View.OnClickListener mCloseClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
        	// Asks the host, through mCallback from BaseFragment, to switch to the home page
        	// entry.
        	mCallback.onArticleSelected(Constants.INDEX_HOMEPAGE);
        }
    };
    
    private View.OnClickListener mResetClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
        	//Reset Form
        	mName.setText("");
        	mEmail.setText("");
        	mTel.setText("");
        	mCity.setText("");
        	mMsg.setText("");
        	// Returns the form to typed mode: shows the text field, hides the voice label and
        	// drops the recording, so it is neither required nor uploaded.
        	mMsg.setVisibility(View.VISIBLE);
        	mVoiceTextView.setVisibility(View.GONE);
        	mFilePath=null;
        	isVoice=false;
        }
    };
    
    
	private View.OnClickListener mSubmitClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
        	//Submit form
        	if(MainActivity.isNetWork(getActivity())){
        		if(checkFormValid()){
        			upLoadVoice();
        		}
        		
        	}else{
        		Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u5230\u4e92\u8054\u7f51\u63d0\u4ea4\uff01", Toast.LENGTH_SHORT).show();
        	}
        }
    };
    
    
    
	@Override
	public void onClick(View v) {
		
		// Clears all five selections first, so after the switch only the tapped office is
		// selected.
		resetMenuIcon();
		 
		switch (v.getId()) {
	        
	        case R.id.beijing:
	        	mBeijing.setSelected(true);
	        	mCompanyInfo.setText(R.string.company1);
	        	break;
	        
	        case R.id.chengdu:
	        	mChengdu.setSelected(true);
	        	mCompanyInfo.setText(R.string.company3);
	        	break;
	        
	        case R.id.guangzhou:
	        	mGuangzhou.setSelected(true);
	        	mCompanyInfo.setText(R.string.company2);
				break;
	        
	        case R.id.shanghai:
	        	mShanghai.setSelected(true);
	        	mCompanyInfo.setText(R.string.company0);
	        	break; 
	        case R.id.shenyang:
	        	mShenyang.setSelected(true);
	        	mCompanyInfo.setText(R.string.company4);
	        	break;
		}
		
	}

	private void resetMenuIcon() {
		 mShanghai.setSelected(false);
		 mBeijing.setSelected(false);
		 mGuangzhou.setSelected(false);
		 mChengdu.setSelected(false);
		 mShenyang.setSelected(false);
	 }
	
	/**
	 * Posts the form fields through WebUtil.doPost on a background thread and reports the reply's
	 * JSON result field; the submit button calls upLoadVoice instead, which can also carry the
	 * recording.
	 */
	class SubmitTask extends AsyncTask<Void, Void, String>{
		
		private String name,email,tel,city,msg;
		private ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mDialog=new ProgressDialog(mContext);
			mDialog.setTitle("\u8bf7\u7b49\u5f85");
			mDialog.setMessage("\u6b63\u5728\u53d1\u9001...");
			mDialog.show();
			
			// Field text is read here on the UI thread, because doInBackground runs off that
			// thread and must not touch views.
			name=mName.getText().toString();
			email=mEmail.getText().toString();
			tel=mTel.getText().toString();
			city=mCity.getText().toString();
			msg=mMsg.getText().toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String,String> map=new HashMap<String, String>();
			map.put("name",name);
			map.put("email",email);
			map.put("phone",tel);
			map.put("city",city);
			map.put("content",msg);
			// Stays null when doPost throws IOException, and onPostExecute reports null as a
			// failure.
			String result=null;
			try {
				result=WebUtil.doPost("api/MailSend", map);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			
			if(result==null){
				Toast.makeText(mContext, "failed", Toast.LENGTH_SHORT).show();
			}else{
				
				try {
					JSONObject object=new JSONObject(result);
					// Only a result of 1 counts as success and any other value shows the failure
					// toast; a JSONException is only logged, after the dialog has already been
					// dismissed.
					if(object.getInt("result")==1){
						Toast.makeText(mContext, "\u53d1\u9001\u6210\u529f!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "\u53d1\u9001\u5931\u8d25!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Reads the whole file at filePath into a byte array through a buffer sized to the file
	 * length; returns null if opening or reading throws.
	 */
	private byte[] getVoiceByte(String filePath){
		byte[] data=null;
		
		File file=new File(filePath);
		byte[] buffer=new byte[(int)file.length()]; 
		
		try {
			InputStream inputStream=new FileInputStream(file);
			ByteArrayOutputStream output=new ByteArrayOutputStream(1024);
			int len=0;
			while((len=inputStream.read(buffer))!=-1){
				output.write(buffer, 0, len);
			}
			
			inputStream.close();
			data=output.toByteArray();
			Log.d("Test", "=====data size======"+data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public void upLoadVoice(){
		mDialog=new ProgressDialog(mContext);
		mDialog.setTitle("\u8bf7\u7b49\u5f85");
		mDialog.setMessage("\u6b63\u5728\u53d1\u9001...");
		mDialog.show();
		
		// The host comes from WebContanst.server, and the endpoint path is fixed.
		String url="http://"+WebContanst.server("203.0.113.10")+"/contact/api/MailSend";
		
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("name", mName.getText().toString());
		params.put("email", mEmail.getText().toString());
		params.put("phone", mTel.getText().toString());
		params.put("city",mCity.getText().toString());
		// The typed text is sent even in voice mode, where the hidden field may still hold text
		// entered earlier.
		params.put("content",mMsg.getText().toString());
		
		if(mFilePath!=null&&!"".equals(mFilePath)){
			File file=new File(mFilePath);
			// A missing or empty file is skipped without notice, and the form is sent without
			// audio.
			if(file.exists()&&file.length()>0){
				try {
					params.put("voice", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Both callbacks dismiss the progress dialog before the toast; success here only means the
		// request completed, since the response body is not inspected.
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				mDialog.dismiss();
				Toast.makeText(mContext, "\u53d1\u9001\u6210\u529f!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mDialog.dismiss();
				Toast.makeText(mContext, "\u53d1\u9001\u5931\u8d25!", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
}
