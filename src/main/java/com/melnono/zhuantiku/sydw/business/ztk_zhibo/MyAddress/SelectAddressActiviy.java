/*
 * Shows the user's saved delivery addresses, lets one be picked, and returns to PayDetailActivity
 * carrying the choice. onCreate reads intent extras and binds views in initView, attaches
 * listeners, and then calls initData; onResume calls initData again, so the list loads twice on
 * first display and again on every return. Each load refills addressList, which MyAddressAdapter
 * reads directly, and may rewrite the chosen address in the "text" SharedPreferences file. The
 * back button, the back key and a row click all pass that address on. Every outgoing navigation
 * forwards the class id, rid and username and then finishes this activity.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayDetailActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.SearchAddressBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectAddressActiviy extends Activity implements View.OnClickListener {
    /**
     * Sent as the "TAG" extra when MyAddressActivity or AddAddressActivity is opened.
     */
    private String TAG = "SelectAddressActiviy";
    private RelativeLayout button_titleBar_back;
    private Button button_add_address;
    private RelativeLayout rl_dizhi;
    /**
     * The single list behind MyAddressAdapter; initData clears and refills it in place, so the
     * adapter always reads the current contents through this same reference.
     */
    private ArrayList<SearchAddressBean> addressList = new ArrayList<SearchAddressBean>();
    private ListView rListView;
    private MyAddressAdapter adapter;
    /**
     * Must exist before initData runs, because initData adds its subscription here; initView
     * creates it, which is why onCreate calls initView first.
     */
    private CompositeSubscription compositeSubscription;
    private SearchAddressBean searchAddressBean;
    private String Select = "Select";
    private String buyTag;
    /**
     * Index of the last address whose id equals addressIds; it starts at 0 and is not reset
     * between loads, so with no match it keeps its earlier value.
     */
    private int sel;
    private SearchAddressBean searchAddressBean1;
    /**
     * The first three values come from the "NetClassId", "rid" and "username" extras, and the
     * sel-prefixed three from "SelNetClassId", "Selrid" and "Selusername"; every navigation sends
     * the unprefixed value when non-empty and otherwise the prefixed one, always under the Sel
     * keys.
     */
    private String netClassId;
    private String rid;
    private String username;
    private String selNetClassId;
    private String selrid;
    private String selusername;
    /**
     * Read from the "addressId" extra with default 0; the adapter reads the same extra with
     * default -1, so without the extra the two hold different values.
     */
    private long addressIds;
    private TextView button_titleBar_operation;
    /**
     * The "text" preferences file that the back paths read to fill the "name2" to "selID2" extras.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_activiy);

        initView();

        setOnClick();
        initData();


    }

    /**
     * Requests the address list on the io scheduler and handles the reply on the main thread,
     * because the reply updates views and the adapter; errors are only printed, leaving the
     * current list as it is.
     */
    private void initData() {

        Subscription sub = DataController.getInstance().searchAddress().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseListResponseModel<SearchAddressBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseListResponseModel<SearchAddressBean> searchAddressBeanBaseListResponseModel) {
                        int code = searchAddressBeanBaseListResponseModel.code;
                        // Only a reply with code 1000000 fills the list; the other two handled
                        // codes show a toast, and any other code is ignored.
                        if (code == 1000000) {
                            ArrayList<SearchAddressBean> dataList = (ArrayList<SearchAddressBean>) searchAddressBeanBaseListResponseModel.data;
                            // rl_dizhi is visible only when the server returns no addresses.
                            if (dataList.size() == 0) {
                                rl_dizhi.setVisibility(View.VISIBLE);
                            } else {
                                rl_dizhi.setVisibility(View.GONE);
                            }
                            addressList.clear();
                            addressList.addAll(dataList);
                            adapter.notifyDataSetChanged();
                            // Example: addressIds 42, ids [7, 42, 9] gives sel 1; if "adddd" is
                            // also 42, the address at index 1 is saved. When both extras are
                            // absent, both are 0 and this first branch runs whenever the list is
                            // non-empty.
                            long adddd = getIntent().getLongExtra("adddd", 0);


                            // No break, so with duplicate ids the last match wins.
                            for (int i = 0; i < addressList.size(); i++) {
                                if (addressIds == addressList.get(i).id) {
                                    sel = i;
                                }
                            }
                            // Exactly one of three writes to the "text" file happens: the sel
                            // entry when "adddd" matches addressIds, blank values when "isShanchu"
                            // is true, otherwise the first entry only if its id equals addressIds.
                            if (adddd == addressIds && !addressList.isEmpty()) {
                                SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("name", addressList.get(sel).consignee);
                                editor.putString("phone", addressList.get(sel).phone);
                                editor.putString("province", addressList.get(sel).province);
                                editor.putString("city", addressList.get(sel).city);
                                editor.putString("address", addressList.get(sel).address);
                                editor.putLong("selID", addressList.get(sel).id);
                                editor.commit();

                            } else if (getIntent().getBooleanExtra("isShanchu", false)) {
                                // Stored blanks are returned by getString in place of the
                                // SydwSpUtils defaults, because the default applies only to keys
                                // never written, so the back paths then forward empty strings and
                                // selID2 0.
                                SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("name", "");
                                editor.putString("phone", "");
                                editor.putString("province", "");
                                editor.putString("city", "");
                                editor.putString("address", "");
                                editor.putLong("selID", 0);
                                editor.commit();
                            } else {
                                // The isEmpty check guards get(0) when the server returns no
                                // addresses.
                                if (!addressList.isEmpty() && addressIds == addressList.get(0).id) {
                                    SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("name", addressList.get(0).consignee);
                                    editor.putString("phone", addressList.get(0).phone);
                                    editor.putString("province", addressList.get(0).province);
                                    editor.putString("city", addressList.get(0).city);
                                    editor.putString("address", addressList.get(0).address);
                                    editor.putLong("selID", addressList.get(0).id);
                                    editor.commit();
                                }
                            }
                        } else if (code == 1110002) {
                            ToastUtils.showShort("用户会话过期");
                        } else if (code == 1000103) {
                            ToastUtils.showShort("资源未发现，未设置默认地址");
                        }
                    }
                });
        // Each initData call adds another subscription; all of them are released together in
        // onDestroy.
        compositeSubscription.add(sub);
    }

    private void initView() {
        // Reads every navigation-related extra once, so the click handlers and the back key use
        // the values this activity was started with.
        netClassId = getIntent().getStringExtra("NetClassId");
        rid = getIntent().getStringExtra("rid");
        username = getIntent().getStringExtra("username");

        selNetClassId = getIntent().getStringExtra("SelNetClassId");
        selrid = getIntent().getStringExtra("Selrid");
        selusername = getIntent().getStringExtra("Selusername");

        addressIds = getIntent().getLongExtra("addressId", 0);
        button_titleBar_operation = (TextView) findViewById(R.id.button_TitleBar_Operation);
        // RxUtils supplies the CompositeSubscription here; it must be set before initData calls
        // add on it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);
        button_add_address = (Button) findViewById(R.id.button_add_address);
        rListView = (ListView) findViewById(R.id.refreshlistview);
        rl_dizhi = (RelativeLayout) findViewById(R.id.rl_dizhi);
        // Its constructor argument is the id of the row that starts out showing the iv_address
        // image; a row click later replaces it.
        adapter = new MyAddressAdapter(getIntent().getLongExtra("addressId", -1));
        rListView.setAdapter(adapter);
        sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);

        buyTag = getIntent().getStringExtra("BuyTag");
    }

    private void setOnClick() {
        button_titleBar_back.setOnClickListener(this);
        button_add_address.setOnClickListener(this);
        button_titleBar_operation.setOnClickListener(this);
    }

    /**
     * Each button opens another screen and finishes this one, forwarding the same three ids. The
     * operation and add buttons also send TAG and addressIds as "selID". The back button sends the
     * saved address instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_TitleBar_Operation:
                Intent intent = new Intent(SelectAddressActiviy.this, MyAddressActivity.class);


                if (!TextUtils.isEmpty(netClassId)) {
                    intent.putExtra("SelNetClassId", netClassId);
                } else if (!TextUtils.isEmpty(selNetClassId)) {
                    intent.putExtra("SelNetClassId", selNetClassId);
                }
                if (!TextUtils.isEmpty(rid)) {
                    intent.putExtra("Selrid", rid);
                } else if (!TextUtils.isEmpty(selrid)) {
                    intent.putExtra("Selrid", selrid);
                }
                if (!TextUtils.isEmpty(username)) {
                    intent.putExtra("Selusername", username);
                } else if (!TextUtils.isEmpty(selusername)) {
                    intent.putExtra("Selusername", selusername);
                }
                intent.putExtra("TAG", TAG);
                intent.putExtra("selID", addressIds);
                startActivity(intent);
                finish();
                break;
            case R.id.button_TitleBar_Back:
                Intent intents = new Intent(SelectAddressActiviy.this, PayDetailActivity.class);
                if (!TextUtils.isEmpty(netClassId)) {
                    intents.putExtra("SelNetClassId", netClassId);
                } else if (!TextUtils.isEmpty(selNetClassId)) {
                    intents.putExtra("SelNetClassId", selNetClassId);
                }
                if (!TextUtils.isEmpty(rid)) {
                    intents.putExtra("Selrid", rid);
                } else if (!TextUtils.isEmpty(selrid)) {
                    intents.putExtra("Selrid", selrid);
                }
                if (!TextUtils.isEmpty(username)) {
                    intents.putExtra("Selusername", username);
                } else if (!TextUtils.isEmpty(selusername)) {
                    intents.putExtra("Selusername", selusername);
                }
                // Values written to "text" by initData or a row click are used when present; the
                // SydwSpUtils getters supply fallbacks only for keys never written.
                intents.putExtra("name2", sharedPreferences.getString("name", SydwSpUtils.getMorenname()));
                intents.putExtra("phone2", sharedPreferences.getString("phone", SydwSpUtils.getMorenphone()));
                intents.putExtra("province2", sharedPreferences.getString("province", SydwSpUtils.getMorenprovince()));
                intents.putExtra("city2", sharedPreferences.getString("city", SydwSpUtils.getMorencity()));
                intents.putExtra("address2", sharedPreferences.getString("address", SydwSpUtils.getMorenaddress()));
                intents.putExtra("selID2", sharedPreferences.getLong("selID", 0));
                startActivity(intents);
                finish();
                break;
            case R.id.button_add_address:
                Intent intentss = new Intent(SelectAddressActiviy.this, AddAddressActivity.class);
                if (!TextUtils.isEmpty(netClassId)) {
                    intentss.putExtra("SelNetClassId", netClassId);
                } else if (!TextUtils.isEmpty(selNetClassId)) {
                    intentss.putExtra("SelNetClassId", selNetClassId);
                }
                if (!TextUtils.isEmpty(rid)) {
                    intentss.putExtra("Selrid", rid);
                } else if (!TextUtils.isEmpty(selrid)) {
                    intentss.putExtra("Selrid", selrid);
                }
                if (!TextUtils.isEmpty(username)) {
                    intentss.putExtra("Selusername", username);
                } else if (!TextUtils.isEmpty(selusername)) {
                    intentss.putExtra("Selusername", selusername);
                }
                intentss.putExtra("TAG", TAG);
                intentss.putExtra("selID", addressIds);
                startActivity(intentss);
                finish();
                break;

        }
    }

    /**
     * Renders rows from the outer addressList and handles row clicks. defaltAddresId controls
     * which row shows the iv_address image.
     */
    public class MyAddressAdapter extends BaseAdapter {
        private long defaltAddresId = -1;

        public MyAddressAdapter(long addressId) {
            defaltAddresId = addressId;
        }

        @Override
        public int getCount() {
            // Both branches return addressList.size(), so an empty list yields zero rows.
            if (addressList != null && addressList.size() > 0) {
                return addressList.size();
            } else

                return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not address ids; the click handler looks the address up
            // by position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The shared searchAddressBean field is overwritten for each row drawn, so it holds
            // only the most recently rendered row, not the clicked one.
            searchAddressBean = addressList.get(position);//数据源
            ViewHolder holder = null;

            // Rows are inflated once and recycled; the ViewHolder in the tag avoids repeating the
            // findViewById lookups.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectAddressActiviy.this).inflate(R.layout.select_address_item, null);

                holder.tv_shouhuoren = (TextView) convertView
                        .findViewById(R.id.tv_shouhuoren);
                holder.tv_phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
                holder.tv_detail_address = (TextView) convertView
                        .findViewById(R.id.tv_detail_address);
                holder.bt_address = (ImageView) convertView
                        .findViewById(R.id.iv_address);
                holder.tv_morentv = (TextView) convertView.findViewById(R.id.tv_morentv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The "defalut" flag toggles tv_morentv, but iv_address is set again below by the id
            // match. Example: a row with defalut 1, id 5 and defaltAddresId 9 shows the label
            // while its image is INVISIBLE.
            if (searchAddressBean.defalut == 1) {
                holder.tv_morentv.setVisibility(View.VISIBLE);
                holder.bt_address.setVisibility(View.VISIBLE);
            } else {
                holder.tv_morentv.setVisibility(View.GONE);
                holder.bt_address.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(searchAddressBean.consignee)) {
                holder.tv_shouhuoren.setText(searchAddressBean.consignee);
            }
            if (!TextUtils.isEmpty(searchAddressBean.phone)) {
                holder.tv_phone.setText(searchAddressBean.phone);
            }
            // The combined address is shown only when province, city and address are all
            // non-empty, joined with no separator.
            if (!TextUtils.isEmpty(searchAddressBean.address) && (!TextUtils.isEmpty(searchAddressBean.province)) && (!TextUtils.isEmpty(searchAddressBean.city))) {
                holder.tv_detail_address.setText(searchAddressBean.province + searchAddressBean.city + searchAddressBean.address);
            }
            // String.valueOf of a long is never empty, so the id comparison always runs; INVISIBLE
            // rather than GONE keeps the image's space so rows stay aligned.
            if (!TextUtils.isEmpty(String.valueOf(searchAddressBean.id))) {
                if (searchAddressBean.id == defaltAddresId) {
                    holder.bt_address.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_address.setVisibility(View.INVISIBLE);
                }
            }
            //item点击事件

            rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                    // A click marks the row, then opens PayDetailActivity with the chosen address
                    // and its id as "defaltAdd4Local", so the pay screen gets the choice directly
                    // in the intent.
                    searchAddressBean1 = addressList.get(position1);
                    defaltAddresId = searchAddressBean1.id;
                    notifyDataSetChanged();
                    Intent intent = new Intent(SelectAddressActiviy.this, PayDetailActivity.class);
                    intent.putExtra("name", searchAddressBean1.consignee);
                    intent.putExtra("phone", searchAddressBean1.phone);
                    intent.putExtra("province", searchAddressBean1.province);
                    intent.putExtra("city", searchAddressBean1.city);
                    intent.putExtra("address", searchAddressBean1.address);
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    intent.putExtra("defaltAdd4Local", searchAddressBean1.id);
                    startActivity(intent);
                    // Must follow startActivity to apply these animations to that transition.
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();
                    // finish() does not stop this method, so the choice is still saved to "text";
                    // a later back navigation reads it as the "2"-suffixed extras.
                    SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("name", searchAddressBean1.consignee);
                    editor.putString("phone", searchAddressBean1.phone);
                    editor.putString("province", searchAddressBean1.province);
                    editor.putString("city", searchAddressBean1.city);
                    editor.putString("address", searchAddressBean1.address);
                    editor.putLong("selID", searchAddressBean1.id);
                    editor.commit();

                }
            });
            return convertView;

        }

        class ViewHolder {
            public TextView tv_shouhuoren;
            public TextView tv_phone;
            public TextView tv_detail_address;
            public ImageView bt_address;
            public TextView tv_morentv;
        }
    }

    /**
     * Reloads whenever the screen comes to the foreground, including after onCreate, so addresses
     * added or removed elsewhere appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not run; this branch
        // does the same as the title back button, forwarding the saved address. Other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SelectAddressActiviy.this, PayDetailActivity.class);
            if (!TextUtils.isEmpty(netClassId)) {
                intent.putExtra("SelNetClassId", netClassId);
            } else if (!TextUtils.isEmpty(selNetClassId)) {
                intent.putExtra("SelNetClassId", selNetClassId);
            }
            if (!TextUtils.isEmpty(rid)) {
                intent.putExtra("Selrid", rid);
            } else if (!TextUtils.isEmpty(selrid)) {
                intent.putExtra("Selrid", selrid);
            }
            if (!TextUtils.isEmpty(username)) {
                intent.putExtra("Selusername", username);
            } else if (!TextUtils.isEmpty(selusername)) {
                intent.putExtra("Selusername", selusername);
            }
            intent.putExtra("name2", sharedPreferences.getString("name", SydwSpUtils.getMorenname()));
            intent.putExtra("phone2", sharedPreferences.getString("phone", SydwSpUtils.getMorenphone()));
            intent.putExtra("province2", sharedPreferences.getString("province", SydwSpUtils.getMorenprovince()));
            intent.putExtra("city2", sharedPreferences.getString("city", SydwSpUtils.getMorencity()));
            intent.putExtra("address2", sharedPreferences.getString("address", SydwSpUtils.getMorenaddress()));
            intent.putExtra("selID2", sharedPreferences.getLong("selID", 0));
            startActivity(intent);
            finish();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops a pending reply from reaching the adapter and views after the
        // activity is destroyed.
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
