/*
 * Shows the user's saved addresses in a list and lets them set a default, edit, delete or add one.
 * onCreate shows a loading dialog, reads the caller's extras and fetches the list through
 * DataController; onResume fetches it again, and each successful response replaces the contents of
 * addressList and redraws MyAddressAdapter. Row buttons send set-default and delete requests, and
 * every subscription joins compositeSubscription, which onDestroy unsubscribes. Leaving by the
 * title bar back button or the back key either just finishes or, when the TAG extra is
 * "SelectAddressActiviy", starts SelectAddressActiviy with the selection extras handed back.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CommonDialog3;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.DeleteAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.MorenAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.SearchAddressBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the caller's selection extras in fields so they can be passed to whichever screen opens
 * next; every path here that starts another screen also finishes this one.
 */
public class MyAddressActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "MyAddressActivity";
    private ListView rListView;
    /**
     * Shared by the adapter, initXianshi and the search callback; it is only cleared and refilled,
     * never replaced, so the adapter always reads the current object.
     */
    private ArrayList<SearchAddressBean> addressList = new ArrayList<>();
    /**
     * Created in initView before any request is made; each request subscription is added here so
     * onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription;
    private MyAddressAdapter adapter;

    private RelativeLayout button_titleBar_back;
    private Button button_add_address;
    private RelativeLayout rl_dizhi;
    /**
     * Value of the TAG extra; it decides where the back actions go and under which key the add
     * screen receives it.
     */
    private String tag;
    private String selNetClassId;
    private String select;
    private String selrid;
    private String selusername;
    /**
     * Passed to initData from onCreate and onResume; nothing in this class assigns it, so it stays
     * 0.
     */
    private long id;
    /**
     * Id of the address the caller had selected, from the selID extra (0 when absent); it is
     * passed back as addressId and may move to the first address after a reload.
     */
    private long selID;
    /**
     * Set when the address just deleted has the same id as selID; sent back to
     * SelectAddressActiviy as isShanchu.
     */
    private boolean isShanchu;
    /**
     * Row index of the last set-default tap; initXianshi reads it once the server accepts the
     * change.
     */
    private int positions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // initView must run first: it creates compositeSubscription and the adapter that initData
        // and its callback use.
        initView();

        setOnClick();

        // onResume also calls initData, so a fresh start sends two search requests.
        initData(id);
    }

    /**
     * Fetches the list on an io thread and handles the result on the main thread. The id argument
     * only decides whether selID moves: when it equals selID and the list is not empty, selID
     * becomes the first address's id.
     */
    private void initData(final long id) {
        Subscription subscription = DataController.getInstance().searchAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseListResponseModel<SearchAddressBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the loading dialog closed; the list keeps its previous contents.
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseListResponseModel<SearchAddressBean> searchAddressBeanBaseListResponseModel) {
                        int responseCode = searchAddressBeanBaseListResponseModel.code;
                        dismissLoadingDialog();
                        // Only 1000000 refreshes the list. 1110002 and 1000103 only show a toast,
                        // and any other code leaves the list as it is.
                        if (responseCode == 1000000) {
                            // An empty list shows the rl_dizhi view and a non-empty one hides it.
                            ArrayList<SearchAddressBean> tempAddressList = (ArrayList<SearchAddressBean>) searchAddressBeanBaseListResponseModel.data;
                            if (tempAddressList.size() == 0) {
                                rl_dizhi.setVisibility(View.VISIBLE);
                                dismissLoadingDialog();
                            } else {
                                rl_dizhi.setVisibility(View.GONE);
                            }

                            addressList.clear();
                            addressList.addAll(tempAddressList);

                            // Example: after deleting address 7 while selID is 7, initData(7)
                            // runs; if the reload returns [3, 9], selID becomes 3. Deleting
                            // address 5 instead leaves selID at 7.
                            if (id == selID && !addressList.isEmpty()) {
                                selID = addressList.get(0).id;
                            }

                            dismissLoadingDialog();
                            // Runs after addressList has been refilled, so the adapter redraws
                            // from the new contents.
                            adapter.notifyDataSetChanged();
                        } else if (responseCode == 1110002) {
                            ToastUtils.showShort("用户会话过期");
                        } else if (responseCode == 1000103) {
                            ToastUtils.showShort("资源未发现，未设置默认地址");
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void initView() {

        // Shown before the request starts; either callback of initData closes it.
        showLoadingDialog();

        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);
        button_add_address = (Button) findViewById(R.id.button_add_address);
        rListView = (ListView) findViewById(R.id.refreshlistview);
        rl_dizhi = (RelativeLayout) findViewById(R.id.rl_dizhi);

        adapter = new MyAddressAdapter();
        rListView.setAdapter(adapter);

        // Missing extras leave these strings null and selID 0; the strings are handed on to later
        // screens as they are.
        tag = getIntent().getStringExtra("TAG");
        selNetClassId = getIntent().getStringExtra("SelNetClassId");
        selrid = getIntent().getStringExtra("Selrid");
        selusername = getIntent().getStringExtra("Selusername");
        selID = getIntent().getLongExtra("selID", 0);
    }

    private void setOnClick() {
        button_titleBar_back.setOnClickListener(this);
        button_add_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                // Only the value "SelectAddressActiviy" returns to that screen with the selection
                // state; any other, empty or null tag just finishes.
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals("SelectAddressActiviy")) {
                        Intent intent = new Intent(this, SelectAddressActiviy.class);
                        intent.putExtra("SelNetClassId", selNetClassId);
                        intent.putExtra("Selrid", selrid);
                        intent.putExtra("Selusername", selusername);
                        intent.putExtra("addressId", selID);
                        // adddd is copied unchanged from this screen's own intent, or 0 when it
                        // was absent.
                        intent.putExtra("adddd", getIntent().getLongExtra("adddd", 0));
                        intent.putExtra("isShanchu", isShanchu);
                        startActivity(intent);
                        // Called right after startActivity so the fade animations apply to this
                        // transition.
                        overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;

            case R.id.button_add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // Both branches send the same selection extras; only the key for tag differs, TAG
                // when it is non-empty and MyTAG otherwise, so MyTAG always carries an empty or
                // null value.
                if (!TextUtils.isEmpty(tag)) {
                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("selID", selID);
                    intent.putExtra("TAG", tag);
                } else {
                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("selID", selID);
                    intent.putExtra("MyTAG", tag);
                }

                // TAGG carries this class's name whichever branch ran.
                intent.putExtra("TAGG", "MyAddressActivity");

                startActivity(intent);
                // Finishing here means this screen is not kept on the back stack below the add
                // screen.
                finish();
                break;
        }
    }

    /**
     * Draws one row per entry of addressList and binds each row's buttons to that row's
     * SearchAddressBean.
     */
    public class MyAddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (addressList != null && addressList.size() > 0) ? addressList.size() : addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; address ids are read from the bean instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Kept final so every click listener made below acts on the address this row was bound
            // with.
            final SearchAddressBean searchAddressBean = addressList.get(position);

            // Rows are inflated once and then reused; the ViewHolder stored as the view tag saves
            // repeated findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(MyAddressActivity.this).inflate(R.layout.search_address_item, null);
                holder.tv_shouhuoren = (TextView) convertView.findViewById(R.id.tv_shouhuoren);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.iv_moren = (ImageView) convertView.findViewById(R.id.iv_moren);
                holder.tv_moren = (TextView) convertView.findViewById(R.id.tv_moren);
                holder.bt_bianji = (Button) convertView.findViewById(R.id.bt_bianji);
                holder.bt_shanchu = (Button) convertView.findViewById(R.id.bt_shanchu);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An empty field clears its text, so a recycled row does not keep the previous row's
            // value. A defalut other than 1 or 2 below still leaves the old icon and label.
            if (!TextUtils.isEmpty(searchAddressBean.consignee)) {
                holder.tv_shouhuoren.setText(searchAddressBean.consignee);
            } else {
                holder.tv_shouhuoren.setText("");
            }

            if (!TextUtils.isEmpty(searchAddressBean.phone)) {
                holder.tv_phone.setText(searchAddressBean.phone);
            } else {
                holder.tv_phone.setText("");
            }

            if (!TextUtils.isEmpty(searchAddressBean.address) && !TextUtils.isEmpty(searchAddressBean.province) && !TextUtils.isEmpty(searchAddressBean.city)) {
                // No separator is inserted: province "A", city "B", address "C" shows as "ABC".
                // The line is cleared unless all three are non-empty.
                holder.tv_address.setText(searchAddressBean.province + searchAddressBean.city + searchAddressBean.address);
            } else {
                holder.tv_address.setText("");
            }

            if (searchAddressBean.defalut == 1) {
                holder.iv_moren.setBackgroundResource(R.drawable.zf_icon_b);
                holder.tv_moren.setText("默认地址");
            } else if (searchAddressBean.defalut == 2) {
                holder.iv_moren.setBackgroundResource(R.drawable.zf_icon_bb);
                holder.tv_moren.setText("设为默认地址");
            }

            // Listeners are set again on each bind, replacing those left by the recycled row's
            // previous address.
            holder.iv_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long ids = searchAddressBean.id;
                    // positions is recorded now and read by initXianshi when the response arrives.
                    positions = position;

                    Subscription subscription = DataController.getInstance().putMorenAddress(ids)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MorenAddressBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(MorenAddressBean morenAddressBean) {
                                    if (morenAddressBean.code == 1000000) {
                                        ToastUtils.showShort(morenAddressBean.message);

                                        // The list is updated locally instead of reloaded.
                                        // Example: with three addresses and positions 2, defalut
                                        // becomes 2, 2, 1 and no new search is sent.
                                        initXianshi();
                                        adapter.notifyDataSetChanged();

                                    } else if (morenAddressBean.code == 1110002) {
                                        ToastUtils.showShort("用户会话过期");
                                    }
                                }
                            });
                    compositeSubscription.add(subscription);
                }
            });

            // Same request and handling as the icon above, so tapping either the label or the icon
            // sets the same default.
            holder.tv_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positions = position;

                    long id = searchAddressBean.id;

                    Subscription subscription = DataController.getInstance().putMorenAddress(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MorenAddressBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(MorenAddressBean morenAddressBean) {
                                    if (morenAddressBean.code == 1000000) {
                                        ToastUtils.showShort(morenAddressBean.message);

                                        initXianshi();
                                        adapter.notifyDataSetChanged();
                                    } else if (morenAddressBean.code == 1110002) {
                                        ToastUtils.showShort("用户会话过期");
                                    }
                                }
                            });
                    compositeSubscription.add(subscription);
                }
            });

            holder.bt_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the address fields for editing plus the selection extras; the address
                    // id goes under both id and iddd, and selID under addressId.
                    Intent intent = new Intent(MyAddressActivity.this, EditAddressActiviy.class);
                    intent.putExtra("id", searchAddressBean.id);
                    intent.putExtra("name", searchAddressBean.consignee);
                    intent.putExtra("phone", searchAddressBean.phone);
                    intent.putExtra("province", searchAddressBean.province);
                    intent.putExtra("city", searchAddressBean.city);
                    intent.putExtra("address", searchAddressBean.address);
                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("iddd", searchAddressBean.id);
                    intent.putExtra("addressId", selID);
                    intent.putExtra("TAG", tag);

                    startActivity(intent);
                    finish();
                }
            });

            holder.bt_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete request is built inside the listener given to CommonDialog3, so
                    // it is sent only when that dialog calls onClick.
                    CommonDialog3 commonD = new CommonDialog3(MyAddressActivity.this, R.style.Course_Center_Theme_Dialog, new CommonDialog3.DialogCilckListener() {

                        @Override
                        public void onClick() {
                            final long id = searchAddressBean.id;

                            Subscription subscription = DataController.getInstance().deleteAddress(id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<DeleteAddressBean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onNext(DeleteAddressBean deleteAddressBean) {
                                            if (deleteAddressBean.code == 1000000) {
                                                ToastUtils.showShort(deleteAddressBean.message);

                                                // Reloads with the deleted id so initData can move
                                                // selID off it when it was the selected address;
                                                // this notifyDataSetChanged redraws the old contents
                                                // until the reload arrives.
                                                initData(searchAddressBean.id);
                                                adapter.notifyDataSetChanged();

                                                // selID still holds its old value here, because the
                                                // reload's result is delivered later on the main
                                                // thread, after this callback returns.
                                                if (selID == searchAddressBean.id) {
                                                    isShanchu = true;
                                                }
                                            } else if (deleteAddressBean.code == 1110002) {
                                                ToastUtils.showShort("用户会话过期");
                                            }
                                        }
                                    });
                            compositeSubscription.add(subscription);
                        }
                    }, null, null, null, 0);

                    commonD.show();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_shouhuoren;
            public TextView tv_phone;
            public TextView tv_address;
            public ImageView iv_moren;
            public TextView tv_moren;
            public Button bt_bianji;
            public Button bt_shanchu;
        }
    }

    // marks the clicked address as default (1) and all others as non-default (2)
    private void initXianshi() {
        // positions is read as it stands when the server answers, not when the tap happened; rows
        // whose defalut was neither value also end up as 1 or 2.
        for (int i = 0; i < addressList.size(); i++) {
            SearchAddressBean searchAddressBean = addressList.get(i);
            int defalut = searchAddressBean.defalut;
            if (i == positions) {
                searchAddressBean.defalut = 1;
            } else {
                searchAddressBean.defalut = 2;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so changes made on other screens
        // show up.
        initData(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean OnKeyDown;
        // Back is consumed by returning true, so the system's default back handling does not also
        // run; the routing matches the title bar back button, and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("SelectAddressActiviy")) {
                    Intent intent = new Intent(this, SelectAddressActiviy.class);
                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("addressId", selID);
                    intent.putExtra("adddd", getIntent().getLongExtra("adddd", 0));
                    intent.putExtra("isShanchu", isShanchu);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            OnKeyDown = true;
        } else {
            OnKeyDown = super.onKeyDown(keyCode, event);
        }
        return OnKeyDown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending so its callback no longer reaches this destroyed
        // screen's views.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    //===================== 菊花 =======================

    private CustomDialog mLoadingDialog;

    private Activity activity;

    /**
     * 显示加载中的dialog
     */
    private void showLoadingDialog() {
        // The loading dialog is created once and reused; later calls only show it again.
        activity = this;
        if (activity != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
                TextView tvTitle = (TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message);
                tvTitle.setText("加载中");
            }
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载中的dialog
     */
    public void dismissLoadingDialog() {
        // The loop follows getParent() until it returns null, so activity is always null
        // afterwards and is set again only by showLoadingDialog.
        while (activity != null) {
            activity = activity.getParent();
        }
        // An exception from dismiss is caught and printed, so a failed close does not stop the
        // calling callback.
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
