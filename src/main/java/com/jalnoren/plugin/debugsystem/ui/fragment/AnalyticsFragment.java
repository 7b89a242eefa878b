/*
 * Shows analytics events with keyword search, an order toggle and a stack-trace drawer. initView
 * finds the views, creates the adapter with no data, attaches the MenuManager callbacks and runs a
 * first updateData. Each search or order change calls updateData. It reads all events from
 * AnalyticsManager on a new thread and keeps those whose JSON or source label contains the
 * keyword. It orders them through addFirstData and posts the list to the adapter on the UI thread.
 * Tapping a row opens its trace, and tapping one of its tags copies that tag into the search box.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.jalnoren.plugin.debugsystem.manage.AnalyticsManager;
import com.jalnoren.plugin.debugsystem.manage.MenuManager;
import com.jalnoren.plugin.debugsystem.manage.TagManager;
import com.jalnoren.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyticsFragment extends BaseFragment {
    private RecyclerView mRvContent;
    private BaseAdapter mAdapter;

    private MenuManager menuManager;
    private String mKeyWord;
    /**
     * When true, rows are built in reverse of the manager's order and laid out from the top. When
     * false, rows keep the manager's order and the layout stacks them against the bottom. The
     * layout flag is always set to the inverse of this field.
     */
    private boolean isStackFromEnd = true;
    private LinearLayoutManager layoutManager;
    private DrawerLayout drawerLayout;
    private RecyclerView rvStackTrace;
    /** Counts the filter runs; only the newest run's list is shown. */
    private int updates;

    /**
     * Formats event times such as "14:03:07.250" for the row tags.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_analytics;
    }

    @Override
    public void initView() {
        mRvContent = mView.findViewById(R.id.rv_content);
        drawerLayout = mView.findViewById(R.id.drawer);
        rvStackTrace = mView.findViewById(R.id.rv_stack_trace);

        initRecyclerView();
        initSetting();
        updateData();
    }

    private void initRecyclerView() {
        // Starts with no data; the first updateData in initView fills it.
        mAdapter = new BaseAdapter<AnalyticsBean>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, final AnalyticsBean item) {
                TagManager.initKeyword((TextView) helper.getView(R.id.tv_msg), item.getMsgJson(), mKeyWord);
                // The tags are the source label (type 0 gives one label, any other type the
                // other), the formatted time and the first element of getMsg(). Tapping any of
                // them searches for it through listener.
                TagManager.initTagRv((RecyclerView) helper.getView(R.id.rv_tag), listener, item.getType() == 0 ? "友盟" : "经分", sdf.format(new Date(item.getTime())), item.getMsg()[0]);
            }
        };
        mAdapter.setItemClickListner(new BaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                AnalyticsBean item = (AnalyticsBean) mAdapter.getData(pos);
                TagManager.showStackTrace(drawerLayout, rvStackTrace, item.getStackTraceElements());
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(!isStackFromEnd);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);
    }

    private void initSetting() {
        menuManager = new MenuManager(mView);
        menuManager.setCallback(new MenuManager.Callback() {
            @Override
            public void search(String key) {
                mKeyWord = key;
                updateData();
            }

            @Override
            public void setStackFromEnd(boolean isStackFromEnd) {
                AnalyticsFragment.this.isStackFromEnd = isStackFromEnd;
                // The list is rebuilt as well, because addFirstData chooses its insert position
                // from this field.
                layoutManager.setStackFromEnd(!AnalyticsFragment.this.isStackFromEnd);
                updateData();
            }
        });
    }

    /**
     * Filters off the UI thread and publishes the result through a UI-thread post. Overlapping
     * runs may finish out of order; a run that a newer one has replaced shows nothing.
     */
    private void updateData() {
        // Example: three quick searches raise updates to 1, 2 and 3. If run 2 finishes last, its
        // post sees 2 != 3 and leaves run 3's list in place.
        final int update = ++updates;
        // Captured before the thread starts, so the whole run filters with one keyword even if a
        // new search arrives meanwhile.
        final String keyWord = mKeyWord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AnalyticsBean> list = new ArrayList<>();
                List<AnalyticsBean> tempList = AnalyticsManager.getInstance().getAllAnalytics();
                for (AnalyticsBean analyticsBean : tempList) {
                    String msgJson = analyticsBean.getMsgJson();
                    String type = analyticsBean.getType() == 0 ? "友盟" : "经分";
                    if (!TextUtils.isEmpty(keyWord)) {
                        // The keyword goes first and the fields searched follow, so searching for
                        // a source label matches every event of that type.
                        if (TagManager.isContains(keyWord, msgJson, type)) {
                            addFirstData(list, analyticsBean);
                        }
                    } else {
                        addFirstData(list, analyticsBean);
                    }
                }
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (update == updates) mAdapter.setData(list);
                    }
                });
            }
        }).start();
    }

    /**
     * Example: manager order A, B, C gives C, B, A when isStackFromEnd is true and A, B, C when it
     * is false.
     */
    public void addFirstData(List<AnalyticsBean> list, AnalyticsBean analyticsBean) {
        if (isStackFromEnd) {
            list.add(0, analyticsBean);
        } else {
            list.add(analyticsBean);
        }
    }

    /**
     * Built when the fragment is constructed, so it exists before rows bind. The null check covers
     * a tag tap that comes before initSetting has created the menu.
     */
    private BaseAdapter.OnRecyclerViewItemDataClickListener listener = new BaseAdapter.OnRecyclerViewItemDataClickListener<String>() {
        @Override
        public void onItemClick(String data, int pos) {
            if (menuManager != null) {
                menuManager.setSearchText(data);
            }
        }
    };
}
