package com.jalnoren.aiolos.business.abtest;

/**
 * A/B测试的分组结果
 */
public class ABTestResult {
    private final String value;

    public ABTestResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
