/*
 * Shows app log entries with keyword search, an order toggle and a stack-trace drawer. initView
 * finds the views, builds the adapter with no data, attaches the MenuManager callbacks and runs a
 * first updateData. updateData reads every entry from AppLogManager on a new thread. It keeps the
 * entries whose message, tag or one-letter level contains the keyword, orders them through
 * addFirstData and posts the list to the adapter. Each row shows its message with the keyword
 * coloured, plus tags for level, time and log tag. Tapping a tag searches for it, and tapping a
 * row opens its trace.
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
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.manage.AppLogManager;
import com.jalnoren.plugin.debugsystem.manage.MenuManager;
import com.jalnoren.plugin.debugsystem.manage.TagManager;
import com.jalnoren.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppLogFragment extends BaseFragment {

    private RecyclerView rvLog;
    private BaseAdapter mAdapter;

    private MenuManager menuManager;
    private String mKeyWord;
    /**
     * When true, rows are built in reverse of the manager's order and laid out from the top. When
     * false, rows keep the manager's order and the layout stacks them against the bottom. The
     * layout manager's flag is always the inverse of this field.
     */
    private boolean isStackFromEnd = true;
    private LinearLayoutManager layoutManager;
    private DrawerLayout drawerLayout;
    private RecyclerView rvStackTrace;
    /** Counts the filter runs; only the newest run's list is shown. */
    private int updates;

    /**
     * Formats entry times such as "09:15:42.007" for the row tags.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_app_log;
    }

    @Override
    public void initView() {
        rvLog = mView.findViewById(R.id.rv_log);
        rvStackTrace = mView.findViewById(R.id.rv_stack_trace);
        drawerLayout = mView.findViewById(R.id.drawer);

        initRecyclerView();
        initSetting();
        updateData();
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
                AppLogFragment.this.isStackFromEnd = isStackFromEnd;
                // The list is rebuilt as well, because addFirstData picks its insert position from
                // this field.
                layoutManager.setStackFromEnd(!AppLogFragment.this.isStackFromEnd);
                updateData();
            }
        });
    }

    /**
     * Example: manager order A, B, C gives C, B, A when isStackFromEnd is true and A, B, C when it
     * is false.
     */
    public void addFirstData(List<AppLogBean> list, AppLogBean appLogBean) {
        if (isStackFromEnd) {
            list.add(0, appLogBean);
        } else {
            list.add(appLogBean);
        }
    }

    private void updateData() {
        // Example: two quick searches raise updates to 1 and 2. If run 1 finishes after run 2, its
        // post sees 1 != 2 and is dropped.
        final int update = ++updates;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppLogBean> list = new ArrayList<>();
                List<AppLogBean> tempList = AppLogManager.getInstance().getAppLogBeans();
                for (AppLogBean appLogBean : tempList) {
                    // Null entries are skipped. An exception from one entry is caught inside the
                    // loop, so the rest of the run continues.
                    if (appLogBean == null) continue;
                    try {
                        String msg = appLogBean.getMsg();
                        if (!TextUtils.isEmpty(mKeyWord)) {
                            // The level letter is searched too, so the keyword "w" matches every
                            // WARN entry as well as any message or tag containing "w".
                            if (TagManager.isContains(mKeyWord, msg, appLogBean.getTag(), TagManager.getLogType(appLogBean.getType()))) {
                                addFirstData(list, appLogBean);
                            }
                        } else {
                            addFirstData(list, appLogBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter may only be touched on the UI thread, so the finished list is posted
                // there; a run that a newer one has replaced shows nothing.
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (update == updates) mAdapter.setData(list);
                    }
                });
            }
        }).start();
    }

    private void initRecyclerView() {
        // Starts with no data; the first updateData in initView fills it.
        mAdapter = new BaseAdapter<AppLogBean>(R.layout.item_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, final AppLogBean item) {
                TagManager.initKeyword((TextView) helper.getView(R.id.tv_msg), item.getMsg(), mKeyWord);
                // The tags are the level letter, the formatted time and the log tag. Tapping any
                // of them puts it in the search box through listener.
                TagManager.initTagRv((RecyclerView) helper.getView(R.id.rv_tag), listener, TagManager.getLogType(item.getType()), sdf.format(new Date(item.getTime())), item.getTag());
            }
        };
        mAdapter.setItemClickListner(new BaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                AppLogBean item = (AppLogBean) mAdapter.getData(pos);
                // showStackTrace returns early for an entry without a trace, so such rows open
                // nothing.
                TagManager.showStackTrace(drawerLayout, rvStackTrace, item.getStackTraceElements());
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(!isStackFromEnd);
        rvLog.setLayoutManager(layoutManager);
        rvLog.setAdapter(mAdapter);
    }

    /**
     * Built when the fragment is constructed, so it exists before rows bind. The null check covers
     * a tap that comes before initSetting has created the menu.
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
