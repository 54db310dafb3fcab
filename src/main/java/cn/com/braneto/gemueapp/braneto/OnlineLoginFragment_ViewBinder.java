/*
 * Supplies the binder that view binding looks up for OnlineLoginFragment, returning an
 * OnlineLoginFragment_ViewBinding that does the actual binding against the given source.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineLoginFragment_ViewBinder
        implements ViewBinder<OnlineLoginFragment> {
    @Override
    public Unbinder bind(Finder finder, OnlineLoginFragment target, Object source) {
        return new OnlineLoginFragment_ViewBinding<>(target, finder, source);
    }
}
