package com.jalnoren.plugin.debugsystem.ui.fragment;

import com.jalnoren.plugin.debugsystem.bean.BBAdLogBean;
import com.jalnoren.plugin.debugsystem.manage.WeMediaManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自媒体（bb广告）日志页
 */
public class WeMediaFragment extends TextLogFragment {

    @Override
    protected List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (BBAdLogBean bean : WeMediaManager.getInstance().getBBAdLogs()) {
            // Tags are bbadId, type and time, newest first.
            rows.add(0, new String[]{bean.getLog(), bean.getBbadId(), bean.getType(), sdf.format(new Date(bean.getTime()))});
        }
        return rows;
    }
}
