/*
 * Fetches the activity list once when the view is set up, shows it in a vertical list and opens
 * the detail page for the tapped row. loadActions fills the shared mList on the main thread and
 * then tells the adapter to redraw. ActionAdapter reads that same list for its row count and for
 * each row, so the list may only change on the main thread, followed by a notify call. An empty or
 * absent data set shows the empty-state text instead of rows.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ActionListBean;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动中心：活动列表，点一项进活动详情（带上活动 id，详情页记一次浏览）。
 * “我的”页以请求码 110 打开，返回后隐藏活动红点。
 */
public class ActionCenterActivity extends MyBaseActivity {
    /**
     * Backing list shared by loadActions and ActionAdapter; it is final so the adapter always sees
     * the same instance, which is cleared and refilled rather than replaced.
     */
    private final List<ActionListBean.ActionItem> mList = new ArrayList<>();
    private RecyclerView rv_action;
    private TextView tv_action_empty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_center;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title_titlebar)).setText("活动中心");
        // Tapping the top bar's left area only closes the screen.
        findViewById(R.id.rl_left_topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action_empty = (TextView) findViewById(R.id.tv_action_empty);
        rv_action = (RecyclerView) findViewById(R.id.rv_action);
        rv_action.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts, so the list draws zero rows until a
        // successful response arrives.
        rv_action.setAdapter(new ActionAdapter());
        loadActions();
    }

    private void loadActions() {
        // The request runs on the IO scheduler and its results are observed on the main thread,
        // because onNext touches views and the adapter's list. The subscription is kept in
        // mCompositeSubscription with the screen's other subscriptions.
        mCompositeSubscription.add(mHttpService.getActionListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActionListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only show a toast; the list keeps what it held
                        // and the empty-state text is not changed.
                        ToastUtils.showShort("活动加载失败，请检查网络");
                    }

                    @Override
                    public void onNext(ActionListBean bean) {
                        // Any code other than 1000000 counts as failure: the server message is
                        // toasted and the current list is left as it was.
                        if (bean.code != 1000000) {
                            ToastUtils.showShort(bean.message);
                            return;
                        }
                        // Clearing first means a response with null data leaves an empty list,
                        // which then shows the empty-state text.
                        mList.clear();
                        if (bean.data != null) {
                            mList.addAll(bean.data);
                        }
                        tv_action_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        rv_action.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionHolder> {
        @Override
        public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActionHolder(LayoutInflater.from(ActionCenterActivity.this).inflate(R.layout.item_action, parent, false));
        }

        @Override
        public void onBindViewHolder(ActionHolder holder, int position) {
            // item is final so the click listener below captures this row's entry; the listener is
            // set again on every bind, so a recycled holder never opens the entry it showed
            // before.
            final ActionListBean.ActionItem item = mList.get(position);
            holder.tv_action_title.setText(item.title);
            holder.tv_action_time.setText(item.beginTime + " 至 " + item.endTime);
            ImageLoadUtils.load(ActionCenterActivity.this, item.image, holder.iv_action_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActionCenterActivity.this, ActionDetailActivity.class);
                    intent.putExtra("activityTitle", item.title);
                    intent.putExtra("url", item.url);
                    // The detail screen counts a view only when this id is greater than zero.
                    intent.putExtra("id", item.id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up its three views once at creation, so each bind only sets their content.
         */
        class ActionHolder extends RecyclerView.ViewHolder {
            ImageView iv_action_image;
            TextView tv_action_title;
            TextView tv_action_time;

            ActionHolder(View itemView) {
                super(itemView);
                iv_action_image = (ImageView) itemView.findViewById(R.id.iv_action_image);
                tv_action_title = (TextView) itemView.findViewById(R.id.tv_action_title);
                tv_action_time = (TextView) itemView.findViewById(R.id.tv_action_time);
            }
        }
    }
}
