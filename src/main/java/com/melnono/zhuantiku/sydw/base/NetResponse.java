package com.melnono.zhuantiku.sydw.base;

/**
 * 网络返回封装
 */
public class NetResponse {
    //请求成功
    public void onSuccess(BaseResponseModel response) {

    }

    //失败返回
    public  void onError() {

    }

    //列表返回
    public void onListSuccess(BaseListResponseModel response) {

    }
}
