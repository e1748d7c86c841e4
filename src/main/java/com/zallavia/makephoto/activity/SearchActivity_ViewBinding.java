/*
 * Binds the search screen's four views into SearchActivity's fields and sends clicks on the back
 * and search buttons to onViewClicked. unbind clears the fields and the two listeners, and throws
 * if it runs twice. The one-argument constructor roots its lookups at the decor view, so
 * setContentView must come first, as SearchActivity does before ButterKnife.bind.
 */
package com.zallavia.makephoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.widget.NoScrollViewPager;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Only the two clickable views are kept, so that unbind can remove their listeners.
     */
    private View view7f0900a9;
    private View view7f090041;

    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // The search box and the pager get no listener here; SearchActivity attaches its own text
        // and key listeners to the box in initView.
        target.txtSearchBar = Utils.findRequiredViewAsType(source, R.id.txt_search_bar, "field 'txtSearchBar'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0900a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
        view7f090041 = view;
        // A fast double tap on the search button reaches onViewClicked once, because the
        // debouncing listener drops the second click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is nulled before the views are cleared, so a second unbind fails the null
        // check and throws.
        SearchActivity target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.txtSearchBar = null;
        target.ivBack = null;
        target.vpContent = null;
        target.btnSearch = null;

        view7f0900a9.setOnClickListener(null);
        view7f0900a9 = null;
        view7f090041.setOnClickListener(null);
        view7f090041 = null;
    }
}
