/*
 * Runs a search screen made of a text box and a two-page pager: page 0 shows a home fragment and
 * page 1 shows a result list that receives each search. Enter, the search button, searchTag and a
 * keyword passed through runActivity all go through search. search ignores empty text, stores the
 * keyword once in the history_search table, switches to page 1 and hands the keyword to
 * SearchListFragment. Clearing the box returns to page 0. ButterKnife.bind must run before
 * initView and initData, because both use the bound views.
 */
package com.zallavia.makephoto.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.fragment.BaseFragment;
import com.zallavia.makephoto.fragment.SearchHomeFragment;
import com.zallavia.makephoto.fragment.SearchListFragment;
import com.zallavia.makephoto.utils.SqliteUtils;
import com.zallavia.makephoto.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.litepal.util.LogUtil;

/**
 * 搜索活动
 */
public class SearchActivity extends BaseActivity {

    /**
     * These fields are not private so that the binding class in the same package can assign them.
     */
    EditText txtSearchBar;//搜索框
    ImageView ivBack;//返回按钮
    Button btnSearch;//搜索按钮
    NoScrollViewPager vpContent;//页面ViewPager
    /**
     * The order matters: index 0 is the home page and index 1 the result page, and search and the
     * text watcher select pages by these numbers.
     */
    private ArrayList<BaseFragment> mPagesList = new ArrayList<>();//ViewPager页面
    /**
     * Set in initData and replaced in the adapter's instantiateItem; search always calls through
     * this field.
     */
    SearchListFragment searchListFragment;//搜索列表

    /**
     * 启动活动
     * @param context
     * @param keyword
     */
    public static void runActivity(Context context, String keyword){
        // The "keyword" extra is read back in onCreate; a null or empty keyword just opens the
        // home page with no search.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        //实例化View
        initView();
        //实例化数据
        initData();

        // For example, runActivity(ctx, "cat") puts "cat" in the box, and the delayed call then
        // runs search(false) with it.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // initView has already added the text watcher, so this setText fires it and turns the
            // search button white.
            txtSearchBar.setText(keyword);
            txtSearchBar.clearFocus();
            //延迟700毫秒，等Activity与Fragment加载完成
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search(false);
                }
            },700);
        }
    }

    /**
     * 设置搜索框监听
     */
    private void initView() {
        //增加文字监听器
        txtSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last character makes the text empty, so the pager goes back to page
                // 0 and the button turns blue_thin; any non-empty text only turns it white, and
                // page 1 is shown only by search.
                if (TextUtils.isEmpty(s.toString())){
                    vpContent.setCurrentItem(0);//显示默认页
                    btnSearch.setTextColor(getResources().getColor(R.color.blue_thin));//更改搜索按钮字体颜色
                }else btnSearch.setTextColor(getResources().getColor(R.color.white));//更改搜索按钮字体颜色
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        //监听键盘
        txtSearchBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both the down and the up event of Enter. Searching only on down
                // makes one press search once. Returning true for both stops the EditText from
                // handling Enter itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车开始搜索
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 实例化数据
     */
    private void initData() {
        //实例化页面列表
        SearchHomeFragment searchHomeFragment = SearchHomeFragment.newInstance();
        mPagesList.add(searchHomeFragment);//默认页

        searchListFragment = SearchListFragment.newInstance();
        mPagesList.add(searchListFragment);//搜索结果页

        //ViewPager适配器
        vpContent.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        //设置默认页
        vpContent.setCurrentItem(0, false);
        //设置预加载页数
        vpContent.setOffscreenPageLimit(2);
    }

    /**
     * The binding calls this for iv_back and btn_search; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                search(true);
                break;
        }

    }

    /**
     * isManual is true from Enter, the button and searchTag, and false only from the delayed
     * search in onCreate; it is passed to startSearch unchanged.
     */
    private void search(boolean isManual) {
        String keyword = txtSearchBar.getText().toString();
        // Empty text does nothing: no history row is written and the pager stays on its current
        // page.
        if (!TextUtils.isEmpty(keyword)){
            saveHistoryKeyword(keyword);//保存关键字
            vpContent.setCurrentItem(1);//显示搜索结果页
            searchListFragment.startSearch(keyword, isManual);//开始搜索
        }
    }

    /**
     * 保存关键字，如果已经存在则不允许保存
     * @param keyword
     */
    private void saveHistoryKeyword(String keyword) {
        SqliteUtils sqliteUtils = new SqliteUtils(this);
        // The keyword is a bound argument of the count query, and a row is inserted only when no
        // row matches, so searching "dog" twice stores one row.
        if (sqliteUtils.count("history_search", "keyword=?", new String[]{keyword}) == 0L){
            ContentValues cv = new ContentValues();
            cv.put("keyword", keyword);
            sqliteUtils.insert("history_search", cv);
            LogUtil.d("d","插入HistorySearch " + keyword);
        }
    }

    /**
     * 搜索tag
     * @param txt
     */
    public void searchTag(String txt) {
        txtSearchBar.setText(txt);
        // Moves the cursor to the end of the new text before the search runs with it.
        txtSearchBar.setSelection(txtSearchBar.getText().length());
        search(true);
    }

    /**
     * ViewPager适配器
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {
        SearchPagerAdapter(FragmentManager fm){ super(fm);};
        @Override
        public Fragment getItem(int i) {
            // The fragment manager calls this only when it has no stored fragment for the
            // position, which is why instantiateItem is where the result page is picked up.
            return mPagesList.get(i);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a re-creation the fragment manager hands back the restored page instead of
            // the one from getItem, so the result page to search on is the one returned here.
            Object fragment = super.instantiateItem(container, position);
            if (position == 1) {
                searchListFragment = (SearchListFragment) fragment;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return mPagesList.size();
        }
    }
}
