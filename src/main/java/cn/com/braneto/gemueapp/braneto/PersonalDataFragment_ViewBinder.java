/*
 * Hands ButterKnife a PersonalDataFragment_ViewBinding for each bind call, passing the target
 * fragment, the finder and the source.
 */
package cn.com.braneto.gemueapp.braneto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalDataFragment_ViewBinder implements ViewBinder<PersonalDataFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalDataFragment target, Object source) {
    return new PersonalDataFragment_ViewBinding<>(target, finder, source);
  }
}
