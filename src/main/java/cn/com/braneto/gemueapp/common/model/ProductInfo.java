/*
 * Pairs a WebView with an HTML string; both fields are public, so direct field access and the
 * getters return the same references.
 */
package cn.com.braneto.gemueapp.common.model;

import android.webkit.WebView;

public class ProductInfo {

    public WebView webView;
    public String htmlContent;

    public ProductInfo(WebView webView, String htmlContent) {
        this.webView = webView;
        this.htmlContent = htmlContent;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getHtmlContent() {
        return htmlContent;
    }
}
