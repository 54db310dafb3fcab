/*
 * Shows a full-screen popup whose WebView renders an HTML page built around the given image URL.
 * With type 1, the image floats left at 120px and the given content flows beside it. With any
 * other type, the image alone fills the body width and zoom is turned on. The page's viewport
 * width is set to the screen's pixel width, and the close button dismisses the popup.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.com.braneto.gemueapp.R;

public class ProductDetailPopWindow extends PopupWindow{

    private View mView;
    private Context mContext;
    private WebView mWebView;
    private ImageButton mCloseBtn;

    public ProductDetailPopWindow(Activity context, final String url, final String content, int type) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.product_detail_pop_layout, null);
        mCloseBtn = (ImageButton) mView.findViewById(R.id.close_pro_detail_pop);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        mWebView = (WebView)mView.findViewById(R.id.pro_detail_webview);
        // Reads the activity's default display metrics so the viewport can match the screen; on a
        // 1080-pixel-wide screen the meta tag gets width=1080.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The url and content strings are inserted into the HTML without escaping, so any markup
        // in content is rendered as HTML instead of shown as text.
        if (type == 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("<!DOCTYPE html><html><head><meta http-equiv='Content-type' content='text/html; charset=utf-8'><meta name='viewport' content='width=");
            sb.append(String.valueOf(screenWidth));
            sb.append(", inital-scale=1'/></head><body style='width:93%; margin:0 auto;'><p style='font-size:0.8em;color:#6d6e70;font-family:Arial, Helvetica, sans-serif;'><img style='float:left;margin-top:10px;margin-right:4%;' width='120px' src='");
            sb.append(url);
            sb.append("'>");
            sb.append(content);
            sb.append("<p></body></html>");
            mWebView.loadDataWithBaseURL("about:bank", sb.toString(), "text/html", "utf-8", null);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("<!DOCTYPE html><html><head><meta http-equiv='Content-type' content='text/html; charset=utf-8'><meta name='viewport' content='width=");
            sb.append(String.valueOf(screenWidth));
            sb.append(", inital-scale=1'/></head><body style='width:100%; height:80%; margin:0 auto;'><img width='100%' src='");
            sb.append(url);
            sb.append("'>");
            sb.append("</body></html>");
            mWebView.getSettings().setSupportZoom(true);
            // Both branches load the page as a UTF-8 string with text/html, matching the charset
            // meta tag, so non-ASCII content displays correctly.
            mWebView.loadDataWithBaseURL("about:bank", sb.toString(), "text/html", "utf-8", null);
        }

        // Same window setup as the other popup: full screen, focusable, and a partly transparent
        // black background.
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Called from the close button's listener.
     */
    public void dismissPop(){
        dismiss();
    }
}
