package com.jalnoren.plugin.debugsystem.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 调试面板页签：加载布局后由initView取控件
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;

    public abstract int getLayoutResID();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResID(), container, false);
        // initView runs after mView is set and before the view is attached, so it should only look
        // up views inside mView.
        initView();
        return mView;
    }
}
