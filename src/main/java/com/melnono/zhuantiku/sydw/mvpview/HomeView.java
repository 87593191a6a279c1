/*
 * Callbacks through which HomePresenterImpl feeds the home screen; each method here is called from
 * one request only. The progress bar and load-failure callbacks come from BaseView.
 */
package com.melnono.zhuantiku.sydw.mvpview;

import com.melnono.zhuantiku.sydw.mvpmodel.HomeAdvertise;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeReport;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.DailySpecialBean;
import com.solnevik.netschoolcommonlib.mvpview.BaseView;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;

public interface HomeView extends BaseView {

    /**
     * Receives the whole response wrapper, not just its list of advertisements.
     */
    void updateAdvertise(BaseListResponseModel<HomeAdvertise> data);

    void updateTreePoint(MultilevelTreeBean treeBean, boolean isRefresh);

    void updateHomeReport(HomeReport homeReport);

    /**
     * Also receives the full response wrapper rather than the unwrapped HomeConfig.
     */
    void updateHomeConfig(BaseResponseModel<HomeConfig> data);

    void dispatchDaily(DailySpecialBean data);

    /**
     * Called when the daily list request fails, with the NetResponse status code.
     */
    void onGetSpecialFailed(int code);

}
