/*
 * ButterKnife binder that builds an InputInfoFragment_ViewBinding for the target and view source
 * and returns it as the Unbinder.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputInfoFragment_ViewBinder implements ViewBinder<InputInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, InputInfoFragment target, Object source) {
    return new InputInfoFragment_ViewBinding<>(target, finder, source);
  }
}
