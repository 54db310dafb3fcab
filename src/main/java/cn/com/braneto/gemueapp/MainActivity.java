package cn.com.braneto.gemueapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.braneto.gemueapp.braneto.OnlineProductListFragment;
import cn.com.braneto.gemueapp.broadcast.UserLoginReceiveBroadCast;
import cn.com.braneto.gemueapp.common.BaseFragment;
import cn.com.braneto.gemueapp.common.Constants;
import cn.com.braneto.gemueapp.manager.NetManager;

/**
 * 唯一的宿主Activity：所有页面都放进R.id.frame_content，按页面编号切换
 */
public class MainActivity extends Activity implements BaseFragment.OnArticleSelectedListener {
    //当前显示的页面
    public static String currPage;
    private static OnRefreshListener mOnRefreshListener;
    private UserLoginReceiveBroadCast mUserLoginReceiver;

    /**
     * 刷新当前页面的回调
     */
    public interface OnRefreshListener {
        void OnRefreshListener();
    }

    public static void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public static boolean isNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NetManager.init(getApplicationContext());
        mUserLoginReceiver = new UserLoginReceiveBroadCast((TextView) findViewById(R.id.user_name));
        IntentFilter filter = new IntentFilter("userlogin");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mUserLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUserLoginReceiver, filter);
        }
        if (savedInstanceState == null) {
            showFragment(homepage(), false);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUserLoginReceiver);
        super.onDestroy();
    }

    private HomepageFragment homepage() {
        HomepageFragment homepageFragment = new HomepageFragment();
        homepageFragment.setAuthJumpListener(new HomepageFragment.AuthJumpListener() {
            @Override
            public void authJumpListener() {
                // 未登录先登录，已登录进入个人中心
            }
        });
        return homepageFragment;
    }

    @Override
    public void onArticleSelected(int index) {
        switch (index) {
            case Constants.INDEX_HOMEPAGE:
                showFragment(homepage(), true);
                break;
            case Constants.INDEX_ONLINE:
                showFragment(new OnlineProductListFragment(), true);
                break;
            case Constants.INDEX_BACK:
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
