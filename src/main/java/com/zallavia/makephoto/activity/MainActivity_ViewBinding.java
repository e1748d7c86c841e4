/*
 * Connects four views in a MainActivity layout to its onViewClicked handler, and later detaches
 * them. The constructor finds each view by id under the source view, keeps it in a field and gives
 * it a debouncing click listener that passes the clicked view on. unbind drops the target and
 * removes every listener, and it may run only once.
 */
package com.zallavia.makephoto.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.makephoto.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View view2131296459;
    private View view2131296473;
    private View view2131296476;
    private View view2131296487;

    /**
     * Searches from the activity's window decor view, so the activity's content view must already
     * be set when this runs.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and the message names the
        // handler method, so a layout without any of these four ids fails at bind time rather than
        // on click.
        view = Utils.findRequiredView(source, R.id.ll_start_make, "method 'onViewClicked'");
        view2131296487 = view;
        // Each listener captures the final target, so the views hold the activity until unbind
        // removes the listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_helper, "method 'onViewClicked'");
        view2131296459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_list, "method 'onViewClicked'");
        view2131296476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logo, "method 'onViewClicked'");
        view2131296473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so a second call throws instead of touching views that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener and field lets the views and the activity be released
        // independently.
        view2131296487.setOnClickListener(null);
        view2131296487 = null;
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
        view2131296476.setOnClickListener(null);
        view2131296476 = null;
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
    }
}
