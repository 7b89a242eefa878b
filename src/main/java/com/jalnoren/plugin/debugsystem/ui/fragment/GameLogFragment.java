/*
 * Shows game log entries in a single vertical list, with no search or detail view. initView finds
 * the list, and initRecyclerView binds a GameLogAdapter over the list that GameLogManager returns.
 * Nothing in this class refreshes the list after that binding.
 */
package com.jalnoren.plugin.debugsystem.ui.fragment;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.GameLogAdapter;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.manage.GameLogManager;

public class GameLogFragment extends BaseFragment {

    private RecyclerView rvGameLog;
    private GameLogAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_game_log;
    }

    @Override
    public void initView() {
        rvGameLog = mView.findViewById(R.id.rv_gamelog);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new GameLogAdapter(getContext(), GameLogManager.getInstance().getGameLogBeans());
        // A one-column staggered grid behaves as a plain vertical list.
        rvGameLog.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        rvGameLog.setAdapter(adapter);
    }
}
