/*
 * Tracks how many more times each campaign may be shown, stored as a JSON list in one file under
 * the same base directory the images use. updateShowCounts runs after each successful fetch and
 * rebuilds the list from the remote entries. It keeps the local count unless the entry's update
 * time changed. consumeShowCount is checked before a display and decrements the stored count. Each
 * call reads the file afresh and rewrites it whole; nothing is cached in memory.
 */
package com.jalnoren.plugin.magicview.campaign.cache;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignShowCountInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 每个运营展示次数跟踪类
 *
 */
public class CampaignShowCounter {

    private static CampaignShowCounter INSTANCE = new CampaignShowCounter();

    public static CampaignShowCounter getInstance() {
        return INSTANCE;
    }

    private CampaignShowCounter() {
    }

    private static final String INFO_FILE_NAME = "campaign/info";

    /**
     * The parent directory and the file are created only when the directory is missing. If the
     * directory exists without the file, the read in loadShowCountInfos throws inside its try and
     * yields an empty list.
     */
    private File getInfoFile() {
        String dir = App.get().writeSDCard ? C.Path.PUBLIC_PATH : App.get().getFilesDir().getPath() + File.separator;
        String savePath = dir + INFO_FILE_NAME;
        File file = new File(savePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private List<CampaignShowCountInfoBean> loadShowCountInfos() {
        List<CampaignShowCountInfoBean> infos = new ArrayList<>();
        File infoFile = getInfoFile();
        // 超过 1M 直接删除
        if (infoFile.length() > 1024 * 1024) {
            infoFile.delete();
            return infos;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(infoFile);
            StringBuffer sbf = new StringBuffer();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                sbf.append(new String(buffer, 0, len));
            }
            String content = sbf.toString();
            Gson gson = new Gson();
            Type type = new TypeToken<List<CampaignShowCountInfoBean>>() {
            }.getType();
            // Gson returns null for empty content, for example a freshly created file, which is
            // mapped to an empty list.
            infos = gson.fromJson(content, type);
            if (infos == null) {
                infos = new ArrayList<>();
                return infos;
            }
        } catch (Exception e) {
            // If a read or parse error occurs, the method returns the initial empty list.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return infos;
    }

    /**
     * 请求运营数据后保存相关运营数据
     * 1、如果本地没有信息，说明展示次数和更新时间都是远程初始信息
     * 2、如果本地存在，更新时间未变更，忽略更新展示次数
     * 3、如果更新时间变更，按最新值更新展示次数
     *
     * @param campaigns 远程运营数据
     */
    public void updateShowCounts(List<CampaignBean> campaigns) {
        if (campaigns == null) return;
        List<CampaignShowCountInfoBean> infos = loadShowCountInfos();
        // Only entries in the current remote list are carried over, so records of campaigns no
        // longer served are dropped when saved.
        List<CampaignShowCountInfoBean> newInfos = new ArrayList<>();
        for (CampaignBean campaign : campaigns) {
            boolean hasInfo = false;
            for (CampaignShowCountInfoBean info : infos) {
                if (!campaign.getId().equals(info.id)) continue;
                // The remote show count is applied only when the update time changes; the new
                // update time is kept so later fetches do not reset the count again.
                if (!campaign.getUpdateTime().equals(info.updateTime)) {
                    // 更新时间变化，重置运营记录的展示次数
                    info.updateTime = campaign.getUpdateTime();
                    try {
                        // Example: a stored record with update time t1 and count 1 meets a remote
                        // entry with update time t2 and count "5"; the record becomes t2 and 5. If
                        // the count cannot be parsed, the new time is kept but the old count
                        // stays.
                        info.showNum = Integer.parseInt(campaign.getShowNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hasInfo = true;
                newInfos.add(info);
                break;
            }
            // A new campaign whose show count cannot be parsed gets no record at all.
            if (!hasInfo) {
                CampaignShowCountInfoBean newInfo = new CampaignShowCountInfoBean();
                newInfo.id = campaign.getId();
                newInfo.updateTime = campaign.getUpdateTime();
                try {
                    newInfo.showNum = Integer.parseInt(campaign.getShowNum());
                    newInfos.add(newInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        saveShowCountInfos(newInfos);
    }

    /**
     * 消减一次运营展示次数
     *
     * @param campaign 运营数据
     * @return 为空或次数已用完返回 false，否则返回 true
     */
    public boolean consumeShowCount(CampaignBean campaign) {
        if (campaign == null) return false;
        List<CampaignShowCountInfoBean> infos = loadShowCountInfos();
        int availableNum = -1;
        for (CampaignShowCountInfoBean info : infos) {
            // If no record matches, availableNum stays -1, the unchanged list is saved and true is
            // returned, so campaigns without a record are never limited.
            if (!info.id.equals(campaign.getId())) continue;
            availableNum = info.showNum;
            // A count of 0 refuses the display, and a negative count allows it without writing the
            // file. A positive count is decremented and saved, for example 3 becomes 2 and the
            // method returns true.
            if (availableNum == 0) {
                return false;
            } else if (availableNum < 0) {
                return true;
            } else {
                info.showNum -= 1;
                break;
            }
        }
        saveShowCountInfos(infos);
        return true;
    }

    private void saveShowCountInfos(List<CampaignShowCountInfoBean> infos) {
        if (infos == null) return;
        // With more than 100 records nothing is written, and the file keeps its previous content.
        if (infos.size() > 100) return;
        String content = new Gson().toJson(infos);
        File infoFile = getInfoFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(infoFile);
            // The whole file is overwritten, encoded with the platform default charset, which is
            // the same one the reader uses.
            fos.write(content.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
