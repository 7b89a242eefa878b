/*
 * Static facade that looks up the "AgeSetting" plugin on every call and forwards to it, falling
 * back to fixed answers when no plugin is registered.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAgeSetting;
import com.jalnoren.utils.PluginUtil;

public class AgeSettingPao {
    // 是否低龄
    public static boolean isLowAge() {
        IAgeSetting plugin = (IAgeSetting) PluginUtil.INSTANCE.getPlugin("AgeSetting");
        if (plugin != null) {
            return plugin.isLowAge();
        }
        // Without the plugin, the user is treated as not low-age.
        return false;
    }

    public static boolean toAgeSettingActivity() {
        IAgeSetting plugin = (IAgeSetting) PluginUtil.INSTANCE.getPlugin("AgeSetting");
        if (plugin != null) {
            return plugin.toAgeSettingActivity();
        }
        // Without the plugin this reports true, unlike isLowAge, which defaults to false.
        return true;
    }
}
