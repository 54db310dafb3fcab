/*
 * Binds the views of an InputInfoFragment layout to that fragment's fields and routes their clicks
 * to it. The constructor looks up each id in source, checks its class, and stores the result in a
 * target field. For the nine clickable controls it also keeps the view and attaches a listener
 * that forwards to target.onClick. unbind reverses all of this once: it nulls the fields, detaches
 * those listeners and drops target. It must come after the constructor and may run only a single
 * time.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

/**
 * The type parameter lets one binder serve InputInfoFragment or any subclass of it, and target is
 * held so the click listeners and unbind can reach it.
 */
public class InputInfoFragment_ViewBinding<T extends InputInfoFragment> implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binder as spent; a second unbind finds null here
   * and throws.
   */
  protected T target;

  /**
   * Each of these nine View fields keeps a clickable view only so unbind can detach its listener;
   * layouts that take no clicks have no such field.
   */
  private View etEmailView;

  private View registerNextBtnView;

  private View registerNextBtnVcodeView;

  private View etVerificationView;

  private View newPsdView;

  private View etComfirmPsdView;

  private View registerCommitView;

  private View closeBtn1View;

  private View closeBtn2View;

  /**
   * An id absent from source makes findRequiredView throw, and a view of the wrong class makes
   * castView throw, each citing the description string; binding stops there, leaving earlier
   * fields already assigned on target.
   */
  public InputInfoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Lookup and cast are split here, unlike the plain layouts further down, because the raw view
    // is also stored and given a listener.
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'onClick'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    etEmailView = view;
    // Every listener forwards to the single target.onClick, so the fragment must tell controls
    // apart by the view it receives; the debouncing base class collapses rapid repeated clicks
    // into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_btn, "field 'registerNextBtn' and method 'onClick'");
    target.registerNextBtn = finder.castView(view, R.id.register_next_btn, "field 'registerNextBtn'", ImageButton.class);
    registerNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_btn_vcode, "field 'registerNextBtnVcode' and method 'onClick'");
    target.registerNextBtnVcode = finder.castView(view, R.id.register_next_btn_vcode, "field 'registerNextBtnVcode'", ImageButton.class);
    registerNextBtnVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_verification, "field 'etVerification' and method 'onClick'");
    target.etVerification = finder.castView(view, R.id.et_verification, "field 'etVerification'", EditText.class);
    etVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are only held as fields use findRequiredViewAsType, which does the lookup and the
    // class check in one call.
    target.llemail = finder.findRequiredViewAsType(source, R.id.llemail, "field 'llemail'", LinearLayout.class);
    target.llverification = finder.findRequiredViewAsType(source, R.id.llverification, "field 'llverification'", LinearLayout.class);
    target.flregister = finder.findRequiredViewAsType(source, R.id.flregister, "field 'flregister'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.new_psd, "field 'newPsd' and method 'onClick'");
    target.newPsd = finder.castView(view, R.id.new_psd, "field 'newPsd'", EditText.class);
    newPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llusername = finder.findRequiredViewAsType(source, R.id.llusername, "field 'llusername'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.et_comfirm_psd, "field 'etComfirmPsd' and method 'onClick'");
    target.etComfirmPsd = finder.castView(view, R.id.et_comfirm_psd, "field 'etComfirmPsd'", EditText.class);
    etComfirmPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llpsd = finder.findRequiredViewAsType(source, R.id.llpsd, "field 'llpsd'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.register_commit, "field 'registerCommit' and method 'onClick'");
    target.registerCommit = finder.castView(view, R.id.register_commit, "field 'registerCommit'", ImageButton.class);
    registerCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn1, "field 'closeBtn1' and method 'onClick'");
    target.closeBtn1 = finder.castView(view, R.id.close_btn1, "field 'closeBtn1'", ImageButton.class);
    closeBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn2, "field 'closeBtn2' and method 'onClick'");
    target.closeBtn2 = finder.castView(view, R.id.close_btn2, "field 'closeBtn2'", ImageButton.class);
    closeBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlVerificationSpace = finder.findRequiredViewAsType(source, R.id.rl_verification_space, "field 'rlVerificationSpace'", RelativeLayout.class);
    target.rlmotifyPsd = finder.findRequiredViewAsType(source, R.id.rlmotify_psd, "field 'rlmotifyPsd'", RelativeLayout.class);
    target.mRelativeLayoutBg = finder.findRequiredViewAsType(source, R.id.relativelayout_bg, "field 'mRelativeLayoutBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot, since the first call ends by nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etEmail = null;
    target.registerNextBtn = null;
    target.registerNextBtnVcode = null;
    target.etVerification = null;
    target.llemail = null;
    target.llverification = null;
    target.flregister = null;
    target.newPsd = null;
    target.llusername = null;
    target.etComfirmPsd = null;
    target.llpsd = null;
    target.registerCommit = null;
    target.closeBtn1 = null;
    target.closeBtn2 = null;
    target.rlVerificationSpace = null;
    target.rlmotifyPsd = null;
    target.mRelativeLayoutBg = null;

    // Detaching the listeners drops the anonymous classes, which captured target, so the views no
    // longer keep the fragment reachable.
    etEmailView.setOnClickListener(null);
    etEmailView = null;
    registerNextBtnView.setOnClickListener(null);
    registerNextBtnView = null;
    registerNextBtnVcodeView.setOnClickListener(null);
    registerNextBtnVcodeView = null;
    etVerificationView.setOnClickListener(null);
    etVerificationView = null;
    newPsdView.setOnClickListener(null);
    newPsdView = null;
    etComfirmPsdView.setOnClickListener(null);
    etComfirmPsdView = null;
    registerCommitView.setOnClickListener(null);
    registerCommitView = null;
    closeBtn1View.setOnClickListener(null);
    closeBtn1View = null;
    closeBtn2View.setOnClickListener(null);
    closeBtn2View = null;

    this.target = null;
  }
}
