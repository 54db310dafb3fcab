/*
 * Runs the splash screen. When any network is connected, it fires three independent requests: a
 * token login, a product sync through ProductService into mProductHandler, and a version check in
 * GetVersionNameAsy. With no network it only waits 2 seconds before moving on. mHandler is the
 * single exit to MainActivity, and every path that does not stop for an update ends there after
 * about 2 seconds. mTip is written by the version check's background work and read later when the
 * update dialog is built. Login results reach MainActivity through a sticky "userlogin" broadcast,
 * because its receiver may register after this screen has gone.
 */
package cn.com.braneto.gemueapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.common.dao.ProductDatabase;
import cn.com.braneto.gemueapp.common.model.ProductFitterModel;
import cn.com.braneto.gemueapp.common.model.ProductModel;
import cn.com.braneto.gemueapp.common.service.ProductService;
import cn.com.braneto.gemueapp.custorm.UpdateAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity
{

	private AsyncHttpClient asyncHttpClient;
	private UpdateAlertDialog mDialog;
	private Button mUpdateBtn;
	/**
	 * Endpoint whose JSON reply carries "android_ver" and a comma-separated "android_tip".
	 */
	private static final String UPDATE_URL = "http://app-server.example/api/appver";

	private static final String UPDATE_PACKAGE_URL = "https://downloads.example/android/app.html";

	/**
	 * Default update tip; a successful version check replaces it with the server's lines.
	 */
	private String mTip = "当前版本有更新，请下载安装更新后使用";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.welcome_activity);

		// Only the connected branch contacts the server; offline, the app skips login, product
		// sync and the version check entirely.
		if (isNetWork())
		{
			login();
			new ProductService(this, mProductHandler).getProduct();
			new GetVersionNameAsy().execute(UPDATE_URL);
		}
		else
		{
			// Offline path keeps the splash visible for 2 seconds, then the message lets mHandler
			// open MainActivity.
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						Thread.sleep(2000);
						mHandler.sendEmptyMessage(0);
					} catch (Exception e)
					{

						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	/**
	 * Configures the update dialog with the current mTip; its button opens the package page in a
	 * browser and then finishes this activity.
	 */
	private void initUpdateDialog()
	{
		mDialog = new UpdateAlertDialog(this);
		mDialog.setTip(mTip);
		mDialog.setNegativeButton("立即更新", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent  = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_uri = Uri.parse(UPDATE_PACKAGE_URL);
				intent.setData(content_uri);
				startActivity(intent);
				mDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Returns an empty string if the package lookup fails, which can never match a non-empty
	 * server version.
	 */
	private String getAppVersion()
	{
		String versionName = "";

		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// 当前应用的版本名称
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return versionName;
	}

	class GetVersionNameAsy extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String versionName = "";
			HttpGet httpGet = new HttpGet(params[0]);
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				HttpResponse response = httpClient.execute(httpGet);

				if (response != null)
				{
					HttpEntity httpEntity = response.getEntity();

					String reslut = "";
					InputStream in = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					String line = "";
					while ((line = reader.readLine()) != null)
					{
						reslut += line;
					}

					if (reslut != null && !"".equals(reslut))
					{
						JSONObject object = new JSONObject(reslut);
						versionName = object.getString("android_ver");
						// Each comma-separated tip becomes its own line, for example "a,b" becomes
						// "a\nb\n"; this finishes before onPostExecute, so the dialog built there
						// sees the new text.
						String[] tips = object.getString("android_tip").split(",");
						mTip = "";
						for (int i = 0; i < tips.length; i++)
						{
							mTip += tips[i] + "\n";
						}

					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return versionName;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Toast.makeText(WelcomeActivity.this, result, Toast.LENGTH_LONG).show();
			// A non-empty result that equals the installed version name continues to MainActivity
			// after 2 seconds, while any other non-empty value takes the update path.
			if (!"".equals(result))
			{
				if (result.equals(getAppVersion()))
				{
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{

							try
							{
								Thread.sleep(2000);
								mHandler.sendEmptyMessage(0);
							} catch (Exception e)
							{

								e.printStackTrace();
							}
						}
					}).start();
				}
				else {
					initUpdateDialog();
				}
			}
			else
			{
				// An empty result means the check failed or the body was blank, so it is treated
				// like "no update" with the same 2 second delay.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}

		}

	}

	/**
	 * True as soon as any reported network is in the CONNECTED state, whatever its type; false
	 * when none is, including when the array is empty.
	 */
	public boolean isNetWork()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		for (int i = 0; i < networkInfos.length; i++)
		{
			if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Ignores msg.what: any message opens MainActivity and finishes the splash so Back does not
	 * return to it.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			WelcomeActivity.this.startActivity(intent);
			WelcomeActivity.this.finish();
		};
	};

	// 把服务器上更新的产品写入本地产品库
	Handler mProductHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only a successful parse that carries a list is stored; other message codes or a null
			// payload leave the local database untouched.
			if (msg.what != ProductService.PARSESUCCWSS || msg.obj == null)
			{
				return;
			}
			ProductDatabase db = new ProductDatabase(WelcomeActivity.this);
			for (ProductModel model : (List<ProductModel>) msg.obj)
			{
				// Upserts by pro_id: an existing product is updated in place, a new one is
				// inserted.
				if (db.existProductByProId(model.getPro_id()))
				{
					db.updateProduct(model);
				} else
				{
					db.addProduct(model);
				}
				// Fitters are added for every product, whether or not the product already existed.
				for (ProductFitterModel fitter : model.getListProductFitter())
				{
					db.addProductFitter(fitter);
				}
			}
		}
	};

	/**
	 * Posts {"mothed":"login","token":...} as JSON; token is null when none is stored.
	 */
	private void login()
	{
		asyncHttpClient = new AsyncHttpClient();
		StringEntity stringEntity = null;
		JSONObject params = new JSONObject();
		String token = getToken();
		try
		{
			params.put("mothed", "login");
			params.put("token", token);
			Log.d("Test", "login==============");
			stringEntity = new StringEntity(params.toString(), "utf-8");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		asyncHttpClient.post(this, "https://app-server.example/api/Customer", stringEntity, "application/json", new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject jsonObject)
			{
				super.onSuccess(jsonObject);
				Log.d("Test", "login==============" + jsonObject.toString());
				try
				{
					// Error code 0 means the token was accepted; any other code is handled as an
					// expired token.
					int code = jsonObject.getInt("error");
					// 根据返回的状态吗处理登录结果
					if (code == 0)
					{
						JSONObject result = jsonObject.getJSONObject("result");
						JSONObject user = result.getJSONObject("user");
						// 创建一个用户，并且设置用户的属性
						int id = user.getInt("id");
						String email = user.getString("email");
						String name = user.getString("name");
						String phone = user.getString("phone");
						int type = user.getInt("type");

						// Fills the shared User singleton so other screens can read the logged-in
						// profile; a missing field throws JSONException and skips the broadcast.
						User muser = User.getInstance();

						muser.setId(id);
						muser.setEmail(email);
						muser.setName(name);
						muser.setPhone(phone);
						muser.setType(type);
						muser.setGongsi(user.getString("company"));
						muser.setDuty(user.getString("position"));
						muser.setZip(user.getString("zip"));
						muser.setSex(user.getInt("sex"));
						Intent intent = new Intent();
						intent.putExtra("username", muser.getName());
						intent.setAction("userlogin");
						// MainActivity registers its receiver later: a sticky broadcast still reaches it
						sendStickyBroadcast(intent);
					} else
					{
						// 令牌已失效：删掉它，个人中心先登录；不带用户名的粘性广播替换上次登录留下的
						getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit().remove("TOKEN").commit();
						sendStickyBroadcast(new Intent("userlogin"));
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null when no "TOKEN" has been saved.
	 */
	private String getToken()
	{
		// the login screens keep the token with MainActivity's getPreferences()
		SharedPreferences preferences = getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		return preferences.getString("TOKEN", null);
	}
}
