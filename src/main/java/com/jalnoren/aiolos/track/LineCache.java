package com.jalnoren.aiolos.track;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用文件目录下一行一条JSON记录的缓存文件
 */
class LineCache {
    private final String name;

    LineCache(String name) {
        this.name = name;
    }

    void append(JSONObject record) {
        // Each record takes exactly one line. JSONObject.toString escapes newlines, so a record
        // never spans lines.
        FileUtil.appendLine(FileUtil.getFile(Aiolos.getInstance().getContext(), name), record.toString(), true);
    }

    /** 全部记录，没有时为null */
    JSONArray read() {
        JSONArray array = new JSONArray();
        for (String line : FileUtil.readLines(FileUtil.getFile(Aiolos.getInstance().getContext(), name))) {
            try {
                array.put(new JSONObject(line));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty read returns null, unlike CrashManager.readCrashDataFromCache.
        return array.length() == 0 ? null : array;
    }

    void clear() {
        FileUtil.clearFile(FileUtil.getFile(Aiolos.getInstance().getContext(), name));
    }
}
