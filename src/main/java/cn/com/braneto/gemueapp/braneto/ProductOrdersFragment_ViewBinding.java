/*
 * Binds ProductOrdersFragment's two images, the TextViews tvOrder and tvaskOrder, and two
 * ListViews. The four non-list views send debounced clicks to the fragment's onClick. The
 * ListViews are bound last and get no listener. unbind nulls all six fragment fields, detaches the
 * four stored views' listeners and clears target, so a second call throws.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class ProductOrdersFragment_ViewBinding<T extends ProductOrdersFragment> implements Unbinder {
  protected T target;

  private View ivProductorderView;

  private View ivPersoninfoView;

  private View tvOrderView;

  private View tvaskOrderView;

  public ProductOrdersFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_productorder, "field 'ivProductorder' and method 'onClick'");
    target.ivProductorder = finder.castView(view, R.id.iv_productorder, "field 'ivProductorder'", ImageView.class);
    ivProductorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_personinfo, "field 'ivPersoninfo' and method 'onClick'");
    target.ivPersoninfo = finder.castView(view, R.id.iv_personinfo, "field 'ivPersoninfo'", ImageView.class);
    ivPersoninfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvOrder and tvaskOrder share onClick with the two images, so the fragment can tell all four
    // apart only by the View argument.
    view = finder.findRequiredView(source, R.id.tvOrder, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = finder.castView(view, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvaskOrder, "field 'tvaskOrder' and method 'onClick'");
    target.tvaskOrder = finder.castView(view, R.id.tvaskOrder, "field 'tvaskOrder'", TextView.class);
    tvaskOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id here throws after the earlier fields and listeners are already set, leaving the
    // fragment partly bound.
    target.lvProductlist = finder.findRequiredViewAsType(source, R.id.lv_productlist, "field 'lvProductlist'", ListView.class);
    target.lvAskpricelist = finder.findRequiredViewAsType(source, R.id.lv_askpricelist, "field 'lvAskpricelist'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProductorder = null;
    target.ivPersoninfo = null;
    target.tvOrder = null;
    target.tvaskOrder = null;
    target.lvProductlist = null;
    target.lvAskpricelist = null;

    // Only the four clickable views are kept, so the two lists need no listener cleanup.
    ivProductorderView.setOnClickListener(null);
    ivProductorderView = null;
    ivPersoninfoView.setOnClickListener(null);
    ivPersoninfoView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    tvaskOrderView.setOnClickListener(null);
    tvaskOrderView = null;

    this.target = null;
  }
}
