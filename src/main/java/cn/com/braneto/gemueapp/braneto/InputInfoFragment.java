/*
 * Runs a three-step flow of email, verification code and new password within one fragment. Steps
 * are shown by swapping view visibility and the background image rather than by changing
 * fragments. The email step checks the address with a regex and posts it to a customer service
 * endpoint to request a code. The final step posts the email, code and both password fields. When
 * that reply has error 0, the fragment opens OnlineLoginFragment and passes on the type given at
 * construction.
 */
package cn.com.braneto.gemueapp.braneto;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.braneto.gemueapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InputInfoFragment extends Fragment {


	/**
	 * Created anew in onCreateView; both JSON posts go through it.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * email and vCode are kept across the steps because the final post sends both.
	 */
	private String email;
	private String vCode;
	@BindView(R.id.close_btn1)
	ImageButton closeBtn1;
	@BindView(R.id.close_btn2)
	ImageButton closeBtn2;
	@BindView(R.id.et_email)
	EditText etEmail;
	@BindView(R.id.llemail)
	LinearLayout llemail;
	@BindView(R.id.register_next_btn)
	ImageButton registerNextBtn;
	@BindView(R.id.et_verification)
	EditText etVerification;
	@BindView(R.id.llverification)
	LinearLayout llverification;
	@BindView(R.id.rl_verification_space)
	RelativeLayout rlVerificationSpace;
	@BindView(R.id.register_next_btn_vcode)
	ImageButton registerNextBtnVcode;
	@BindView(R.id.et_comfirm_psd)
	EditText etComfirmPsd;
	@BindView(R.id.llpsd)
	LinearLayout llpsd;
	@BindView(R.id.new_psd)
	EditText newPsd;
	@BindView(R.id.llusername)
	LinearLayout llusername;
	@BindView(R.id.register_commit)
	ImageButton registerCommit;
	@BindView(R.id.rlmotify_psd)
	RelativeLayout rlmotifyPsd;
	@BindView(R.id.relativelayout_bg)
	RelativeLayout mRelativeLayoutBg;
	/**
	 * Read back from the arguments in onCreateView; clickOpenOnLogin compares it with AUTERCENTER.
	 */
	private  String type;

	@BindView(R.id.flregister)
	FrameLayout flregister;
	private OnlineLoginFragment mOnlineLoginFragment;

	/**
	 * Delegates with an empty type, so the arguments Bundle always holds a "type" key.
	 */
	public InputInfoFragment() {
		this("");
	}

	/**
	 * type is kept in the arguments Bundle too, so a fragment the framework recreates through the
	 * no-arg constructor reads it back in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public InputInfoFragment(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_info, container, false);
		ButterKnife.bind(this, view);
		// getArguments is set by both constructors, so this read finds the key.
		type = getArguments().getString("type");
		asyncHttpClient = new AsyncHttpClient();
		mRelativeLayoutBg.setBackgroundResource(R.mipmap.register_bg);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The four input fields are bound here too, but their cases do nothing.
	 */
	@OnClick({R.id.close_btn1, R.id.close_btn2, R.id.register_next_btn, R.id.register_next_btn_vcode, R.id.register_commit, R.id.new_psd, R.id.et_comfirm_psd, R.id.et_email, R.id.et_verification})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.new_psd:
				break;
			case R.id.et_email:
				break;
			case R.id.et_verification:
				break;
			case R.id.et_comfirm_psd:
				break;

			case R.id.close_btn1:
				getFragmentManager().popBackStack();
				break;
			case R.id.close_btn2:
				getFragmentManager().popBackStack();
				break;
			case R.id.register_next_btn:
				// The address is trimmed before the regex check, so surrounding spaces do not make
				// it fail.
				email = etEmail.getText().toString().trim();
				// The step 2 layout is shown and the code requested only for an address that
				// matches isEmail. An empty field also shows a toast.
				if (!isEmail(email)||email==null) {
					if("".equals(email)){
						Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
					}
					break;
				} else {

					// The view moves to the code step before the request is sent, whatever the
					// server later replies.
					mRelativeLayoutBg.setBackgroundResource(R.mipmap.step2);
					llverification.setVisibility(View.VISIBLE);
					llemail.setVisibility(View.GONE);
					registerNextBtn.setVisibility(View.GONE);
					registerNextBtnVcode.setVisibility(View.VISIBLE);
				}
				// Request body is a JSON object with "mothed" set to "vcode" and the email.
				JSONObject params = new JSONObject();
				StringEntity stringEntity = null;
				try {
					params.put("mothed", "vcode");
					params.put("email", email);
					stringEntity = new StringEntity(params.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				asyncHttpClient.post(getActivity(), "https://customer-service.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							String msg = response.getString("msg");
							int error = response.getInt("error");
							// Both branches show the server's msg; the view stays on the code step
							// either way.
							if (error == 0) {
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable, JSONObject errorResponse) {
						super.onFailure(throwable, errorResponse);
					}
				});
				break;
			case R.id.register_next_btn_vcode:
				// The code is only checked for being non-empty here; the server sees it only in
				// the final post.
				vCode = etVerification.getText().toString().trim();
				if ("".equals(vCode)) {
					Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Hides the code area and shows the password area.
					rlVerificationSpace.setVisibility(View.GONE);
					rlmotifyPsd.setVisibility(View.VISIBLE);
					registerCommit.setBackgroundResource(R.mipmap.register_commit);

				}
				break;
			case R.id.register_commit:
				// The two password fields are compared exactly, untrimmed; any difference shows a
				// toast and nothing is sent.
				String psd = newPsd.getText().toString();
				String comfirePsd = etComfirmPsd.getText().toString();
				if (psd == null || comfirePsd == null||!psd.equals(comfirePsd)) {
					Toast.makeText(getActivity(), "请核对您的输入",Toast.LENGTH_SHORT).show();
				} else {
					JSONObject param = new JSONObject();
					StringEntity stringEntitys = null;
					Log.d("Test", "=====vCode======");
					try {
						// If email or code is empty, the keys are not added and the body is an
						// empty JSON object.
						if ("".equals(email) || "".equals(vCode)) {

						} else {
							param.put("mothed", "lostpsw");
							param.put("email", email);
							param.put("vcode", vCode);
							param.put("psw", psd);
							param.put("psws", comfirePsd);
						}
						stringEntitys = new StringEntity(param.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					asyncHttpClient.post(getActivity(), "https://customer-service.example/api/Customer", stringEntitys, "application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							Log.d("Test", "psd======" + response.toString());
							super.onSuccess(response);
							try {
								String msg = response.getString("msg");
								int error = response.getInt("error");
								// The login page is opened before the toast is shown.
								if (error == 0) {
									clickOpenOnLogin();
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable, JSONObject errorResponse) {
							super.onFailure(throwable, errorResponse);
						}
					});
				}
				break;
		}
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	/**
	 * 在线登录
	 */
	private void clickOpenOnLogin() {
		// Only AUTERCENTER is passed on; any other type becomes an empty string for the login
		// fragment.
		if(type.equals("AUTERCENTER")){
			mOnlineLoginFragment = new OnlineLoginFragment("AUTERCENTER");
		}else {
			mOnlineLoginFragment = new OnlineLoginFragment("");
		}

		// Added to the back stack, so Back from the login page returns to this fragment.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_content, mOnlineLoginFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
