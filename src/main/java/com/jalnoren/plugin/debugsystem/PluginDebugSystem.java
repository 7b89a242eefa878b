package com.jalnoren.plugin.debugsystem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;
import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.bean.BBAdLogBean;
import com.jalnoren.plugin.debugsystem.bean.GameLogBean;
import com.jalnoren.plugin.debugsystem.bean.SdkLogBean;
import com.jalnoren.plugin.debugsystem.manage.AdLogManager;
import com.jalnoren.plugin.debugsystem.manage.AnalyticsManager;
import com.jalnoren.plugin.debugsystem.manage.AppLogManager;
import com.jalnoren.plugin.debugsystem.manage.CommandManager;
import com.jalnoren.plugin.debugsystem.manage.GameLogManager;
import com.jalnoren.plugin.debugsystem.manage.NetworkManager;
import com.jalnoren.plugin.debugsystem.manage.SdkLogManager;
import com.jalnoren.plugin.debugsystem.manage.WeMediaManager;
import com.jalnoren.plugin.debugsystem.ui.ConsoleActivity;
import com.jalnoren.plugins.interfaces.IDebugSystem;
import com.jalnoren.utils.UIUtil;

import okhttp3.OkHttpClient;

/**
 * 插件"DebugSystem"（调试模式时创建）：收集各类日志与命令页，游戏主界面上的"调试"按钮打开调试面板
 */
public class PluginDebugSystem extends BasePlugin implements IDebugSystem {
    /**
     * These type codes are stored in AnalyticsBean: 0 for Umeng and 1 for Aiolos.
     */
    private static final int TYPE_UMENG = 0;
    private static final int TYPE_AIOLOS = 1;
    /**
     * The Activity that last received the entry button. It stops a second button from being added
     * on every resume.
     */
    private Activity entryActivity;

    @Override
    public void onResume() {
        // Runs on every resume. initDebugSystem returns early when this mainActivity already has
        // the button, so each Activity instance gets it once.
        initDebugSystem();
    }

    /**
     * 在游戏主界面加上调试面板的入口
     */
    @Override
    public void initDebugSystem() {
        final Activity activity = App.get().mainActivity;
        // mainActivity is null before the main Activity exists. A new instance, for example after
        // recreation, gets its own button.
        if (activity == null || activity == entryActivity) {
            return;
        }
        entryActivity = activity;
        TextView entry = new TextView(activity);
        entry.setText(R.string.debug_entry);
        entry.setTextColor(Color.WHITE);
        // Black at alpha 0x99 (153 of 255), about 60% opaque, so the screen below stays visible.
        entry.setBackgroundColor(0x99000000);
        // 8dp of padding on every side, converted to pixels.
        int padding = UIUtil.dip2Px(8);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ConsoleActivity.class));
            }
        });
        // addContentView lays the button over the existing content, in the top end corner.
        activity.addContentView(entry, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void addLoggingInterceptor(OkHttpClient.Builder builder) {
        NetworkManager.getInstance().addLoggingInterceptor(builder);
    }

    @Override
    public void sendAiolosLog(String... params) {
        AnalyticsManager.getInstance().add(new AnalyticsBean(TYPE_AIOLOS, params, System.currentTimeMillis(), caller()));
    }

    @Override
    public void sendUmengLog(String... params) {
        AnalyticsManager.getInstance().add(new AnalyticsBean(TYPE_UMENG, params, System.currentTimeMillis(), caller()));
    }

    @Override
    public void sendAppLog(int level, StackTraceElement[] stackTraceElements, String tag, String log) {
        AppLogManager.getInstance().add(new AppLogBean(level, tag, log, System.currentTimeMillis(), stackTraceElements));
    }

    @Override
    public void sendSdkLog(String sdkName, String key, String log) {
        SdkLogManager.getInstance().add(new SdkLogBean(sdkName, key, log, System.currentTimeMillis()));
    }

    @Override
    public void sendGameLog(int level, String tag, String log) {
        // Game and ad logs take no timestamp here, unlike the other log kinds.
        GameLogManager.getInstance().add(new GameLogBean(level, tag, log));
    }

    @Override
    public void sendAdLog(StackTraceElement[] stackTraceElements, String log) {
        AdLogManager.getInstance().add(new AdLogBean(stackTraceElements, log));
    }

    @Override
    public void sendBBAdLog(String bbadId, String log, String type) {
        WeMediaManager.getInstance().add(new BBAdLogBean(bbadId, log, type, System.currentTimeMillis()));
    }

    @Override
    public void addCommandGroup(CommandGroup commandGroup) {
        CommandManager.getInstance().addCommandGroup(commandGroup);
    }

    @Override
    public void addCommandPage(CommandPage commandPage) {
        CommandManager.getInstance().addCommandPage(commandPage);
    }

    /** 调用处的堆栈 */
    private static StackTraceElement[] caller() {
        // The first frames belong to getStackTrace, caller() and the send method. The frame of the
        // code that logged comes after them.
        return Thread.currentThread().getStackTrace();
    }
}
