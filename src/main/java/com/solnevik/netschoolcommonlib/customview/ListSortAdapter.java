/*
 * A BaseAdapter over a list of strings with one checked position, which starts at the first row.
 * setCheckItem stores the position and refreshes the list. getView colours that row and adds the
 * check icon, and resets both on every other row.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;

import java.util.List;

/**
 * 筛选下拉里的单选列表：选中的一行文字高亮并显示勾。
 */
public class ListSortAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * A position outside the list leaves no row checked.
     */
    private int checkItemPosition = 0;

    public ListSortAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sort, parent, false);
        }
        // Rows keep no holder, so the text view is looked up with findViewById on each bind.
        TextView text = (TextView) convertView.findViewById(R.id.item_list_sort_text);
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        text.setTextColor(context.getResources().getColor(checked ? R.color.common_text_selected : R.color.common_text_dark));
        // The drawable is set or cleared on every bind, because a recycled row may still carry the
        // check from an earlier position.
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_sort_checked : 0, 0);
        return convertView;
    }
}
