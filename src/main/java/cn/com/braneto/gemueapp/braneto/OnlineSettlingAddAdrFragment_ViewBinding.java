/*
 * Binds OnlineSettlingAddAdrFragment's form in three groups. Two radio buttons, six EditText
 * fields and the three shouhuodizhi radio buttons are only looked up and stored. ivUp, ivNext, the
 * shouhuodizhi RadioGroup and ivAddAdrBtn are stored and also made clickable. Seven more views,
 * rbBranetoMoney through wangyinzhifu, are never stored on the fragment: they exist only as
 * private fields here and send their clicks to onClick. unbind nulls the fragment's fields,
 * detaches all eleven listeners and clears target, and throws if called again.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class OnlineSettlingAddAdrFragment_ViewBinding<T extends OnlineSettlingAddAdrFragment> implements Unbinder {
  protected T target;

  /**
   * Eleven views are held here for listener removal; seven of them have no counterpart on the
   * fragment, so these fields are this class's only references to them.
   */
  private View ivUpView;

  private View ivNextView;

  private View mShouHuoDizhiView;

  private View ivAddAdrBtnView;

  private View rbBranetoMoneyView;

  private View rbWeChatPayView;

  private View rbAliPayView;

  private View rbUnionPayView;

  private View rbCashView;

  private View rbAddAdressView;

  private View wangyinzhifuView;

  public OnlineSettlingAddAdrFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Views bound with findRequiredViewAsType get no listener, so unbind only has to null their
    // fragment fields; reading their checked state or text is left to the fragment.
    target.rbOrdinary = finder.findRequiredViewAsType(source, R.id.rbOrdinary, "field 'rbOrdinary'", RadioButton.class);
    target.rbVTA = finder.findRequiredViewAsType(source, R.id.rbVTA, "field 'rbVTA'", RadioButton.class);
    target.etComplay = finder.findRequiredViewAsType(source, R.id.etComplay, "field 'etComplay'", EditText.class);
    target.etCDKEY = finder.findRequiredViewAsType(source, R.id.etCDKEY, "field 'etCDKEY'", EditText.class);
    target.etAdress = finder.findRequiredViewAsType(source, R.id.etAdress, "field 'etAdress'", EditText.class);
    target.etPhoneNumber = finder.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etBank = finder.findRequiredViewAsType(source, R.id.etBank, "field 'etBank'", EditText.class);
    target.etOpenBank = finder.findRequiredViewAsType(source, R.id.etOpenBank, "field 'etOpenBank'", EditText.class);
    view = finder.findRequiredView(source, R.id.ivUp, "field 'ivUp' and method 'onClick'");
    target.ivUp = finder.castView(view, R.id.ivUp, "field 'ivUp'", ImageView.class);
    ivUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = finder.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id shouhuodizhi maps to the field mShouHuoDizhi, so searching the layout for the
    // field name will not find it.
    view = finder.findRequiredView(source, R.id.shouhuodizhi, "field 'mShouHuoDizhi' and method 'onClick'");
    target.mShouHuoDizhi = finder.castView(view, R.id.shouhuodizhi, "field 'mShouHuoDizhi'", RadioGroup.class);
    mShouHuoDizhiView = view;
    // A click listener on a RadioGroup fires for taps on the group's own area; a change of which
    // button is checked is a separate event, and this listener does not report it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three buttons are stored without listeners, so selecting one of them does not by
    // itself reach onClick.
    target.mShouHuoDizhi1 = finder.findRequiredViewAsType(source, R.id.shouhuodizhi1, "field 'mShouHuoDizhi1'", RadioButton.class);
    target.mShouHuoDizhi2 = finder.findRequiredViewAsType(source, R.id.shouhuodizhi2, "field 'mShouHuoDizhi2'", RadioButton.class);
    target.mShouHuoDizhi3 = finder.findRequiredViewAsType(source, R.id.shouhuodizhi3, "field 'mShouHuoDizhi3'", RadioButton.class);
    view = finder.findRequiredView(source, R.id.ivAddAdrBtn, "field 'ivAddAdrBtn' and method 'onClick'");
    target.ivAddAdrBtn = finder.castView(view, R.id.ivAddAdrBtn, "field 'ivAddAdrBtn'", ImageView.class);
    ivAddAdrBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message names only the method because no field is bound; the view is found untyped and
    // never cast, so any widget type under this id works.
    view = finder.findRequiredView(source, R.id.rbBranetoMoney, "method 'onClick'");
    rbBranetoMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbWeChatPay, "method 'onClick'");
    rbWeChatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbAliPay, "method 'onClick'");
    rbAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbUnionPay, "method 'onClick'");
    rbUnionPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbCash, "method 'onClick'");
    rbCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbAddAdress, "method 'onClick'");
    rbAddAdressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // wangyinzhifu is bound like the radio buttons above, untyped and with no fragment field, so
    // it can be any clickable View.
    view = finder.findRequiredView(source, R.id.wangyinzhifu, "method 'onClick'");
    wangyinzhifuView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbOrdinary = null;
    target.rbVTA = null;
    target.etComplay = null;
    target.etCDKEY = null;
    target.etAdress = null;
    target.etPhoneNumber = null;
    target.etBank = null;
    target.etOpenBank = null;
    // Fifteen fragment fields are cleared in total; the eleven that were only looked up need
    // nothing beyond this step.
    target.ivUp = null;
    target.ivNext = null;
    target.mShouHuoDizhi = null;
    target.mShouHuoDizhi1 = null;
    target.mShouHuoDizhi2 = null;
    target.mShouHuoDizhi3 = null;
    target.ivAddAdrBtn = null;

    // Only the eleven views that received listeners are detached, in the same order in which the
    // constructor attached them.
    ivUpView.setOnClickListener(null);
    ivUpView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    mShouHuoDizhiView.setOnClickListener(null);
    mShouHuoDizhiView = null;
    ivAddAdrBtnView.setOnClickListener(null);
    ivAddAdrBtnView = null;
    // This class holds the only references to these seven views, so skipping this step would leave
    // their listeners calling into a fragment whose fields are already null.
    rbBranetoMoneyView.setOnClickListener(null);
    rbBranetoMoneyView = null;
    rbWeChatPayView.setOnClickListener(null);
    rbWeChatPayView = null;
    rbAliPayView.setOnClickListener(null);
    rbAliPayView = null;
    rbUnionPayView.setOnClickListener(null);
    rbUnionPayView = null;
    rbCashView.setOnClickListener(null);
    rbCashView = null;
    rbAddAdressView.setOnClickListener(null);
    rbAddAdressView = null;
    wangyinzhifuView.setOnClickListener(null);
    wangyinzhifuView = null;

    this.target = null;
  }
}
