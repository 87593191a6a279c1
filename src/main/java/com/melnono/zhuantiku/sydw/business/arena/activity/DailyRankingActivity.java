/*
 * Shows today's competition leaderboard. On start it binds the views, styles the title bar and
 * builds a share dialog, then requests the ranking on an IO thread and handles the reply on the
 * main thread. A successful reply fills mRanks and mMineRank. The inner adapter reads mRanks for
 * each row, and mMineRank drives the pinned card for the current user. An empty list opens an
 * alert that closes the screen, and a top-three own rank opens the share dialog at most once per
 * calendar day. The ranking subscription is released in onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.UniApplicationContext;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.base.BaseResponseModel;
import com.melnono.zhuantiku.sydw.mvpmodel.ShareInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticDailyRanking;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.CircleTransfrom;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.ShareUtil;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.utils.ToastUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;

import java.io.Serializable;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyRankingActivity extends BaseActivity {


    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.daily_ranking_lv)
    ListView daily_ranking_lv;
    @BindView(R.id.daily_ranking_mine_card)
    CardView daily_ranking_mine_card;
    @BindView(R.id.athletic_tv_ranking)
    TextView athletic_tv_ranking;
    @BindView(R.id.athletic_img_portrait)
    ImageView athletic_img_portrait;
    @BindView(R.id.athletic_tv_daily_name)
    TextView athletic_tv_daily_name;
    @BindView(R.id.athletic_ranking_win_num)
    TextView athletic_ranking_win_num;
    /**
     * Row data from the last successful reply; the adapter reads this field directly on every
     * call, so it is set before the adapter is attached.
     */
    private List<AthleticDailyRanking.Ranking> mRanks;
    /**
     * The current user's entry; null or a rank of 0 hides the personal card.
     */
    private AthleticDailyRanking.MineRanking mMineRank;
    private CustomDialog mDialog;
    /**
     * Kept so onDestroy can cancel the ranking request if it is still pending.
     */
    private Subscription mRankingSubscription;

    /**
     * Starts the screen with no extras, so callers need nothing but a Context.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, DailyRankingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 返回根布局文件ID
     */
    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_daily_ranking;
    }


    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }


    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {

    }


    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {

    }

    /**
     * Activity中初始化View的操作
     */
    @Override
    protected void onInitView() {
        // initView must run first because it binds the view fields and creates mDialog, and the
        // ranking callback started by initMethod uses both.
        initView();
        initMethod();
    }

    private void initView() {
        // Fills every @BindView field; reading one of them before this line would give null.
        ButterKnife.bind(this);
        layout_TitleBar.setBackgroundColor(Color.parseColor("#ff9500"));
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setText("今日排行榜");
        textView_TitleBar_Info.setTextColor(Color.WHITE);
        img_title_right.setVisibility(View.GONE);
        // The dialog is built once here and reused by every later show from the ranking callback.
        mDialog = new CustomDialog(this, R.layout.dialog_daily);
        mDialog.mContentView.findViewById(R.id.bt_share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share request starts on click, and the dialog is dismissed right away below
                // without waiting for the reply; the outcome appears later as a failure toast or
                // through ShareUtil.
                DataController.getInstance().shareAthleticDaily().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResponseModel<ShareInfo>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.showShort(DailyRankingActivity.this, "分享失败");
                            }

                            @Override
                            public void onNext(BaseResponseModel<ShareInfo> response) {
                                // Only code 1000000 counts as success; any other code, like a
                                // network error, ends with the same failure toast.
                                if (response.code == 1000000) {
                                    ShareInfo data = response.data;
                                    ShareUtil.test(DailyRankingActivity.this, data.title, data.desc, data.url);
                                } else {
                                    ToastUtils.showShort(DailyRankingActivity.this, "分享失败");
                                }
                            }
                        });
                mDialog.dismiss();
            }
        });
        // Tapping the dialog's background view also closes it, alongside touches outside the
        // window, which are enabled below.
        mDialog.findViewById(R.id.fl_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(true);

        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMethod() {
        mRankingSubscription = DataController.getInstance().getAthleticRanking().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseModel<AthleticDailyRanking>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponseModel<AthleticDailyRanking> response) {
                        // Any other code is ignored, leaving the list without an adapter and the
                        // card as the layout defines it.
                        if (response.code == 1000000) {
                            mRanks = response.data.ranks;
                            mMineRank = response.data.myRank;
                            // The adapter is attached only when there is at least one row;
                            // otherwise an alert whose only button closes the screen is shown.
                            if (mRanks == null || mRanks.size() == 0) {
                                new AlertDialog.Builder(DailyRankingActivity.this)
                                        .setTitle("提示")
                                        .setMessage("亲，今天还没人竞赛呢，现在去PK更容易上榜哦！")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DailyRankingActivity.this.finish();
                                            }
                                        }).create().show();
                            } else {
                                daily_ranking_lv.setAdapter(new RankingAdapter());
                            }

                            // A rank of 0 is treated like a missing entry and hides the card.
                            if (mMineRank == null || mMineRank.rank == 0) {
                                daily_ranking_mine_card.setVisibility(View.GONE);
                            } else {
                                daily_ranking_mine_card.setVisibility(View.VISIBLE);
                                // Ranks from 999 up are capped: 998 prints "998", while 999 prints
                                // "999+".
                                athletic_tv_ranking.setText(mMineRank.rank < 999 ? mMineRank.rank + "" : "999+");
                                Glide.with(UniApplicationContext.getContext())
                                        .load(mMineRank.player.avatar)
                                        .placeholder(R.mipmap.athletic_default)
                                        .error(R.mipmap.athletic_default)
                                        .transform(new CircleTransfrom(DailyRankingActivity.this))
                                        .into(athletic_img_portrait);
                                athletic_tv_daily_name.setText(mMineRank.player.nick);
                                athletic_ranking_win_num.setText(getString(R.string
                                        .athletic_win_num, mMineRank.winCount));

                                // 进入前三名时每天最多弹一次分享对话框
                                if (mMineRank.rank<4) {
                                    // Both times are formatted to a year-month-day string, so the
                                    // dialog shows only when the saved time falls on another
                                    // calendar day. For example, a time saved yesterday at 23:59
                                    // and the current time today at 00:01 give different strings.
                                    // Saving the current time afterwards blocks further shows
                                    // until the day changes.
                                    if (!CommonUtils.getFormatTime("yyyy年MM月dd日", SpUtils.getDialogShowTime()).equals(CommonUtils.getFormatTime("yyyy年MM月dd日", System.currentTimeMillis()))) {
                                        mDialog.show();
                                        SpUtils.setDialogShowTime(System.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }


                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super keeps a late reply from touching views or showing dialogs on
        // a destroyed activity.
        if (mRankingSubscription != null) {
            mRankingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Reads the activity's mRanks on each call, so it reflects whatever list is current; the
     * position doubles as the item id.
     */
    class RankingAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mRanks.size();
        }

        @Override
        public Object getItem(int position) {
            return mRanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AthleticDailyRanking.Ranking rank = mRanks.get(position);
            View view;
            ViewHolder holder;
            // New rows are inflated and their child lookups cached in a ViewHolder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(DailyRankingActivity.this, R.layout.item_daily_ranking, null);
                holder.item_img_cup = ((ImageView) view.findViewById(R.id.item_img_cup));
                holder.item_tv_ranking = ((TextView) view.findViewById(R.id.item_tv_ranking));
                holder.item_img_portrait = ((ImageView) view.findViewById(R.id.item_img_portrait));
                holder.item_tv_daily_name = ((TextView) view.findViewById(R.id.item_tv_daily_name));
                holder.item_athletic_win_num = ((TextView) view.findViewById(R.id.item_athletic_win_num));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }


            // Ranks 1 to 3 show a cup image and hide the number. Each branch sets both
            // visibilities because a recycled row may carry the other state.
            switch (rank.rank) {
                case 1:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_first);
                    break;
                case 2:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_second);
                    break;
                case 3:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_third);
                    break;
                default:
                    holder.item_img_cup.setVisibility(View.GONE);
                    holder.item_tv_ranking.setVisibility(View.VISIBLE);
                    // Same cap as the personal card: 999 and above print "999+".
                    if (rank.rank >= 999) {
                        holder.item_tv_ranking.setText("999+");
                    } else {
                        holder.item_tv_ranking.setText(rank.rank + "");
                    }
                    break;
            }
            // The avatar loads with a default image while loading or on failure, and is cropped by
            // CircleTransfrom.
            Glide.with(DailyRankingActivity.this)
                    .load(rank.player.avatar)
                    .placeholder(R.mipmap.athletic_default)
                    .error(R.mipmap.athletic_default)
                    .transform(new CircleTransfrom(DailyRankingActivity.this))
                    .into(holder.item_img_portrait);
            holder.item_tv_daily_name.setText(rank.player.nick);
            // The win count is formatted into the athletic_win_num string resource.
            holder.item_athletic_win_num.setText(getString(R.string.athletic_win_num, rank.winCount));


            return view;
        }
    }

    /**
     * Holds one row's child views so getView skips repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        ImageView item_img_cup;
        TextView item_tv_ranking;
        ImageView item_img_portrait;
        TextView item_tv_daily_name;
        TextView item_athletic_win_num;
    }
}
