/*
 * Connects ButterKnife to OnlineProductListFragment: bind passes target, finder and source to a
 * new OnlineProductListFragment_ViewBinding and returns it as the Unbinder.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineProductListFragment_ViewBinder implements ViewBinder<OnlineProductListFragment> {
  @Override public Unbinder bind(Finder finder, OnlineProductListFragment target, Object source) {
    return new OnlineProductListFragment_ViewBinding<>(target, finder, source);
  }
}
