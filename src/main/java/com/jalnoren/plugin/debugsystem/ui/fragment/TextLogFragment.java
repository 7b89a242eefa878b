package com.jalnoren.plugin.debugsystem.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.base.BaseFragment;
import com.jalnoren.plugin.debugsystem.manage.TagManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 只读日志页：每行第一项是内容，其余是标签
 */
public abstract class TextLogFragment extends BaseFragment {
    /**
     * Example: a time on the 14th hour, 3rd minute, 7.045 s is formatted as 14:03:07.045.
     */
    protected final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    /** 要显示的行，新的在前 */
    protected abstract List<String[]> rows();

    @Override
    public int getLayoutResID() {
        return R.layout.debug_fragment_list;
    }

    @Override
    public void initView() {
        RecyclerView rv = mView.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // rows() is read once, so the page does not update with later log writes.
        rv.setAdapter(new BaseAdapter<String[]>(R.layout.item_list, rows()) {
            @Override
            protected void convert(BaseViewHolder helper, String[] item) {
                helper.setTvText(R.id.tv_msg, item[0]);
                // Everything after index 0 becomes a tag. A one-element row gives an empty tag
                // list.
                TagManager.initTagRv((RecyclerView) helper.getView(R.id.rv_tag), null, Arrays.copyOfRange(item, 1, item.length));
            }
        });
    }
}
