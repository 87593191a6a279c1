/*
 * Shows the user's arena match history as a paged list with an orange theme. onLoadData calls
 * onRefresh, which resets the cursor to -1 and fetches the first page. onLoadMore reuses the
 * cursor saved from the last page that returned results. Each page goes to the base class
 * onSuccess with a flag marking whether it was a refresh. Each row shows a win or lose mark or a
 * status label, and the creation time, and a tap opens ArenaExamActivity for that entry.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseListViewActivity;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticHistory;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AthleticHistoryActivity extends BaseListViewActivity {

    /**
     * Paging cursor, where -1 asks for the first page. It changes only when a page returns
     * results.
     */
    private long mCursor = -1;
    private int bgColor = Color.parseColor("#ff9500");

    @Override
    protected void onInitView() {
        super.onInitView();
        layoutErrorView.setErrorTextColor(Color.WHITE);
        rootView.setBackgroundColor(bgColor);
        listView.setPadding(DisplayUtil.dp2px(15), 0, DisplayUtil.dp2px(15), 0);
        listView.setDivider(new ColorDrawable(bgColor));
        // setDividerHeight takes pixels, so the gap is 50 px, while the side padding is converted
        // from dp.
        listView.setDividerHeight(50);
        layoutErrorView.setBackgroundColor(bgColor);
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        topActionBar.setBackgroundColor(bgColor);
        topActionBar.setTitle("竞技历史", Color.WHITE);
        topActionBar.showButtonImage(R.drawable.icon_back_white, 1);
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonAdapter<AthleticHistory.ExamInfo>(dataList, R.layout.item_athletic_history) {
            @Override
            public void convert(ViewHolder holder, final AthleticHistory.ExamInfo examInfo, int position) {
                // Status 3 shows an image mark, a win when the winner equals the current uid and a
                // loss otherwise. Status 2 and any other status show text labels instead.
                if (examInfo.status == 3) {
                    holder.setViewVisibility(R.id.athletic_history_img_mark, View.VISIBLE);
                    holder.setViewVisibility(R.id.athletic_history_tv_status, View.GONE);
                    if (SpUtils.getUid() == examInfo.winner) {
                        holder.setImageResource(R.id.athletic_history_img_mark, R.mipmap.athletic_win_mark);
                    } else {
                        holder.setImageResource(R.id.athletic_history_img_mark, R.mipmap.athletic_lose_mark);
                    }
                } else {
                    holder.setViewVisibility(R.id.athletic_history_img_mark, View.GONE);
                    holder.setViewVisibility(R.id.athletic_history_tv_status, View.VISIBLE);
                    holder.setText(R.id.athletic_history_tv_status, examInfo.status == 2 ? "进行中" : "已创建");
                }
                holder.setText(R.id.athletic_history_tv_title, examInfo.name);
                // Both times are formatted as calendar dates in the default time zone and compared
                // as strings. An entry created at 09:30 today shows "今天 09:30", and an older one
                // shows the full date and time.
                String time1 = getFormatTime("yyyy年MM月dd日", examInfo.createTime);
                String time2 = getFormatTime("yyyy年MM月dd日", System.currentTimeMillis());
                if (time1.equals(time2)) {
                    holder.setText(R.id.athletic_history_tv_time, "今天 " + getFormatTime("HH:mm", examInfo.createTime));
                } else {
                    holder.setText(R.id.athletic_history_tv_time, getFormatTime("yyyy年MM月dd日 HH:mm", examInfo.createTime));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the arena id is filled in the bean. The exam screen is opened with
                        // mode 20 and with statistics requested.
                        ArenaDetailBean arenaDetailBean = new ArenaDetailBean();
                        arenaDetailBean.arenaId = examInfo.id;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arena_info", arenaDetailBean);
                        bundle.putBoolean("show_statistic", true);
                        ArenaExamActivity.show(AthleticHistoryActivity.this, 20, bundle);
                    }
                });
            }
        };
    }

    public String getFormatTime(String format, long time) {
        // A new formatter is built on every call. The long is taken as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    @Override
    public boolean isBottomButtons() {
        return false;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onLoadMore() {
        getAthletic(mCursor);
    }

    public static void newIntent(Context context) {
        Intent intent = new Intent(context, AthleticHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 10001 closes this list as well.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mCursor = -1L;
        getAthletic(mCursor);
    }

    private void getAthletic(final long cursor) {
        showProgress();
        ExerciseServiceProvider.getAthleticHistory(compositeSubscription, cursor, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                dismissProgressBar();
                onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                dismissProgressBar();
                // The response data is cast to AthleticHistory without a check.
                AthleticHistory athleticHistory = (AthleticHistory) model.data;
                List<AthleticHistory.ExamInfo> tmpList = new ArrayList<>();
                List<AthleticHistory.ExamInfo> resultList = athleticHistory.resutls;
                boolean isRefresh = false;

                // Only a call with cursor -1 is treated as a refresh, which lets the base class
                // replace the list instead of appending.
                if (cursor == -1L) {
                    isRefresh = true;
                }

                // An empty page keeps the old cursor. The "no more data" toast appears only when
                // at least 20 items are already loaded, so an empty page with 12 items shows none.
                if (!Method.isListEmpty(resultList)) {
                    tmpList.addAll(resultList);
                    mCursor = athleticHistory.cursor;
                } else {
                    if (dataList.size() >= 20) {
                        ToastUtils.showShort("没有更多数据了！");
                    }
                }
                // The list is passed on even when it is empty, so the base class still receives
                // the response and the refresh flag.
                AthleticHistoryActivity.this.onSuccess(tmpList, isRefresh);
            }
        });
    }
}
