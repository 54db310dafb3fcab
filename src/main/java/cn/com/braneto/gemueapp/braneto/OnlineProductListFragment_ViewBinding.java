/*
 * Attaches OnlineProductListFragment's six clickable views to its fields: a share image, two
 * LinearLayout rows, a TextView and two more images. Every click on them goes to the fragment's
 * onClick. The constructor and unbind mirror each other, and each view bound and given a listener
 * in the constructor is nulled and detached in unbind in the same order. Any id listed here that
 * is absent from the layout makes construction throw.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class OnlineProductListFragment_ViewBinding<T extends OnlineProductListFragment> implements Unbinder {
  protected T target;

  private View sharebtnView;

  private View llProductTypeView;

  private View llProductSizeView;

  private View tvProductSizeView;

  private View ivMyinquirylistView;

  private View ivMyshoppingcarView;

  public OnlineProductListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.sharebtn, "field 'sharebtn' and method 'onClick'");
    target.sharebtn = finder.castView(view, R.id.sharebtn, "field 'sharebtn'", ImageView.class);
    sharebtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A LinearLayout receives a tap when the child under the finger does not consume it, so
    // onClick then gets the layout itself as the view.
    view = finder.findRequiredView(source, R.id.llProductType, "field 'llProductType' and method 'onClick'");
    target.llProductType = finder.castView(view, R.id.llProductType, "field 'llProductType'", LinearLayout.class);
    llProductTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llProductSize, "field 'llProductSize' and method 'onClick'");
    target.llProductSize = finder.castView(view, R.id.llProductSize, "field 'llProductSize'", LinearLayout.class);
    llProductSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Setting a listener also makes this TextView clickable, so taps on its area are delivered
    // with this view rather than with any clickable layout around it.
    view = finder.findRequiredView(source, R.id.tvProductSize, "field 'tvProductSize' and method 'onClick'");
    target.tvProductSize = finder.castView(view, R.id.tvProductSize, "field 'tvProductSize'", TextView.class);
    tvProductSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMyinquirylist, "field 'ivMyinquirylist' and method 'onClick'");
    target.ivMyinquirylist = finder.castView(view, R.id.ivMyinquirylist, "field 'ivMyinquirylist'", ImageView.class);
    ivMyinquirylistView = view;
    // Both image views use the same handler as every other view here, so onClick must distinguish
    // them by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMyshoppingcar, "field 'ivMyshoppingcar' and method 'onClick'");
    target.ivMyshoppingcar = finder.castView(view, R.id.ivMyshoppingcar, "field 'ivMyshoppingcar'", ImageView.class);
    ivMyshoppingcarView = view;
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
    // The caller must invoke unbind exactly once per binding; a second call from a repeated
    // lifecycle callback throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sharebtn = null;
    target.llProductType = null;
    target.llProductSize = null;
    target.tvProductSize = null;
    target.ivMyinquirylist = null;
    target.ivMyshoppingcar = null;

    // The two cleanup blocks touch different references (the fragment's fields here, this class's
    // fields below), so their relative order does not matter.
    sharebtnView.setOnClickListener(null);
    sharebtnView = null;
    llProductTypeView.setOnClickListener(null);
    llProductTypeView = null;
    llProductSizeView.setOnClickListener(null);
    llProductSizeView = null;
    tvProductSizeView.setOnClickListener(null);
    tvProductSizeView = null;
    ivMyinquirylistView.setOnClickListener(null);
    ivMyinquirylistView = null;
    ivMyshoppingcarView.setOnClickListener(null);
    ivMyshoppingcarView = null;

    this.target = null;
  }
}
