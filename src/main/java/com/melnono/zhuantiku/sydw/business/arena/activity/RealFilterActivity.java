/*
 * Lets the user choose an area and a year that narrow a list, then hands both back as result
 * extras and closes. initView shows the current area label, fills a four-column year grid and
 * starts the area request. The response is reshaped into two parallel lists for the picker, whose
 * listener keeps province, city and areaId up to date. The year grid's adapter reads and writes
 * the activity's selectedYear, so the highlighted cell and the returned year always match.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.OptionsPickerView;
import com.melnono.zhuantiku.sydw.mvpmodel.area.AreaBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 真题筛选
 */
public class RealFilterActivity extends MyBaseActivity {
    private OptionsPickerView pvOptions;
    /**
     * Stays null until the first picker selection sets it.
     */
    String city;
    /**
     * Default label, so setArea shows it alone before any selection.
     */
    String province = "不限";
    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.iv_top_bar_left)
    ImageView iv_top_bar_left;
    @BindView(R.id.tv_area_value)
    TextView tv_area_value;
    @BindView(R.id.rl_public_basic)
    RelativeLayout rl_public_basic;
    @BindView(R.id.tv_public_basic)
    TextView tv_public_basic;
    @BindView(R.id.rl_aat)
    RelativeLayout rl_aat;
    @BindView(R.id.tv_aat)
    TextView tv_aat;
    @BindView(R.id.rl_submit)
    RelativeLayout rl_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.rv_year)
    RecyclerView rv_year;
    YearAdapter yearAdapter;
    private ArrayList<AreaBean.AreaModel> arrayList1 = new ArrayList<>();//省
    /**
     * Entry i holds the second-level areas of province i in arrayList1; the picker and the
     * selection listener index both lists with the same first index.
     */
    private ArrayList<ArrayList<AreaBean.AreaModel>> arrayList2 = new ArrayList<>();//地市
    /**
     * Starts at 0, which is the first grid value, so that cell is highlighted at first.
     */
    int selectedYear;
    List<Integer> yearList;
    int thisYear;
    /**
     * Stays 0 until the user picks an area in the picker.
     */
    private int areaId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_essay_filter;
    }

    @Override
    public void initView() {
        tv_top_bar_center.setText(R.string.home_real_excise_name);

        // The province is still its default here, so the label shows only that text.
        setArea();

        // Four cells per row; the year values wrap into as many rows as they need.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_year.setLayoutManager(gridLayoutManager);
        yearAdapter = new YearAdapter(this);
        rv_year.setAdapter(yearAdapter);
        yearList = new ArrayList<>();
        // A leading 0 puts the unrestricted cell first, and it matches the default selectedYear.
        yearList.add(0);
        thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Adds every year from 2006 through the current one inclusive, so the list ends up with
        // (current year − 2004) entries, the 0 included.
        for (int i = 2006; i <= thisYear; i++) {
            yearList.add(i);
        }
        // Goes through getDataList so the adapter's list exists before the first bind.
        yearAdapter.getDataList().addAll(yearList);
        yearAdapter.notifyDataSetChanged();

        // The picker must exist before initAreaData, because the response handler configures it.
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        initAreaData();

        rl_submit.setBackgroundResource(R.drawable.bg_change_green);

    }

    @OnClick({R.id.iv_top_bar_left, R.id.tv_area_value, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_area_value:
                // An empty province list means no usable response has arrived yet, so the data is
                // requested again; show still runs right away.
                if (arrayList1.isEmpty()) {
                    initAreaData();
                }
                pvOptions.show();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent();
                // -1 is Activity.RESULT_OK. The list reads the chosen area id and year; 0 in
                // either means unrestricted.
                intent.putExtra("area", areaId);
                intent.putExtra("year", selectedYear);
                setResult(-1, intent);
                finish();
                break;

        }
    }

    /**
     * For most provinces the label joins province and city, for example "广东省" and "广州市" give
     * "广东省广州市". For the four listed municipalities and the two catch-all labels it shows the
     * province text alone.
     */
    private void setArea() {
        if (!"北京市".equals(province) && !"上海市".equals(province) && !"天津市".equals(province)
                && !"重庆市".equals(province)
                && !"不限".equals(province)
                && !"全国".equals(province)) {
            tv_area_value.setText(province + city);
        } else {
            tv_area_value.setText(province);
        }
    }


    /**
     * 初始化省市级联数据
     */
    private void initAreaData() {
        // Results are observed on the main thread because onNext sets up pvOptions. onError shows
        // a message; tapping the area again requests the data anew while the picker has none.
        mCompositeSubscription.add(mHttpService.getAreaData(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AreaBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(RealFilterActivity.this, "地区数据加载失败，请点击地区重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AreaBean areaBean) {
                        // A null body, another code or null data leaves both lists and the picker
                        // as they were.
                        if (areaBean != null && areaBean.code == 1000000 && areaBean.data != null) {
                            // Clearing first makes a repeated load replace the entries instead of
                            // appending to them.
                            arrayList1.clear();
                            arrayList2.clear();
                            for (int i = 0; i < areaBean.data.size(); i++) {
                                ArrayList<AreaBean.AreaModel> tempList2 = new ArrayList<>();
                                //加省
                                arrayList1.add(areaBean.data.get(i));
                                if (areaBean.data.get(i).children == null || areaBean.data.get(i).children.size() == 0) {
                                    //没有下级地区时，用省自身作为唯一的下级
                                    AreaBean.AreaModel areaModel = areaBean.new AreaModel();
                                    // The copy keeps the province id, so choosing it sets areaId
                                    // to the province's own id.
                                    areaModel.id = areaBean.data.get(i).id;
                                    areaModel.name = areaBean.data.get(i).name;
                                    areaModel.parentId = areaBean.data.get(i).id;
                                    List<AreaBean.AreaModel> tempChildren = new ArrayList<>();
                                    tempChildren.add(areaModel);
                                    // Written back into the response so that the loop below treats
                                    // both cases the same way.
                                    areaBean.data.get(i).children = tempChildren;
                                }
                                for (int j = 0; j < areaBean.data.get(i).children.size(); j++) {
                                    //加市
                                    tempList2.add(areaBean.data.get(i).children.get(j));
                                }
                                // Added even when it holds only the substitute entry, which keeps
                                // the two lists the same length.
                                arrayList2.add(tempList2);
                            }
                            //地址选择器
                            pvOptions.setPicker(arrayList1, arrayList2, null, true);
                            pvOptions.setTitle("选择地区");
                            // 设置是否循环滚动
                            pvOptions.setCyclic(false, false, true);

                            // Starts the picker on the first province and its first area.
                            pvOptions.setSelectOptions(0, 0, 1);
                            //选择改变时更新地址文字
                            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // Only the first two columns are read; options3 is ignored.
                                    province = arrayList1.get(options1).name;
                                    city = arrayList2.get(options1).get(option2).name;
                                    setArea();

                                    //保存选中区域id
                                    areaId = arrayList2.get(options1).get(option2).id;
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * The result set in onClick comes back to the caller's onActivityResult under this request
     * code.
     */
    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, RealFilterActivity.class);
        activity.startActivityForResult(intent, 11082);
    }


    /**
     * As an inner class it shares selectedYear with the activity, so a click here changes the
     * value that submit returns.
     */
    public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearHolder> {
        private Context mContext = null;
        private List<Integer> mList;

        public YearAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Created on first access; the list stays null until a caller asks for it.
         */
        public List<Integer> getDataList() {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            return mList;
        }

        @Override
        public YearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new YearHolder(LayoutInflater.from(mContext).inflate
                    (R.layout.item_filter_year, parent, false));
        }

        @Override
        public void onBindViewHolder(final YearHolder holder, int position) {
            // mList is non-null here, because getItemCount returns 0 while it is null and no cell
            // is then bound.
            final int holderYear = mList.get(position);
            if (holderYear == 0) {
                holder.tv_year_value.setText("不限");
            } else {
                holder.tv_year_value.setText(String.valueOf(holderYear));
            }

            // The year values are distinct, so exactly one cell matches selectedYear and gets the
            // green style.
            if (selectedYear == holderYear) { //选中改变颜色
                holder.rl_year_value.setBackgroundResource(R.drawable.bg_change_green);
                holder.tv_year_value.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {//未选中
                holder.rl_year_value.setBackgroundResource(R.drawable.bg_change_gray);
                holder.tv_year_value.setTextColor(ContextCompat.getColor(mContext, R.color.black001));
            }

            holder.tv_year_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured, so it follows the
                    // holder's current place in the list.
                    selectedYear = mList.get(holder.getAdapterPosition());
                    // Rebinding every cell moves the highlight and clears the one on the previous
                    // choice.
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        public class YearHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_year_value)
            RelativeLayout rl_year_value;
            @BindView(R.id.tv_year_value)
            TextView tv_year_value;

            public YearHolder(View itemView) {
                super(itemView);
                // Fills rl_year_value and tv_year_value from the item view; both must exist in
                // item_filter_year.
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
