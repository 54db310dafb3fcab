/*
 * Connects ButterKnife to NewUserRegisterFragment: bind returns a
 * NewUserRegisterFragment_ViewBinding built from the target, finder and source view.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewUserRegisterFragment_ViewBinder implements ViewBinder<NewUserRegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, NewUserRegisterFragment target, Object source) {
    return new NewUserRegisterFragment_ViewBinding<>(target, finder, source);
  }
}
