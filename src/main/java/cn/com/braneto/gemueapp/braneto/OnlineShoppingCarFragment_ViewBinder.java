/*
 * Lets ButterKnife bind an OnlineShoppingCarFragment by returning a new
 * OnlineShoppingCarFragment_ViewBinding built from the target, finder and source.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineShoppingCarFragment_ViewBinder implements ViewBinder<OnlineShoppingCarFragment> {
  @Override
  public Unbinder bind(Finder finder, OnlineShoppingCarFragment target, Object source) {
    return new OnlineShoppingCarFragment_ViewBinding<>(target, finder, source);
  }
}
