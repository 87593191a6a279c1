/*
 * Order confirmation screen. It reads the course ids, user name and an optional address from its
 * intent, then loads the course's price information. When the course needs shipping, it also shows
 * either the passed address or the server's default. Changing the address means leaving for the
 * select or add page and finishing this one; those pages start it again with the chosen address in
 * the extras that onCreate reads. The pay button creates an order on the server and hands the
 * returned prepay fields to the IWXAPI SDK. All requests share one subscription container, which
 * onDestroy unsubscribes.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.AddAddressActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.SelectAddressActiviy;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.SearchAddressBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单确认页：课程名、价格、有效期；课程寄送资料（tag 为 1）时还有收货地址，默认地址来自服务器，
 * 选择地址页、新建地址页选好后带着地址回到这里。支付：生成订单，交给微信支付，结果由 wxapi.WXPayEntryActivity 显示。
 */
public class PayDetailActivity extends Activity implements View.OnClickListener {
    /** 正在支付的课程，支付结果页进入学习时用 */
    public static String mRid;
    /**
     * Static like mRid, so it outlives this screen; each onCreate overwrites both.
     */
    public static String mNetClassId;

    private TextView tv_pay_title, tv_pay_price, tv_pay_effect;
    private TextView tv_pay_consignee, tv_pay_phone, tv_pay_address;
    private RelativeLayout rl_pay_address, rl_pay_no_address;
    private Button bt_pay;
    private CustomDialog mLoadingDialog;
    private CompositeSubscription compositeSubscription;
    private String username;
    /**
     * Set only when the order info arrives. Until then it is false, so showAddress hides both
     * address rows and the pay button skips the address check.
     */
    private boolean needAddress;
    // 当前选中的收货地址；consignee 为空时还没有地址
    private String consignee, phone, province, city, address;
    /**
     * Passed on to the select page. It is 0 when no address came in and no default was loaded.
     */
    private long addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        // Obtained before any request below adds to it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        ((TextView) findViewById(R.id.textView_TitleBar_Info)).setText("确认订单");
        findViewById(R.id.button_TitleBar_Back).setOnClickListener(this);
        tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pay_effect = (TextView) findViewById(R.id.tv_pay_effect);
        tv_pay_consignee = (TextView) findViewById(R.id.tv_pay_consignee);
        tv_pay_phone = (TextView) findViewById(R.id.tv_pay_phone);
        tv_pay_address = (TextView) findViewById(R.id.tv_pay_address);
        rl_pay_address = (RelativeLayout) findViewById(R.id.rl_pay_address);
        rl_pay_no_address = (RelativeLayout) findViewById(R.id.rl_pay_no_address);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        rl_pay_address.setOnClickListener(this);
        rl_pay_no_address.setOnClickListener(this);
        bt_pay.setOnClickListener(this);

        // 从课程详情来："rid"、"NetClassId"；从地址页回来："Selrid"、"SelNetClassId"
        Intent in = getIntent();
        // The plain key wins when both keys are present. If the screen is started with neither,
        // the field stays null.
        mRid = in.getStringExtra("rid") != null ? in.getStringExtra("rid") : in.getStringExtra("Selrid");
        mNetClassId = in.getStringExtra("NetClassId") != null ? in.getStringExtra("NetClassId") : in.getStringExtra("SelNetClassId");
        // When only the rid was passed, it is also used as the course id for the pay info and the
        // order.
        if (TextUtils.isEmpty(mNetClassId)) {
            mNetClassId = mRid;
        }
        username = in.getStringExtra("username") != null ? in.getStringExtra("username") : in.getStringExtra("Selusername");
        // 选择地址页点选一条时不带后缀，返回键时带 "2"；两者都没有时用默认地址
        if (in.hasExtra("name")) {
            setAddress(in.getStringExtra("name"), in.getStringExtra("phone"), in.getStringExtra("province"),
                    in.getStringExtra("city"), in.getStringExtra("address"), in.getLongExtra("defaltAdd4Local", 0));
        } else if (in.hasExtra("name2")) {
            setAddress(in.getStringExtra("name2"), in.getStringExtra("phone2"), in.getStringExtra("province2"),
                    in.getStringExtra("city2"), in.getStringExtra("address2"), in.getLongExtra("selID2", 0));
        }
        // The default address is fetched only when neither set of address extras came in, so an
        // address picked on another page is not replaced by the default.
        loadOrder(!in.hasExtra("name") && !in.hasExtra("name2"));
    }

    /**
     * Fills in title, price and validity from the server. showAddress runs right away and again
     * when the default address arrives, so a course that needs shipping shows the no-address row
     * until then.
     */
    private void loadOrder(final boolean loadDefaultAddress) {
        showLoadingDialog();
        compositeSubscription.add(DataController.getInstance().getPayInfo(mNetClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<PayPostInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(BaseResponseModel<PayPostInfo> model) {
                        dismissLoadingDialog();
                        // Code 1000000 with a body is the only success. Otherwise the server
                        // message is shown, or a fixed text when that message is empty, and the
                        // fields stay blank.
                        if (model.code != 1000000 || model.data == null) {
                            ToastUtils.showShort(TextUtils.isEmpty(model.message) ? "获取订单信息失败" : model.message);
                            return;
                        }
                        tv_pay_title.setText(model.data.title);
                        tv_pay_price.setText("￥" + model.data.payPrice);
                        tv_pay_effect.setText(model.data.EffectDateDesc);
                        // Only tag 1 requires an address; any other value hides both address rows.
                        needAddress = model.data.tag == 1;
                        if (needAddress && loadDefaultAddress) {
                            loadDefaultAddress();
                        }
                        showAddress();
                    }
                }));
    }

    /**
     * 默认收货地址，并记下供选择地址页在自己的记录缺项时用；1000103 为还没有地址
     */
    private void loadDefaultAddress() {
        compositeSubscription.add(DataController.getInstance().searchMorenAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<SearchAddressBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged, and the row shown earlier by loadOrder
                        // stays as it is.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponseModel<SearchAddressBean> model) {
                        if (model.code == 1000000 && model.data != null) {
                            SearchAddressBean a = model.data;
                            SydwSpUtils.setMorenAddress(a.consignee, a.phone, a.province, a.city, a.address);
                            setAddress(a.consignee, a.phone, a.province, a.city, a.address, a.id);
                        } else if (model.code == 1110002) {
                            ToastUtils.showShort("用户会话过期");
                        }
                        // Runs on every response so the rows match whatever the fields now hold.
                        showAddress();
                    }
                }));
    }

    /**
     * Only assigns the fields; callers must run showAddress to update the view.
     */
    private void setAddress(String consignee, String phone, String province, String city, String address, long id) {
        this.consignee = consignee;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.address = address;
        addressId = id;
    }

    private void showAddress() {
        // A non-empty consignee is the only test for having an address; phone and place are not
        // checked.
        boolean has = !TextUtils.isEmpty(consignee);
        rl_pay_address.setVisibility(needAddress && has ? View.VISIBLE : View.GONE);
        rl_pay_no_address.setVisibility(needAddress && !has ? View.VISIBLE : View.GONE);
        if (has) {
            tv_pay_consignee.setText(consignee);
            tv_pay_phone.setText(phone);
            // Joined with no separator: province A, city B and address C show as "ABC".
            tv_pay_address.setText(province + city + address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                finish();
                break;
            case R.id.rl_pay_address:
                // The current address id goes out under both "addressId" and "adddd". This page
                // then finishes, and the address reaches a fresh instance through the extras that
                // onCreate reads.
                Intent select = new Intent(this, SelectAddressActiviy.class);
                select.putExtra("NetClassId", mNetClassId);
                select.putExtra("rid", mRid);
                select.putExtra("username", username);
                select.putExtra("addressId", addressId);
                select.putExtra("adddd", addressId);
                startActivity(select);
                finish();
                break;
            case R.id.rl_pay_no_address:
                Intent add = new Intent(this, AddAddressActivity.class);
                add.putExtra("NetClassId", mNetClassId);
                add.putExtra("rid", mRid);
                add.putExtra("username", username);
                // Course ids and user name are passed along, as for the select page, so they can
                // come back in the extras that onCreate reads.
                add.putExtra("biaoji", "PayDetailActivity");
                startActivity(add);
                finish();
                break;
            case R.id.bt_pay:
                // Blocks the order only when shipping is required and no consignee is set.
                if (needAddress && TextUtils.isEmpty(consignee)) {
                    ToastUtils.showShort("请填写收货地址");
                } else {
                    pay();
                }
                break;
        }
    }

    /**
     * 生成订单，再以订单的预支付信息请微信支付
     */
    private void pay() {
        // Address fields are added only for courses that need shipping, and payment is always
        // "weixin".
        Map<String, String> map = new HashMap<>();
        map.put("courseId", mNetClassId);
        map.put("payment", "weixin");
        if (needAddress) {
            map.put("consignee", consignee);
            map.put("phone", phone);
            map.put("province", province);
            map.put("city", city);
            map.put("address", address);
        }
        showLoadingDialog();
        Observable<BaseResponseModel<PayInfo>> order = DataController.getInstance().getOrder(map);
        compositeSubscription.add(order.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<PayInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(BaseResponseModel<PayInfo> model) {
                        dismissLoadingDialog();
                        if (model.code != 1000000 || model.data == null) {
                            ToastUtils.showShort(TextUtils.isEmpty(model.message) ? "生成订单失败" : model.message);
                            return;
                        }
                        PayInfo info = model.data;
                        // The app id comes from the order response, and the API is registered with
                        // it before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(PayDetailActivity.this, info.appid);
                        api.registerApp(info.appid);
                        PayReq req = new PayReq();
                        req.appId = info.appid;
                        req.partnerId = info.partnerid;
                        req.prepayId = info.prepay_id;
                        req.nonceStr = info.nonce_str;
                        req.timeStamp = info.timestamp;
                        req.packageValue = info.packageValue;
                        req.sign = info.sign;
                        // A false result means the request was not handed to the SDK; a true
                        // result only means it was handed over.
                        if (!api.sendReq(req)) {
                            ToastUtils.showShort("支付失败");
                        }
                    }
                }));
    }

    private void showLoadingDialog() {
        // Created once and reused by every request; its text is set only when it is created.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
            ((TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message)).setText("加载中");
        }
        // Skipped once finish() has been called, for example after leaving for an address page.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing first keeps pending callbacks from touching views or the dialog after
        // destruction. The dialog is then dismissed so it does not outlive the window.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
        dismissLoadingDialog();
    }
}
