package com.jalnoren.aiolos.business.abtest;

/**
 * 一个A/B测试（最小版本）：服务端没有下发分组时request没有结果，调用方用默认分组
 */
public class ABTest {
    private final String id;

    public ABTest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ABTestResult request(String tag) {
        return null;
    }
}
