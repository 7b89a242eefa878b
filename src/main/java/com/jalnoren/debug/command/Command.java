package com.jalnoren.debug.command;

/**
 * 调试命令
 */
public abstract class Command {
    private final String name;

    protected Command(String name) {
        // The name is fixed at construction.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
