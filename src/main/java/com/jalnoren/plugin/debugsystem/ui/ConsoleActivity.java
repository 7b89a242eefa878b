/*
 * Hosts the debug console as a tab strip over a swipeable pager. onCreate inflates the layout,
 * finds the two views and then builds the page list. The list starts with one CommandFragment for
 * each page registered with CommandManager, each created from its index and titled with that
 * page's title. Fixed fragments follow for analytics, app, SDK and game logs, network, ad,
 * self-media and route information. The tab strip is then bound to the pager so both move
 * together.
 */
package com.jalnoren.plugin.debugsystem.ui;

import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnoren.debug.CommandPage;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.TabFragmentPageAdapter;
import com.jalnoren.plugin.debugsystem.manage.CommandManager;
import com.jalnoren.plugin.debugsystem.ui.fragment.AdInfoFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.AnalyticsFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.AppLogFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.CommandFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.GameLogFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.NetworkFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.RouteFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.SdkLogFragment;
import com.jalnoren.plugin.debugsystem.ui.fragment.WeMediaFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsoleActivity extends AppCompatActivity {


    private TabFragmentPageAdapter mAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);

        // initView must run first because initViewPage uses the pager and tab strip it finds.
        initView();
        initViewPage();
    }

    public void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.tab_vp);
    }

    public void initViewPage() {
        List<Pair<String, Fragment>> list = new ArrayList<>();
        // Command pages come first, so command page i is tab i and the fixed tabs start right
        // after the last one.
        for (int i = 0; i < CommandManager.getInstance().getCommandPages().size(); i++) {
            CommandPage commandPage = CommandManager.getInstance().getCommandPages().get(i);
            list.add(new Pair<String, Fragment>(commandPage.getTitle(), CommandFragment.newInstance(i)));
        }
        list.add(new Pair<String, Fragment>("数据统计", new AnalyticsFragment()));
        list.add(new Pair<String, Fragment>("应用日志", new AppLogFragment()));
        list.add(new Pair<String, Fragment>("SDK日志", new SdkLogFragment()));
        list.add(new Pair<String, Fragment>("游戏日志", new GameLogFragment()));
        list.add(new Pair<String, Fragment>("网络监听", new NetworkFragment()));
        list.add(new Pair<String, Fragment>("广告日志", new AdInfoFragment()));
        list.add(new Pair<String, Fragment>("自媒体日志", new WeMediaFragment()));
        list.add(new Pair<String, Fragment>("路由相关", new RouteFragment()));

        mAdapter = new TabFragmentPageAdapter(getSupportFragmentManager(), list);

        mViewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so nearby tabs keep their
        // fragments when swiped away instead of being rebuilt.
        mViewPager.setOffscreenPageLimit(5);
        // Runs after setAdapter so the tab strip is built from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
