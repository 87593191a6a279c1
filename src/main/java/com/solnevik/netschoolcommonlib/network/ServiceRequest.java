/*
 * Builds RxJava subscribers that unwrap server responses and route them to a NetResponse. Each
 * onNext checks the envelope or body and calls the matching success hook; otherwise it wraps the
 * code and message in an ApiException and passes it to its own onError. Every onError goes to
 * dealError, which first reports the code to the callback and then reacts itself with navigation,
 * a toast or a stack trace.
 */
package com.solnevik.netschoolcommonlib.network;

import android.text.TextUtils;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolcommonlib.utils.TransferUtils;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class ServiceRequest {

    /**
     * List responses succeed only with code ERROR_SUCCESS and non-null data; with a null callback
     * a success is dropped without notice.
     */
    public static Subscriber<? super BaseListResponseModel<?>> createListSubscriber(final NetResponse response) {
        return new Subscriber<BaseListResponseModel<?>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dealError(e, response);
            }

            @Override
            public void onNext(BaseListResponseModel<?> model) {
                // Example: code 1000000 with null data still fails, reaching dealError as
                // ApiException(1000000, message), so that message is toasted.
                if (model.code != ApiErrorCode.ERROR_SUCCESS || model.data == null) {
                    ApiException exception = new ApiException(model.code, model.message);
                    onError(exception);
                } else {
                    if (response != null && model.data instanceof List) {
                        response.onListSuccess(model);
                    }
                }
            }
        };
    }

    /**
     * Raw-body subscriber for calls that skip the envelope; this code passes the body on without
     * reading it.
     */
    public static Subscriber<ResponseBody> createResponseSubscriber(final NetResponse response) {
        return new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dealError(e, response);
            }

            @Override
            public void onNext(ResponseBody model) {
                // A null body, or one whose length is known to be zero, is reported as error
                // code -99.
                if (model == null || model.contentLength() == 0) {
                    ApiException exception = new ApiException(-99, "返回数据有误");
                    onError(exception);
                } else {
                    // OkHttp reports an unknown length as -1, so such bodies pass the check above
                    // and reach this call.
                    response.onResponseSuccess(model);
                }
            }
        };
    }

    public static Subscriber<? super BaseResponseModel<?>> createObjectSubscriber(final NetResponse response) {
        return createObjectSubscriber(true, response);
    }

    /**
     * Pass hasData false for calls whose success carries no payload; then code 1000000 with null
     * data succeeds instead of failing.
     */
    public static Subscriber<? super BaseResponseModel<?>> createObjectSubscriber(final boolean hasData, final NetResponse response) {
        return new Subscriber<BaseResponseModel<?>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dealError(e, response);
            }

            @Override
            public void onNext(BaseResponseModel<?> model) {
                if (model.code == ApiErrorCode.ERROR_SUCCESS && (!hasData || (hasData && model.data != null))) {
                    if (response != null) {
                        response.onSuccess(model);
                    } else {
                        // With no callback, a success still shows a generic toast through the
                        // application context.
                        ToastUtils.showShort(UniApplicationContext.getContext(),"操作成功");
                    }
                } else {
                    // Any other code, or missing data while hasData is true, becomes an
                    // ApiException for dealError.
                    ApiException exception = new ApiException(model.code, model.message);
                    onError(exception);
                }
            }
        };
    }

    /**
     * A non-null callback hears of the failure before the side effects below; errors other than
     * ApiException reach it as code -1.
     */
    public static void dealError(Throwable e, NetResponse response) {
        if (response != null) {
            if (e instanceof ApiException) {
                response.onError(((ApiException) e).getErrorCode());
            } else {
                response.onError(-1);
            }
        }
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            if (exception != null) {
                // Session timeout and token conflict navigate instead of toasting; every other
                // code shows the server message, or a generic retry text when it is empty.
                switch (exception.getErrorCode()) {
                    case ApiErrorCode.ERROR_SESSION_TIMEOUT:
                        TransferUtils.startLogin();
                        break;
                    case ApiErrorCode.ERROR_TOKEN_CONFLICT:
                        TransferUtils.startTokenConflict(exception.getErrorMsg());
                        break;
                    default:
                        String msg = TextUtils.isEmpty(exception.getErrorMsg()) ? "网络请求错误，请重试" : exception.getErrorMsg();
                        ToastUtils.showShort(UniApplicationContext.getContext(),msg);
                        break;
                }
            }
        } else {
            // Errors that are not ApiException give no toast, only a printed stack trace.
            e.printStackTrace();
        }
    }
}
