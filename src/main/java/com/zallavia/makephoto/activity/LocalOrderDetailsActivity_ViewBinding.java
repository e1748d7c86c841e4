/*
 * Connects a LocalOrderDetailsActivity to its layout. The constructor looks up seven views by id
 * and stores them in the activity's fields. It then finds five clickable views and sends each of
 * their clicks to the activity's single onViewClicked(View) handler. Those five views are kept in
 * fields only so that unbind() can later remove their listeners. unbind() may run once, after the
 * activity no longer needs its views; it clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.zallavia.makephoto.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.widget.NetImageView;

public class LocalOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); it is null afterwards, which is how unbind() detects a repeated call.
   */
  private LocalOrderDetailsActivity target;

  private View view2131296425;

  private View view2131296483;

  private View view2131296485;

  private View view2131296456;

  private View view2131296477;

  /**
   * Binds against the window's decor view, so setContentView must already have run or the required
   * lookups below fail.
   */
  public LocalOrderDetailsActivity_ViewBinding(LocalOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalOrderDetailsActivity_ViewBinding(final LocalOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", NetImageView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.llHasPay = Utils.findRequiredViewAsType(source, R.id.ll_has_pay, "field 'llHasPay'", LinearLayout.class);
    target.llNotPay = Utils.findRequiredViewAsType(source, R.id.ll_not_pay, "field 'llNotPay'", LinearLayout.class);
    // The same local is reused for each clickable view, so its value is copied at once into a
    // dedicated field that unbind() can reach.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296425 = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a double tap calls the handler once; the handler must switch on the view id
    // because all five views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_to_gallery, "method 'onViewClicked'");
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_to_pc, "method 'onViewClicked'");
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel_order, "method 'onViewClicked'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_order, "method 'onViewClicked'");
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is nulled, so the rest of the method still reaches the
    // activity while any later call sees null and throws.
    LocalOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.ivPrint = null;
    target.tvSpecification = null;
    target.tvOrderSn = null;
    target.tvOrderStatus = null;
    target.tvCreateTime = null;
    target.llHasPay = null;
    target.llNotPay = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
  }
}
