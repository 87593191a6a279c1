/*
 * Lists the day's recommended knowledge points from a bean passed in by the caller. Tapping a row
 * starts ArenaExamActivity with that point's id and exercise type 7. When the settings screen or
 * an exercise returns RESULT_OK, it fetches the day's list again for the user's subject and
 * redraws from the reply. The points field is shared between the adapter and showDaily, which
 * swaps it and notifies the list.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.special.DailySpecialBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日特训：首页取到的当天推荐（extra "daily_special_data_bean"）列成知识点，点一项开始该知识点的每日训练（类型 7）。
 * 练完或改了设置回来时重新取当天推荐。
 */
public class DailySpecialActivity extends MyBaseActivity {
    /**
     * Sent to the settings screen as fromActivity; that screen compares it with this tag to decide
     * whether to return RESULT_OK.
     */
    public static final String TAG = "DailySpecialActivity";
    /** 打开设置页的请求码；1033 为 ArenaExamActivity.show 的请求码 */
    private static final int REQUEST_SETTING = 1;

    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.tv_daily_date)
    TextView tv_daily_date;
    @BindView(R.id.lv_daily)
    ListView lv_daily;

    /**
     * Starts empty so the adapter can count before any data arrives; showDaily replaces the list
     * rather than changing it.
     */
    private List<DailySpecialBean.DailyPoint> points = new ArrayList<>();
    /**
     * Reads the activity's points field on every call, so reassigning points and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private DailyAdapter adapter = new DailyAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_special;
    }

    @Override
    public void initView() {
        tv_top_bar_center.setText(R.string.daily_special_title);
        lv_daily.setAdapter(adapter);
        lv_daily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The exercise screen gets the chosen point's id under point_ids.
                bundle.putLong("point_ids", points.get(position).id);
                ArenaExamActivity.show(DailySpecialActivity.this, 7, bundle);
            }
        });
        // A missing extra yields null, which showDaily ignores, leaving the list empty.
        showDaily((DailySpecialBean) getIntent().getSerializableExtra("daily_special_data_bean"));
    }

    private void showDaily(DailySpecialBean bean) {
        // A null bean, from no extra or from empty reply data, keeps whatever is already shown.
        if (bean == null) {
            return;
        }
        tv_daily_date.setText(bean.date);
        // A null points list becomes an empty one, so getCount never dereferences null.
        points = bean.points == null ? new ArrayList<DailySpecialBean.DailyPoint>() : bean.points;
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_top_bar_left, R.id.tv_top_bar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_top_bar_right:
                Intent intent = new Intent(this, DailySpecialSettingActivity.class);
                intent.putExtra("fromActivity", TAG);
                // The result is handled in onActivityResult under REQUEST_SETTING.
                startActivityForResult(intent, REQUEST_SETTING);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return refreshes; cancelling settings or leaving an exercise with any
        // other result leaves the list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_SETTING || requestCode == 1033)) {
            // Passes the screen's subscription container and the subject saved in settings; the
            // reply's data is cast to DailySpecialBean.
            ServiceProvider.getDailyList(mCompositeSubscription, SpUtils.getUserSubject(), new NetResponse() {
                @Override
                public void onSuccess(BaseResponseModel model) {
                    showDaily((DailySpecialBean) model.data);
                }
            });
        }
    }

    private class DailyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return points.size();
        }

        @Override
        public Object getItem(int position) {
            return points.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the point's id as the item id.
            return points.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only when none is.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_daily_special, parent, false);
            }
            DailySpecialBean.DailyPoint point = points.get(position);
            ((TextView) convertView.findViewById(R.id.tv_daily_point_name)).setText(point.name);
            ((TextView) convertView.findViewById(R.id.tv_daily_point_info))
                    .setText(getString(R.string.daily_special_item_info, point.module, point.qnum));
            TextView status = (TextView) convertView.findViewById(R.id.tv_daily_point_status);
            // Finished points show the done text in gray, and the others show the go text in
            // green.
            status.setText(point.finished ? R.string.daily_special_finished : R.string.daily_special_go);
            status.setTextColor(ContextCompat.getColor(DailySpecialActivity.this,
                    point.finished ? R.color.common_text_gray : R.color.green001));
            return convertView;
        }
    }
}
