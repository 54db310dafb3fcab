/*
 * Connects a PersonalDataFragment to the views of its layout and later disconnects it. The
 * constructor looks up 22 views in source through the Finder and stores each in a field of the
 * target. For the 10 clickable ones it also installs a debouncing listener that forwards every
 * click to the single method target.onClick. References to those 10 views are kept in this
 * object's fields, because unbind must reach them again to remove the listeners. The constructor
 * runs first, and unbind may run only once per binding.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class PersonalDataFragment_ViewBinding<T extends PersonalDataFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null value here is what marks
   * the binding as already released.
   */
  protected T target;

  /**
   * Each of these View fields mirrors one clickable target field, so unbind can still clear that
   * view's listener after the target's own field has been set to null.
   */
  private View tvPersonDataView;

  private View tvShippingAddressView;

  private View tvChangePsdView;

  private View etOldPsdView;

  private View etNewPsdView;

  private View etComfirPsdView;

  private View ibModifyPasswordView;

  private View ivPersonDataView;

  private View ivProductOrderView;

  private View ibPersonDataChangeView;

  /**
   * Every view is required: findRequiredView and findRequiredViewAsType throw if the id is absent
   * from source or the view has another type, and the quoted description is used in that error. A
   * failure part-way leaves the target fields assigned before it in place.
   */
  public PersonalDataFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAddressListView = finder.findRequiredViewAsType(source, R.id.lvAddress, "field 'mAddressListView'", ListView.class);
    // Clickable views are looked up untyped first, so the same View can be cast into the target
    // field, remembered here, and given a listener.
    view = finder.findRequiredView(source, R.id.tvpersonData, "field 'tvpersonData' and method 'onClick'");
    target.tvpersonData = finder.castView(view, R.id.tvpersonData, "field 'tvpersonData'", TextView.class);
    tvPersonDataView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // it. DebouncingOnClickListener drops further clicks, on this or any other debounced view,
    // until its re-enable posted to the main thread runs, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvshippingaddress, "field 'tvshippingaddress' and method 'onClick'");
    target.tvshippingaddress = finder.castView(view, R.id.tvshippingaddress, "field 'tvshippingaddress'", TextView.class);
    tvShippingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvchangepsd, "field 'tvchangepsd' and method 'onClick'");
    target.tvchangepsd = finder.castView(view, R.id.tvchangepsd, "field 'tvchangepsd'", TextView.class);
    tvChangePsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPersonData = finder.findRequiredViewAsType(source, R.id.llPersonData, "field 'llPersonData'", LinearLayout.class);
    target.llshippingaddress = finder.findRequiredViewAsType(source, R.id.llshippingaddress, "field 'llshippingaddress'", LinearLayout.class);
    // The three password EditTexts are wired to onClick as well, so a tap in any of them reaches
    // the same handler as the buttons and tabs; onClick has to tell them apart by the view it
    // receives.
    view = finder.findRequiredView(source, R.id.etoldPsd, "field 'etoldPsd' and method 'onClick'");
    target.etoldPsd = finder.castView(view, R.id.etoldPsd, "field 'etoldPsd'", EditText.class);
    etOldPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etnewPsd, "field 'etnewPsd' and method 'onClick'");
    target.etnewPsd = finder.castView(view, R.id.etnewPsd, "field 'etnewPsd'", EditText.class);
    etNewPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id here is comfirPsd, while the target field and the message use etcomfirPsd; the
    // id must match the layout and the field name must match the fragment for this to bind.
    view = finder.findRequiredView(source, R.id.comfirPsd, "field 'etcomfirPsd' and method 'onClick'");
    target.etcomfirPsd = finder.castView(view, R.id.comfirPsd, "field 'etcomfirPsd'", EditText.class);
    etComfirPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibModifypassword, "field 'ibModifypassword' and method 'onClick'");
    target.ibModifypassword = finder.castView(view, R.id.ibModifypassword, "field 'ibModifypassword'", ImageButton.class);
    ibModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llchangepsd = finder.findRequiredViewAsType(source, R.id.llchangepsd, "field 'llchangepsd'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.ivPersonData, "field 'ivPersonData' and method 'onClick'");
    target.ivPersonData = finder.castView(view, R.id.ivPersonData, "field 'ivPersonData'", ImageView.class);
    ivPersonDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivProductOrder, "field 'ivProductOrder' and method 'onClick'");
    target.ivProductOrder = finder.castView(view, R.id.ivProductOrder, "field 'ivProductOrder'", ImageView.class);
    ivProductOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The eight profile EditTexts below get no listener, so unbind only has to null them.
    target.etName = finder.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etSex = finder.findRequiredViewAsType(source, R.id.etSex, "field 'etSex'", EditText.class);
    target.etPhoneNumber = finder.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etEmail = finder.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etComplay = finder.findRequiredViewAsType(source, R.id.etComplay, "field 'etComplay'", EditText.class);
    target.etPostion = finder.findRequiredViewAsType(source, R.id.etPostion, "field 'etPostion'", EditText.class);
    target.etAddress = finder.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etZipCode = finder.findRequiredViewAsType(source, R.id.etZipCode, "field 'etZipCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.ibPersondatachange, "field 'ibPersondataChange' and method 'onClick'");
    target.ibPersondataChange = finder.castView(view, R.id.ibPersondatachange, "field 'ibPersondataChange'", ImageButton.class);
    ibPersonDataChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because this.target is already null after the
   * first call.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressListView = null;
    target.tvpersonData = null;
    target.tvshippingaddress = null;
    target.tvchangepsd = null;
    target.llPersonData = null;
    target.llshippingaddress = null;
    target.etoldPsd = null;
    target.etnewPsd = null;
    target.etcomfirPsd = null;
    target.ibModifypassword = null;
    target.llchangepsd = null;
    target.ivPersonData = null;
    target.ivProductOrder = null;
    target.etName = null;
    target.etSex = null;
    target.etPhoneNumber = null;
    target.etEmail = null;
    target.etComplay = null;
    target.etPostion = null;
    target.etAddress = null;
    target.etZipCode = null;
    target.ibPersondataChange = null;

    // Listeners are removed before the stored views are dropped; otherwise each view would keep
    // its anonymous listener, and through it the fragment, alive after unbind.
    tvPersonDataView.setOnClickListener(null);
    tvPersonDataView = null;
    tvShippingAddressView.setOnClickListener(null);
    tvShippingAddressView = null;
    tvChangePsdView.setOnClickListener(null);
    tvChangePsdView = null;
    etOldPsdView.setOnClickListener(null);
    etOldPsdView = null;
    etNewPsdView.setOnClickListener(null);
    etNewPsdView = null;
    etComfirPsdView.setOnClickListener(null);
    etComfirPsdView = null;
    ibModifyPasswordView.setOnClickListener(null);
    ibModifyPasswordView = null;
    ivPersonDataView.setOnClickListener(null);
    ivPersonDataView = null;
    ivProductOrderView.setOnClickListener(null);
    ivProductOrderView = null;
    ibPersonDataChangeView.setOnClickListener(null);
    ibPersonDataChangeView = null;

    // Cleared last so that the guard at the top of unbind rejects any later call.
    this.target = null;
  }
}
