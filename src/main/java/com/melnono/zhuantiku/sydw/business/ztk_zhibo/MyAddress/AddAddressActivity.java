/*
 * Lets the user enter a delivery contact (name, phone, picked region and street detail), save it
 * as a new address over the network, and then return to whichever screen opened this page. The
 * region choices come from a bundled province_data.xml, which is parsed into three parallel nested
 * lists that feed a three-level picker. Picking a region sets the province and city values that
 * are sent on save. Each text field checks its content when it loses focus, and the save button
 * checks everything again through getCheckInfo and checkPost. The tag, tagg and biaoji extras read
 * in initView decide which activity is started next, and with which extras, when the user leaves
 * by the back button, by the back key or after a successful save.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.OptionsPickerView;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.XmlParserHandler;
import com.melnono.zhuantiku.sydw.mvpmodel.area.ProvinceBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.AddAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.AddAddressBeanJson;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.solnevik.netschoolcommonlib.mvpmodel.CityModel;
import com.solnevik.netschoolcommonlib.mvpmodel.DistrictModel;
import com.solnevik.netschoolcommonlib.mvpmodel.ProvinceModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A single click listener handles the back button, the region label and the save button, and
 * onClick tells them apart by view id.
 */
public class AddAddressActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AddAddressActivity";
    //常量
    private static final int POST_NAME = 0;
    /**
     * Type codes passed to checkPost to choose which rule applies. A code with no case there, such
     * as POST_NAME2, makes checkPost return false.
     */
    private static final int POST_NAME2 = 4;
    private static final int POST_PHONE = 1;
    private static final int POST_ADDRESS_DETAIL = 2;
    private static final int POST_ADDRESS = 3;
    //控件
    private EditText et_addressee_name;//收货人姓名
    private EditText et_addressee_phone;//收货人手机号
    private TextView tv_addressee_address;//选择收货地址
    private EditText et_addressee_address_detailed;//输入详细地址
    private Button button_baocun;//保存按钮

    //选择地址
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    /**
     * options2Items.get(i) lists the city names of province i in options1Items, and
     * options3Items.get(i).get(j) lists the district names of that province's city j. initData
     * fills all three lists in the same loop, so their indexes line up.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    private OptionsPickerView pvOptions;
    /**
     * Text shown in tv_addressee_address after a pick: the province name followed directly by the
     * city name. For example, province A and city B give AB. The district pick is never used.
     */
    private String area = "";
    private String area2 = "";
    /**
     * province and city hold the last picked names and are sent as the two region fields on save.
     * They stay empty until the picker's listener has run at least once.
     */
    private String city = "";
    private String province = "";

    /**
     * Holds the subscription of each save request, so that onDestroy can release it along with the
     * activity.
     */
    private CompositeSubscription compositeSubscription;
    private RelativeLayout button_titleBar_back;
    //路径
    private String netClassId;//接收的跳转参数
    /**
     * netClassId, rid and username come from the opening intent. The Sel-prefixed fields below
     * carry the same kind of values under Sel-prefixed keys, and are used as fallbacks when the
     * plain ones are empty.
     */
    private String rid;
    private String username;
    private String address = "";//收货地址
    private String Address;
    private String biaoji;//表示连到此按钮的连接
    /**
     * Only whether tag, tagg and biaoji are empty matters. Their combination picks the destination
     * screen whenever this page is left.
     */
    private String tag;
    private String tagg;
    private String myTAG;
    /**
     * Read from the selID extra, and 0 when the intent has none. It is passed on unchanged, under
     * the addressId key or the selID key depending on the destination.
     */
    private long addressIds;//连到此页面的连接传递的ID
    /**
     * Trimmed copies of the field texts, written by getCheckInfo. The failure branch of the save
     * click reads them, so they are only current right after getCheckInfo has run.
     */
    private String postPhone;//1
    private String postName;//0
    private String postAdress;//3
    private String postAdressDetailed;//2

    private String selNetClassId;//接收的跳转参数，用来刷新当前页面
    private String selrid;
    private String selusername;

    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // The order matters. initView creates pvOptions and finds the views, initData fills the
        // option lists, and initMethod hands those lists to the picker and attaches listeners, so
        // it needs both earlier steps.
        initView();
        initData();
        initMethod();
    }

    private void initView() {
        // Obtained here, before any save click can add a subscription to it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);

        // Created empty here. Its data, title, default selection and listener are set in
        // initMethod.
        pvOptions = new OptionsPickerView<String>(this);
        //控件
        et_addressee_name = (EditText) findViewById(R.id.et_addressee_name);//收货人姓名
        et_addressee_phone = (EditText) findViewById(R.id.et_addressee_phone);//收货人手机号
        tv_addressee_address = (TextView) findViewById(R.id.tv_addressee_address);//选择收货地址
        et_addressee_address_detailed = (EditText) findViewById(R.id.et_addressee_address_detailed);//输入详细地址
        button_baocun = (Button) findViewById(R.id.button_baocun);//保存按钮
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);//返回按钮
        tv_addressee_address.setOnClickListener(this);
        button_baocun.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);
        //接收控件传过来的消息标签
        netClassId = getIntent().getStringExtra("NetClassId");
        // getStringExtra returns null for an absent key. The rest of the class tests these values
        // with TextUtils.isEmpty, which treats null and an empty string alike.
        rid = getIntent().getStringExtra("rid");
        username = getIntent().getStringExtra("username");
        biaoji = getIntent().getStringExtra("biaoji");
        selNetClassId = getIntent().getStringExtra("SelNetClassId");
        selrid = getIntent().getStringExtra("Selrid");
        selusername = getIntent().getStringExtra("Selusername");
        // Defaults to 0 when the intent carries no selID.
        addressIds = getIntent().getLongExtra("selID", 0);
        tag=getIntent().getStringExtra("TAG");
        myTAG=getIntent().getStringExtra("MyTAG");
        tagg=getIntent().getStringExtra("TAGG");
    }

    private void initMethod() {
        //选择地址
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        // 设置标题
        pvOptions.setTitle("选择城市");
        // 设置是否循环滚动
        pvOptions.setCyclic(false, true, true);
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(1, 0, 1);
        // The positions arrive as indexes into options1Items, into options2Items.get(options1) and
        // into the district lists. If the city index is out of range, the exception is caught and
        // printed, and area and city keep the values from the previous pick.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                try {
                    area = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(option2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                province = options1Items.get(options1).getPickerViewText();
                try {
                    city = options2Items.get(options1).get(option2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label text is what getCheckInfo later checks for the region. Making a pick
                // is therefore what lets the POST_ADDRESS rule pass.
                tv_addressee_address.setText(area);
            }
        });
        /**
         *
         * 对输入缓存和输入条件限制的操作
         *
         */
        //对输入缓存的操作
        et_addressee_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the hint and sets the text color to black. Losing focus
                // restores the hint if the field is empty; otherwise it runs the POST_NAME rule
                // and shows a toast on failure, keeping the text as typed.
                if (hasFocus) {
                    //点击时
                    et_addressee_name.setTextColor(Color.BLACK);
                    et_addressee_name.setHint("");
                } else {
                    //不点击时
                    closeBoard(getApplicationContext());
                    // The keyboard is hidden on every focus loss of this field, before the empty
                    // test. The phone and detail fields hide it only when they are non-empty.
                    if (TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        et_addressee_name.setHint("请填写收货人姓名");
                    } else {
                        // For example, "张三" passes here, while "Tom Lee" fails because of the
                        // space.
                        if (checkPost(et_addressee_name.getText().toString().trim(), POST_NAME)) {
                            et_addressee_name.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(AddAddressActivity.this, "2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        //对输入缓存的操作
        et_addressee_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same flow as the name field, but with the POST_PHONE rule. An invalid number
                // keeps its text, and the field only shows a toast.
                if (hasFocus) {
                    //点击时
                    et_addressee_phone.setTextColor(Color.BLACK);
                    et_addressee_phone.setHint("");
                } else {
                    //不点击时
                    if (TextUtils.isEmpty(et_addressee_phone.getText().toString().trim()))
                        et_addressee_phone.setHint("请正确填写11位手机号");
                    else {
                        closeBoard(getApplicationContext());
                        if (checkPost(et_addressee_phone.getText().toString().trim(), POST_PHONE)) {
                            et_addressee_phone.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(AddAddressActivity.this, "手机号码无效", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });

        //对输入缓存的操作
        et_addressee_address_detailed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the other two fields, this one never changes its text color on gaining
                // focus. On focus loss, a trimmed length under 5 raises the toast.
                if (hasFocus) {
                    //点击时
                    et_addressee_address_detailed.setHint("");
                } else {
                    //不点击时
                    if (TextUtils.isEmpty(et_addressee_address_detailed.getText().toString().trim())) {
                        et_addressee_address_detailed.setHint("请填写详细收货地址");
                    } else {
                        closeBoard(getApplicationContext());
                        if (checkPost(et_addressee_address_detailed.getText().toString().trim(), POST_ADDRESS_DETAIL)) {
                            et_addressee_address_detailed.setTextColor(Color.BLACK);
                        } else {
                            Toast.makeText(AddAddressActivity.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the bundled XML with a SAX handler, then copies the names into the three option
     * lists, so that index i in each list refers to the same province. Any Throwable is caught and
     * printed, so a missing or malformed asset leaves the lists empty or partly filled instead of
     * stopping the activity.
     */
    private void initData() {
        //选择地址
        /**
         *
         * 选择收货地址控件 的数据初始化
         */
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            //获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            //初始化页面数据
            for (int i = 0; i < provinceList.size(); i++) {
                // The ProvinceBean id is the province's index i, and its last two fields are empty
                // strings.
                options1Items.add(new ProvinceBean(i, provinceList.get(i).getName(), "", ""));
                ArrayList<String> options2Item = new ArrayList<String>();
                ArrayList<ArrayList<String>> options3Item2 = new ArrayList<ArrayList<String>>();
                // For a province with two cities, options2Item receives two names and
                // options3Item2 receives two district lists, in the same order.
                for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                    options2Item.add(provinceList.get(i).getCityList().get(j).getName());
                    ArrayList<String> options3Item_3 = new ArrayList<String>();
                    for (int k = 0; k < provinceList.get(i).getCityList().get(j).getDistrictList().size(); k++) {
                        options3Item_3.add(provinceList.get(i).getCityList().get(j).getDistrictList().get(k).getName());
                    }
                    options3Item2.add(options3Item_3);
                }
                options2Items.add(options2Item);
                options3Items.add(options3Item2);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_TitleBar_Back://返回按钮
                // The back button picks a destination by testing which of tag, biaoji and tagg are
                // non-empty, in this order. For example, with tag="a", tagg="b" and biaoji="c",
                // the first two tests fail and the third matches, opening MyAddressActivity with
                // TAG.
                if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)) {
                    Intent intent = new Intent(AddAddressActivity.this, SelectAddressActiviy.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    // This destination gets the id under the addressId key, while the
                    // MyAddressActivity branches below use selID.
                    intent.putExtra("addressId", addressIds);
                    startActivity(intent);
                    finish();
                }//用于页面跳转
                else if (!TextUtils.isEmpty(biaoji) && TextUtils.isEmpty(tag)&&TextUtils.isEmpty(tagg)) {

                    // Passes netClassId, rid and username exactly as received, without the
                    // Sel-prefixed fallbacks, so an absent value is put as null.
                    Intent intent = new Intent(AddAddressActivity.this, PayDetailActivity.class);
                    intent.putExtra("SelNetClassId", netClassId);
                    intent.putExtra("Selrid", rid);
                    intent.putExtra("Selusername", username);
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(tagg) && !TextUtils.isEmpty(tag)) {
                    Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    //地址选中状态的身份证
                    intent.putExtra("selID", addressIds);
                    intent.putExtra("TAG", tag);
                    startActivity(intent);
                    finish();
                } else {
                    // Reached when none of the tests above hold. This covers all three extras
                    // empty, tagg set without tag, and tag and biaoji both set with tagg empty.
                    Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    //地址选中状态的身份证
                    intent.putExtra("selID", addressIds);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_addressee_address://选择收获地址
                // A tap that Method.isFastDoubleClick flags is ignored and leaves the picker
                // closed.
                if (Method.isFastDoubleClick()) {
                    break;
                }
                // peekDecorView returns null while the window has no decor view yet, so the
                // keyboard is hidden only when one exists.
                View views = getWindow().peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
                }
                pvOptions.show();
                break;
            case R.id.button_baocun://保存按钮
                // getCheckInfo also refreshes postName, postPhone and postAdressDetailed, which
                // the failure branch below reads.
                if (getCheckInfo()) {
                    //保存操作

                    String strAddressName = et_addressee_name.getText().toString();
                    String strPhoneNumber = et_addressee_phone.getText().toString();
                    String strProvenceOrCity = province;
                    String strCityOrAreas = city;
                    String strAdress = et_addressee_address_detailed.getText().toString();
                    AddAddressBeanJson addAddressBeanJson = new AddAddressBeanJson(strAddressName, strPhoneNumber, strProvenceOrCity, strCityOrAreas, strAdress);
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, which is where the toasts and activity starts below run.
                    Subscription subscription = DataController.getInstance().addAddress(addAddressBeanJson)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseResponseModel<AddAddressBean>>() {
                                @Override
                                public void onCompleted() {
                                }
                                @Override
                                public void onError(Throwable e) {
                                    // A failed request only shows a toast. The form stays filled,
                                    // so the user can press save again.
                                    ToastUtils.showShort("保存失败，请检查网络后重试");
                                }
                                @Override
                                public void onNext(BaseResponseModel<AddAddressBean> addAddressBean) {
                                    long code = addAddressBean.code;
                                    AddAddressBean data = addAddressBean.data;
                                    String message = addAddressBean.message;
                                    // Only code 1000000 counts as success. Codes 1110002 and
                                    // 1000101 show the server's message and stay on this page, and
                                    // any other code shows nothing.
                                    if (code == 1000000) {//新建地址成功
                                        ToastUtils.showShort("新建地址成功");
                                        // Uses the same first two tests as the back button, but
                                        // there is no separate branch for tag plus tagg. That case
                                        // falls to the last branch, which adds TAG whenever tag is
                                        // set.
                                        if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)) {
                                            Log.e("bbbbbbb",tagg+"```"+tag+"``"+biaoji);
                                            Intent intent = new Intent(AddAddressActivity.this, SelectAddressActiviy.class);
                                            //用来传id
                                            if (!TextUtils.isEmpty(netClassId)) {
                                                intent.putExtra("SelNetClassId", netClassId);
                                            } else if (!TextUtils.isEmpty(selNetClassId)) {
                                                intent.putExtra("SelNetClassId", selNetClassId);
                                            }
                                            //用来传id
                                            if (!TextUtils.isEmpty(rid)) {
                                                intent.putExtra("Selrid", rid);
                                            } else if (!TextUtils.isEmpty(selrid)) {
                                                intent.putExtra("Selrid", selrid);
                                            }
                                            //用来传递用户昵称
                                            if (!TextUtils.isEmpty(username)) {
                                                intent.putExtra("Selusername", username);
                                            } else if (!TextUtils.isEmpty(selusername)) {
                                                intent.putExtra("Selusername", selusername);
                                            }
                                            //传递地址选中状态的身份证
                                            intent.putExtra("addressId", addressIds);
                                            startActivity(intent);
                                            finish();
                                        }//用于页面跳转
                                        else if (!TextUtils.isEmpty(biaoji) && TextUtils.isEmpty(tag)&&TextUtils.isEmpty(tagg)) {

                                            Intent intent = new Intent(AddAddressActivity.this, PayDetailActivity.class);
                                            intent.putExtra("SelNetClassId", netClassId);
                                            intent.putExtra("Selrid", rid);
                                            intent.putExtra("Selusername", username);
                                            startActivity(intent);
                                            finish();
                                        } else{
                                        // Unlike the back button, this route passes the id under
                                        // addressId rather than selID.
                                        Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                                        //用来传id
                                        if (!TextUtils.isEmpty(netClassId)) {
                                            intent.putExtra("SelNetClassId", netClassId);
                                        } else if (!TextUtils.isEmpty(selNetClassId)) {
                                            intent.putExtra("SelNetClassId", selNetClassId);
                                        }
                                        //用来传id
                                        if (!TextUtils.isEmpty(rid)) {
                                            intent.putExtra("Selrid", rid);
                                        } else if (!TextUtils.isEmpty(selrid)) {
                                            intent.putExtra("Selrid", selrid);
                                        }
                                        //用来传递用户昵称
                                        if (!TextUtils.isEmpty(username)) {
                                            intent.putExtra("Selusername", username);
                                        } else if (!TextUtils.isEmpty(selusername)) {
                                            intent.putExtra("Selusername", selusername);
                                        }
                                        if(!TextUtils.isEmpty(tag)){
                                            intent.putExtra("TAG",tag);
                                        }
                                        //传递地址选中状态的身份证
                                        intent.putExtra("addressId", addressIds);
                                        startActivity(intent);
                                        finish();
                                        }
                                    } else if (code == 1110002) {
                                        //保持当前页面 土司
                                        ToastUtils.showShort(message);
                                    } else if (code == 1000101) {
                                        //保持当前页面 土司
                                        ToastUtils.showShort(message);
                                    }
                                }
                            });
                    // Added to the composite, which onDestroy hands to RxUtils.
                    compositeSubscription.add(subscription);

                } else {
                    // Reports at most one problem per click, walking the fields in form order.
                    // Each later check first re-tests that all earlier fields pass, so a failure
                    // in an earlier field suppresses the messages for the rest.
                    if (TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        Toast.makeText(AddAddressActivity.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                    } else if (!checkPost(postName, POST_NAME)) {
                        Toast.makeText(AddAddressActivity.this, "收货人:2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                        et_addressee_name.requestFocus();
                        break;
                    }
                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME)) {
                        if (TextUtils.isEmpty(et_addressee_phone.getText().toString().trim()))
                            Toast.makeText(AddAddressActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                        else {
                            if (!checkPost(postPhone, POST_PHONE)) {
                                Toast.makeText(AddAddressActivity.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                                et_addressee_phone.requestFocus();
                                break;
                            }
                        }
                    }
                    // Both region messages are the same, because POST_ADDRESS only tests for
                    // non-empty text.
                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME) && !TextUtils.isEmpty(et_addressee_phone.getText().toString().trim()) && checkPost(postPhone, POST_PHONE)) {
                        if (TextUtils.isEmpty(tv_addressee_address.getText().toString())) {
                            Toast.makeText(AddAddressActivity.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                        } else if (!checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                            Toast.makeText(AddAddressActivity.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Reached only when name, phone and region all pass, which leaves the detail
                    // field as the reason getCheckInfo returned false.
                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim()) && checkPost(postName, POST_NAME) && !TextUtils.isEmpty(et_addressee_phone.getText().toString().trim()) && checkPost(postPhone, POST_PHONE) && !TextUtils.isEmpty(tv_addressee_address.getText().toString()) && checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                        // postAdressDetailed is the trimmed text, so a field holding only spaces
                        // counts as empty here.
                        if (TextUtils.isEmpty(postAdressDetailed)) {
                            Toast.makeText(AddAddressActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            if (!checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)) {
                                Toast.makeText(AddAddressActivity.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                                et_addressee_address_detailed.requestFocus();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    //各种正则校验   start-----------------------------------------------------------
    private boolean checkPost(String string, int type) {
        boolean isTrue = false;
        Pattern pattern;
        switch (type) {
            case POST_NAME://收货人姓名
                if (!TextUtils.isEmpty(string)) {
                    // The length test limits the name to 2 to 15 characters, so the pattern only
                    // has to restrict which characters appear: CJK ideographs from U+4E00 to
                    // U+9FA5, and ASCII letters. "李" fails on length, "张三" passes, and "John1"
                    // fails on the digit.
                    if (string.length() >= 2 && string.length() < 16) {
                        pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]{0,15}");
                        Matcher matcher = pattern.matcher(string);
                        isTrue = matcher.matches();
                    }
                }
                break;
            case POST_PHONE://收货人手机号码
                if (!TextUtils.isEmpty(string)) {
                    // matches() needs the whole string to fit, so a number must be exactly 11
                    // digits: 1, then one of 3, 4, 5, 7 or 8, then nine more digits. "13812345678"
                    // passes, "12812345678" fails on the second digit, and "1381234567" fails on
                    // length.
                    pattern = Pattern.compile("1[34578]{1}\\d{9}$");
                    Matcher matcher = pattern.matcher(string);
                    isTrue = matcher.matches();
                }
                break;
            case POST_ADDRESS_DETAIL://输入详细地址
                if (!TextUtils.isEmpty(string)) {
                    // Only a minimum of 5 characters is tested here: "abcd" fails and "abcde"
                    // passes.
                    if (string.length() >= 5)
                        isTrue = true;
                    else
                        isTrue = false;
                }
                break;
            case POST_ADDRESS://选择收货地址
                // Any non-empty label text passes, so this only checks that the label holds some
                // text, normally set by a pick.
                if (!TextUtils.isEmpty(string)) {
                    isTrue = true;
                } else {
                    isTrue = false;
                }
                break;
        }
        return isTrue;
    }

    //---end-----------------------------------------------------------
    private boolean getCheckInfo() {
        // Stores the trimmed name, phone and detail in fields before checking them. The region
        // label is checked without trimming, and && stops at the first rule that fails.
        postName = et_addressee_name.getText().toString().trim();
        postPhone = et_addressee_phone.getText().toString().trim();
        postAdressDetailed = et_addressee_address_detailed.getText().toString().trim();

        return checkPost(postName, POST_NAME)
                && checkPost(postPhone, POST_PHONE)
                && checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)
                && checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS);


    }

    //关闭键盘
    public void closeBoard(Context mcontext) {
        // The manager comes from the given context, but the window token comes from this
        // activity's decor view. Callers can therefore pass the application context and still hide
        // this activity's keyboard.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only while the input method manager reports it active.
        View decor = getWindow().peekDecorView();
        // decor is null until the window has built its decor view, so that case is skipped too.
        if (imm.isActive() && decor != null) {
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the picker is showing, back only closes it and consumes the key.
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    return true;
                } else
                    this.finish();
                // Otherwise the activity finishes first, then starts a destination using the same
                // tests and extras as the back button in onClick. After the branch, control falls
                // through into default, and the method returns true.
                if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(biaoji)&&TextUtils.isEmpty(tagg)) {
                    Intent intent = new Intent(AddAddressActivity.this, SelectAddressActiviy.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    //传递地址选中状态的身份证
                    intent.putExtra("addressId", addressIds);
                    startActivity(intent);
                    finish();
                }//用于页面跳转
                else if (!TextUtils.isEmpty(biaoji) && TextUtils.isEmpty(tag) && TextUtils.isEmpty(tagg)) {
                    Intent intent = new Intent(AddAddressActivity.this, PayDetailActivity.class);
                    intent.putExtra("SelNetClassId", netClassId);
                    intent.putExtra("Selrid", rid);
                    intent.putExtra("Selusername", username);
                    startActivity(intent);
                    finish();
                }
                else if (!TextUtils.isEmpty(tagg)&&!TextUtils.isEmpty(tag)){
                    Log.e("aaaaaaaaaaaa",tagg+"```"+tag);
                    Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    //地址选中状态的身份证
                    intent.putExtra("selID", addressIds);
                    intent.putExtra("TAG",tag);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(AddAddressActivity.this, MyAddressActivity.class);
                    //用来传id
                    if (!TextUtils.isEmpty(netClassId)) {
                        intent.putExtra("SelNetClassId", netClassId);
                    } else if (!TextUtils.isEmpty(selNetClassId)) {
                        intent.putExtra("SelNetClassId", selNetClassId);
                    }
                    //用来传id
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("Selrid", rid);
                    } else if (!TextUtils.isEmpty(selrid)) {
                        intent.putExtra("Selrid", selrid);
                    }
                    //用来传递用户昵称
                    if (!TextUtils.isEmpty(username)) {
                        intent.putExtra("Selusername", username);
                    } else if (!TextUtils.isEmpty(selusername)) {
                        intent.putExtra("Selusername", selusername);
                    }
                    //地址选中状态的身份证
                    intent.putExtra("selID", addressIds);
                    startActivity(intent);
                    finish();
                }
            default:
                break;
        }
        // Returns true for the back key, which this activity handles itself; other keys go to the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes the composite that holds any save request to
        // RxUtils.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
