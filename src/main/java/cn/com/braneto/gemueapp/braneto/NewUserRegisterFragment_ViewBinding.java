/*
 * Binds the registration form's views to NewUserRegisterFragment's fields and routes their clicks
 * to the fragment's onClick. The constructor looks up each view by id through the Finder, casts it
 * to the expected widget type and stores it on the target. For every clickable view it also keeps
 * its own reference. Each of those views gets a DebouncingOnClickListener forwarding the clicked
 * view to target.onClick, so onClick must tell views apart by id. unbind clears the target's
 * fields, removes the listeners and drops the target, and may run only once.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class NewUserRegisterFragment_ViewBinding<T extends NewUserRegisterFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * View references like this one are kept apart from the target's fields so unbind can still
   * remove listeners after nulling those fields.
   */
  private View closeBtnView;

  private View etVcodeView;

  private View etPsdView;

  private View etAgainView;

  private View etNameView;

  private View rbManView;

  private View rbWomenView;

  private View etPhoneView;

  private View etJobView;

  private View etCompanyView;

  private View registerCommitBtnView;

  private View registerOverrideBtnView;

  private View sendCodeView;

  /**
   * Every lookup is required: a missing id makes findRequiredView throw with the description
   * naming the field, and a view of another type fails in castView. The layout holding all these
   * ids must be inflated before this runs.
   */
  public NewUserRegisterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    closeBtnView = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etEmail only gets a field and no click listener, so no view reference is kept for it.
    target.etEmail = finder.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", EditText.class);
    view = finder.findRequiredView(source, R.id.et_username, "field 'etVcode' and method 'onClick'");
    target.etVcode = finder.castView(view, R.id.et_username, "field 'etVcode'", EditText.class);
    etVcodeView = view;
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
    view = finder.findRequiredView(source, R.id.et_again, "field 'etAgain' and method 'onClick'");
    target.etAgain = finder.castView(view, R.id.et_again, "field 'etAgain'", EditText.class);
    etAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onClick'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons forward their clicks too, so onClick sees gender choices as well as button
    // presses.
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onClick'");
    target.rbMan = finder.castView(view, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    rbManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_women, "field 'rbWomen' and method 'onClick'");
    target.rbWomen = finder.castView(view, R.id.rb_women, "field 'rbWomen'", RadioButton.class);
    rbWomenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_job, "field 'etJob' and method 'onClick'");
    target.etJob = finder.castView(view, R.id.et_job, "field 'etJob'", EditText.class);
    etJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany' and method 'onClick'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'", EditText.class);
    etCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_commit_btn, "field 'registerCommitBtn' and method 'onClick'");
    target.registerCommitBtn = finder.castView(view, R.id.register_commit_btn, "field 'registerCommitBtn'", ImageButton.class);
    registerCommitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_override_btn, "field 'registerOverrideBtn' and method 'onClick'");
    target.registerOverrideBtn = finder.castView(view, R.id.register_override_btn, "field 'registerOverrideBtn'", ImageButton.class);
    registerOverrideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sendCode is a TextView, yet clicks on it reach onClick the same way as on the buttons.
    view = finder.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onClick'");
    target.sendCode = finder.castView(view, R.id.sendCode, "field 'sendCode'", TextView.class);
    sendCodeView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to the views so the view tree is not kept alive through the
    // fragment.
    target.closeBtn = null;
    target.etEmail = null;
    target.etVcode = null;
    target.etPsd = null;
    target.etAgain = null;
    target.etName = null;
    target.rbMan = null;
    target.rbWomen = null;
    target.etPhone = null;
    target.etJob = null;
    target.etCompany = null;
    target.registerCommitBtn = null;
    target.registerOverrideBtn = null;
    target.sendCode = null;

    // Removing each listener frees the view from the anonymous listener, which holds the target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    etVcodeView.setOnClickListener(null);
    etVcodeView = null;
    etPsdView.setOnClickListener(null);
    etPsdView = null;
    etAgainView.setOnClickListener(null);
    etAgainView = null;
    etNameView.setOnClickListener(null);
    etNameView = null;
    rbManView.setOnClickListener(null);
    rbManView = null;
    rbWomenView.setOnClickListener(null);
    rbWomenView = null;
    etPhoneView.setOnClickListener(null);
    etPhoneView = null;
    etJobView.setOnClickListener(null);
    etJobView = null;
    etCompanyView.setOnClickListener(null);
    etCompanyView = null;
    registerCommitBtnView.setOnClickListener(null);
    registerCommitBtnView = null;
    registerOverrideBtnView.setOnClickListener(null);
    registerOverrideBtnView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;

    // Marks the bindings as cleared for the check at the top of unbind.
    this.target = null;
  }
}
