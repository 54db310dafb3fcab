/*
 * Hosts every screen in one container: each navigation callback from the fragments ends in
 * showFragment, which replaces what R.id.frame_content shows. Every screen except the first home
 * page is put on the back stack, so popBackStack returns to the previous one. onCreate sets up the
 * network helper and registers a receiver for the "userlogin" broadcast that updates the user-name
 * label, and onDestroy unregisters it. Whether a "TOKEN" is saved in this activity's private
 * preferences decides if the account entry opens login or the user center. Payment images picked
 * elsewhere come back through onActivityResult and are uploaded, after which the listener
 * registered through the static setter refreshes the order list.
 */
package cn.com.braneto.gemueapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.braneto.gemueapp.braneto.ContactFragment;
import cn.com.braneto.gemueapp.braneto.AboutFragment;
import cn.com.braneto.gemueapp.braneto.BranetoFragment;
import cn.com.braneto.gemueapp.braneto.ProductIntroFragment;
import cn.com.braneto.gemueapp.braneto.PronformationFragment;
import cn.com.braneto.gemueapp.author.AuthorUserCenterFragment;
import cn.com.braneto.gemueapp.bean.User;
import cn.com.braneto.gemueapp.braneto.InquirDetailFragment;
import cn.com.braneto.gemueapp.braneto.MyInquirLlistFragment;
import cn.com.braneto.gemueapp.braneto.NewUserRegisterFragment;
import cn.com.braneto.gemueapp.braneto.OnlineLoginFragment;
import cn.com.braneto.gemueapp.braneto.OnlineOrderDetailFragment;
import cn.com.braneto.gemueapp.braneto.ProductOrdersFragment;
import cn.com.braneto.gemueapp.braneto.OnlineProductListFragment;
import cn.com.braneto.gemueapp.braneto.OnlineShoppingCarFragment;
import cn.com.braneto.gemueapp.broadcast.UserLoginReceiveBroadCast;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.manager.HttpUtil;
import cn.com.braneto.gemueapp.manager.NetManager;
import cn.com.braneto.gemueapp.tools.ConstantUnitFragment;
import cn.com.braneto.gemueapp.tools.KnowledgeFragment;
import cn.com.braneto.gemueapp.tools.ToolsFragment;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 唯一的宿主Activity：所有页面都放进R.id.frame_content，按页面编号切换
 */
public class MainActivity extends Activity implements BaseFragment.OnArticleSelectedListener,
        ToolsFragment.OnFragmentInteractionListener, cn.com.braneto.gemueapp.braneto.ToolsFragment.OnFragmentInteractionListener,
        ConstantUnitFragment.OnConstantUnitFragmentListener, KnowledgeFragment.OnKnowledgeFragmentListener,
        OnlineOrderDetailFragment.OnOnlineOrderDetailFragmentInteractionListener,
        NewUserRegisterFragment.OnFragmentNewRegisterListener,
        AuthorUserCenterFragment.OnAuthorUserCenterListener,
        InquirDetailFragment.OnInquirDetailFragmentInteractionListener {
    //当前显示的页面
    public static String currPage;
    /**
     * Static, so it outlives any one activity instance; the screen that last called
     * setOnRefreshListener gets the refresh, and null means nothing is refreshed.
     */
    private static OnRefreshListener mOnRefreshListener;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private UserLoginReceiveBroadCast mUserLoginReceiver;

    /**
     * 刷新当前页面的回调
     */
    public interface OnRefreshListener {
        /**
         * Invoked only from onActivityResult, and only after the upload response reports error 0.
         */
        void OnRefreshListener();
    }

    /**
     * Replaces any earlier listener; passing null turns the refresh off.
     */
    public static void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * True only when an active network exists and reports connected; no active network gives a
     * null NetworkInfo and so false.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gets the application context, which lives as long as the process, rather than this
        // activity.
        NetManager.init(getApplicationContext());
        // The receiver is handed the user-name TextView from this layout, so it must be created
        // after setContentView.
        mUserLoginReceiver = new UserLoginReceiveBroadCast((TextView) findViewById(R.id.user_name));
        IntentFilter filter = new IntentFilter("userlogin");
        // From Android 13 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUserLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUserLoginReceiver, filter);
        }
        // On recreation the fragment manager restores the current page and back stack itself;
        // replacing with a new home page here would throw the restored page away.
        if (savedInstanceState == null) {
            // The home page is the root and is not put on the back stack, so back from it leaves
            // the activity.
            showFragment(homepage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver outlives the activity.
        unregisterReceiver(mUserLoginReceiver);
        super.onDestroy();
    }

    /**
     * Builds a fresh home fragment each time, with its account-jump callback wired back to this
     * activity's navigation.
     */
    private HomepageFragment homepage() {
        HomepageFragment homepageFragment = new HomepageFragment();
        homepageFragment.setAuthJumpListener(new HomepageFragment.AuthJumpListener() {
            @Override
            public void authJumpListener() {
                // 未登录先登录，已登录进入个人中心
                if (getPreferences(MODE_PRIVATE).getString("TOKEN", null) == null) {
                    // Login opens with OnlineLoginFragment.AUTERCENTER passed to it.
                    showFragment(new OnlineLoginFragment(OnlineLoginFragment.AUTERCENTER), true);
                } else {
                    // The user center gets a null first argument and the shared User singleton.
                    showFragment(AuthorUserCenterFragment.newInstance(null, User.getInstance()), true);
                }
            }
        });
        return homepageFragment;
    }

    @Override
    public void onArticleSelected(int index) {
        // Maps page numbers from Constants to screens; every branch except INDEX_BACK builds a new
        // fragment and pushes it on the back stack, and an unmatched number does nothing.
        switch (index) {
            case Constants.INDEX_HOMEPAGE:
                showFragment(homepage(), true);
                break;
            case Constants.INDEX_TOOLS:
                showFragment(new ToolsFragment(), true);
                break;
            case Constants.INDEX_BRANETO_CONTACT:
                showFragment(new ContactFragment(), true);
                break;
            case Constants.INDEX_BRANETO:
                showFragment(new BranetoFragment(), true);
                break;
            case Constants.INDEX_BRANETO_INTRO:
                showFragment(new ProductIntroFragment(), true);
                break;
            case Constants.INDEX_PROINFORMATION:
                showFragment(new PronformationFragment(), true);
                break;
            case Constants.INDEX_ABOUT:
                showFragment(new AboutFragment(), true);
                break;
            case Constants.INDEX_ONLINE:
                showFragment(new OnlineProductListFragment(), true);
                break;
            // This case and INDEX_OPEN_SHOP both open the login screen and differ only in the
            // string passed to it.
            case Constants.INDEX_XUNJIA_NO_LOGIN:
                showFragment(new OnlineLoginFragment("XUNJIA"), true);
                break;
            case Constants.INDEX_OPEN_SHOP:
                showFragment(new OnlineLoginFragment("SHOPCAR"), true);
                break;
            case Constants.INDEX_SHOP:
                showFragment(new OnlineShoppingCarFragment(), true);
                break;
            case Constants.INDEX_BACK:
                // Pops the last transaction; on the root home page the stack is empty and nothing
                // happens.
                getFragmentManager().popBackStack();
                break;
            // Both numbers open the user center: INDEX_MORE_INFO passes "MOREINFO" as the first
            // argument, INDEX_NORMAL_USER_CENTER passes null.
            case Constants.INDEX_NORMAL_USER_CENTER:
            case Constants.INDEX_MORE_INFO:
                showFragment(AuthorUserCenterFragment.newInstance(index == Constants.INDEX_MORE_INFO ? "MOREINFO" : null,
                        User.getInstance()), true);
                break;
            case Constants.INDEX_XUNJIA:
                showFragment(new MyInquirLlistFragment(), true);
                break;
        }
    }

    /**
     * 工具箱的面板按布局切换：流量计算、单位换算、知识书
     */
    @Override
    public void onFragmentInteraction(int layout) {
        // The incoming layout id chooses the next panel, e.g. R.layout.braneto_flow_counter_layout
        // opens ConstantUnitFragment; an id not listed here is ignored.
        if (layout == R.layout.braneto_unit_layout) {
            showFragment(new ToolsFragment(), true);
        } else if (layout == R.layout.braneto_flow_counter_layout) {
            showFragment(new ConstantUnitFragment(), true);
        } else if (layout == R.layout.braneto_tool_ntro_layout) {
            showFragment(new KnowledgeFragment(), true);
        }
    }

    @Override
    public void onConstantUnitFragmentInteraction(int layout) {
        // The constant-unit and knowledge panels reuse the same layout-to-panel mapping, so each
        // panel can switch to any other.
        onFragmentInteraction(layout);
    }

    @Override
    public void onKnowledgeFragment(int layout) {
        onFragmentInteraction(layout);
    }

    /**
     * 用户中心条目：publishType 10000 打开留言；2 先把PDF下载到files/braneto.pdf；其余交给DetatilActivity
     */
    @Override
    public void onAuthorUserCenterInteraction(final String url, final int publishType) {
        if (publishType == 10000) {
            // Goes through onArticleSelected, so the contact page is pushed on the back stack like
            // a menu choice.
            onArticleSelected(Constants.INDEX_BRANETO_CONTACT);
        } else if (publishType == 2) {
            // The handler lists application/pdf as its only allowed content type; a response of
            // another type or a failed request never reaches onSuccess, and nothing further
            // happens.
            HttpUtil.getImg(url, new BinaryHttpResponseHandler(new String[]{"application/pdf"}) {
                @Override
                public void onSuccess(byte[] bytes) {
                    try {
                        // MODE_PRIVATE truncates any earlier download of the same name in the
                        // app's files directory, so the file always holds the latest PDF.
                        FileOutputStream out = openFileOutput("braneto.pdf", Context.MODE_PRIVATE);
                        out.write(bytes);
                        out.close();
                        // The detail screen starts only after the bytes are written and the stream
                        // closed; if writing throws, the trace is printed and no screen opens.
                        showDetail(url, publishType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // All other types skip the download and go straight to the detail activity.
            showDetail(url, publishType);
        }
    }

    private void showDetail(String url, int publishType) {
        // The url travels as the "params" extra and the publish type as the "type" extra.
        startActivity(new Intent(this, DetatilActivity.class).putExtra("params", url).putExtra("type", publishType));
    }

    //询价单详情返回
    @Override
    public void onInquirDetailFragmentInteraction(View view) {
        getFragmentManager().popBackStack();
    }

    //订单详情返回订单列表
    @Override
    public void onOnlineOrderDetailFragmentInteraction(View view) {
        getFragmentManager().popBackStack();
    }

    //付款凭证：ProductOrdersFragment选的图片（请求0）上传给订单ProductOrdersFragment.oid，然后刷新订单列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and a Uri is handled; a cancelled pick or any other
        // request returns here.
        if (requestCode != 0 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Fallback path taken from the Uri itself, kept when the media query gives a null cursor
        // or no row.
        String path = data.getData().getPath();
        // Asks the content resolver for the image's file-path column; the first column of the
        // first row replaces the fallback.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        // Read from the same preferences as the login check; null when not logged in and passed on
        // as it is.
        String token = getPreferences(MODE_PRIVATE).getString("TOKEN", null);
        // The order id is read from the static ProductOrdersFragment.oid when the result arrives,
        // so it must still hold the order chosen before the picker opened.
        HttpUtil.uploadImg(this, path, token, ProductOrdersFragment.oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // error 0 means success; a missing field counts as -1, so e.g.
                // {"error":1,"msg":"x"} shows "x" while {"error":0} triggers the refresh.
                if (response.optInt("error", -1) != 0) {
                    Toast.makeText(MainActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                } else if (mOnRefreshListener != null) {
                    mOnRefreshListener.OnRefreshListener();
                }
            }
        });
    }

    /**
     * Required by the interface; no Uri-based interaction is handled.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * replace removes whatever fragment frame_content holds; when the change is on the back stack,
     * back restores the replaced fragment.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
