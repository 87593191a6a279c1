/*
 * Concrete tree adapter that draws each visible node as a row with an expand icon, connector
 * lines, a title, accuracy and count text, and a start button. Row views are inflated once and
 * cached in a ViewHolder kept as the view's tag. Which lines and dividers show depends on the
 * node's level and on whether it is a leaf, expanded or the last child. The start button passes
 * the row's node to an optional onStartExerciseListener.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeTreeBean;

import java.util.List;

public class TreeViewAdapter extends TreeListViewAdapter {

    private onStartExerciseListener mStartExerciseListener;

    public void setStartExerciseListener(onStartExerciseListener startExerciseListener){
        this.mStartExerciseListener = startExerciseListener;
    }

    public TreeViewAdapter(Context context, List<HomeTreeBean> datas, int defaultLevel, ListView listView) {
        super(context, datas, defaultLevel, listView);
    }

    @Override
    public View getConvertView(final HomeTreeBean tree, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so the row is inflated and its child
        // views are looked up once; recycled rows reuse the tagged holder.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_treeview, parent,false);
            holder = new ViewHolder();
            holder.item_img_expand = (ImageView) convertView.findViewById(R.id.item_img_expand);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.item_start_excise = (ImageView)convertView.findViewById(R.id.item_start_excise);
            holder.item_accuracy = (TextView)convertView.findViewById(R.id.item_accuracy);
            holder.item_scale = (TextView)convertView.findViewById(R.id.item_scale);
            holder.item_line_top = convertView.findViewById(R.id.item_line_top);
            holder.item_line_bottom = convertView.findViewById(R.id.item_line_bottom);
            holder.item_divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the visibility left by its previous node, so all three are reset to
        // visible first and each case hides only what it needs.
        holder.item_line_top.setVisibility(View.VISIBLE);
        holder.item_line_bottom.setVisibility(View.VISIBLE);
        holder.item_divider.setVisibility(View.VISIBLE);
        switch (tree.getLevel()){
            // Top level has no line above. A leaf hides the line below too. An expanded node keeps
            // the line below to reach its children and hides the divider. A collapsed node hides
            // the line below.
            case 0:
                holder.item_line_top.setVisibility(View.INVISIBLE);
                if (tree.isLeaf()){
                    holder.item_img_expand.setImageResource(R.mipmap.ic_tree_none_1);
                    holder.item_line_bottom.setVisibility(View.INVISIBLE);
                }else {
                    if (tree.isExpand()){
                        holder.item_divider.setVisibility(View.INVISIBLE);
                        holder.item_img_expand.setImageResource(R.mipmap.ic_tree_expand_1);
                    }else {
                        holder.item_img_expand.setImageResource(R.mipmap.ic_tree_fold_1);
                        holder.item_line_bottom.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1:
                // A last child hides its bottom line; any other child hides the divider instead.
                if (tree.isLast()){
                    holder.item_line_bottom.setVisibility(View.INVISIBLE);
                }else {
                    holder.item_divider.setVisibility(View.INVISIBLE);
                }
                if (tree.isLeaf()){
                    holder.item_img_expand.setImageResource(R.mipmap.ic_tree_none_2);
                }else {
                    if (tree.isExpand()){
                        // An expanded node forces the bottom line back on, even when it is the
                        // last child, so the line continues into its children.
                        holder.item_line_bottom.setVisibility(View.VISIBLE);
                        holder.item_divider.setVisibility(View.INVISIBLE);
                        holder.item_img_expand.setImageResource(R.mipmap.ic_tree_expand_2);
                    }else {
                        holder.item_img_expand.setImageResource(R.mipmap.ic_tree_fold_2);
                    }
                }
                break;
            case 2:
                if (tree.isLast()){
                    holder.item_line_bottom.setVisibility(View.INVISIBLE);
                }else {
                    holder.item_divider.setVisibility(View.INVISIBLE);
                }
                // Level 2 uses one icon whether or not it is a leaf or expanded.
                holder.item_img_expand.setImageResource(R.mipmap.ic_tree_3);
                break;
            // Deeper levels keep all three views visible and leave the icon as it is.
            default:
                break;
        }
        holder.item_title.setText(tree.getName());
        // Accuracy is truncated to an int, so 87.9 shows as 87.
        holder.item_accuracy.setText(mContext.getString(R.string.home_item_accuracy,(int)tree.getAccuracy()));
        // The first number is Rnum plus Wnum, for example 12 + 3 = 15, shown against Qnum through
        // the home_item_scale format.
        holder.item_scale.setText(mContext.getString(R.string.home_item_scale,tree.getRnum() + tree.getWnum(),tree.getQnum()));
        // A new listener is attached on every bind so that a recycled row's button acts on its
        // current node. The listener field is read at click time, so it can be set after binding.
        holder.item_start_excise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStartExerciseListener != null){
                    mStartExerciseListener.onStartExercise(tree);
                }
            }
        });
        return convertView;
    }


    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private class ViewHolder{
        ImageView item_img_expand;
        TextView item_title;
        ImageView item_start_excise;
        TextView item_accuracy;
        TextView item_scale;
        View item_line_top;
        View item_line_bottom;
        View item_divider;
    }

    /**
     * Receives the node whose start button was tapped.
     */
    public interface onStartExerciseListener{
        void onStartExercise(HomeTreeBean homeTreeBean);
    }

}
