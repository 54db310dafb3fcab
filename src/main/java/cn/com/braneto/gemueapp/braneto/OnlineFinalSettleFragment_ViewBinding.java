/*
 * Binds the views of the OnlineFinalSettleFragment layout onto the fragment's fields through
 * Butter Knife's Finder, and sends clicks on three of them to the fragment's single onClick
 * handler. The constructor does every lookup at once and throws if a required id is absent. It
 * keeps each clickable view in a private field so that unbind can later detach its listener.
 * unbind may run only once: it nulls the fragment's fields, removes the listeners and clears
 * target, and a second call throws.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;

public class OnlineFinalSettleFragment_ViewBinding<T extends OnlineFinalSettleFragment> implements Unbinder {
  protected T target;

  private View tvTotalpricesView;

  private View ibupView;

  private View ibConfirmCommitView;

  public OnlineFinalSettleFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The list is only looked up and typed, with no listener, so no View is kept for it and unbind
    // only nulls the field.
    target.lvFinalSettleitem = finder.findRequiredViewAsType(source, R.id.lvFinalSettleitem, "field 'lvFinalSettleitem'", ListView.class);
    // The view is fetched untyped first so that the same instance can be cast into the field and
    // also kept for listener removal; the quoted text only shapes the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.tvTotalprices, "field 'tvTotalprices' and method 'onClick'");
    target.tvTotalprices = finder.castView(view, R.id.tvTotalprices, "field 'tvTotalprices'", TextView.class);
    tvTotalpricesView = view;
    // The debouncing listener drops clicks that arrive in quick succession; all three views share
    // onClick, which must tell them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibup, "field 'ibup' and method 'onClick'");
    target.ibup = finder.castView(view, R.id.ibup, "field 'ibup'", ImageButton.class);
    ibupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibConfirmCommit, "field 'ibConfirmCommit' and method 'onClick'");
    target.ibConfirmCommit = finder.castView(view, R.id.ibConfirmCommit, "field 'ibConfirmCommit'", ImageButton.class);
    ibConfirmCommitView = view;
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
    // The null check makes a second unbind fail at once, before it can reach the already-null view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvFinalSettleitem = null;
    target.tvTotalprices = null;
    target.ibup = null;
    target.ibConfirmCommit = null;

    // The anonymous listeners capture target, so they are removed explicitly; otherwise the
    // fragment would stay reachable for as long as these views are.
    tvTotalpricesView.setOnClickListener(null);
    tvTotalpricesView = null;
    ibupView.setOnClickListener(null);
    ibupView = null;
    ibConfirmCommitView.setOnClickListener(null);
    ibConfirmCommitView = null;

    this.target = null;
  }
}
