/*
 * Connects OnlineShoppingCarFragment to its layout: the ivCancel image, the lvShopping ListView,
 * the TextViews tvShoppingNumber and tvtotalprice, and the ivSettlement Button. Every view except
 * the ListView forwards clicks through a debounced listener to the fragment's onClick, and those
 * views are kept here so that unbind can detach them. unbind clears the fragment's five fields,
 * then the four listeners, then target, after which any further call throws.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class OnlineShoppingCarFragment_ViewBinding<T extends OnlineShoppingCarFragment> implements Unbinder {
  protected T target;

  private View ivCancelView;

  private View tvShoppingNumberView;

  private View tvtotalpriceView;

  private View ivSettlementView;

  public OnlineShoppingCarFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ListView is bound without a listener, so this class does nothing about taps on its rows.
    target.lvShopping = finder.findRequiredViewAsType(source, R.id.lv_shopping, "field 'lvShopping'", ListView.class);
    view = finder.findRequiredView(source, R.id.tv_shopping_number, "field 'tvShoppingNumber' and method 'onClick'");
    target.tvShoppingNumber = finder.castView(view, R.id.tv_shopping_number, "field 'tvShoppingNumber'", TextView.class);
    tvShoppingNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvtotalprice, "field 'tvtotalprice' and method 'onClick'");
    target.tvtotalprice = finder.castView(view, R.id.tvtotalprice, "field 'tvtotalprice'", TextView.class);
    tvtotalpriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Although its name begins with iv, ivSettlement is cast to Button, so the layout must hold a
    // Button or a subclass under this id or castView throws.
    view = finder.findRequiredView(source, R.id.ivSettlement, "field 'ivSettlement' and method 'onClick'");
    target.ivSettlement = finder.castView(view, R.id.ivSettlement, "field 'ivSettlement'", Button.class);
    ivSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any listener could be removed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCancel = null;
    target.lvShopping = null;
    target.tvShoppingNumber = null;
    target.tvtotalprice = null;
    target.ivSettlement = null;

    // Only the four views that received listeners are detached; lvShopping needed nothing beyond
    // nulling its field above.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvShoppingNumberView.setOnClickListener(null);
    tvShoppingNumberView = null;
    tvtotalpriceView.setOnClickListener(null);
    tvtotalpriceView = null;
    ivSettlementView.setOnClickListener(null);
    ivSettlementView = null;

    this.target = null;
  }
}
