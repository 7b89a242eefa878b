package com.elravik.framework;

/**
 * Runnable that shows the achievement plugin, using the same name for both arguments.
 */
class AchievementRunnable
implements Runnable {
    final CoreWrapper owner;

    AchievementRunnable(CoreWrapper coreWrapper) {
        this.owner = coreWrapper;
    }

    @Override
    public void run() {
        CoreWrapper.showPlugin("plugin_achievement", "plugin_achievement");
    }
}
