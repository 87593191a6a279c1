/*
 * Loads a two-level province and city area list from the HTTP service, shows it through
 * ExamTargetAreaFragment pages stacked in fl_container, and saves the user's choice through
 * UserConfigPresenter. The public fields provinceList, cityList, isAreaDataOk, areaId, areaPid and
 * areaName are state shared with the fragments, which read and write them directly. A fragment
 * sets areaId and areaName and then calls saveArea, and the server's answer comes back in
 * afterChangeUserConfig. The province page is added only after the area data loads, and the city
 * page is added over it by the province page, so back first returns from city to province before
 * closing.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;
import com.melnono.zhuantiku.sydw.mvpmodel.area.AreaBean;
import com.melnono.zhuantiku.sydw.mvppresenter.UserConfigPresenter;
import com.melnono.zhuantiku.sydw.mvppresenter.impl.UserConfigPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.UserConfigView;
import com.melnono.zhuantiku.sydw.utils.RxBus;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamTargetAreaActivity extends MyBaseActivity implements UserConfigView {
    /**
     * Intent extra key. When its value equals REGISTER, a successful save also opens
     * MainTabActivity and posts CloseLoginWRegisterEvent.
     */
    public static final String ACTIVITYFROM = "activityfrom";
    public static final String REGISTER = "register";
    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    ExamTargetAreaFragment provinceFragment;

    /**
     * provinceList and cityList are kept parallel: index i of cityList holds the children of
     * province i, so a fragment can find a province's cities by its row position.
     */
    public List<AreaBean.AreaModel> provinceList = new ArrayList<>();
    public List<List<AreaBean.AreaModel>> cityList = new ArrayList<>();

    /**
     * Becomes true only once both lists are non-empty. Fragments check it in afterCreate and leave
     * their list empty while it is false.
     */
    public boolean isAreaDataOk = false;
    /**
     * areaId holds the chosen city, or a province that has no children, and areaPid holds the
     * chosen province. Both start from stored preferences in initView and are written back only
     * after a successful save.
     */
    public int areaId = 0;
    public int areaPid = 0;
    public String areaName = "全国";

    ExamTargetAreaFragment cityFragment;
    private String mActivityFrom;
    UserConfigPresenter userConfigPresenter;
    CustomLoadingDialog customLoadingDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_examtargetarea;
    }
    @Override
    public void initView() {
        userConfigPresenter = new UserConfigPresenterImpl(this);
        tv_top_bar_center.setText("请选择需要参加的考试");
        mActivityFrom = getIntent().getStringExtra(ACTIVITYFROM);

        // The stored selection is read before the data request, so the first page's arguments can
        // mark the previous choice.
        areaPid = SydwSpUtils.getUserAreaPid();
        areaId = SydwSpUtils.getUserArea();
        areaName = SydwSpUtils.getUserCity();
        initAreaData();
    }

    /**
     * The presenter calls this with the result of saveArea. Preferences are updated only when code
     * is 1000000 and data is non-null. The activity finishes in both the success and the failure
     * case.
     */
    @Override
    public void afterChangeUserConfig(UserConfigBean userConfigBean) {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
        }
        if (null != userConfigBean && userConfigBean.code == 1000000 && userConfigBean.data != null) {
            ToastUtils.showShort("设置成功");
            SydwSpUtils.setUserAreaPid(areaPid);
            SydwSpUtils.setUserArea(areaId);
            SydwSpUtils.setUserCity(areaName);

            // Only the registration flow goes on to the main tabs and asks the login/register
            // screens to close through RxBus.
            if(REGISTER.equals(mActivityFrom)) {
                MainTabActivity.newIntent(this);
                RxBus mRxBus = new RxBus();
                mRxBus.send(new Event.CloseLoginWRegisterEvent());
            }
        } else {
            ToastUtils.showShort("设置失败，请稍后再试");
        }
        finish();
    }
    /**
     * Top-bar back arrow. It steps back from the city page to the province page if it can, and
     * otherwise closes the activity.
     */
    @OnClick({R.id.iv_top_bar_left_f, })
    public void onClick() {
        if (!backKey()) finish();
    }
    private void initAreaData() {
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.show();

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // views and fragments may be touched. The subscription is kept in mCompositeSubscription.
        mCompositeSubscription.add(mHttpService
                .getAreaData(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AreaBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (customLoadingDialog != null) {
                            customLoadingDialog.dismiss();
                        }
                        // On failure the lists stay empty and no fragment is added, so no area
                        // list is shown.
                        isAreaDataOk = false;
                    }
                    @Override
                    public void onNext(AreaBean result) {
                        if (customLoadingDialog != null) {
                            customLoadingDialog.dismiss();
                        }
                        if (result != null && result.code == 1000000 && result.data != null) {
                            // Each top-level item is appended as a province and its children list
                            // is appended at the same index, which keeps the two lists aligned
                            // even when children is null.
                            for (int i = 0; i < result.data.size(); i++) {
                                List<AreaBean.AreaModel> modelList = new ArrayList<>();
                                provinceList.add(result.data.get(i));
                                cityList.add(result.data.get(i).children);
                            }
                        }

                        if (provinceList.size() > 0 && cityList.size() > 0) {
                            //配置 adapter
                            isAreaDataOk = true;

                            // Level 0 makes the page list provinces. The previous areaId and
                            // areaPid let it check-mark the province chosen last time.
                            Bundle bundle = new Bundle();
                            bundle.putInt("level", 0);
                            bundle.putInt("areaId", areaId);//上一次选过的市
                            bundle.putInt("areaPid", areaPid);//上一次选过的省
                            provinceFragment = ExamTargetAreaFragment.newInstance(bundle);
                            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, provinceFragment).commit();
                        }
                    }
                })
        );

    }
    /**
     * Consumes the back key (returns true) when backKey has just returned from the city page.
     * Otherwise it finishes the activity and still passes the event to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){   // 监控/拦截/屏蔽返回键
            if (!backKey()) {
                finish();
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The city page is hidden, not removed, when going back. It returns false when no city page is
     * showing, which tells the caller to close the activity.
     */
    private boolean backKey() {
        if (cityFragment != null && cityFragment.isAdded() && cityFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter_from_left, R.anim.fragment_exit_to_left)
                    .show(provinceFragment)
                    .hide(cityFragment)
                    .commit();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Callers must set areaId and areaName first. Only areaId is sent, as a string, with the other
     * two arguments null. The loading dialog from initAreaData is reused when it exists.
     */
    public void saveArea() {
        //再更改区域
        if (customLoadingDialog == null) {
            customLoadingDialog = new CustomLoadingDialog(this);
        }
        customLoadingDialog.show();
        customLoadingDialog.setMessage("保存中...");
        userConfigPresenter.changeUserConfig(String.valueOf(areaId), null, null);
    }
    /**
     * A null activityfrom leaves the extra unset, so mActivityFrom is null and the register branch
     * is skipped.
     */
    public static void newIntent(final Context context, String activityfrom) {
        Intent intent = new Intent(context,ExamTargetAreaActivity.class);
        if (activityfrom != null) {
            intent.putExtra(ACTIVITYFROM, activityfrom);
        }
        context.startActivity(intent);
    }

}
