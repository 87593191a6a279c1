/*
 * Shows a tree of knowledge points as a flat RecyclerView list: mList holds only the visible rows
 * in display order, opening a row splices its children in after it, and closing removes the run of
 * deeper rows beneath it. onBindViewHolder sets text and buttons from treeType, and connector
 * lines and icons from level, expand and isLast. A row click goes through itemClickListener, which
 * finds the row by id and then uses addAll, or getChildrenCount, removeAll and contractAllChild.
 * Buttons post MyRxBus events and open ArenaExamActivity; review first fetches question ids
 * through mCompositeSubscription, which is cleared on detach. Static resetTreeData validates
 * levels and sets isLast.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.CollectionIdsBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ErrorIdsBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 文件描述：知识树列表
 */
public class MultilevelTreeAdapter extends RecyclerView.Adapter<MultilevelTreeAdapter.MultilevelTreeHolder> {

    /**
     * Host activity, used to inflate rows, format string resources, build the loading dialog, and
     * as the launcher passed to ArenaExamActivity.show.
     */
    private Activity mContext;
    private int treeType; // 知识树类型：0 主页；1 错题；2 收藏；3 答题报告
    /**
     * Sent to the id-list requests as a string; onReview does nothing at all unless it is 2 or 3.
     */
    private int treeSubject;
    /**
     * Visible rows only, flattened in display order, with each shown node's descendants directly
     * after it at larger levels, which is what getChildrenCount relies on.
     */
    private List<MultilevelTreeBean.MultilevelTreeModel> mList;
    /**
     * Optional; when null, expanding and collapsing still change the list but nothing scrolls.
     */
    private OnScrollToListener onScrollToListener;
    /**
     * Holds the in-flight id-list requests so they can be dropped together when the list detaches.
     */
    private CompositeSubscription mCompositeSubscription;
    private MyRxBus mRxBus;

    /**
     * Starts with an empty list; rows arrive only through add or addAll.
     */
    public MultilevelTreeAdapter(Activity context, int treeType, int treeSubject) {
        this.mContext = context;
        this.treeType = treeType;
        this.treeSubject = treeSubject;
        mList = new ArrayList<MultilevelTreeBean.MultilevelTreeModel>();
        mRxBus = MyRxBus.getDefault();
        mCompositeSubscription = new CompositeSubscription();
    }

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    /**
     * One layout serves every row; inflating with attach false leaves adding the view to
     * RecyclerView.
     */
    @Override
    public MultilevelTreeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultilevelTreeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_multilevel_tree, parent, false));
    }

    /**
     * Rebinds every part of the row each time, click listeners included, because holders are
     * recycled between rows and would otherwise keep the previous bean's state.
     */
    @Override
    public void onBindViewHolder(MultilevelTreeHolder holder, int position) {
        // Captured by the click listeners below, so each listener acts on the bean this holder
        // shows now.
        final MultilevelTreeBean.MultilevelTreeModel bean = mList.get(position);
        holder.tv_title.setText(bean.name);
        // treeType is set only in the constructor, so a given adapter takes the same branch for
        // every row.
        switch (treeType) {
            case 0:
                // The accuracy is truncated to a whole number, so 87.9 shows as 87. The answered
                // count is rnum + wnum out of qnum. The &nbsp; entities keep a visible gap because
                // Html.fromHtml collapses plain spaces.
                String info = mContext.getString(R.string.home_item_accuracy, (int) bean.accuracy) + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                        + mContext.getString(R.string.home_item_scale, (bean.rnum + bean.wnum), bean.qnum);
                holder.tv_info.setText(Html.fromHtml(info));
                holder.tv_right_1.setVisibility(View.GONE);
                holder.tv_right_2.setVisibility(View.GONE);
                holder.iv_start.setVisibility(View.VISIBLE);
                holder.iv_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (startListener != null) {
                            startListener.onStart(bean);
                        }
                    }
                });
                break;
            // Error tree: redo opens the point directly, and view fetches the wrong-question ids,
            // passing 2 to onReview.
            case 1:
                holder.tv_info.setText(Html.fromHtml(mContext.getString(R.string.infoErrorTree, bean.wnum)));
                holder.tv_right_1.setVisibility(View.VISIBLE);
                holder.tv_right_1.setText("重做");
                holder.tv_right_2.setVisibility(View.VISIBLE);
                holder.tv_right_2.setText("查看");
                holder.iv_start.setVisibility(View.GONE);
                holder.tv_right_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (redoListener != null) {
                            redoListener.onRedo(bean);
                        }
                    }
                });
                holder.tv_right_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reviewListener != null) {
                            reviewListener.onReview(bean, 2);
                        }
                    }
                });
                break;
            // Collection tree: a single view button that passes 3 to onReview, which fetches
            // collected ids because treeType is not 1.
            case 2:
                holder.tv_info.setText(Html.fromHtml(mContext.getString(R.string.infoCollectionTree, bean.qnum)));
                holder.tv_right_1.setVisibility(View.VISIBLE);
                holder.tv_right_1.setText("查看");
                holder.tv_right_2.setVisibility(View.GONE);
                holder.iv_start.setVisibility(View.GONE);
                holder.tv_right_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reviewListener != null) {
                            reviewListener.onReview(bean, 3);
                        }
                    }
                });
                break;
            // Answer report: read-only rows with no buttons. The accuracy is cut to an int and a
            // percent sign is appended after the formatted text.
            case 3:
                holder.tv_info.setText(Html.fromHtml(mContext.getString(R.string.infoAnswerReportTree, bean.qnum, bean.rnum, (int) bean.accuracy) + "%"));
                holder.tv_right_1.setVisibility(View.GONE);
                holder.tv_right_2.setVisibility(View.GONE);
                holder.iv_start.setVisibility(View.GONE);
                // Not reset in the other branches, which is enough only because treeType is fixed
                // per adapter.
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.gray010));
                break;
        }
        // The four branches below cover expanded or collapsed rows, with or without children. Each
        // sets every connector view for levels 0 to 2, so a recycled row keeps none of its old
        // lines or icons.
        List<MultilevelTreeBean.MultilevelTreeModel> children = bean.children;
        if (bean.expand) {
            // Expanded with children: the divider is hidden because the first child row follows
            // directly, and line_bottom runs down to it.
            if (children != null && children.size() > 0) {
                switch (bean.level) {
                    case 0:
                        holder.line_divider.setVisibility(View.INVISIBLE);
                        holder.line_top.setVisibility(View.INVISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setImageResource(R.mipmap.ic_tree_expand_1);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.line_divider.setVisibility(View.INVISIBLE);
                        // In every branch line_top shows from level 1 down, joining the row to the
                        // one above, and stays hidden at level 0.
                        holder.line_top.setVisibility(View.VISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.VISIBLE);
                        holder.iv_level_2.setImageResource(R.mipmap.ic_tree_expand_2);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.line_divider.setVisibility(View.INVISIBLE);
                        holder.line_top.setVisibility(View.VISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.VISIBLE);
                        holder.iv_level_3.setImageResource(R.mipmap.ic_tree_3);
                        break;
                }
            } else {
                // expand is set but there is nothing beneath the row, so it gets the empty-node
                // icon while keeping the open-branch lines.
                switch (bean.level) {
                    case 0:
                        holder.line_divider.setVisibility(View.VISIBLE);
                        holder.line_top.setVisibility(View.INVISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setImageResource(R.mipmap.ic_tree_none_1);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        // isLast marks the final row of its branch, which carries the divider that
                        // closes the group.
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                        }
                        holder.line_top.setVisibility(View.VISIBLE);
                        holder.line_bottom.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.VISIBLE);
                        holder.iv_level_2.setImageResource(R.mipmap.ic_tree_none_2);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                        }
                        holder.line_top.setVisibility(View.VISIBLE);
                        // A last level-2 row ends the connector, so no line runs below it.
                        if (bean.isLast) {
                            holder.line_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            holder.line_bottom.setVisibility(View.VISIBLE);
                        }
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.VISIBLE);
                        holder.iv_level_3.setImageResource(R.mipmap.ic_tree_3);
                        break;
                }
            }
        } else {
            // Collapsed rows have nothing shown beneath them, so a level-0 row hides both lines
            // and shows the divider.
            if (children != null && children.size() > 0) {
                switch (bean.level) {
                    case 0:
                        holder.line_divider.setVisibility(View.VISIBLE);
                        holder.line_top.setVisibility(View.INVISIBLE);
                        holder.line_bottom.setVisibility(View.INVISIBLE);
                        holder.iv_level_1.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setImageResource(R.mipmap.ic_tree_fold_1);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.line_top.setVisibility(View.VISIBLE);
                        // A last collapsed row closes its branch, with the divider shown and
                        // line_bottom hidden. Otherwise the line continues down to the next
                        // sibling row.
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                            holder.line_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                            holder.line_bottom.setVisibility(View.VISIBLE);
                        }
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.VISIBLE);
                        holder.iv_level_2.setImageResource(R.mipmap.ic_tree_fold_2);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.line_top.setVisibility(View.VISIBLE);
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                            holder.line_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                            holder.line_bottom.setVisibility(View.VISIBLE);
                        }
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.VISIBLE);
                        holder.iv_level_3.setImageResource(R.mipmap.ic_tree_3);
                        break;
                }
            } else {
                // Collapsed with no children: the same lines as the collapsed case above, but with
                // the empty-node icon.
                switch (bean.level) {
                    case 0:
                        holder.line_divider.setVisibility(View.VISIBLE);
                        holder.line_top.setVisibility(View.INVISIBLE);
                        holder.line_bottom.setVisibility(View.INVISIBLE);
                        holder.iv_level_1.setVisibility(View.VISIBLE);
                        holder.iv_level_1.setImageResource(R.mipmap.ic_tree_none_1);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.line_top.setVisibility(View.VISIBLE);
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                            holder.line_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                            holder.line_bottom.setVisibility(View.VISIBLE);
                        }
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.VISIBLE);
                        holder.iv_level_2.setImageResource(R.mipmap.ic_tree_none_2);
                        holder.iv_level_3.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.line_top.setVisibility(View.VISIBLE);
                        if (bean.isLast) {
                            holder.line_divider.setVisibility(View.VISIBLE);
                            holder.line_bottom.setVisibility(View.INVISIBLE);
                        } else {
                            holder.line_divider.setVisibility(View.INVISIBLE);
                            holder.line_bottom.setVisibility(View.VISIBLE);
                        }
                        holder.iv_level_1.setVisibility(View.GONE);
                        holder.iv_level_2.setVisibility(View.GONE);
                        holder.iv_level_3.setVisibility(View.VISIBLE);
                        holder.iv_level_3.setImageResource(R.mipmap.ic_tree_3);
                        break;
                }
            }
        }
        // Overrides every divider choice above, so the answer report never shows it.
        if (treeType == 3) {
            holder.line_divider.setVisibility(View.GONE);
        }
        // 展开或收缩
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onContract or onExpand runs first, while expand still holds the old state. The
                // flag is flipped only when children exist, so a leaf row keeps its flag as it
                // was.
                if (itemClickListener != null) {
                    if (bean.expand) {
                        itemClickListener.onContract(bean);
                        if (bean.children != null && bean.children.size() > 0) {
                            bean.expand = false;
                        }
                    } else {
                        itemClickListener.onExpand(bean);
                        if (bean.children != null && bean.children.size() > 0) {
                            bean.expand = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Cancels pending id requests when the RecyclerView leaves the window; clear() unsubscribes
     * them but leaves the composite usable for later requests.
     */
    private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            mCompositeSubscription.clear();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registers detachListener, so requests are dropped on window detach even while this
        // adapter stays set on the list.
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(detachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Undoes the registration from onAttachedToRecyclerView and drops any pending requests as
        // well.
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(detachListener);
        mCompositeSubscription.clear();
    }

    /**
     * Holds the row's views; the fields are package-private so the binding class can assign them.
     */
    public class MultilevelTreeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_container)
        RelativeLayout rl_container;
        @BindView(R.id.rl_indicator)
        RelativeLayout rl_indicator;
        @BindView(R.id.line_top)
        View line_top;
        @BindView(R.id.line_bottom)
        View line_bottom;
        @BindView(R.id.iv_level_1)
        ImageView iv_level_1;
        @BindView(R.id.iv_level_2)
        ImageView iv_level_2;
        @BindView(R.id.iv_level_3)
        ImageView iv_level_3;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_start)
        ImageView iv_start;
        @BindView(R.id.tv_info)
        TextView tv_info;
        @BindView(R.id.tv_right_1)
        TextView tv_right_1;
        @BindView(R.id.tv_right_2)
        TextView tv_right_2;
        @BindView(R.id.line_divider)
        View line_divider;

        public MultilevelTreeHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field, so a layout missing one of the ids fails here, when the
            // holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    // 知识树展开、收缩回调
    public ItemChangeListener itemClickListener = new ItemChangeListener() {

        @Override
        public void onExpand(MultilevelTreeBean.MultilevelTreeModel treeBean) {
            // Inserts only the direct children right after the row, then scrolls to the first one.
            // For example, a row at 4 with 3 children puts them at 5 to 7, rebinds row 4 and
            // scrolls to 5.
            int position = getCurrentPosition(treeBean.id);
            List<MultilevelTreeBean.MultilevelTreeModel> child = treeBean.children;
            if (child != null) {
                addAll(child, position + 1);
                if (onScrollToListener != null) {
                    onScrollToListener.scrollTo(position + 1);
                }
            }
        }

        @Override
        public void onContract(MultilevelTreeBean.MultilevelTreeModel treeBean) {
            // Removes every visible descendant, not only the direct children. getChildrenCount
            // counts all deeper rows and is evaluated before removeAll, while those rows are still
            // in the list. The list then scrolls back to the collapsed row itself.
            int position = getCurrentPosition(treeBean.id);
            List<MultilevelTreeBean.MultilevelTreeModel> children = treeBean.children;
            if (children != null) {
                removeAll(position + 1, getChildrenCount(treeBean));
                contractAllChild(treeBean);
                if (onScrollToListener != null) {
                    onScrollToListener.scrollTo(position);
                }
            }
        }
    };

    /**
     * Only subjects 2 and 3 do anything. Error trees (treeType 1) fetch wrong-question ids and
     * every other type fetches collected ids; the loading dialog stays up until a response or
     * error arrives.
     */
    private ReviewListener reviewListener = new ReviewListener() {
        @Override
        public void onReview(MultilevelTreeBean.MultilevelTreeModel bean, int howToAnalyze) {
            if (treeSubject == 2 || treeSubject == 3) {
                if (treeType == 1) {
                    // Posted with isRedo false, the opposite of onRedo, before the request starts.
                    Event.RedoErrorEvent event = new Event.RedoErrorEvent();
                    event.isRedo = false;
                    mRxBus.post(event);
                    final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_feedback_commit);
                    TextView tv_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
                    tv_message.setText("获取试题中...");
                    customDialog.show();
                    // Added to the composite so detaching the list cancels it. The call runs on
                    // the io scheduler and delivers its result on the main thread, where the
                    // dialog and toasts are touched.
                    mCompositeSubscription.add(ServiceProvider.getHttpService().getErrorIdsList(bean.id, String.valueOf(treeSubject))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ErrorIdsBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a request failure onNext is not called, so the dialog
                                    // must be closed here too.
                                    customDialog.dismiss();
                                    ToastUtils.showShort("获取试题失败");
                                }

                                @Override
                                public void onNext(ErrorIdsBean errorIdsBean) {
                                    // Dismissed first so every outcome below leaves the dialog
                                    // closed.
                                    customDialog.dismiss();
                                    int code = errorIdsBean.getCode();
                                    ErrorIdsBean.ErrorIdsData data = errorIdsBean.getData();
                                    // Only code 1000000 with a non-empty id list opens the
                                    // exercise screen. Null data or an empty list falls through to
                                    // the failure toast, 1110002 has its own toast, and any other
                                    // code gets the failure toast.
                                    if (code == 1000000) {
                                        if (data != null) {
                                            List<Integer> resutls = data.getResutls();
                                            if (resutls != null && resutls.size() > 0) {
                                                // Ids go out comma-joined, so [7, 9] becomes 7,9.
                                                String ids = getExerciseIds(resutls);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("exerciseIdList", ids);
                                                // Only the error path sets this flag; the collection
                                                // path sends just the id list.
                                                bundle.putBoolean("from_error_activity", true);
                                                ArenaExamActivity.show(mContext, 102, bundle);
                                                return;
                                            }
                                        }
                                        ToastUtils.showShort("获取试题失败");
                                    } else if (code == 1110002) {
                                        ToastUtils.showShort("用户会话过期");
                                    } else {
                                        ToastUtils.showShort("获取试题失败");
                                    }
                                }
                            }));
                } else {
                    final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_feedback_commit);
                    TextView tv_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
                    tv_message.setText("获取试题中...");
                    customDialog.show();
                    // Same flow as the error branch, but with the collection request, its own
                    // failure text, and 103 passed to show with no extra flag.
                    mCompositeSubscription.add(ServiceProvider.getHttpService().getCollectionIdsList(bean.id, String.valueOf(treeSubject))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<CollectionIdsBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    customDialog.dismiss();
                                    ToastUtils.showShort("获取收藏试题失败");
                                }

                                @Override
                                public void onNext(CollectionIdsBean collectionIdsBean) {
                                    customDialog.dismiss();
                                    int code = collectionIdsBean.getCode();
                                    CollectionIdsBean.CollectionIdsData data = collectionIdsBean.getData();
                                    if (code == 1000000) {
                                        if (data != null) {
                                            List<Integer> resutls = data.getResutls();
                                            if (resutls != null && resutls.size() > 0) {
                                                String ids = getExerciseIds(resutls);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("exerciseIdList", ids);
                                                ArenaExamActivity.show(mContext, 103, bundle);
                                                return;
                                            }
                                        }
                                        ToastUtils.showShort("获取收藏试题失败");
                                    } else if (code == 1110002) {
                                        ToastUtils.showShort("用户会话过期");
                                    } else {
                                        ToastUtils.showShort("获取收藏试题失败");
                                    }
                                }
                            }));
                }
            }
        }
    };

    /**
     * No network call: after posting RedoErrorEvent with isRedo true, the point's own id goes to
     * ArenaExamActivity as point_ids.
     */
    private RedoListener redoListener = new RedoListener() {
        @Override
        public void onRedo(MultilevelTreeBean.MultilevelTreeModel bean) {
            Event.RedoErrorEvent event = new Event.RedoErrorEvent();
            event.isRedo = true;
            mRxBus.post(event);
            Bundle bundle = new Bundle();
            bundle.putLong("point_ids", bean.id);
            ArenaExamActivity.show(mContext, 6, bundle);
        }
    };

    /**
     * Like onRedo, this passes the point's id as point_ids, but it posts StartExerciseAtHome and
     * passes 2 to show.
     */
    private StartExerciseListener startListener = new StartExerciseListener() {
        @Override
        public void onStart(MultilevelTreeBean.MultilevelTreeModel bean) {
            Event.StartExerciseAtHome event = new Event.StartExerciseAtHome();
            mRxBus.post(event);
            Bundle bundle = new Bundle();
            bundle.putLong("point_ids", bean.id);
            ArenaExamActivity.show(mContext, 2, bundle);
        }
    };

    /**
     * Expansion callbacks. The implementation in itemClickListener edits mList itself, and the row
     * click flips expand after it returns.
     */
    public interface ItemChangeListener {
        void onExpand(MultilevelTreeBean.MultilevelTreeModel treeBean);

        void onContract(MultilevelTreeBean.MultilevelTreeModel treeBean);
    }

    /**
     * Receives the adapter position to bring into view after a row opens or closes.
     */
    public interface OnScrollToListener {
        void scrollTo(int position);
    }

    /**
     * howToAnalyze is 2 from error rows and 3 from collection rows.
     */
    public interface ReviewListener {
        void onReview(MultilevelTreeBean.MultilevelTreeModel bean, int howToAnalyze);
    }

    public interface RedoListener {
        void onRedo(MultilevelTreeBean.MultilevelTreeModel bean);
    }

    public interface StartExerciseListener {
        void onStart(MultilevelTreeBean.MultilevelTreeModel bean);
    }

    /**
     * 插入单个节点
     *
     * @param treeBean
     * @param position 插入位置
     */
    public void add(MultilevelTreeBean.MultilevelTreeModel treeBean, int position) {
        // Unlike addAll, this rebinds no neighbouring row.
        mList.add(position, treeBean);
        notifyItemInserted(position);
    }

    /**
     * Inserts the list at position and rebinds position - 1, the row just opened, so its icon and
     * lines change. For example, position 5 adds rows from 5 and rebinds 4.
     */
    public void addAll(List<MultilevelTreeBean.MultilevelTreeModel> list, int position) {
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemChanged(position - 1);
    }

    /**
     * Counts visible descendants by scanning down from the item to the first row at the same or a
     * shallower level. With rows A(0), B(1), C(2), D(1) and item B at 1, C is deeper and D stops
     * the scan at 3, so the count is 3 - 1 - 1 = 1.
     */
    private int getChildrenCount(MultilevelTreeBean.MultilevelTreeModel item) {
        int start = getCurrentPosition(item.id);
        int finish = 0;

        for (int i = start + 1; i < mList.size(); i++) {
            if (item.level >= mList.get(i).level) {
                finish = i;
                break;
            }
        }

        // No stopping row was found, so the descendants run to the end of the list.
        if (finish == 0) {
            finish = mList.size();
        }

        return finish - start - 1;
    }

    // 收缩所有子节点
    private void contractAllChild(MultilevelTreeBean.MultilevelTreeModel treeBean) {
        // Clears expand on every descendant at any depth. Collapsing removes all their rows, while
        // a later expand inserts only direct children, so a stale true flag would draw an open
        // icon with no rows beneath it.
        List<MultilevelTreeBean.MultilevelTreeModel> child = treeBean.children;
        if (child != null && child.size() > 0) {
            for (MultilevelTreeBean.MultilevelTreeModel bean : child) {
                bean.expand = false;
                contractAllChild(bean);
            }
        }
    }

    /**
     * 收缩
     *
     * @param position  所有子节点的第一个节点位置
     * @param itemCount 所有子节点数量
     */
    public void removeAll(int position, int itemCount) {
        // Removes at the same index each time because later rows shift up into it. Removal stops
        // if the list has no row at position.
        for (int i = 0; i < itemCount; i++) {
            if (mList != null && mList.size() > position) {
                mList.remove(position);
            }
        }
        notifyItemRangeRemoved(position, itemCount);
        // Rebinds the row above the removed run, the row just collapsed, so its icon and lines
        // update.
        notifyItemChanged(position - 1);
    }

    /**
     * Linear search by id: the first match wins, and -1 means no row has that id.
     */
    private int getCurrentPosition(int id) {
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (id == mList.get(i).id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Checks that nesting matches the level numbers, 0 at the top and then 1, 2, 3 and 4, and
     * returns null for the whole list on the first mismatch; nodes below level 4 are not checked.
     * It sets isLast in place and returns the same list, or the input unchanged when it is null or
     * empty.
     */
    public static List<MultilevelTreeBean.MultilevelTreeModel> resetTreeData(List<MultilevelTreeBean.MultilevelTreeModel> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                MultilevelTreeBean.MultilevelTreeModel tree1 = data.get(i);
                if (tree1.level == 0) {
                    if (tree1.children != null && tree1.children.size() > 0) {
                        for (int j = 0; j < tree1.children.size(); j++) {
                            MultilevelTreeBean.MultilevelTreeModel tree2 = tree1.children.get(j);
                            if (tree2.level != 1) {
                                data = null;
                                return data;
                            }
                            // The final child of a top-level node is marked last.
                            if (j == (tree1.children.size() - 1)) {
                                tree2.isLast = true;
                            }
                            if (tree2.children != null && tree2.children.size() > 0) {
                                for (int k = 0; k < tree2.children.size(); k++) {
                                    MultilevelTreeBean.MultilevelTreeModel tree3 = tree2.children.get(k);
                                    if (tree3.level != 2) {
                                        data = null;
                                        return data;
                                    }
                                    // Below level 1, a node is last only if it ends its siblings
                                    // and its parent was last too. For example, if a root's
                                    // children are A then B, B's final child is last but A's final
                                    // child is not.
                                    if (k == (tree2.children.size() - 1) && tree2.isLast) {
                                        tree3.isLast = true;
                                    }
                                    if (tree3.children != null && tree3.children.size() > 0) {
                                        for (int l = 0; l < tree3.children.size(); l++) {
                                            MultilevelTreeBean.MultilevelTreeModel tree4 = tree3.children.get(l);
                                            if (tree4.level != 3) {
                                                data = null;
                                                return data;
                                            }
                                            if (l == (tree3.children.size() - 1) && tree3.isLast) {
                                                tree4.isLast = true;
                                            }
                                            if (tree4.children != null && tree4.children.size() > 0) {
                                                for (int m = 0; m < tree4.children.size(); m++) {
                                                    MultilevelTreeBean.MultilevelTreeModel tree5 = tree4.children.get(m);
                                                    if (tree5.level != 4) {
                                                        data = null;
                                                        return data;
                                                    }
                                                    if (m == (tree4.children.size() - 1) && tree4.isLast) {
                                                        tree5.isLast = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every top-level node is marked last, whether or not it ends the list.
                    tree1.isLast = true;
                } else {
                    data = null;
                    return data;
                }
            }
        }
        return data;
    }

    /**
     * Joins with commas, then drops the trailing one: [12, 34] builds 12,34, and returns 12,34. An
     * empty list returns an empty string.
     */
    private String getExerciseIds(List<Integer> resutls) {
        String ids = "";
        for (Integer id : resutls) {
            ids += id + ",";
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

}
