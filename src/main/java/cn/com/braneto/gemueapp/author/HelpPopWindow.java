/*
 * Shows the help page in a full-screen popup with a WebView and a close button that dismisses it.
 */
package cn.com.braneto.gemueapp.author;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.com.braneto.gemueapp.R;

public class HelpPopWindow extends PopupWindow {
    private Context mContext;
    private View mView;
    private ImageButton mCloseBtn;
    private WebView mWebView;
    public HelpPopWindow(Activity context){
        super(context);
        mContext = context;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_layout, null);
        mCloseBtn = (ImageButton) mView.findViewById(R.id.help_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        mWebView = (WebView) mView.findViewById(R.id.help_webview);
        // A number from getRndom is added as the rnd query parameter, so the requested URL can
        // differ between openings.
        mWebView.loadUrl("http://app.example/Info/Help?rnd="+getRndom());

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    private int getRndom(){
       // Math.random gives a value in [0, 1); times 10 plus 1 lies in [1, 11), and the cast
       // truncates it to 1..10. For example, 0.37 becomes 4.7 and then 4.
       return (int)(1+Math.random()*(10));
    }
    public void dismissPop(){
        dismiss();
    }
}
