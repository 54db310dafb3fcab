/*
 * Pages through product entries, each shown in its own WebView. Every list element is a map whose
 * view entry holds a ProductInfo carrying both the WebView and the HTML it loads. The returned
 * WebView serves as the page key, so isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package cn.com.braneto.gemueapp.braneto;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import cn.com.braneto.gemueapp.common.model.ProductInfo;

import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {
	List<Map<String,ProductInfo>> data;

	public ViewPagerAdapter(List<Map<String,ProductInfo>> views) {
		data = views;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return data != null ? data.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		ProductInfo productInfo = data.get(position).get("view");
		WebView webView = productInfo.getWebView();
		String html = productInfo.getHtmlContent();
		webView.loadDataWithBaseURL("about:bank", html, "text/html",  "utf-8", null);
		((ViewPager) view).addView(webView, 0);
		return webView;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((WebView) object);
	}
}
