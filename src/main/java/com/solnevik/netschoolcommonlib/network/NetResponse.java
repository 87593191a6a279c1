/*
 * Callback base whose methods all do nothing, so callers override only the results they need.
 */
package com.solnevik.netschoolcommonlib.network;

import okhttp3.ResponseBody;

public class NetResponse {
    public void onSuccess(BaseResponseModel model) {
    }

    public void onListSuccess(BaseListResponseModel model) {
    }

    public void onResponseSuccess(ResponseBody model) {
    }

    public void onError(int code) {
    }
}
