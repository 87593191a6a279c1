/*
 * Shared screen callbacks for progress on and off, data arrival, and load failure.
 */
package com.solnevik.netschoolcommonlib.mvpview;

public interface BaseView {

    public void showProgressBar();

    public void dismissProgressBar();

    public void onSetData(Object data);

    public void onLoadDataFailed();
}
