package com.elravik.framework;

/**
 * Runnable that shows the achievements dialog, using the same resource name for title and message.
 */
class AchievementRunnable
implements Runnable {
    final CoreWrapper owner;

    AchievementRunnable(CoreWrapper coreWrapper) {
        this.owner = coreWrapper;
    }

    @Override
    public void run() {
        CoreWrapper.showDialog("plugin_achievement", "plugin_achievement");
    }
}
