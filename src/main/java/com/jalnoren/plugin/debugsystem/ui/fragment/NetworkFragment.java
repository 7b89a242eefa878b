package com.jalnoren.plugin.debugsystem.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.NetworkAdapter;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.interceptor.LoggingInterceptor;
import com.jalnoren.plugin.debugsystem.manage.NetworkManager;
import com.jalnoren.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听页：请求开始时插到最前（加载中），结束时显示耗时
 */
public class NetworkFragment extends BaseFragment {
    /**
     * Newest requests are at index 0. The list is only touched on the main thread.
     */
    private final List<HttpGroup> list = new ArrayList<>();
    private NetworkAdapter adapter;

    private final LoggingInterceptor.Logger logger = new LoggingInterceptor.Logger() {
        @Override
        public void startHttp(HttpGroup httpGroup) {
            // OkHttp calls the interceptor on worker threads. Changes to list and adapter are
            // posted to the UI thread.
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    list.add(0, httpGroup);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void endHttp(HttpGroup httpGroup) {
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    // A request that started before this logger was registered reaches here
                    // without a start entry. HttpGroup does not override equals, so contains
                    // matches by identity.
                    if (!list.contains(httpGroup)) {
                        list.add(0, httpGroup);
                    }
                    // The entry is the same object added at start, now holding code and time, so a
                    // refresh is enough.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.debug_fragment_list;
    }

    @Override
    public void initView() {
        // The view can be rebuilt while this fragment instance survives. Clearing avoids duplicate
        // rows.
        list.clear();
        list.addAll(NetworkManager.getInstance().getHttpGroups());
        adapter = new NetworkAdapter(getContext(), list);
        RecyclerView rv = mView.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Registered last, because the callbacks dereference adapter.
        NetworkManager.getInstance().addLogger(logger);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away, so posted callbacks stop arriving.
        NetworkManager.getInstance().removeLogger(logger);
        super.onDestroyView();
    }
}
