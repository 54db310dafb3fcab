/*
 * Shows an update notice as soon as it is constructed, in a dialog that neither an outside touch
 * nor the back key can close, so only a call to dismiss removes it. setTip fills in the message,
 * and setNegativeButton gives the single button its text and handler, which must call dismiss to
 * close the dialog.
 */
package cn.com.braneto.gemueapp.custorm;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;

public class UpdateAlertDialog {
    private Context mContext;
    private TextView mTip;
    private AlertDialog ad;
    private Button mConfirm;

    public UpdateAlertDialog(Context context) {
        mContext = context;
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        Window window = ad.getWindow();
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        window.setContentView(R.layout.dialog_update_layout);
        mConfirm = (Button) window.findViewById(R.id.confirm_update);
        mTip = (TextView) window.findViewById(R.id.update_tip);
    }
    public void setNegativeButton(String text, View.OnClickListener listener){
        mConfirm.setText(text);
        mConfirm.setOnClickListener(listener);
    }

    public void setTip(String text) {
        mTip.setText(text);
    }

    public void dismiss() {
        ad.dismiss();
    }
}
