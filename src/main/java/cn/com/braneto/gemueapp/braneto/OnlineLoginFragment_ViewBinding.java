/*
 * Wires the login screen's seven views into OnlineLoginFragment's fields and makes every one of
 * them, the two EditText fields included, forward clicks to the fragment's one onClick method.
 * Each view is found by id, cast to its declared widget type, stored on the fragment, kept in a
 * private field here and given a debounced listener. unbind reverses this in a fixed order: null
 * the fragment's fields, detach each stored view's listener, then clear target so that a repeated
 * call throws.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class OnlineLoginFragment_ViewBinding<T extends OnlineLoginFragment> implements Unbinder {
  protected T target;

  /**
   * These private copies exist only so that unbind can still reach the clickable views after the
   * fragment's own fields are nulled.
   */
  private View tvEmailView;

  private View etUsernameView;

  private View etPsdView;

  private View onlineLoginBtnView;

  private View closeBtnView;

  private View tvForgetPsdView;

  private View onlineRegisterBtnView;

  public OnlineLoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Layout ids use underscores while fields use camel case, so the field name alone will not
    // locate the id in the layout.
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'onClick'");
    // castView throws if the found view is not a TextView, so changing the widget type in the
    // layout also requires changing the field type.
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    tvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both text-entry fields get click listeners too, so onClick receives taps on them alongside
    // the buttons and must branch on the view.
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername' and method 'onClick'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'", EditText.class);
    etUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_psd, "field 'etPsd' and method 'onClick'");
    target.etPsd = finder.castView(view, R.id.et_psd, "field 'etPsd'", EditText.class);
    etPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.online_login_btn, "field 'onlineLoginBtn' and method 'onClick'");
    target.onlineLoginBtn = finder.castView(view, R.id.online_login_btn, "field 'onlineLoginBtn'", ImageButton.class);
    onlineLoginBtnView = view;
    // Every listener captures the final constructor parameter, not this.target, so clearing
    // this.target alone would not stop them; that is why unbind removes each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_psd, "field 'tvForgetPsd' and method 'onClick'");
    target.tvForgetPsd = finder.castView(view, R.id.tv_forget_psd, "field 'tvForgetPsd'", TextView.class);
    tvForgetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.online_register_btn, "field 'onlineRegisterBtn' and method 'onClick'");
    target.onlineRegisterBtn = finder.castView(view, R.id.online_register_btn, "field 'onlineRegisterBtn'", ImageButton.class);
    onlineRegisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is read once into a local, so the guard and the field clearing act on the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEmail = null;
    target.etUsername = null;
    target.etPsd = null;
    target.onlineLoginBtn = null;
    target.closeBtn = null;
    target.tvForgetPsd = null;
    target.onlineRegisterBtn = null;

    // Every stored view received a listener in the constructor, and the guard above rules out a
    // repeated unbind, so none of these references is null here.
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    etUsernameView.setOnClickListener(null);
    etUsernameView = null;
    etPsdView.setOnClickListener(null);
    etPsdView = null;
    onlineLoginBtnView.setOnClickListener(null);
    onlineLoginBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    tvForgetPsdView.setOnClickListener(null);
    tvForgetPsdView = null;
    onlineRegisterBtnView.setOnClickListener(null);
    onlineRegisterBtnView = null;

    // Clearing target last is what arms the guard for the next call.
    this.target = null;
  }
}
