package com.jalnoren.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds event rows whose str1 values repeat the constants in EventIds. Both places must change
 * together.
 */
public class ChannelEventFactory {

    /**
     * Returns 6 beans. Items 1 to 4 carry the describe text with apiTag "1". Items 5 and 6 carry
     * the app key with apiTag "3", for statuses 2 and 4 only.
     */
    public static List<AnalysisBean> buildDescribeEvents(OpenAppBean bean) {
        List<AnalysisBean> items = new ArrayList<>();
        try {
            AnalysisBean item1 = new AnalysisBean();
            item1.status = "1";
            item1.apiTag = "1";
            item1.str1 = "8160bd0f-20dd-4bc9-a230-c763e85b4f90";
            item1.str2 = bean.describe;
            AnalysisBean item2 = item1.clone();
            item2.status = "2";
            item2.str1 = "efd0cebc-78ad-4f87-a232-ac8a3533c142";
            // Cloned from item1, so it keeps apiTag "1" and str2 = describe, not item2's values.
            AnalysisBean item3 = item1.clone();
            item3.status = "3";
            item3.str1 = "fe7c2966-3005-4dd3-931e-760f63f454a6";
            AnalysisBean item4 = item1.clone();
            item4.status = "4";
            item4.str1 = "2681c322-7648-4990-9e72-2fc14b0e899d";
            // Built fresh rather than cloned, because str2 switches from describe to appKey.
            AnalysisBean item5 = new AnalysisBean();
            item5.status = "2";
            item5.apiTag = "3";
            item5.str1 = "efd0cebc-78ad-4f87-a232-ac8a3533c142";
            item5.str2 = bean.appKey;
            // Copies apiTag "3" and appKey from item5. Only status and str1 change.
            AnalysisBean item6 = item5.clone();
            item6.status = "4";
            item6.str1 = "2681c322-7648-4990-9e72-2fc14b0e899d";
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
     * equal the appKey* constants in EventIds.
     */
    public static List<AnalysisBean> buildAppKeyEvents(OpenAppBean bean) {
        List<AnalysisBean> items = new ArrayList<>();
        try {
            AnalysisBean item1 = new AnalysisBean();
            item1.status = "1";
            item1.apiTag = "1";
            item1.str1 = "9FB454AC3D24D4EDB72388BCC024C433";
            item1.str2 = bean.appKey;
            AnalysisBean item2 = item1.clone();
            item2.status = "2";
            item2.str1 = "283C71E62803E0653CB3812B6078DA86";
            AnalysisBean item3 = item1.clone();
            item3.status = "3";
            item3.str1 = "786F8EDDDD4BC1E7B78879D5EE2A9FF4";
            AnalysisBean item4 = item1.clone();
            item4.status = "4";
            item4.str1 = "09621AEBA2DCBD9D4EC580E6F550524F";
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
