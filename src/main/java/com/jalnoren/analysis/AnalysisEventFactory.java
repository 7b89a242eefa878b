/*
 * Expands one OpenAppBean into eight AnalysisBean rows, a pair for each status from 1 to 4. Within
 * a pair the rows differ only in apiTag, "1" first and then "3".
 */
package com.jalnoren.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

public class AnalysisEventFactory {

    public static List<AnalysisBean> buildOpenAppEvents(OpenAppBean bean) {
        List<AnalysisBean> items = new ArrayList<>();
        try {
            AnalysisBean item1 = new AnalysisBean();
            item1.status = "1";
            item1.apiTag = "1";
            // str1 carries the bean's key for each stage in turn: download, download complete,
            // install, install complete. str2 stays appKey in all eight rows.
            item1.str1 = bean.downloadKey;
            item1.str2 = bean.appKey;
            AnalysisBean item2 = item1.clone();
            item2.apiTag = "3";
            AnalysisBean item3 = item1.clone();
            item3.status = "2";
            item3.str1 = bean.downloadCompleKey;
            AnalysisBean item4 = item3.clone();
            item4.apiTag = "3";
            AnalysisBean item5 = item1.clone();
            item5.status = "3";
            item5.str1 = bean.installKey;
            AnalysisBean item6 = item5.clone();
            item6.apiTag = "3";
            AnalysisBean item7 = item1.clone();
            item7.status = "4";
            item7.str1 = bean.installCompleKey;
            AnalysisBean item8 = item7.clone();
            item8.apiTag = "3";
            // Beans are added only after every clone succeeds, so an exception during cloning
            // returns an empty list rather than a partial one.
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            items.add(item6);
            items.add(item7);
            items.add(item8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
