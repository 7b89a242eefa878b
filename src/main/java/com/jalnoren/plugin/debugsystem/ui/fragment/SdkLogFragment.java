package com.jalnoren.plugin.debugsystem.ui.fragment;

import com.jalnoren.plugin.debugsystem.bean.SdkLogBean;
import com.jalnoren.plugin.debugsystem.manage.SdkLogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SDK日志页
 */
public class SdkLogFragment extends TextLogFragment {

    @Override
    protected List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (SdkLogBean bean : SdkLogManager.getInstance().getSdkLogs()) {
            // Row layout: message first, then sdkName, key and time as tags.
            rows.add(0, new String[]{bean.getLog(), bean.getSdkName(), bean.getKey(), sdf.format(new Date(bean.getTime()))});
        }
        return rows;
    }
}
