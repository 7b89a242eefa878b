/*
 * Builds AnalysisBean rows from an OpenAppBean using fixed ids from EventIds instead of keys from
 * the bean. buildDescribeEvents gives six rows and buildAppKeyEvents four. In both, statuses 1 to
 * 4 pair in turn with the Start, Downloaded, Installing and Installed ids of one set.
 */
package com.jalnoren.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds event rows whose str1 values are the constants in EventIds.
 */
public class ChannelEventFactory {

    public static List<AnalysisBean> buildDescribeEvents(OpenAppBean bean) {
        List<AnalysisBean> items = new ArrayList<>();
        try {
            AnalysisBean item1 = new AnalysisBean();
            item1.status = "1";
            item1.apiTag = "1";
            item1.str1 = EventIds.describeStart;
            // The first four rows carry the describe text in str2 and keep apiTag "1".
            item1.str2 = bean.describe;
            AnalysisBean item2 = item1.clone();
            item2.status = "2";
            item2.str1 = EventIds.describeDownloaded;
            AnalysisBean item3 = item1.clone();
            item3.status = "3";
            item3.str1 = EventIds.describeInstalling;
            AnalysisBean item4 = item1.clone();
            item4.status = "4";
            item4.str1 = EventIds.describeInstalled;
            // Rows five and six are built fresh rather than cloned. They use apiTag "3" with str2
            // set to appKey and cover statuses 2 and 4 only.
            AnalysisBean item5 = new AnalysisBean();
            item5.status = "2";
            item5.apiTag = "3";
            item5.str1 = EventIds.describeDownloaded;
            item5.str2 = bean.appKey;
            AnalysisBean item6 = item5.clone();
            item6.status = "4";
            item6.str1 = EventIds.describeInstalled;
            // Nothing is added until all rows are built, so an exception during cloning returns an
            // empty list.
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            items.add(item6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns 4 beans, statuses 1 to 4, all with apiTag "1" and str2 = appKey. The str1 values
     * are the appKey* constants in EventIds.
     */
    public static List<AnalysisBean> buildAppKeyEvents(OpenAppBean bean) {
        List<AnalysisBean> items = new ArrayList<>();
        try {
            AnalysisBean item1 = new AnalysisBean();
            item1.status = "1";
            item1.apiTag = "1";
            item1.str1 = EventIds.appKeyStart;
            item1.str2 = bean.appKey;
            AnalysisBean item2 = item1.clone();
            item2.status = "2";
            item2.str1 = EventIds.appKeyDownloaded;
            AnalysisBean item3 = item1.clone();
            item3.status = "3";
            item3.str1 = EventIds.appKeyInstalling;
            AnalysisBean item4 = item1.clone();
            item4.status = "4";
            item4.str1 = EventIds.appKeyInstalled;
            // Rows are added only after all four are built, so a failed clone again leaves the
            // list empty.
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
