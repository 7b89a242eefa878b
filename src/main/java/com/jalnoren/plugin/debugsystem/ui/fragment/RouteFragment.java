package com.jalnoren.plugin.debugsystem.ui.fragment;

import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.manage.AppLogManager;
import com.jalnoren.plugin.debugsystem.manage.TagManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 路由相关：标签含route的应用日志
 */
public class RouteFragment extends TextLogFragment {

    @Override
    protected List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (AppLogBean bean : AppLogManager.getInstance().getAppLogBeans()) {
            // Only app logs whose tag matches "route" are kept.
            if (TagManager.isContains("route", bean.getTag())) {
                // Inserting at 0 reverses chronological order, which puts the newest row first.
                rows.add(0, new String[]{bean.getMsg(), bean.getTag(), sdf.format(new Date(bean.getTime()))});
            }
        }
        return rows;
    }
}
