package com.jalnoren.plugin.debugsystem.ui.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;
import com.jalnoren.debug.command.ButtonCommand;
import com.jalnoren.debug.command.Command;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.manage.CommandManager;

/**
 * 命令页：CommandManager中第index页的各组命令，按钮命令点击即执行
 */
public class CommandFragment extends BaseFragment {
    private static final String KEY_INDEX = "index";

    /**
     * The index is a position in CommandManager.getCommandPages(). It is read when the view is
     * built, not when this is called.
     */
    public static CommandFragment newInstance(int index) {
        CommandFragment fragment = new CommandFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_command;
    }

    @Override
    public void initView() {
        LinearLayout container = mView.findViewById(R.id.ll_command);
        // getArguments is only set through newInstance. Adding a common page later shifts indexes,
        // so the same index can resolve to a different page.
        CommandPage page = CommandManager.getInstance().getCommandPages().get(getArguments().getInt(KEY_INDEX));
        for (CommandGroup group : page.getCommandGroups()) {
            for (Command command : group.getCommands()) {
                // Only ButtonCommand entries get a view. Every other command type is skipped.
                if (command instanceof ButtonCommand) {
                    Button button = new Button(getContext());
                    button.setText(command.getName());
                    button.setOnClickListener(((ButtonCommand) command).getListener());
                    container.addView(button);
                }
            }
        }
    }
}
