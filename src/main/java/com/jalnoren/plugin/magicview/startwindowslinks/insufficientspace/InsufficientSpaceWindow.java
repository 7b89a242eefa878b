package com.jalnoren.plugin.magicview.startwindowslinks.insufficientspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnoren.app.App;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugin.magicview.windowlinks.WindowLinksManager;
import com.jalnoren.utils.RxBus;

/**
 * 启动弹窗链第一步：存储空间不足时提示，关闭后（或空间足够时立即）通知弹窗链继续
 */
public class InsufficientSpaceWindow {
    /** 可用空间低于此值（字节）时提示 */
    static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    public void start() {
        Activity activity = App.get().getCurrentAct();
        // 100 * 1024 * 1024 = 104,857,600 bytes. With no usable activity, or with enough space,
        // the chain continues at once.
        if (activity == null || activity.isFinishing() || App.get().getFilesDir().getUsableSpace() >= MIN_FREE_BYTES) {
            finish();
            return;
        }
        // The OK button has no listener of its own. It just dismisses, which fires the dismiss
        // listener.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.plugin_magicview_insufficient_space)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private void finish() {
        RxBus.get().post(WindowLinksManager.START_WINDOWS_LINKS_MANAGER, WindowLinksManager.FINISH_INSUFFICIENT_SPACE_WINDOW);
    }
}
