package com.jalnoren.plugin.magicview.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.magicview.R;

/**
 * 无网络提示页：点击关闭
 */
public class CommonUnNetworkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.plugin_magicview_no_network);
        text.setTextColor(Color.WHITE);
        // An alpha of 0xcc (204 of 255, about 80%) leaves the page behind faintly visible.
        text.setBackgroundColor(Color.parseColor("#cc000000"));
        text.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp, so this text scales with the user's font
        // setting.
        text.setTextSize(22);
        // The whole text view is the tap target, so a tap anywhere closes the page.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
