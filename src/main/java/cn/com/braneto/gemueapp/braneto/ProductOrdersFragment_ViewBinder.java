/*
 * Lets ButterKnife bind a ProductOrdersFragment by creating a ProductOrdersFragment_ViewBinding
 * for the target, finder and source it is given.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdersFragment_ViewBinder implements ViewBinder<ProductOrdersFragment> {
  @Override public Unbinder bind(Finder finder, ProductOrdersFragment target, Object source) {
    return new ProductOrdersFragment_ViewBinding<>(target, finder, source);
  }
}
