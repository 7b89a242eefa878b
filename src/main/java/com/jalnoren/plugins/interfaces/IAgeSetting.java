/*
 * Contract for the plugin that reports low-age status and opens the age settings screen.
 */
package com.jalnoren.plugins.interfaces;

public interface IAgeSetting {

    // 是否低龄
    boolean isLowAge();

    // 是否进入年龄设置界面
    boolean toAgeSettingActivity();
}
