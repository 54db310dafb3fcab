/*
 * Hands ButterKnife an Unbinder for OnlineFinalSettleFragment by building an
 * OnlineFinalSettleFragment_ViewBinding over the target, finder and source.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineFinalSettleFragment_ViewBinder implements ViewBinder<OnlineFinalSettleFragment> {
  @Override public Unbinder bind(Finder finder, OnlineFinalSettleFragment target, Object source) {
    return new OnlineFinalSettleFragment_ViewBinding<>(target, finder, source);
  }
}
