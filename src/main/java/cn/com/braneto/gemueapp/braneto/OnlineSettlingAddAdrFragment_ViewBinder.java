/*
 * Supplies the annotation binding for OnlineSettlingAddAdrFragment and hands the target, finder
 * and source to its generated view binding.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineSettlingAddAdrFragment_ViewBinder implements ViewBinder<OnlineSettlingAddAdrFragment> {
  @Override public Unbinder bind(Finder finder, OnlineSettlingAddAdrFragment target, Object source) {
    return new OnlineSettlingAddAdrFragment_ViewBinding<>(target, finder, source);
  }
}
