/*
 * Butter Knife binding for MyInquirLlistFragment. The constructor finds six required views in
 * source, casts each into the fragment's fields, and wires three of them to the fragment's onClick
 * through debouncing listeners. The clickable views are also kept in their own fields so unbind
 * can detach their listeners after it has nulled the fragment's fields. Clearing target last makes
 * a second unbind call throw.
 */
package cn.com.braneto.gemueapp.braneto;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.braneto.gemueapp.R;
import cn.com.braneto.gemueapp.tools.MyInquirListView;

public class MyInquirLlistFragment_ViewBinding<T extends MyInquirLlistFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the same applies to ivCancelView and
   * ibConfirmCommitView.
   */
  private View tvproductCountView;

  private View ivCancelView;

  private View ibConfirmCommitView;

  public MyInquirLlistFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fails when the id is absent; the description string names the field and method in that
    // error.
    view = finder.findRequiredView(source, R.id.tvproductCount, "field 'tvproductCount' and method 'onClick'");
    target.tvproductCount = finder.castView(view, R.id.tvproductCount, "field 'tvproductCount'", TextView.class);
    tvproductCountView = view;
    // The debouncing wrapper drops a click that arrives before the previous one has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.lvMyInquirlistItem = finder.findRequiredViewAsType(source, R.id.lv_my_inquirlist_item, "field 'lvMyInquirlistItem'", MyInquirListView.class);
    target.helpFeedback = finder.findRequiredViewAsType(source, R.id.help_feedback, "field 'helpFeedback'", EditText.class);
    target.ibChooseindustryBtn = finder.findRequiredViewAsType(source, R.id.ibChooseindustryBtn, "field 'ibChooseindustryBtn'", Button.class);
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
    // target is null only after an earlier unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvproductCount = null;
    target.ivCancel = null;
    target.lvMyInquirlistItem = null;
    target.helpFeedback = null;
    target.ibChooseindustryBtn = null;
    target.ibConfirmCommit = null;

    tvproductCountView.setOnClickListener(null);
    tvproductCountView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    ibConfirmCommitView.setOnClickListener(null);
    ibConfirmCommitView = null;

    this.target = null;
  }
}
