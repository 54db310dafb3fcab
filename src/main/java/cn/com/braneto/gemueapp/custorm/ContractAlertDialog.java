/*
 * Shows an AlertDialog as soon as it is constructed, with a custom layout holding a web view and
 * two buttons, and keeps it open on an outside touch. setWebViewUrl configures the web view and
 * loads a page into it. The button setters attach text and handlers, and a handler must call
 * dismiss to close the dialog.
 */
package cn.com.braneto.gemueapp.custorm;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.com.braneto.gemueapp.R;

public class ContractAlertDialog {
    private Context mContext;
    private AlertDialog ad;
    private Button mCancel;
    private Button mConfirm;
    private WebView mWebView;

    public ContractAlertDialog(Context context) {
        mContext=context;
        ad = new AlertDialog.Builder(context).create();
        // Shown before setContentView, so the custom layout replaces the content the AlertDialog
        // installs when it is first shown.
        ad.show();
        Window window = ad.getWindow();
        ad.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_contract_layout);
        mWebView = (WebView) window.findViewById(R.id.contract_webview);
        mCancel = (Button) window.findViewById(R.id.cancel);
        mConfirm = (Button) window.findViewById(R.id.confirm);
    }

    public void setTitile(String title){}
    public void setWebViewUrl(String url){
        // A single-column layout plus a wide viewport in overview mode fit the page to the dialog.
        // The zoom settings let the reader scale the page, and JavaScript is enabled for the
        // loaded page.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());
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
