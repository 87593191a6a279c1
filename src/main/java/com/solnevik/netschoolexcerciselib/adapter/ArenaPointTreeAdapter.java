/*
 * Lists knowledge points as a collapsible tree inside a ListView. The list given to the
 * constructor is used directly and edited in place: tapping a row either removes the deeper rows
 * that follow it or inserts its children after it, then refreshes. getView picks one of three row
 * layouts by level and caches a holder under a level-specific tag. It shows the total, the correct
 * count and the rate, and chooses the indicator icon and connector lines from the level of the
 * following row.
 */
package com.solnevik.netschoolexcerciselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.PointBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ArenaPointTreeAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so the caller's list receives every expand and
     * collapse edit.
     */
    private List<PointBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater layoutInflater;

    public ArenaPointTreeAdapter(Context context, List<PointBean> list) {

        this.mContext = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * getItem and getItemId return fixed values; getView reads rows from mList directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PointBean mPointBean = mList.get(position);
        final PointBean nextPointBean;
        // The last row has no successor, which the indicator and line logic below treats as the
        // end of a branch.
        if (position == mList.size() - 1) {
//            当为最后一条的时候
            nextPointBean = null;
        } else {
            nextPointBean = mList.get(position + 1);
        }
        ViewHolder viewHolder = null;
        if (mPointBean.level == 0) {
            // A recycled row is reused only if it carries the holder tag for this level; otherwise
            // the matching layout is inflated, so a level 0 row never reuses a level 1 view.
            if (convertView == null || convertView.getTag(R.id.first_level_point_holder_tag_id) == null) {
                convertView = layoutInflater.inflate(R.layout.item_level_0_point_listview_answer_report, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(R.id.first_level_point_holder_tag_id, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.first_level_point_holder_tag_id);
            }
        } else if (mPointBean.level == 1) {
            if (convertView == null || convertView.getTag(R.id.second_level_point_holder_tag_id) == null) {
                convertView = layoutInflater.inflate(R.layout.item_level_1_point_listview_answer_report, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(R.id.second_level_point_holder_tag_id, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.second_level_point_holder_tag_id);
            }
        } else {
            if (convertView == null || convertView.getTag(R.id.third_level_point_holder_tag_id) == null) {
                convertView = layoutInflater.inflate(R.layout.item_level_2_point_listview_answer_report, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(R.id.third_level_point_holder_tag_id, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.third_level_point_holder_tag_id);
            }
        }
        viewHolder.tv_point_name.setText(mPointBean.name);
        if (mPointBean.qnum != 0) {
            // The rate is correct over total, e.g. rnum 3 and qnum 4 give 0.75, which the percent
            // formatter shows as 75%.
            double correctRate = ((double) mPointBean.rnum) / ((double) mPointBean.qnum);
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(0);
            String percent = nf.format(correctRate);
            viewHolder.tv_point_specific.setText("共" + mPointBean.qnum + "道，答对" + mPointBean.rnum + "道，正确率" + percent);
        } else {
            // A zero total skips the division and shows a rate of 0%.
            viewHolder.tv_point_specific.setText("共" + mPointBean.qnum + "道，答对" + mPointBean.rnum + "道，正确率0%");
        }


        // A deeper next row means this row is expanded, so it gets an expanded icon and a line
        // running down into its children.
        if (nextPointBean != null && nextPointBean.level > mPointBean.level) {
            if (mPointBean.level == 0) {
                if (nextPointBean.level > mPointBean.level) {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_expand_1);
                    viewHolder.line_below.setVisibility(View.VISIBLE);
                    viewHolder.line_bottom.setVisibility(View.INVISIBLE);
                }
            } else if (mPointBean.level == 1) {
                if (nextPointBean.level > mPointBean.level) {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_expand_2);
                    viewHolder.line_below.setVisibility(View.VISIBLE);
                    viewHolder.line_bottom.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Otherwise the row is collapsed or a leaf: the fold icon appears only when it has
            // children, and the bottom line closes the group.
            if (mPointBean.level == 0) {
                viewHolder.line_below.setVisibility(View.INVISIBLE);
                viewHolder.line_bottom.setVisibility(View.VISIBLE);
                if (mPointBean.children != null && mPointBean.children.size() != 0) {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_fold_1);
                } else {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_none_1);
                }
            } else if (mPointBean.level == 1) {
                if (mPointBean.children != null && mPointBean.children.size() != 0) {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_fold_2);
                } else {
                    viewHolder.iv_indicator.setImageResource(R.mipmap.ic_tree_none_2);
                }
                // A level 1 row continues its line only when the next row is a sibling at the same
                // level.
                if (nextPointBean != null && nextPointBean.level == mPointBean.level) {
                    viewHolder.line_below.setVisibility(View.VISIBLE);
                    viewHolder.line_bottom.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.line_below.setVisibility(View.INVISIBLE);
                    viewHolder.line_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                // A level 2 row ends its line at the end of the list or before a new level 0 row,
                // and continues it before any other row.
                if (nextPointBean == null || nextPointBean.level == 0) {
                    viewHolder.line_below.setVisibility(View.INVISIBLE);
                    viewHolder.line_bottom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.line_below.setVisibility(View.VISIBLE);
                    viewHolder.line_bottom.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Captured per row, so the listener tests the successor as it was when this row was last
        // drawn.
        final PointBean bean = nextPointBean;
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Level 2 rows never change the list, whether a deeper row follows or children
                // exist.
                if (bean != null && bean.level > mPointBean.level) {
                    //大于当前知识点等级就是收起子树
                    if (mPointBean.level != 2) {
                        // Collapse removes consecutive following rows deeper than this one, e.g.
                        // for rows A0, B1, C2, D1, E0 a tap on A removes B, C and D and stops at
                        // E.
                        int i = position + 1;
                        while ((mList.size() > i) && (mList.get(i) != null) && (mList.get(i).level > mPointBean.level)) {
                            mList.remove(i);
                        }
                    }
                } else {
                    //否则加载子树
                    if (mPointBean.level != 2 && mPointBean.children != null && mPointBean.children.size() > 0) {
                        // Expand inserts only the direct children, right after this row; their own
                        // children appear only when those rows are tapped in turn.
                        mList.addAll(position + 1, mPointBean.children);
                    }
                }
                // Runs after both branches so the ListView redraws with the edited list.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, bound against whichever of the three layouts was inflated.
     */
    class ViewHolder {
        @BindView(R.id.line_above)
        View line_above;
        @BindView(R.id.iv_indicator)
        ImageView iv_indicator;
        @BindView(R.id.line_below)
        View line_below;
        @BindView(R.id.tv_point_name)
        TextView tv_point_name;
        @BindView(R.id.tv_point_specific)
        TextView tv_point_specific;
        @BindView(R.id.line_bottom)
        View line_bottom;

        public ViewHolder (View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
