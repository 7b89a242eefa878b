package com.jalnoren.plugin.debugsystem.manage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.plugin.debugsystem.R;

/**
 * 日志页的菜单：搜索框与排序切换（新的在前/旧的在前）
 */
public class MenuManager {
    private final EditText etSearch;
    private final TextView tvOrder;
    private Callback callback;
    /**
     * true means newest first. It flips on every tap of tvOrder.
     */
    private boolean isStackFromEnd = true;

    public MenuManager(View root) {
        etSearch = root.findViewById(R.id.et_search);
        tvOrder = root.findViewById(R.id.tv_order);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    // Fires for programmatic setText too, and the key is trimmed. Edits made
                    // before setCallback are not reported.
                    callback.search(s.toString().trim());
                }
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStackFromEnd = !isStackFromEnd;
                // The label always matches the new order.
                tvOrder.setText(isStackFromEnd ? R.string.debug_order_newest : R.string.debug_order_oldest);
                if (callback != null) {
                    callback.setStackFromEnd(isStackFromEnd);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSearchText(String text) {
        // Goes through the TextWatcher, so callback.search runs with the trimmed text.
        etSearch.setText(text);
    }

    public interface Callback {
        void search(String key);

        void setStackFromEnd(boolean isStackFromEnd);
    }
}
