package com.jalnoren.debug;

import com.jalnoren.debug.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试面板中的一组命令，子类在initData中添加命令
 */
public abstract class CommandGroup {
    private List<Command> commands;

    public abstract void initData();

    protected void addCommand(Command command) {
        // Only valid while getCommands runs initData; before that the list is still null.
        commands.add(command);
    }

    /** 命令列表，第一次取时由initData填入 */
    public List<Command> getCommands() {
        // initData runs once per group, on the first call.
        if (commands == null) {
            commands = new ArrayList<>();
            initData();
        }
        return commands;
    }
}
