/*
 * Butter Knife entry point for MyInquirLlistFragment: bind passes the finder, target and source to
 * a new MyInquirLlistFragment_ViewBinding, which does all the lookups.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInquirLlistFragment_ViewBinder implements ViewBinder<cn.com.braneto.gemueapp.braneto.MyInquirLlistFragment> {
  @Override
  public Unbinder bind(Finder finder, cn.com.braneto.gemueapp.braneto.MyInquirLlistFragment target,
      Object source) {
    return new MyInquirLlistFragment_ViewBinding<>(target, finder, source);
  }
}
