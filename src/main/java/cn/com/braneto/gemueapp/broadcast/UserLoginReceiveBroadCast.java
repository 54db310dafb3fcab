/*
 * Receiver tied to one TextView: each broadcast replaces the view's text with the intent's
 * username string extra, and a missing extra passes null to setText.
 */
package cn.com.braneto.gemueapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

public class UserLoginReceiveBroadCast extends BroadcastReceiver {

    private TextView textView;

    public UserLoginReceiveBroadCast(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Test","onReceive==================");
        String username=intent.getStringExtra("username");
        textView.setText(username);
    }
}
