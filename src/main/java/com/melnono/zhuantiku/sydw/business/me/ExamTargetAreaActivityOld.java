/*
 * Single-level target area picker built on BaseListViewActivity. onLoadData asks
 * ExamTargetAreaImpl for the area list, and the CommonAdapter over dataList draws each
 * ProvinceBean with a check mark on the current areaId. Tapping a row records its id and name,
 * redraws the list and calls setTargetArea. onSetData then stores the choice in SpUtils and
 * finishes. requestIndex is set to 0 for the list request and to 1 for the save request.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.area.ProvinceBean;
import com.melnono.zhuantiku.sydw.mvppresenter.ExamTargetAreaImpl;
import com.melnono.zhuantiku.sydw.utils.RxBus;
import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.ui.BaseListViewActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

/***
 * 选择目标地区
 */
public class ExamTargetAreaActivityOld  extends BaseListViewActivity{
    /**
     * Intent extra key. Its value is compared with REGISTER in onSetData to decide whether to open
     * the main tabs after saving.
     */
    public static final String ACTIVITYFROM = "activityfrom";
    public static final String REGISTER = "register";

    private int areaId;
    private String areaName;
    private ExamTargetAreaImpl mPresenter;
    private int requestIndex = 0;

    private String mActivityFrom;
    @Override
    protected void onInitView() {
        // The stored area seeds areaId, which convert compares against each row's id to place the
        // check mark.
        areaId = SpUtils.getArea();
        areaName = SpUtils.getAreaname();

        super.onInitView();

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray005)));
        listView.setDividerHeight(1);

        // Reads the extra from originIntent, so it is null when the activity was started without
        // an origin.
        mActivityFrom = originIntent.getStringExtra(ACTIVITYFROM);

        // Paging and pull-to-refresh are turned off, which matches the empty onRefresh and
        // onLoadMore.
        isPageDivided = false;
        listView.setPullRefreshEnable(false);
        mPresenter = new ExamTargetAreaImpl(this, compositeSubscription);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initToolBar() {
        topActionBar.setTitle("请选择需要参加的考试");
        topActionBar.showButtonImage(R.drawable.icon_arrow_left, 1);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {
            }

            @Override
            public void onRightButton2Click(View view) {

            }
        });
    }

    @Override
    public void initAdapter() {
        // A null or empty name shows blank text. Unselected rows use INVISIBLE rather than GONE,
        // so the check mark's space stays and every row keeps the same layout.
        mAdapter = new CommonAdapter<ProvinceBean>(dataList, R.layout.item_target_city) {
            @Override
            public void convert(ViewHolder holder, final ProvinceBean item, int position) {
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.text_city_name, item.getName());
                } else {
                    holder.setText(R.id.text_city_name, "");
                }

                if (areaId == item.getId()) {
                    holder.setViewVisibility(R.id.image_select, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.image_select, View.INVISIBLE);
                }
                // A new listener is attached on each bind and captures that row's item. areaId
                // changes before notifyDataSetChanged, so the check mark moves at once, before the
                // save request answers.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        areaId = item.getId();
                        areaName = item.getName();
                        mAdapter.notifyDataSetChanged();
                        requestIndex = 1;
                        mPresenter.setTargetArea(areaId);
                    }
                });
            }
        };
    }

    @Override
    public boolean isBottomButtons() {
        return false;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    /**
     * Shows the success toast, then stores areaName and areaId. In the registration flow it also
     * opens MainTabActivity and posts CloseLoginWRegisterEvent. It finishes the activity in every
     * case.
     */
    @Override
    public void onSetData(Object respData) {
        super.onSetData(respData);
        ToastUtils.showShort("保存成功");
        SpUtils.setAreaname(areaName);
        SpUtils.setArea(areaId);

        if (REGISTER.equals(mActivityFrom)) {
            MainTabActivity.newIntent(this);
            RxBus mRxBus = new RxBus();
            mRxBus.send(new Event.CloseLoginWRegisterEvent());
        }
        finish();
    }

    @Override
    protected void onLoadData() {
        // Marks the current request as the list load before asking the presenter for the area
        // list.
        requestIndex = 0;
        mPresenter.getTargetAreaList();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Starts without an origin, so the register branch in onSetData never runs for this entry.
     */
    public static void newIntent(final Context context) {
        newIntent(context, null);
    }

    public static void newIntent(final Context context, String activityfrom) {
        Intent intent = new Intent(context,ExamTargetAreaActivityOld.class);
        if (activityfrom != null) {
            intent.putExtra(ACTIVITYFROM, activityfrom);
        }
        context.startActivity(intent);
    }
}
