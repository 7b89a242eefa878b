package com.jalnoren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Activity基类：设置initContentView()的视图，再依次initData、initView、initListener
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is set first so the init steps can find their views; data loads before views
        // use it.
        setContentView(initContentView());
        initData();
        initView();
        initListener();
    }

    protected abstract View initContentView();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @androidx.annotation.NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked: a wrong target type fails with ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }
}
