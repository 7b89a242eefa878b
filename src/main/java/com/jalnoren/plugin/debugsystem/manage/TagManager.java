/*
 * Static helpers that the log fragments share for drawing rows and for filtering. initTagRv fills
 * a row's horizontal tag list and caches its adapter in the RecyclerView's tag, so a recycled row
 * only swaps data. initKeyword colours the first keyword match in red. showStackTrace fills the
 * trace list and opens the end-side drawer. isContains is the case-insensitive test the fragments'
 * background searches use. getLogType turns an android.util.Log priority into a one-letter label.
 */
package com.jalnoren.plugin.debugsystem.manage;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.StackTraceAdapter;

import java.util.Arrays;
import java.util.List;

public class TagManager {

    public static void initTagRv(RecyclerView rv, BaseAdapter.OnRecyclerViewItemDataClickListener listener, String... tags) {
        List<String> tagList = Arrays.asList(tags);
        BaseAdapter tagAdapter = null;
        // The listener is attached only when the adapter is first created, so a later call on the
        // same view with a different listener keeps the first one.
        if (rv.getTag() != null && rv.getTag() instanceof BaseAdapter) {
            tagAdapter = (BaseAdapter) rv.getTag();
        }
        if (tagAdapter == null) {
            tagAdapter = new BaseAdapter<String>(R.layout.item_tag, tagList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setTvText(R.id.tv_tag, item);
                }
            };
            // Horizontal so the tags sit side by side in one row.
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(tagAdapter);
            rv.setTag(tagAdapter);
            tagAdapter.setItemDataClickListner(listener);
        } else {
            tagAdapter.setData(tagList);
        }
    }

    public static void initKeyword(TextView textView, String content, String keyWord) {
        // This test ignores case but indexOf below does not. For example, content "Error" with
        // keyword "error" passes here, then indexOf returns -1 and the text is shown without
        // colour.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyWord) || !content.toLowerCase().contains(keyWord.toLowerCase())) {
            textView.setText(content);
            return;
        }
        int i = content.indexOf(keyWord);
        if (i == -1) {
            textView.setText(content);
            return;
        }
        // Example: content "a<b>key" with keyword "key" gives i = 4. "a<b>" is escaped, "key" is
        // wrapped in the red font tag, and the empty tail adds nothing.
        int length = keyWord.length();
        // Only the first occurrence is coloured; the content is escaped, so it is not parsed as HTML.
        textView.setText(Html.fromHtml(TextUtils.htmlEncode(content.substring(0, i)) + "<font color=#FF0000>" + TextUtils.htmlEncode(content.substring(i, i + length)) + "</font>" + TextUtils.htmlEncode(content.substring(i + length))));
    }

    public static void showStackTrace(DrawerLayout drawerLayout, RecyclerView rv, StackTraceElement[] stackTraceElement) {
        // A missing or empty trace returns before the drawer is touched, so nothing opens.
        if (stackTraceElement == null || stackTraceElement.length == 0) return;
        List<StackTraceElement> stList = Arrays.asList(stackTraceElement);
        StackTraceAdapter stAdapter = null;
        if (rv.getTag() != null && rv.getTag() instanceof StackTraceAdapter) {
            stAdapter = (StackTraceAdapter) rv.getTag();
        }
        if (stAdapter == null) {
            stAdapter = new StackTraceAdapter(rv.getContext(), stList);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(stAdapter);
        } else {
            stAdapter.setList(stList);
        }
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * strings[0] is the keyword and the rest are the fields to search. It returns true on the
     * first non-empty field that contains the keyword, ignoring case, so isContains("err", "ok",
     * "ERROR") is true. An empty keyword returns false. A call with no arguments throws on index
     * 0, which the catch turns into false.
     */
    public static boolean isContains(String... strings) {
        try {
            String keyWord = strings[0];
            if (TextUtils.isEmpty(keyWord)) return false;
            for (int i = 1; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    if (strings[i].toLowerCase().contains(keyWord.toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Log priority levels as in android.util.Log
    public static String getLogType(int type) {
        // Any value that is not a Log priority, such as 0, maps to "v", the same as VERBOSE.
        switch (type) {
            case Log.VERBOSE:
                return "v";
            case Log.DEBUG:
                return "d";
            case Log.INFO:
                return "i";
            case Log.WARN:
                return "w";
            case Log.ERROR:
                return "e";
            case Log.ASSERT:
                return "a";
            default:
                return "v";
        }
    }
}
