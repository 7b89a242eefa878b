/*
 * Resolves A/B test values through the Aiolos SDK, caches them per test parameter, and uses them
 * to choose which analytics event to record. getABResult is the single lookup path. The sendEvent
 * overloads call it, map its result to an event name through an EventKey's pairs, and record the
 * event only when both are non-blank. preRequestData fires one request per test, once, ahead of
 * those lookups. The manager is a lazily built singleton, and its cache lives as long as the
 * instance does.
 */
package com.jalnoren.managers;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.business.abtest.ABTest;
import com.jalnoren.aiolos.business.abtest.ABTestResult;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * AB测试管理
 */
public class ABTestManager {

    /**
     * Set on the first preRequestData call and never cleared, so every later call returns at once.
     */
    private boolean hasInit = false;
    /**
     * Maps ABType.param to its result; an empty string marks a test that had no value, so it is
     * not requested again.
     */
    private Map<String, String> abTestResult = new HashMap<>();

    private static ABTestManager instance;

    /**
     * Creates the instance on the first call, with no locking.
     */
    public static ABTestManager getInstance() {
        if (instance == null) {
            instance = new ABTestManager();
        }
        return instance;
    }

    /**
     * Each constant names the Aiolos test key and the parameter requested from it; only NONE is
     * declared, and every method skips it.
     */
    public enum ABType {
        NONE("",""); // 无AB测试

        public String key;
        public String param;

        ABType(String key, String param) {
            this.key = key;
            this.param = param;
        }
    }

    // 获取AB测试结果，结果按参数缓存
    public String getABResult(ABType abType) {
        if (abType == null || abType == ABType.NONE) {
            return null;
        }

        // Lookup is by param, not by key, so two types that share a param share one cached value.
        String ab = abTestResult.get(abType.param);
        if (ab == null) {
            ABTest abTest = Aiolos.getInstance().getABTest(abType.key);
            if (abTest != null) {
                ABTestResult result = abTest.request(abType.param);
                if (result != null) {
                    ab = result.getValue();
                }
            }
            // A missing test or result is stored as an empty string rather than null, so the get
            // above hits next time and returns it without a new request.
            if (ab == null) {
                ab = "";
            }
            abTestResult.put(abType.param, ab);
        }
        LogUtil.e("ABTestManager", "********* getABResult = " + ab + " **********");
        return ab;
    }

    // 预请求所有AB测试数据
    public void preRequestData() {
        if (hasInit) {
            return;
        }
        hasInit = true;
        // The results of these requests are not read here; only getABResult fills the cache.
        for (ABType abType : ABType.values()) {
            if (abType == ABType.NONE) {
                continue;
            }
            // If getABTest returns null, the chained call throws NullPointerException, which lands
            // in this catch, so the loop moves on to the next type.
            try {
                LogUtil.e("ABTestManager", "********* preRequestData **********");
                Aiolos.getInstance().getABTest(abType.key).request(abType.param);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 数据上报，按AB测试结果取得对应的事件
    public void sendEvent(EventKey key) {
        if (key == null) {
            return;
        }
        String ab = getABResult(key.abType);
        // ab测试未曝光，直接返回
        if (ab == null || ab.trim().equals("")) {
            return;
        }
        // Example: with pairs ("A", "evt_a", "B", "evt_b"), a result of "B" records evt_b; a
        // result with no pair gives null and the method returns.
        String event = key.getAnalysisKey(ab);
        if (event == null || event.trim().equals("")) {
            return;
        }
        LogUtil.e("ABTestManager", "********* sendEvent = " + key + " **********");
        AiolosAnalytics.get().recordEvent(event);
    }

    /**
     * Same checks as the one-argument form; param1 is passed unchanged to recordEvent.
     */
    public void sendEvent(EventKey key, String param1) {
        if (key == null) {
            return;
        }
        String ab = getABResult(key.abType);
        // ab测试未曝光，直接返回
        if (ab == null || ab.trim().equals("")) {
            return;
        }
        String event = key.getAnalysisKey(ab);
        if (event == null || event.trim().equals("")) {
            return;
        }
        LogUtil.e("ABTestManager", "********* sendEvent = " + key + " **********");
        AiolosAnalytics.get().recordEvent(event, param1);
    }

    /**
     * Same checks again, with both parameters forwarded in order.
     */
    public void sendEvent(EventKey key, String param1, String param2) {
        if (key == null) {
            return;
        }
        String ab = getABResult(key.abType);
        // ab测试未曝光，直接返回
        if (ab == null || ab.trim().equals("")) {
            return;
        }
        String event = key.getAnalysisKey(ab);
        if (event == null || event.trim().equals("")) {
            return;
        }
        LogUtil.e("ABTestManager", "********* sendEvent = " + key + " **********");
        AiolosAnalytics.get().recordEvent(event, param1, param2);
    }

    /**
     * Binds an ABType to a map from each possible test result to the event name recorded for it;
     * no constants are declared yet.
     */
    public enum  EventKey {
        ;

        public ABType abType;

        // args 依次为 AB测试结果、对应的事件 成对出现
        EventKey(ABType abType, String... args) {
            this.abType = abType;
            // args must have even length: an odd count makes args[i + 1] throw
            // ArrayIndexOutOfBoundsException while the enum initializes, and a repeated result
            // keeps its last event.
            for (int i = 0; i < args.length; i+=2) {
                keyMap.put(args[i], args[i + 1]);
            }
        }

        /**
         * Although it is declared after the constructor, this initializer runs before the
         * constructor body, so keyMap exists when the loop fills it.
         */
        public Map<String, String> keyMap = new HashMap<>();

        public String getAnalysisKey(String result) {
            return keyMap.get(result);
        }
    }
}
