package com.jalnoren.debug.command;

import android.view.View;

/**
 * 按钮命令：点击时执行
 */
public class ButtonCommand extends Command {
    private final View.OnClickListener listener;

    public ButtonCommand(String name, View.OnClickListener listener) {
        super(name);
        // The listener is stored as given, null included.
        this.listener = listener;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
