/*
 * Lets the user edit an existing delivery address and send the changes to the server. On create,
 * the screen fills its fields from the starting intent. It builds three index-aligned lists of
 * provinces, cities and districts from an XML asset for a picker, and attaches focus listeners
 * that check each field as the user leaves it. Saving runs every field through the same checker.
 * When all pass, it merges the edited values with the originals and sends them through an Rx
 * subscription, which is held in a composite subscription released in onDestroy. The title bar
 * back button, the back key while the picker is closed, and a successful save all start the
 * address list screen, forwarding the selection extras that came in.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.OptionsPickerView;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.XmlParserHandler;
import com.melnono.zhuantiku.sydw.mvpmodel.area.ProvinceBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.UpdateAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.UpdateAddressBeanJson;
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
 * Acts as its own click listener, so onClick tells the title bar back button, the region text and
 * the save button apart by view id.
 */
public class EditAddressActiviy extends Activity implements View.OnClickListener {
    //初始化地区信息数据
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Kept index-aligned with options1Items: options2Items.get(i) holds the city names of province
     * i, and options3Items.get(i).get(j) holds the district names of city j in that province.
     * initData fills all three in one pass so the indexes line up.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * initMethod hands these lists to the picker after initData has filled them, so the order of
     * calls in onCreate matters.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Sent as the TAG extra to MyAddressActivity whenever no non-empty TAG extra came in.
     */
    private static final String TAG = "EditAddressActiviy";



    private TextView tv_addressee_address;//收件人省市
    private EditText et_addressee_name;//收件人姓名
    private EditText et_addressee_phone;//收件人电话号
    private EditText et_addressee_address_detailed;//收件人地址
    private Button button_baocun;//保存按钮
    private RelativeLayout button_titleBar_back;//返回
    /**
     * Created in initView and set up in initMethod, so initView must run first.
     */
    private OptionsPickerView pvOptions;
    /**
     * area is the province name followed by the city name with no separator, and it is shown in
     * tv_addressee_address. province and city stay empty until the user confirms a pick. Save
     * sends the intent's original values while they are empty.
     */
    private String area = "", city = "";
    private String province = "";

    /*
    收货人姓名
     */
    private String postName = "";
    /**
     * The four type codes 0 to 3 select the rule in checkPost's switch, so they must stay
     * distinct.
     */
    private static final int POST_NAME = 0;

    /*
    电话号码
     */
    private String postPhone = "";
    private static final int POST_PHONE = 1;

    /*
    详细地址
     */
    private String postAdressDetailed = "";
    private static final int POST_ADDRESS_DETAIL = 2;

    /*
    地址
     */
    private String postAdress = "";
    private static final int POST_ADDRESS = 3;

    /**
     * Original values read from the starting intent. They prefill the fields, and save falls back
     * to them when a field's text is empty.
     */
    private String name;
    /**
     * Address id sent with the update; it is 0 when the intent has no id extra.
     */
    private long id;
    private String phones;
    private String provinces;
    private String citys;
    private String addresss;
    /**
     * Values actually sent in the update. They are chosen in the save branch of onClick, each from
     * the input or from the matching original.
     */
    private String consignee;
    private String phone;
    private String province1;
    private String city1;
    private String address1;
    /**
     * These are not used for the edit itself. They are only passed on to MyAddressActivity
     * whenever this screen leaves.
     */
    private String selNetClassId;
    private String selrid;
    private String selusername;
    /**
     * Read from the incoming extra addressId and sent out under the key selID.
     */
    private long selID;
    /**
     * When empty, the constant TAG is forwarded in its place.
     */
    private String tag;

    /**
     * Holds the update request so that onDestroy can unsubscribe it.
     */
    private CompositeSubscription compositeSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address_activiy);

        // initView creates the views and the picker that initMethod uses, and initData fills the
        // lists before initMethod gives them to the picker.
        initView();
        initData();
        initMethod();
    }

    private void initView() {
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);

        pvOptions = new OptionsPickerView(this);

        et_addressee_name = (EditText) findViewById(R.id.et_addressee_name);
        et_addressee_phone = (EditText) findViewById(R.id.et_addressee_phone);
        tv_addressee_address = (TextView) findViewById(R.id.tv_addressee_address);
        et_addressee_address_detailed = (EditText) findViewById(R.id.et_addressee_address_detailed);
        button_baocun = (Button) findViewById(R.id.button_baocun);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);

        // Only these three views take clicks. The edit texts react through focus listeners, which
        // are set up in initMethod.
        tv_addressee_address.setOnClickListener(this);
        button_baocun.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);

        //获取传来的地址信息
        Intent bIntent = getIntent();
        // Missing string extras come back as null, which the TextUtils.isEmpty checks below treat
        // the same as an empty string. Missing long extras come back as 0.
        name = bIntent.getStringExtra("name");
        id = bIntent.getLongExtra("id", 0);
        phones = bIntent.getStringExtra("phone");
        provinces = bIntent.getStringExtra("province");
        citys = bIntent.getStringExtra("city");
        addresss = bIntent.getStringExtra("address");

        if (!TextUtils.isEmpty(name)) {
            et_addressee_name.setText(name);
        }
        if (!TextUtils.isEmpty(phones)) {
            et_addressee_phone.setText(phones);
        }
        // The region is shown only when both parts are present. For example, province P and city C
        // show as PC, the same joined form the picker writes.
        if (!TextUtils.isEmpty(provinces) && !TextUtils.isEmpty(citys)) {

            String areas = provinces + citys;
            tv_addressee_address.setText(areas);
        }
        if (!TextUtils.isEmpty(addresss)) {
            et_addressee_address_detailed.setText(addresss);
        }

        // Read again from the same intent. They are kept only so they can be forwarded when this
        // screen hands back to the address list.
        selNetClassId = getIntent().getStringExtra("SelNetClassId");
        selrid = getIntent().getStringExtra("Selrid");
        selusername = getIntent().getStringExtra("Selusername");
        selID = getIntent().getLongExtra("addressId", 0);
        tag = getIntent().getStringExtra("TAG");
    }

    private void initMethod() {

        // Gets the three lists filled by initData. If the asset failed to parse, they are empty or
        // only partly filled, and the picker offers fewer choices.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");

        pvOptions.setCyclic(false, true, true);
        pvOptions.setSelectOptions(1, 0, 1);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Only the province and city indexes are used; options3 does not enter the result.
                // For example, options1 = 2 and option2 = 0 gives the name of province 2 followed
                // by the first city of that province.
                area = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2);

                // Kept separately so that save can send province and city as two fields instead of
                // the joined display text.
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                tv_addressee_address.setText(area);

            }
        });

        //对edittext进行监听
        et_addressee_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus sets the text to black and clears the hint. Losing focus hides the
                // keyboard, then either restores the hint for blank input or checks the trimmed
                // text against the name rule.
                if (hasFocus) {
                    et_addressee_name.setTextColor(Color.parseColor("#000000"));
                    et_addressee_name.setHint("");
                } else {
                    closeBoard(getApplicationContext());
                    if (TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        et_addressee_name.setHint("请填写收货人姓名");
                    }

                    else {
                        // A failing name only brings up a toast. The text stays as typed, and save
                        // checks it again.
                        if (checkPost(et_addressee_name.getText().toString().trim(), POST_NAME)) {
                            et_addressee_name.setTextColor(Color.parseColor("#000000"));
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        //对edittext进行监听
        et_addressee_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the name field, this one hides the keyboard only when the trimmed text is
                // not blank.
                if (hasFocus) {
                    et_addressee_phone.setTextColor(Color.parseColor("#000000"));
                    et_addressee_phone.setHint("");
                } else {

                    if (TextUtils.isEmpty(et_addressee_phone.getText().toString().trim())) {
                        et_addressee_phone.setHint("请正确填写11位手机号");
                    } else {

                        closeBoard(getApplicationContext());
                        if (checkPost(et_addressee_phone.getText().toString().trim(), POST_PHONE)) {
                            et_addressee_phone.setTextColor(Color.parseColor("#000000"));
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        //对edittext进行监听
        et_addressee_address_detailed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the hint but leaves the text color unchanged.
                if (hasFocus) {
                    et_addressee_address_detailed.setHint("");
                } else {

                    if (TextUtils.isEmpty(et_addressee_address_detailed.getText().toString().trim())) {
                        et_addressee_address_detailed.setHint("请填写详细收货地址");
                    }

                    else {
                        closeBoard(getApplicationContext());
                        // Passes once the trimmed text has at least 5 characters, as the detail
                        // branch of checkPost decides.
                        if (checkPost(et_addressee_address_detailed.getText().toString().trim(), POST_ADDRESS_DETAIL)) {
                            et_addressee_address_detailed.setTextColor(Color.parseColor("#000000"));
                        } else {
                            Toast.makeText(EditAddressActiviy.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the province_data.xml asset with SAX into province models, then flattens them into
     * the three picker lists. Any failure, such as a missing asset or malformed XML, is caught and
     * printed. The lists keep whatever was added before the failure.
     */
    private void initData() {

        AssetManager asset = getAssets();
        InputStream input;
        try {
            input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();

            // The loop index i serves as the ProvinceBean id and as the outer index into all three
            // lists, so a picker position maps straight back to its names.
            for (int i = 0; i < provinceList.size(); i++) {
                //遍历所有省
                options1Items.add(new ProvinceBean(i, provinceList.get(i).getName(), "", ""));
                ArrayList<String> options2Item = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Item2 = new ArrayList<>();
                // Each city and district element is cast, so the parser's lists must hold
                // CityModel and DistrictModel objects or the cast throws into the catch below.
                for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                    //遍历该省所有市
                    options2Item.add(((CityModel) provinceList.get(i).getCityList().get(j)).getName());
                    ArrayList<String> options3Item_3 = new ArrayList<>();
                    for (int k = 0; k < ((CityModel) provinceList.get(i).getCityList().get(j)).getDistrictList().size(); k++) {
                        //遍历该市所有区
                        options3Item_3.add(((DistrictModel) ((CityModel) provinceList.get(i).getCityList().get(j)).getDistrictList().get(k)).getName());
                    }
                    // Each city adds one district list, even an empty one, so options3Items.get(i)
                    // always has the same size as options2Items.get(i).
                    options3Item2.add(options3Item_3);
                }
                options2Items.add(options2Item);
                options3Items.add(options3Item2);
            }

        } catch (Throwable e) {
            // Catching Throwable lets onCreate carry on whatever the parser or the asset stream
            // throws.
            e.printStackTrace();
        }
    }

    /**
     * 成员按钮，点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.button_TitleBar_Back:

                // Dismissing the picker or finishing happens first. The address list is then
                // started in either branch below.
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                } else {
                    finish();
                }

                // Both branches build the same intent. When tag is empty, the constant TAG is sent
                // in its place.
                if (!TextUtils.isEmpty(tag)) {
                    Intent intent1 = new Intent(EditAddressActiviy.this, MyAddressActivity.class);

                    intent1.putExtra("SelNetClassId", selNetClassId);
                    intent1.putExtra("Selrid", selrid);
                    intent1.putExtra("Selusername", selusername);
                    intent1.putExtra("selID", selID);
                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("TAG", tag);
                    } else {
                        intent1.putExtra("TAG", TAG);
                    }
                    startActivity(intent1);
                    // Called right after startActivity so that the slide animation applies to this
                    // transition.
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();
                } else {
                    Intent intent = new Intent(EditAddressActiviy.this, MyAddressActivity.class);

                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("selID", selID);
                    if (!TextUtils.isEmpty(tag)) {
                        intent.putExtra("TAG", tag);
                    } else {
                        intent.putExtra("TAG", TAG);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();

                }

                break;
            case R.id.tv_addressee_address://地区选择
                // The picker opens only when Method.isFastDoubleClick returns false. The keyboard
                // is then hidden so it does not cover the picker.
                if (!Method.isFastDoubleClick()) {
                    pvOptions.show();
                    closeBoard(this);
                }
                break;
            case R.id.button_baocun:
                // getCheckInfo also refreshes postName, postPhone and postAdressDetailed, which
                // the failure branch below reads. It must therefore run before that branch.
                if (getCheckInfo()) {
                    // Each value sent prefers the current input text and falls back to the
                    // original from the intent when that text is empty.
                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString())) {
                        consignee = et_addressee_name.getText().toString();
                    } else {
                        consignee = name;
                    }

                    if (!TextUtils.isEmpty(et_addressee_phone.getText().toString())) {
                        phone = et_addressee_phone.getText().toString();
                    } else {
                        phone = phones;
                    }

                    // province and city are set only by a confirmed picker selection. Without one,
                    // the province and city from the intent are sent.
                    if (!TextUtils.isEmpty(province)) {
                        province1 = province;
                    } else {
                        province1 = provinces;
                    }

                    if (!TextUtils.isEmpty(city)) {
                        city1 = city;
                    } else {
                        city1 = citys;
                    }

                    if (!TextUtils.isEmpty(et_addressee_address_detailed.getText().toString())) {
                        address1 = et_addressee_address_detailed.getText().toString();
                    } else {
                        address1 = addresss;
                    }

                    // id is the address id taken from the starting intent, so the server updates
                    // that address.
                    UpdateAddressBeanJson updateAddressBeanJson = new UpdateAddressBeanJson(id, consignee, phone, province1, city1, address1);

                    // The request runs on the io scheduler and its callbacks run on the main
                    // thread. This lets the toasts and startActivity in onNext touch the UI.
                    Subscription subscription = DataController.getInstance()
                            .updateAddress(updateAddressBeanJson)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseResponseModel<UpdateAddressBean>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShort("保存失败，请检查网络后重试");
                                }

                                @Override
                                public void onNext(BaseResponseModel<UpdateAddressBean> updateAddressBeanBaseResponseModel) {

                                    long code = updateAddressBeanBaseResponseModel.code;
                                    String message = updateAddressBeanBaseResponseModel.message;
                                    // Only 1000000 counts as success and leads back to the address
                                    // list. Codes 1110002 and 1000101 show the server's message,
                                    // and any other code shows nothing. A failed request keeps
                                    // the screen and shows a toast.
                                    if (code == 1000000) {

                                        ToastUtils.showShort("修改地址成功");

                                        Intent intent = new Intent(EditAddressActiviy.this, MyAddressActivity.class);

                                        intent.putExtra("SelNetClassId", selNetClassId);
                                        intent.putExtra("Selrid", selrid);
                                        intent.putExtra("Selusername", selusername);
                                        // Forwards the long extra iddd from the starting intent
                                        // under the key adddd, or 0 when it is absent.
                                        intent.putExtra("adddd", getIntent().getLongExtra("iddd", 0));
                                        intent.putExtra("selID", selID);
                                        if (!TextUtils.isEmpty(tag)) {
                                            intent.putExtra("TAG", tag);
                                        } else {
                                            intent.putExtra("TAG", TAG);
                                        }
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                                        finish();

                                    } else if (code == 1110002) {

                                        ToastUtils.showShort(message);

                                    } else if (code == 1000101) {

                                        ToastUtils.showShort(message);

                                    }

                                }
                            });
                    // Added to the composite so that onDestroy can unsubscribe the request if the
                    // screen closes first.
                    compositeSubscription.add(subscription);
                } else {

                    // When a check fails, the fields are checked in the order name, phone, region,
                    // detail. Each later block repeats the earlier conditions, so only the first
                    // failing field gets a toast. For example, a valid name with an empty phone
                    // shows only the phone toast.
                    if (TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        Toast.makeText(EditAddressActiviy.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!checkPost(postName, POST_NAME)) {
                            Toast.makeText(EditAddressActiviy.this, "收货人:2-15个字符限制，只支持中英文", Toast.LENGTH_SHORT).show();
                            // Moving focus back to the field also fires its focus listener, which
                            // sets the text color and clears the hint.
                            et_addressee_name.requestFocus();
                        }
                    }

                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        if (checkPost(postName, POST_NAME)) {
                            if (TextUtils.isEmpty(et_addressee_phone.getText().toString().trim())) {
                                Toast.makeText(EditAddressActiviy.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!checkPost(postPhone, POST_PHONE)) {
                                    Toast.makeText(EditAddressActiviy.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                                    et_addressee_phone.requestFocus();
                                }
                            }
                        }
                    }


                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        if (checkPost(postName, POST_NAME)) {
                            if (!TextUtils.isEmpty(et_addressee_phone.getText().toString().trim())) {
                                if (checkPost(postPhone, POST_PHONE)) {
                                    // Reads the shown region text, which comes either from the
                                    // intent in initView or from a picker selection.
                                    if (TextUtils.isEmpty(tv_addressee_address.getText().toString())) {
                                        Toast.makeText(EditAddressActiviy.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (!checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {
                                            Toast.makeText(EditAddressActiviy.this, "请选择地区信息", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(et_addressee_name.getText().toString().trim())) {
                        if (checkPost(postName, POST_NAME)) {
                            if (!TextUtils.isEmpty(et_addressee_phone.getText().toString().trim())) {
                                if (checkPost(postPhone, POST_PHONE)) {
                                    if (!TextUtils.isEmpty(tv_addressee_address.getText().toString())) {
                                        if (checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS)) {

                                            // postAdressDetailed was trimmed in getCheckInfo, so
                                            // input made only of spaces counts as empty here.
                                            if (TextUtils.isEmpty(postAdressDetailed)) {
                                                Toast.makeText(EditAddressActiviy.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (!checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)) {
                                                    Toast.makeText(EditAddressActiviy.this, "详细地址:5-60个字符限制", Toast.LENGTH_SHORT).show();
                                                    et_addressee_address_detailed.requestFocus();
                                                }
                                            }


                                        }
                                    }

                                }
                            }
                        }
                    }

                }


                break;
        }
    }

    /**
     * 检车提交信息
     *
     * @param string
     * @return
     */
    private boolean checkPost(String string, int type) {
        // Every branch returns false for null or empty input, and the default branch returns false
        // for any other type.
        boolean isTrue = false;

        switch (type) {
            case POST_NAME: {
                // Length is checked before the pattern, so together they accept 2 to 15
                // characters. matches() requires the whole string to be CJK ideographs from U+4E00
                // to U+9FA5 or ASCII letters. For example, a three-letter name passes, while a
                // name with a space or a digit fails.
                if (!TextUtils.isEmpty(string))
                    if (string.length() >= 2 && string.length() <= 15) {
                        //表示可以输入汉字、英文大小写
                        Pattern pattern = Pattern
                                .compile("[\u4e00-\u9fa5a-zA-Z]{0,15}");
                        Matcher matcher = pattern.matcher(string);
                        isTrue = matcher.matches();
                    }
            }
            break;

            case POST_PHONE: {
                // matches() covers the whole string, so exactly 11 digits are needed. For example,
                // 13812345678 passes, 12812345678 fails on the second digit, and 1381234567 fails
                // with only 10 digits.
                if (!TextUtils.isEmpty(string))
                    //表示类型为以13、14、15、17、18开头的11位数字
                    //\\d 表示[0-9]，因在JAVA中 \要进行转义，故为\\d
                    //{9}表示再输入9次，$为结尾标志
                    {
                        Pattern pattern = Pattern
                                .compile("1[34578]{1}\\d{9}$");
                        Matcher matcher = pattern.matcher(string);
                        isTrue = matcher.matches();
                    }
            }
            break;

            case POST_ADDRESS_DETAIL: {
                if (!TextUtils.isEmpty(string)) {
                    // Only a lower bound is tested here. A 6-character address passes and a
                    // 4-character one fails.
                    if (string.length() >= 5) {
                        isTrue = true;
                    }
                }
            }
            break;

            case POST_ADDRESS: {
                // Any non-empty region text passes. The text is not compared against the picker
                // data.
                if (!TextUtils.isEmpty(string))
                    isTrue = true;
            }
            break;
            default:

                break;
        }


        return isTrue;
    }


    /**
     * 检车提交信息
     *
     * @return
     */
    private boolean getCheckInfo() {
        boolean isFlag = false;
        // Trimming means leading and trailing spaces do not count toward the name length or the
        // address minimum. The trimmed values stay in the post fields for the save failure branch.
        postName = et_addressee_name.getText().toString().trim();
        postPhone = et_addressee_phone.getText().toString().trim();
        postAdressDetailed = et_addressee_address_detailed.getText().toString().trim();

        // && short-circuits, so checking stops at the first failing field. The region text is
        // checked without trimming.
        isFlag = checkPost(postName, POST_NAME)
                && checkPost(postPhone, POST_PHONE)
                && checkPost(postAdressDetailed, POST_ADDRESS_DETAIL)
                && checkPost(tv_addressee_address.getText().toString(), POST_ADDRESS);
        return isFlag;
    }


    /**
     * The context is used only to fetch the input method service. Callers pass either the
     * application context or this activity.
     */
    public void closeBoard(Context mcontext) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only while the input method manager reports it active.
        View decor = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, so the null check avoids
        // asking for a window token that does not exist.
        if (imm.isActive() && decor != null) {
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Same flow as the title bar back button in onClick. Closing the picker keeps the
                // user on this screen.
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                    return true;
                } else {
                    finish();

                }


                // Both branches start the address list with the same forwarded extras. When tag is
                // empty, the constant TAG is sent instead.
                if (!TextUtils.isEmpty(tag)) {
                    Intent intent1 = new Intent(EditAddressActiviy.this, MyAddressActivity.class);

                    intent1.putExtra("SelNetClassId", selNetClassId);
                    intent1.putExtra("Selrid", selrid);
                    intent1.putExtra("Selusername", selusername);
                    intent1.putExtra("selID", selID);
                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("TAG", tag);
                    } else {
                        intent1.putExtra("TAG", TAG);
                    }
                    startActivity(intent1);
                    // Called right after startActivity so that the slide animation applies to this
                    // transition.
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();
                } else {
                    Intent intent = new Intent(EditAddressActiviy.this, MyAddressActivity.class);

                    intent.putExtra("SelNetClassId", selNetClassId);
                    intent.putExtra("Selrid", selrid);
                    intent.putExtra("Selusername", selusername);
                    intent.putExtra("selID", selID);
                    if (!TextUtils.isEmpty(tag)) {
                        intent.putExtra("TAG", tag);
                    } else {
                        intent.putExtra("TAG", TAG);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                    finish();
                }
                break;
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
        // Unsubscribes any pending update request, so its callbacks no longer reach this destroyed
        // activity.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

}
