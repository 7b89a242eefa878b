package com.jalnoren.aiolos.track;

import org.json.JSONArray;

/**
 * 账号记录缓存（account.cache），随上报的"account"发送
 */
public class AccountCache extends LineCache {
    private static final AccountCache INSTANCE = new AccountCache();

    private AccountCache() {
        super("account.cache");
    }

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    public JSONArray readAccountList() {
        // Returns null, not an empty array, when the cache holds no valid lines.
        return read();
    }

    public void clearCache() {
        clear();
    }
}
