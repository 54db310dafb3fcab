/*
 * Shows an AlertDialog as soon as it is constructed, with a custom two-button layout, and keeps it
 * open on an outside touch. The setters give each button its text and click handler; a handler
 * closes the dialog only if it calls dismiss.
 */
package cn.com.braneto.gemueapp.custorm;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.com.braneto.gemueapp.R;

public class ConfirmReceivingGoodsDialog {
    private Context mContext;
    private AlertDialog ad;
    private Button mCancel;
    private Button mConfirm;

    public ConfirmReceivingGoodsDialog(Context context) {
        mContext=context;
        ad = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content is set, so the custom layout replaces the content
        // the AlertDialog installs on showing.
        ad.show();
        Window window = ad.getWindow();
        ad.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_receiving_goods_layout);
        mCancel = (Button) window.findViewById(R.id.cancel_receiving_goods);
        mConfirm = (Button) window.findViewById(R.id.confirm_receiving_goods);
    }

    public void setPositiveButton(String text, View.OnClickListener listener){
        mCancel.setText(text);
        mCancel.setOnClickListener(listener);
    }
    public void setNegativeButton(String text, View.OnClickListener listener){
        mConfirm.setText(text);
        mConfirm.setOnClickListener(listener);
    }

    public void dismiss(){
        ad.dismiss();
    }
}
