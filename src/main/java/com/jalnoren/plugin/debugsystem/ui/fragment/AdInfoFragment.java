/*
 * Lists ad log entries and, when one is tapped, shows its stack trace in a drawer that opens from
 * the end side. initView finds the entry list, the drawer and the trace list. It then binds an
 * AdLogAdapter over the list AdLogManager returns. A tap reaches showStackTrace, which builds the
 * trace adapter on first use and only swaps its list on later taps.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.AdLogAdapter;
import com.jalnoren.plugin.debugsystem.adapter.StackTraceAdapter;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.jalnoren.plugin.debugsystem.manage.AdLogManager;

import java.util.Arrays;
import java.util.List;

public class AdInfoFragment extends BaseFragment {

    private RecyclerView mRvContent;
    private AdLogAdapter adapter;
    private DrawerLayout drawerLayout;
    private RecyclerView rvStackTrace;
    private StackTraceAdapter stAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ad_info;
    }

    @Override
    public void initView() {
        mRvContent = mView.findViewById(R.id.rv_content);
        drawerLayout = mView.findViewById(R.id.drawer);
        rvStackTrace = mView.findViewById(R.id.rv_stack_trace);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new AdLogAdapter(getContext(), AdLogManager.getInstance().getAdLogs());
        adapter.setOnItemClickListener(new AdLogAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(AdLogBean adLogBean) {
                showStackTrace(adLogBean);
            }
        });
        // A one-column staggered grid behaves as a plain vertical list.
        mRvContent.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        mRvContent.setAdapter(adapter);
    }

    private void showStackTrace(AdLogBean adLogBean) {
        // An entry without a trace is ignored and the drawer stays closed.
        if (adLogBean == null || adLogBean.getStackTraceElements() == null
                || adLogBean.getStackTraceElements().length == 0) return;
        List<StackTraceElement> stList = Arrays.asList(adLogBean.getStackTraceElements());
        // The trace adapter lives in a field, so only the first tap sets up the layout manager and
        // adapter; later taps call setList.
        if (stAdapter == null) {
            stAdapter = new StackTraceAdapter(getContext(), stList);
            rvStackTrace.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
            rvStackTrace.setAdapter(stAdapter);
        } else {
            stAdapter.setList(stList);
        }
        drawerLayout.openDrawer(GravityCompat.END);
    }

}
