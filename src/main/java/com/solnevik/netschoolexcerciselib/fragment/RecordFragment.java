/*
 * Shows the user's answer records as a paged list, with a popup filter bar holding a record-type
 * list and a year/month wheel picker. The filter choices set the type and cardTime fields, and
 * every fetch sends them to getRecordList together with cursor. A refresh resets cursor to 0, and
 * each response stores the cursor for the next page. Tapping a row opens ArenaExamActivity with
 * flags taken from the record's status and type, and a long press deletes it on the server and
 * then drops the row locally. One CompositeSubscription holds every request and is released in
 * onDestroy.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.customview.ListSortAdapter;
import com.solnevik.netschoolcommonlib.customview.PopupFilterBar;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseListFragment;
import com.solnevik.netschoolcommonlib.utils.DateUtils;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;
import com.solnevik.netschoolexcerciselib.mvpmodel.RecordDataBean;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RecordFragment extends BaseListFragment {
    // 与 types 一一对应的记录类型
    private static final int[] typeId = {0, 5, 2, 7, 3, 6, 9};

    /**
     * Tab labels for the two filter menus; headers[0] is also shown again when the first type
     * entry is picked.
     */
    private String[] headers = {"类型不限", "时间不限"};
    private String[] types = {"类型不限", "竞技赛场", "专项练习", "每日特训", "真题演练", "错题练习", "模考估分"};
    private PopupFilterBar mPopupBar;
    /**
     * The year and month that the Confirm button writes into cardTime; the wheel listeners update
     * them while scrolling, so current_mon runs 1 to 12, not 0 to 11.
     */
    private int currentYear;
    private int current_mon;
    private Calendar calendar;
    private String[] mYearDatas;
    private String[] mMonthDatas = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    private WheelView mViewYear;
    private WheelView mViewMonth;
    private TextView btnTimeNoFilter;
    private TextView btnTimeConfirm;
    /**
     * Index of the selected year in mYearDatas; the last index is the current year.
     */
    private int yearItem;
    private CustomConfirmDialog deleteDlg;
    private CompositeSubscription compositeSubscription;
    /**
     * Stays null until a time choice is made; "no filter" sets it to an empty string, Confirm sets
     * "year-month".
     */
    private String cardTime;
    private int type = typeId[0];
    /**
     * Paging position sent with each list request; 0 means the first page.
     */
    private long cursor = 0;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_record_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Created before any request, because both list loads and deletes add their calls to this
        // subscription.
        compositeSubscription = new CompositeSubscription();
        mYearDatas = new String[3];
        mPopupBar = (PopupFilterBar) rootView.findViewById(R.id.fragment_record_popup);
        deployChoiceBox();
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        current_mon = calendar.get(Calendar.MONTH) + 1;
        for (int i = 0; i < mYearDatas.length; i++) {
            // i runs 0..2, so for a current year Y the labels are Y-2, Y-1 and Y, each with the 年
            // suffix.
            mYearDatas[i] = String.valueOf(currentYear - 3 + i + 1) + "年";
        }
        // Selects the last label, the current year.
        yearItem = mYearDatas.length - 1;
    }

    private void deployChoiceBox() {
        List<View> popupViews = new ArrayList<>();
        int display = DisplayUtil.getScreenWidth();
        int adapterSize = display / 8;
        ListSortAdapter downAdapter;
        if (adapterSize != 0) {
            adapterSize = display / 8;
        }

        ListView sortListView = new ListView(mActivity);
        sortListView.setDividerHeight(0);
        downAdapter = new ListSortAdapter(mActivity, Arrays.asList(types));
        sortListView.setAdapter(downAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as checked in the dropdown before the menu closes.
                downAdapter.setCheckItem(position);

                mPopupBar.setTabText(position == 0 ? headers[0] : types[position]);
                mPopupBar.closeMenu();
                // Maps the list position to the server type through typeId; for example, position
                // 3 (每日特训) sends type 7, and position 0 sends 0.
                type = typeId[position];
                // A new type restarts paging, since onRefresh resets cursor to 0.
                onRefresh();
            }
        });
        popupViews.add(sortListView);

        View timeDialog = View.inflate(UniApplicationContext.getContext(), R.layout.popupwindow_record_time, null);

        mViewYear = timeDialog.findViewById(R.id.popup_record_time_year);
        mViewMonth = timeDialog.findViewById(R.id.popup_record_time_month);
        btnTimeNoFilter = timeDialog.findViewById(R.id.popup_record_no_filter);
        btnTimeConfirm = timeDialog.findViewById(R.id.popup_record_confirm);
        btnTimeNoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the picker state back to the current year and month, so the wheels reopen
                // there.
                currentYear = calendar.get(Calendar.YEAR);
                yearItem = mYearDatas.length - 1;
                current_mon = calendar.get(Calendar.MONTH) + 1;
                mPopupBar.setTabText("时间不限");
                mPopupBar.closeMenu();
                // Clears the time filter, so the next load sends an empty cardTime.
                cardTime = "";
                onRefresh();
            }
        });

        btnTimeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupBar.setTabText(currentYear + "年" + current_mon + "月");
                mPopupBar.closeMenu();
                // The month is not zero-padded: year Y with month 3 becomes "Y-3".
                cardTime = "" + currentYear + "-" + (current_mon);
                onRefresh();
            }
        });

        mViewYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                yearItem = mViewYear.getCurrentItem();
                // Strips the 年 suffix so the label parses back to a number.
                String replace = mYearDatas[yearItem].replace("年", "");
                currentYear = Method.parseInt(replace);
            }
        });
        mViewMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int i = mViewMonth.getCurrentItem();
                // Index i holds the label for month i+1; for example, index 2 is "3月", which
                // parses to 3.
                String replace = mMonthDatas[i].replace("月", "");
                current_mon = Method.parseInt(replace);
            }
        });
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mActivity, mYearDatas);
        mViewYear.setViewAdapter(adapter);
        mViewYear.setVisibleItems(7);
        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(mActivity, mMonthDatas);
        mViewMonth.setViewAdapter(adapter1);
        mViewMonth.setVisibleItems(7);
        mViewYear.setCurrentItem(yearItem);
        // Month wheel indexes start at 0, so month m sits at index m-1.
        mViewMonth.setCurrentItem(current_mon - 1);
        popupViews.add(timeDialog);
        // Pairs each header with its popup view in order: the type list first, then the time
        // picker.
        mPopupBar.setPopupMenu(Arrays.asList(headers), popupViews);
        mPopupBar.setChangeListener(new PopupFilterBar.onMenuChangeListener() {
            @Override
            public void onChange(boolean change) {
                if (change) {
                    // When the menu state changes, the wheels are moved back to the stored
                    // yearItem and current_mon, so the wheel positions match the values Confirm
                    // will use.
                    mViewYear.setCurrentItem(yearItem);
                    mViewMonth.setCurrentItem(current_mon - 1);
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        // Binds each RecordResultBean row and attaches its tap and long-press handlers.
        mAdapter = new CommonAdapter<RecordDataBean.RecordResultBean>(dataList, R.layout.item_record_list) {
            @Override
            public void convert(ViewHolder holder, final RecordDataBean.RecordResultBean item, final int position) {
                String name = "";
                if (!TextUtils.isEmpty(item.name)) {
                    name = item.name;
                }
                if (TextUtils.isEmpty(name)) {
                    holder.setText(R.id.text_name, "");
                } else {
                    holder.setText(R.id.text_name, name);
                }
                int status = item.status;
                // For other types, status 1 or 2 shows the colored "未完成" label and any other
                // status shows nothing.
                if (item.type == 5) {//竞技赛场,不显示状态
                    holder.setText(R.id.text_status, "");
                } else {
                    if (status == 2 || status == 1) {
                        holder.setColorText(R.id.text_status, getResources().getColor(R.color.text_day_002), "未完成");
                    } else {
                        holder.setText(R.id.text_status, "");
                    }
                }
                long time = item.createTime;
                String date = DateUtils.formatAMs(time);
                holder.setText(R.id.text_time, date);
                RecordDataBean.RecordPaperBean p = item.paper;
                if (p != null) {
                    // Shows the paper's question count after a slash, next to rcount, so a row
                    // reads like "5/20".
                    holder.setText(R.id.text_total, "/" + p.qcount);
                } else {
                    holder.setText(R.id.text_total, "");
                }
                holder.setText(R.id.text_num, String.valueOf(item.rcount));
                // The view with id "view" is shown only on the first row.
                if (position == 0) {
                    holder.setViewVisibility(R.id.view, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.view, View.GONE);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long id = item.id;
                        int type = item.type;
                        int status = item.status;
                        Bundle bundle = new Bundle();
                        // A finished record (status neither 1 nor 2) opens with show_statistic. An
                        // unfinished record of type 2, 3, 6, 7 or 9 opens with continue_answer. An
                        // unfinished type 5 record gets neither flag.
                        if (status != 1 && status != 2) {
                            bundle.putBoolean("show_statistic", true);
                        } else if (type == 2 || type == 3 || type == 6 || type == 7 || type == 9) {
                            bundle.putBoolean("continue_answer", true);
                        }
                        bundle.putLong("practice_id", id);
                        // point_ids comes from the first module's category, and only when the
                        // paper has modules.
                        if (item.paper != null && !Method.isListEmpty(item.paper.modules)) {
                            bundle.putLong("point_ids", item.paper.modules.get(0).category);
                        }
                        ArenaExamActivity.show(mActivity, type, bundle);
                    }
                });
                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Passes the bound position so the row can be removed after the server
                        // confirms the delete.
                        showDialog(item, position);
                        return true;
                    }
                });
            }
        };
    }

    private void showDialog(final RecordDataBean.RecordResultBean recordResultBean, int position) {
        // The dialog is created once and reused, but the positive button is set again on every
        // call, so it always deletes the record that was last long-pressed.
        if (deleteDlg == null) {
            deleteDlg = DialogUtils.createDialog(mActivity, "", "您确认要删除该记录");
        }
        deleteDlg.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = recordResultBean.id;
                deleteItem(id, position);
            }
        });
        deleteDlg.show();
    }

    /**
     * Deletes the record on the server; the local list changes only in onSuccess, so a failed call
     * leaves the rows as they were.
     */
    private void deleteItem(long id, final int position) {
        showProgressBar();
        ExerciseServiceProvider.deleteRecordItem(compositeSubscription, id, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                dismissProgressBar();
                // Works on a copy of dataList and skips the removal when position is past the end.
                // The result is passed with isRefresh true, so it replaces the whole list instead
                // of being appended.
                List<RecordDataBean.RecordResultBean> tmpList = new ArrayList<>(dataList);
                if (position < tmpList.size()) {
                    tmpList.remove(position);
                }
                RecordFragment.this.onSuccess(tmpList, true);
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                dismissProgressBar();
                ToastUtils.showShort("删除答题记录失败");
            }
        });
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        topActionBar.setTitle("答题记录");
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The first load goes through onRefresh, so it starts from cursor 0 with the current
        // filters.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        this.loadData(true);
    }

    @Override
    public void onLoadMore() {
        this.loadData(false);
    }

    /**
     * Shared by refresh (isRefresh true) and load-more (false). Only a refresh clears cursor;
     * load-more sends the cursor saved from the previous response.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            cursor = 0;
        }
        showProgressBar();
        ExerciseServiceProvider.getRecordList(compositeSubscription, type, cardTime, cursor, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                dismissProgressBar();
                RecordFragment.this.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                dismissProgressBar();
                RecordDataBean data = (RecordDataBean) model.data;
                // Saved before the results are handed on, so the next onLoadMore asks for the page
                // after this one.
                cursor = data.cursor;
                if (!Method.isListEmpty(data.resutls)) {
                    RecordFragment.this.onSuccess(data.resutls, isRefresh);
                } else {
                    // An empty or missing result list is still passed on as an empty list, so
                    // refresh and load-more both reach onSuccess.
                    RecordFragment.this.onSuccess(new ArrayList<RecordDataBean.RecordResultBean>(), isRefresh);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the fragment, and unsubscribes so pending
        // requests do not call back into a destroyed view.
        if (deleteDlg != null) {
            deleteDlg.dismiss();
            deleteDlg = null;
        }
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of -1 is Activity.RESULT_OK; on request code 1033 the list reloads from the
        // first page.
        if (requestCode == 1033 && resultCode == -1) {
            onRefresh();
        }
    }
}
