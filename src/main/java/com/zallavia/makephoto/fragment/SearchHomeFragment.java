/*
 * Builds the search screen's default page. It adds one row per entry in AppConst.Specifications,
 * with the icon found by name among the app's drawables, and then the saved search keywords. A tap
 * on any row passes its text to SearchActivity.searchTag, so the host activity must be a
 * SearchActivity. The specification rows are built once per view. The history is rebuilt on each
 * resume and each time the page becomes visible again.
 */
package com.zallavia.makephoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.activity.SearchActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.Specification;
import com.zallavia.makephoto.utils.SqliteUtils;

/**
 * The search screen's default page: the index specifications and the search history; a tap
 * searches its text.
 */
public class SearchHomeFragment extends BaseFragment {
    /**
     * Both are set in onCreateView; llHistory is null before that, which setUserVisibleHint
     * checks.
     */
    private LinearLayout llSpecifications;
    private LinearLayout llHistory;

    public static SearchHomeFragment newInstance() {
        return new SearchHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_home, container, false);
        llSpecifications = view.findViewById(R.id.ll_specifications);
        llHistory = view.findViewById(R.id.ll_history);
        for (Specification specification : AppConst.Specifications) {
            View item = inflater.inflate(R.layout.item_specification, llSpecifications, false);
            // Turns the specification's icon string into a drawable id; a name with no matching
            // drawable gives 0.
            int icon = getResources().getIdentifier(specification.getIcon(), "drawable", getActivity().getPackageName());
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(icon);
            ((TextView) item.findViewById(R.id.tv_name)).setText(specification.getName());
            // A specification tap searches by its name, the same as a history keyword tap searches
            // by the keyword.
            setSearchOnClick(item, specification.getName());
            llSpecifications.addView(item);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 回到默认页时刷新历史
        if (isVisibleToUser && llHistory != null) {
            loadHistory();
        }
    }

    private void loadHistory() {
        // Old rows are removed first, so repeated reloads do not stack duplicate entries.
        llHistory.removeAllViews();
        // Reads the keyword column of the history_search table; rows appear in the order
        // SqliteUtils.list returns them.
        for (String keyword : new SqliteUtils(getActivity()).list("history_search", "keyword")) {
            TextView tvKeyword = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_history, llHistory, false);
            tvKeyword.setText(keyword);
            setSearchOnClick(tvKeyword, keyword);
            llHistory.addView(tvKeyword);
        }
    }

    private void setSearchOnClick(View view, final String text) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) getActivity()).searchTag(text);
            }
        });
    }
}
