package com.jalnoren.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试面板中的一页命令
 */
public class CommandPage {
    private final String title;
    private final List<CommandGroup> groups;

    private CommandPage(String title, List<CommandGroup> groups) {
        this.title = title;
        this.groups = groups;
    }

    public String getTitle() {
        return title;
    }

    public List<CommandGroup> getCommandGroups() {
        return groups;
    }

    public static class Builder {
        private final String title;
        private final List<CommandGroup> groups = new ArrayList<>();

        public Builder(String title) {
            this.title = title;
        }

        public Builder addCommandGroup(CommandGroup group) {
            groups.add(group);
            return this;
        }

        public CommandPage build() {
            // The page keeps the builder's own list, so a group added to the builder after build
            // also shows in that page. Groups keep the order in which they were added.
            return new CommandPage(title, groups);
        }
    }
}
