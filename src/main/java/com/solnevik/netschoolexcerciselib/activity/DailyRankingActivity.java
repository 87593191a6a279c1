/*
 * Shows a daily ranking list, with the current user's own entry in a panel below it. onLoadData
 * fetches the ranking on an IO thread and handles it on the main thread. It passes the ranks to
 * onSuccess for the list and fills the bottom views that getBottomLayout inflated, so those fields
 * must exist before the response arrives. The list rows and the bottom panel share one display
 * rule: ranks of 999 or more show as "999+". A user in the top three gets a congratulation dialog
 * when the stored show date differs from today. The dialog's button fetches share data and opens
 * the share flow, and share results come back through onActivityResult.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseListViewActivity;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticDailyRanking;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyRankingActivity extends BaseListViewActivity {

    /**
     * Root of the bottom panel. It is created in getBottomLayout, and onLoadData shows or hides it
     * depending on whether the response carries a usable own rank.
     */
    private View bottomView;

    /**
     * Created lazily on the first showDlg call and reused for every later show in this activity.
     */
    private CustomConfirmDialog mDialog;

    /**
     * These four views belong to the bottom panel. getBottomLayout looks them up and onLoadData
     * writes them, so they are null until getBottomLayout has run.
     */
    private ImageView athletic_img_portrait;
    private TextView athletic_tv_daily_name;
    private TextView athletic_ranking_win_num;
    private TextView athletic_tv_ranking;

    @Override
    protected void onInitView() {
        super.onInitView();
        // Root and action bar get the same orange, so the title area blends into the page.
        rootView.setBackgroundColor(Color.parseColor("#ff9500"));
        topActionBar.setBackgroundColor(Color.parseColor("#ff9500"));
        topActionBar.setTitle("今日排行榜", Color.WHITE);
        topActionBar.showButtonImage(R.drawable.icon_back_white, 1);
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonAdapter<AthleticDailyRanking.Ranking>(dataList, R.layout.item_daily_ranking) {
            @Override
            public void convert(ViewHolder holder, AthleticDailyRanking.Ranking rank, int position) {
                // Each row first resets to the cup-visible, number-hidden state, because holders
                // are reused. Without this reset, a row bound earlier for rank 8 would keep its
                // cup hidden when it is rebound for rank 1.
                holder.setViewVisibility(R.id.item_img_cup, View.VISIBLE);
                holder.setViewVisibility(R.id.item_tv_ranking, View.GONE);
                // Ranks 1 to 3 show a cup image, and any other rank shows text instead. For
                // example, rank 2 shows the second cup, rank 7 shows "7", and rank 1200 shows
                // "999+" because it is at least 999.
                switch (rank.rank) {
                    case 1:
                        holder.setImageResource(R.id.item_img_cup, R.mipmap.athletic_first);
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_img_cup, R.mipmap.athletic_second);
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_img_cup, R.mipmap.athletic_third);
                        break;
                    default:
                        holder.setViewVisibility(R.id.item_img_cup, View.GONE);
                        holder.setViewVisibility(R.id.item_tv_ranking, View.VISIBLE);
                        if (rank.rank >= 999) {
                            holder.setText(R.id.item_tv_ranking, "999+");
                        } else {
                            holder.setText(R.id.item_tv_ranking, rank.rank + "");
                        }
                        break;
                }

                ImageView imageView = (ImageView) holder.getView(R.id.item_img_portrait);
                // The avatar is loaded through CircleTransform, with the default image given for
                // both fallback slots.
                ImageLoadUtils.load(
                        DailyRankingActivity.this,
                        rank.player.avatar,
                        imageView,
                        R.mipmap.athletic_default,
                        R.mipmap.athletic_default,
                        new CircleTransform(DailyRankingActivity.this)
                );

                holder.setText(R.id.item_tv_daily_name, rank.player.nick);
                // The win count is inserted into the athletic_win_num format string. The bottom
                // panel uses the same string, so both read alike.
                holder.setText(R.id.item_athletic_win_num, getString(R.string.athletic_win_num, rank.winCount));
            }
        };
    }

    @Override
    public boolean isBottomButtons() {
        return true;
    }

    @Override
    public View getBottomLayout() {
        // Inflated with no parent and kept in bottomView, so onLoadData can later toggle the exact
        // view that was returned here.
        bottomView = mLayoutInflater.inflate(R.layout.daily_ranking_mine_layout, null, false);

        athletic_tv_ranking = (TextView) bottomView.findViewById(R.id.athletic_tv_ranking);
        athletic_img_portrait = (ImageView) bottomView.findViewById(R.id.athletic_img_portrait);
        athletic_tv_daily_name = (TextView) bottomView.findViewById(R.id.athletic_tv_daily_name);
        athletic_ranking_win_num = (TextView) bottomView.findViewById(R.id.athletic_ranking_win_num);

        return bottomView;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 显示dialog
     */
    private void showDlg() {
        if (null == mDialog) {
            // Created with an empty message, so only the title and the single positive button
            // carry content.
            mDialog = DialogUtils.createDialog(this, "恭喜你", "");
            mDialog.setCancelBtnVisibility(false);// 隐藏取消按钮
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setPositiveButton("去炫耀", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare();
                }
            });
        }
        mDialog.show();
    }

    private void onClickShare() {
        // Requests share info through compositeSubscription. On success, model.data is cast to
        // ShareInfoBean and handed to ShareUtil. On error, only the base handling runs.
        ExerciseServiceProvider.shareAthleticDaily(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                ShareInfoBean data = ((ShareInfoBean) model.data);
                ShareUtil.share(DailyRankingActivity.this, data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish the share started from the dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The request is added to compositeSubscription, which also holds the share request. It
        // runs on an IO thread and is delivered on the main thread, because the callbacks touch
        // views.
        compositeSubscription.add(ExerciseServiceProvider.getHttpService().getAthleticRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseModel<AthleticDailyRanking>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so the list and the bottom panel keep whatever
                        // state they had.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponseModel<AthleticDailyRanking> response) {
                        // Only a response code of 1000000 is processed. Any other code leaves the
                        // screen untouched, with no message.
                        if (response.code == 1000000) {
                            List<AthleticDailyRanking.Ranking> mRanks = response.data.ranks;
                            AthleticDailyRanking.Ranking mMineRank = response.data.myRank;
                            // The ranks go to the base list with true. This happens before the
                            // empty check, so the list is updated even when the dialog below is
                            // about to close the screen.
                            onSuccess(mRanks, true);
                            // With an empty rank list, a dialog is shown whose only button
                            // finishes the activity.
                            if (Method.isListEmpty(mRanks)) {
                                new AlertDialog.Builder(DailyRankingActivity.this)
                                        .setTitle("提示")
                                        .setMessage("亲，今天还没人竞赛呢，现在去PK更容易上榜哦！")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                            // The panel is shown only when myRank is present and its rank is not
                            // 0. Otherwise it is hidden, so a user without a place sees no own
                            // entry.
                            if(mMineRank!=null&&mMineRank.rank!=0) {
                                bottomView.setVisibility(View.VISIBLE);
                                athletic_tv_ranking.setText(mMineRank.rank < 999 ? mMineRank.rank + "" : "999+");
                                ImageLoadUtils.load(DailyRankingActivity.this, mMineRank.player.avatar, athletic_img_portrait,
                                        R.mipmap.athletic_default, R.mipmap.athletic_default, new CircleTransform(DailyRankingActivity.this));
                                athletic_tv_daily_name.setText(mMineRank.player.nick);
                                athletic_ranking_win_num.setText(getString(R.string.athletic_win_num, mMineRank.winCount));

                                // Ranks below 4 (in practice 1 to 3, since 0 was excluded above)
                                // may trigger the congratulation dialog.
                                if (mMineRank.rank < 4) {
                                    // Both times are formatted to day precision in the default
                                    // locale, so the comparison is by calendar date. For example,
                                    // a stored time of 23:00 yesterday and a current time of 08:00
                                    // today give different strings, so the dialog shows and
                                    // today's time is stored. A second load later the same day
                                    // matches and shows nothing.
                                    String oldTime = getFormatTime("yyyy年MM月dd日", SpUtils.getDialogShowTime());
                                    String newTime = getFormatTime("yyyy年MM月dd日", System.currentTimeMillis());
                                    if (!oldTime.equals(newTime)) {
                                        showDlg();
                                        SpUtils.setDialogShowTime(System.currentTimeMillis());
                                    }
                                }
                            } else {
                                bottomView.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    private String getFormatTime(String format, long time) {
        // A new formatter is built per call, using the given pattern and the default locale, and
        // applied to epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    public static void newIntent(Context context) {
        Intent intent = new Intent(context, DailyRankingActivity.class);
        // Started with no extras. The screen needs none, since all its data comes from the ranking
        // request.
        context.startActivity(intent);
    }
}
