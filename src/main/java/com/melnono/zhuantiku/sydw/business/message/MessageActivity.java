/*
 * Shows the user's messages in a RecyclerView. They are fetched page by page with a cursor the
 * server supplies and appended to one list that the inner adapter reads. initView sets up the
 * title bar and the list and fires the first load. Each later load comes from the list's load-more
 * listener and continues from the cursor the previous response returned. Tapping a row expands its
 * content, one row at a time. If the row's status is not 1, the tap also requests its detail and
 * then marks it read locally, which turns its title gray.
 */
package com.melnono.zhuantiku.sydw.business.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.MessageBean;
import com.solnevik.netschoolcommonlib.customview.LoadMoreRecyclerView;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的消息：按游标分页加载（滑到底再取下一页），点一条展开内容并标为已读（status 1）。
 */
public class MessageActivity extends MyBaseActivity {
    /**
     * Sent as the page size on every request. Whether more pages are requested depends on the
     * response's total, not on this value.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rcv_simulation)
    LoadMoreRecyclerView rcv_simulation;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.rl_right_topbar)
    RelativeLayout rl_right_topbar;

    /**
     * Rows are only ever appended, so positions stay stable and mOpened keeps pointing at the same
     * row across later loads.
     */
    private final List<MessageBean.MessageBeanData> mList = new ArrayList<>();
    /** 展开的一条，-1 为没有 */
    private int mOpened = -1;
    /** 下一页从这里取，0 为第一页 */
    private long mCursor = 0;
    private MessageAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("我的消息");
        rl_right_topbar.setVisibility(View.GONE);
        rl_left_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new MessageAdapter();
        rcv_simulation.setLayoutManager(new LinearLayoutManager(this));
        rcv_simulation.setAdapter(mAdapter);
        rcv_simulation.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages();
            }
        });
        loadMessages();
    }

    /**
     * The request always uses the current mCursor. It advances only after a successful onNext, so
     * a failed or rejected load leaves it unchanged and the next load-more asks for the same page
     * again.
     */
    private void loadMessages() {
        mCompositeSubscription.add(mHttpService.getMessages(mCursor, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        rcv_simulation.loadMoreComplete();
                        ToastUtils.showShort("消息加载失败，请检查网络");
                    }

                    @Override
                    public void onNext(MessageBean bean) {
                        // Runs before the code check, so a rejected response ends the list's
                        // loading state just as success and network failure do.
                        rcv_simulation.loadMoreComplete();
                        if (!"1000000".equals(bean.code) || bean.data == null) {
                            ToastUtils.showShort("消息加载失败");
                            return;
                        }
                        if (bean.data.resutls != null) {
                            mList.addAll(bean.data.resutls);
                        }
                        // Example with total 45 and pages of 20: after each load the list holds
                        // 20, then 40, then 45 rows, so the check below enables load-more after
                        // the first two loads and disables it after the third.
                        mCursor = bean.data.cursor;
                        // 取完了就不再加载
                        rcv_simulation.setLoadMoreEnable(mList.size() < bean.data.total);
                        // Checked after appending, so the empty toast appears only when no page so
                        // far has brought any rows.
                        if (mList.isEmpty()) {
                            ToastUtils.showShort("暂无消息");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Any successful response body marks the row read, whatever it contains; the body itself is
     * not used. On error nothing changes, so the row stays unread and the next tap requests it
     * again.
     */
    private void readMessage(final MessageBean.MessageBeanData message) {
        mCompositeSubscription.add(mHttpService.getMessageDetail(message.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        message.status = 1;
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Binds rows straight from mList and reads mOpened to decide which single row shows its
     * content.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(final MessageHolder holder, int position) {
            final MessageBean.MessageBeanData message = mList.get(position);
            holder.tv_message_title.setText(message.title);
            holder.tv_message_time.setText(message.createTime);
            holder.tv_message_content.setText(message.content);
            // mOpened holds an adapter position, so only the row at that position shows its
            // content; -1 matches no row.
            holder.tv_message_content.setVisibility(position == mOpened ? View.VISIBLE : View.GONE);
            // 未读的标题为深色，已读为灰色
            holder.tv_message_title.setTextColor(ContextCompat.getColor(MessageActivity.this,
                    message.status == 1 ? R.color.common_text_gray : R.color.common_text_dark));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time instead of the bound position,
                    // which can be stale if the list changed after binding.
                    int pos = holder.getAdapterPosition();
                    // Tapping the open row closes it; tapping any other row opens that one and so
                    // closes the previous one. notifyDataSetChanged then rebinds every row so
                    // visibility follows mOpened.
                    mOpened = mOpened == pos ? -1 : pos;
                    notifyDataSetChanged();
                    // Only rows not yet at status 1 send the read request. The captured message
                    // object is the one later set to status 1.
                    if (message.status != 1) {
                        readMessage(message);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            TextView tv_message_title;
            TextView tv_message_time;
            TextView tv_message_content;

            MessageHolder(View itemView) {
                super(itemView);
                tv_message_title = (TextView) itemView.findViewById(R.id.tv_message_title);
                tv_message_time = (TextView) itemView.findViewById(R.id.tv_message_time);
                tv_message_content = (TextView) itemView.findViewById(R.id.tv_message_content);
            }
        }
    }

    /**
     * Static entry point; the screen needs no extras.
     */
    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }
}
