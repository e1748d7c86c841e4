/*
 * Binds PayActivity's five display views into its package-visible fields and wires four clickable
 * views to onViewClicked, then undoes both in unbind. Each lookup by id throws if the view is
 * missing, and the typed lookups also check the view's class, so a layout mismatch fails at bind
 * time. Every listener passes the clicked view, and onViewClicked chooses its action by the view's
 * id.
 */
package com.zallavia.makephoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.widget.NetImageView;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    private View view2131296488;
    private View view2131296455;
    private View view2131296425;
    private View view2131296316;

    public PayActivity_ViewBinding(PayActivity target) {
        // Searches from the window decor view; PayActivity's onCreate sets the content view before
        // ButterKnife.bind, so the layout is present.
        this(target, target.getWindow().getDecorView());
    }

    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType casts to the given class and fails, naming the field, if the view
        // found has a different type.
        target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
        target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
        target.ivSelectAlipay = Utils.findRequiredViewAsType(source, R.id.iv_select_alipay, "field 'ivSelectAlipay'", ImageView.class);
        target.ivSelectWeixin = Utils.findRequiredViewAsType(source, R.id.iv_select_weixin, "field 'ivSelectWeixin'", ImageView.class);
        // ivPrint must be a NetImageView, because initView sets isUseCache and setImageURL on it.
        target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", NetImageView.class);
        // These four ids match the cases in onViewClicked: back, the two pay-type rows and the pay
        // button.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296425 = view;
        // The debouncing listener forwards to target.onViewClicked with the clicked view itself,
        // so the handler switches on that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
        view2131296455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin, "method 'onViewClicked'");
        view2131296488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ensure_pay, "method 'onViewClicked'");
        view2131296316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the activity's fields be cleared after this.target is already null,
        // which is what makes a second unbind throw.
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These fields are valid only between bind and unbind; after this they are null on the
        // activity.
        target.tvOrderSn = null;
        target.tvOrderAmount = null;
        target.ivSelectAlipay = null;
        target.ivSelectWeixin = null;
        target.ivPrint = null;

        // Removing the listeners means the views no longer reference the anonymous listeners that
        // capture the activity.
        view2131296425.setOnClickListener(null);
        view2131296425 = null;
        view2131296455.setOnClickListener(null);
        view2131296455 = null;
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
        view2131296316.setOnClickListener(null);
        view2131296316 = null;
    }
}
