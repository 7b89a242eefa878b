package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 调试面板的命令页；单独添加的命令组放在"常用"页
 */
public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();
    private final List<CommandPage> commandPages = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by the first addCommandGroup and reused after that.
     */
    private CommandPage commonPage;

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public List<CommandPage> getCommandPages() {
        return commandPages;
    }

    public void addCommandPage(CommandPage commandPage) {
        commandPages.add(commandPage);
    }

    /**
     * synchronized, so that concurrent first calls create and insert only one common page.
     */
    public synchronized void addCommandGroup(CommandGroup commandGroup) {
        if (commonPage == null) {
            commonPage = new CommandPage.Builder("常用").build();
            // Index 0 puts the common page first, which shifts every existing page index by one.
            commandPages.add(0, commonPage);
        }
        commonPage.getCommandGroups().add(commandGroup);
    }
}
