/*
 * Wires the preview screen's layout views into PreviewActivity's fields and sends clicks on nine
 * of them to its single onViewClicked handler. unbind undoes all of this. The two-argument
 * constructor looks up each view by id under the given root and casts it to the field's type. For
 * each clickable view it keeps the view in a view7f… field so that its listener can be removed
 * later. The one-argument constructor uses the window's decor view as the root, so the activity's
 * content view must already be set. unbind works only once; a second call throws.
 */
package com.zallavia.makephoto.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.widget.NetImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity so that unbind can clear its fields; a null here marks the bindings as
     * already cleared.
     */
    private PreviewActivity target;

    /**
     * These fields hold the nine clickable views only so that unbind can remove their listeners;
     * the grid, the scroll view and the three text views have no click handler and are not kept
     * here.
     */
    private View view7f0900a9;
    private View view7f0900b2;
    private View view7f0900e4;
    private View view7f0900e2;
    private View view7f09016f;
    private View view7f0901c4;
    private View view7f090111;
    private View view7f090114;
    private View view7f090116;

    public PreviewActivity_ViewBinding(PreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails at once if the id is missing under source or the view has the
     * wrong type, and the quoted description names the field or method in that error. Every view
     * is bound in this constructor, before any click can arrive.
     */
    public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0900a9 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap reaches onViewClicked once. Every handler passes the
        // clicked view, so the activity tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_result, "field 'ivResult' and method 'onViewClicked'");
        target.ivResult = Utils.castView(view, R.id.iv_result, "field 'ivResult'", NetImageView.class);
        view7f0900b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save_with_cloth, "field 'btnSaveWithCloth' and method 'onViewClicked'");
        target.btnSaveWithCloth = Utils.castView(view, R.id.ll_save_with_cloth, "field 'btnSaveWithCloth'", RelativeLayout.class);
        view7f0900e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save_no_cloth, "field 'btnSaveWithoutCloth' and method 'onViewClicked'");
        target.btnSaveWithoutCloth = Utils.castView(view, R.id.ll_save_no_cloth, "field 'btnSaveWithoutCloth'", RelativeLayout.class);
        view7f0900e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The grid and the horizontal scroll view are only assigned to fields and get no listener,
        // so no view7f… field keeps them.
        target.gvClothes = Utils.findRequiredViewAsType(source, R.id.gv_clothes, "field 'gvClothes'", GridView.class);
        target.hsvClothes = Utils.findRequiredViewAsType(source, R.id.hsv_clothes, "field 'hsvClothes'", HorizontalScrollView.class);
        // The switch's click goes to the same onViewClicked as the buttons, so the activity
        // handles its toggle there by id rather than through a checked-change listener.
        view = Utils.findRequiredView(source, R.id.sw_is_bwp_clear, "field 'swIsBwpClear' and method 'onViewClicked'");
        target.swIsBwpClear = Utils.castView(view, R.id.sw_is_bwp_clear, "field 'swIsBwpClear'", Switch.class);
        view7f09016f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtBwpPrice = Utils.findRequiredViewAsType(source, R.id.text_bwp_price, "field 'txtBwpPrice'", TextView.class);
        target.txtWithCloth = Utils.findRequiredViewAsType(source, R.id.text_with_cloth, "field 'txtWithCloth'", TextView.class);
        target.txtNoCloth = Utils.findRequiredViewAsType(source, R.id.text_no_cloth, "field 'txtNoCloth'", TextView.class);
        // tv_remake and the three rb_ views have no field in the activity; they are looked up only
        // to attach the click listener, and the view is stored solely for unbind.
        view = Utils.findRequiredView(source, R.id.tv_remake, "method 'onViewClicked'");
        view7f0901c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_boy, "method 'onViewClicked'");
        view7f090111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_girl, "method 'onViewClicked'");
        view7f090114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_kid, "method 'onViewClicked'");
        view7f090116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled before anything is cleared, so a repeated call
        // hits the null check and throws instead of clearing twice.
        PreviewActivity target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.ivBack = null;
        target.ivResult = null;
        target.btnSaveWithCloth = null;
        target.btnSaveWithoutCloth = null;
        target.gvClothes = null;
        target.hsvClothes = null;
        target.swIsBwpClear = null;
        target.txtBwpPrice = null;
        target.txtWithCloth = null;
        target.txtNoCloth = null;

        // Each anonymous listener captures the activity through target, so removing it stops views
        // that outlive the binding from keeping the activity reachable.
        view7f0900a9.setOnClickListener(null);
        view7f0900a9 = null;
        view7f0900b2.setOnClickListener(null);
        view7f0900b2 = null;
        view7f0900e4.setOnClickListener(null);
        view7f0900e4 = null;
        view7f0900e2.setOnClickListener(null);
        view7f0900e2 = null;
        view7f09016f.setOnClickListener(null);
        view7f09016f = null;
        view7f0901c4.setOnClickListener(null);
        view7f0901c4 = null;
        view7f090111.setOnClickListener(null);
        view7f090111 = null;
        view7f090114.setOnClickListener(null);
        view7f090114 = null;
        view7f090116.setOnClickListener(null);
        view7f090116 = null;
    }
}
