/*
 * Lets the user choose a year and an area as an essay filter and returns both ids to the calling
 * activity. newIntent starts it for a result with a from mode. initView builds a four-column year
 * grid through the inner YearAdapter and starts initAreaData, which loads areas from the network
 * and fills a one- or two-level OptionsPickerView depending on from. Year taps and picker choices
 * write into the activity fields selectedYear, province, city and areaId, and setArea turns these
 * into the label. Submit sends areaId and selectedYear back and closes the screen.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 类说明：申论-综合应用、或者真题演练——筛选
 */

public class EssayFilterActivity extends MyBaseActivity {
    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;

    @BindView(R.id.rv_year)
    RecyclerView rv_year;
    @BindView(R.id.rl_subject)
    RelativeLayout rl_subject;
    @BindView(R.id.tv_area_value)
    TextView tv_area_value;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.rl_submit)
    RelativeLayout rl_submit;
    /**
     * Year chosen in the grid, with -1 for the 不限 cell; the adapter reads it to pick the
     * highlighted cell, and submit returns it as the "year" extra.
     */
    int selectedYear;
    int thisYear;
    YearAdapter yearAdapter;
    /*地区*/
    private OptionsPickerView pvOptions;
    String province;//省份
    String city;//市
    /**
     * Sent back as the "area" extra; it stays -1 until the picker is used, which matches the id of
     * the 不限 entry that initAreaData inserts.
     */
    private int areaId;
    /**
     * Becomes true only after the picker has its lists and listener; until then taps on the area
     * label are ignored.
     */
    boolean areaDataOk=false;
    private ArrayList<AreaBean.AreaModel> arrayList1 = new ArrayList<AreaBean.AreaModel>();//一级内容加表头
    /**
     * Parallel to arrayList1: index i holds the second-level choices of the i-th first-level area,
     * and the picker callback relies on this to turn (options1, option2) into an id.
     */
    private ArrayList<ArrayList<AreaBean.AreaModel>> arrayList2 = new ArrayList<ArrayList<AreaBean.AreaModel>>();//二级内容加表头
    /**
     * Mode passed by newIntent: 0 titles the screen 综合应用 and any other value 真题演练; 2 also limits
     * the area picker to one level.
     */
    int from=0;
    List<Integer>yearList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_essay_filter;
    }

    @Override
    public void initView() {
        from=getIntent().getIntExtra("from",0);
        if(from==0){
            tv_top_bar_center.setText("综合应用");
        }else{
            tv_top_bar_center.setText("真题演练");
        }
        rl_subject.setVisibility(View.GONE);
        // These defaults match the 不限 entries, so setArea shows 不限 before the user makes any
        // choice.
        selectedYear=-1;
        province="不限";
        city="不限";
        setArea();
        areaId=-1;
        // The grid holds -1 followed by every year from 2006 to the current year. With current
        // year Y that is Y−2004 cells; for example, 2006..2009 gives -1 plus four years, which is
        // five cells over two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_year.setLayoutManager(layoutManager);
        yearAdapter = new YearAdapter(this);
        rv_year.setAdapter(yearAdapter);
        yearList=new ArrayList<Integer>();
        yearList.add(-1);
        thisYear=Calendar.getInstance().get(Calendar.YEAR);//当前年
        for(int i=2006;i<=thisYear;i++){
            yearList.add(i);
        }
        // The years are added to the adapter's lazily created list behind its back, so
        // notifyDataSetChanged is needed to draw them.
        yearAdapter.getDataList().addAll(yearList);
        yearAdapter.notifyDataSetChanged();
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        // The request runs asynchronously, so pvOptions must already exist here because the
        // success callback configures it.
        initAreaData();
        rl_submit.setBackgroundResource(R.drawable.bg_change_green);
    }


    @OnClick({R.id.iv_top_bar_left, R.id.tv_area_value, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_area_value:
                // Taps made before the area data arrives, or after a failed request, do nothing.
                if(areaDataOk){
                    pvOptions.show();
                }
                break;
            case R.id.tv_submit:
                Intent intent=new Intent();
                // Either extra can be -1 when left at 不限; the caller receives both under RESULT_OK
                // with the request code from newIntent.
                intent.putExtra("area",areaId);
                intent.putExtra("year",selectedYear);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
    /**
     * Rebuilds the area label. In mode 2 only the province is shown. Otherwise 全国 or 不限 is shown
     * alone, and any other province is joined to the city with no separator, so a province picked
     * through its 全部 entry shows its name followed by 全部.
     */
    private void setArea(){//地区
        if(from==2){
            tv_area_value.setText(province);
        }else{
            if("全国".equals(province)||"不限".equals(province)){
                tv_area_value.setText(province);
            }else{
                tv_area_value.setText(province+city);
            }
        }
    }

    /**
     * Shows the year list as cells and writes the tapped year into the activity's selectedYear,
     * which it also reads to highlight a cell; it keeps no selection of its own.
     */
    public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearHolder> {
        private Context mContext;
        private List<Integer> mList;

        /**
         * Created on first call so initView can fill it; getItemCount treats a list that was never
         * created as empty.
         */
        public List<Integer> getDataList() {
            if (mList == null) {
                mList = new ArrayList<Integer>();
            }
            return mList;
        }

        public YearAdapter(Context context) {
            mContext = context;
        }

        @Override
        public YearAdapter.YearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new YearHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_year, parent, false));

        }

        @Override
        public void onBindViewHolder(final YearAdapter.YearHolder holder, int position) {
            final int holderYear=mList.get(position);
            if (holderYear == -1) {
                holder.tv_year_value.setText("不限");
            }else{
                holder.tv_year_value.setText(String.valueOf(holderYear));
            }
            // Each bound cell is recoloured both ways, so a recycled holder that was green turns
            // gray when its new year is not the selected one.
            if (selectedYear== holderYear) {
                holder.rl_year_value.setBackgroundResource(R.drawable.bg_change_green);
                holder.tv_year_value.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                holder.rl_year_value.setBackgroundResource(R.drawable.bg_change_gray);
                holder.tv_year_value.setTextColor(ContextCompat.getColor(mContext, R.color.black001));
            }
            holder.tv_year_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time rather than the bind-time value, which can
                    // be stale once the holder is reused; the full refresh then repaints both the
                    // old and the new selected cells.
                    selectedYear = mList.get(holder.getAdapterPosition());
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
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /*地区内容*/
    private void initAreaData() {
        // Fetches on an io thread and delivers on the main thread, so the lists and the picker are
        // only touched on the UI thread; the subscription is added to mCompositeSubscription.
        mCompositeSubscription.add(mHttpService.getAreaData(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AreaBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves the area label inert; nothing retries the request.
                        areaDataOk=false;
                    }

                    @Override
                    public void onNext(AreaBean areaBean) {
                        // Only a non-null response with code 1000000 and a non-empty data list is
                        // used; anything else leaves areaDataOk false and the picker unset.
                        if (areaBean != null && areaBean.code == 1000000 && areaBean.data != null && areaBean.data.size() > 0) {
                            //处理数据
                            AreaBean.AreaModel unlimit = areaBean.new AreaModel();
                            unlimit.name = "不限";
                            unlimit.id = -1;
                            // Puts a 不限 area with id -1 first, so index 0 of the first column
                            // means no area filter and arrayList2 gets a matching list at index 0.
                            areaBean.data.add(0, unlimit);

                            for (int i = 0; i < areaBean.data.size(); i++) {
                                ArrayList<AreaBean.AreaModel> tempList2 = new ArrayList<AreaBean.AreaModel>();//二级内容加表头
                                AreaBean.AreaModel model = areaBean.data.get(i);
                                arrayList1.add(model);
                                // An area without children gets a one-item child list that copies
                                // its own id and name, so its second column is not empty; for the
                                // inserted 不限 this yields a child with id -1.
                                if (model.children == null || model.children.size() == 0) {
                                    AreaBean.AreaModel model1 = areaBean.new AreaModel();
                                    model1.id = model.id;
                                    model1.name = model.name;
                                    model1.parentId = model.id;
                                    List<AreaBean.AreaModel> model1arraylist = new ArrayList<AreaBean.AreaModel>();
                                    model1arraylist.add(model1);
                                    model.children = model1arraylist;
                                }
                                for (int j = 0; j < model.children.size(); j++) {
                                    tempList2.add(model.children.get(j));
                                }
                                // Areas other than 不限, 全国 and the four named municipalities get a
                                // leading 全部 entry with the area's own id. For example, children
                                // [A, B] become [全部, A, B], and option2 0 returns the parent id.
                                if (!model.name.contains("不限") && !model.name.contains("全国") && !model.name.contains("北京") && !model.name.contains("天津") && !model.name.contains("上海") && !model.name.contains("重庆")) {
                                    AreaBean.AreaModel allmodel = areaBean.new AreaModel();
                                    allmodel.name = "全部";
                                    allmodel.id = model.id;
                                    tempList2.add(0, allmodel);
                                }
                                arrayList2.add(tempList2);
                            }
                            pvOptions.setCancelable(true);

                            // Mode 2 passes only the first column, so areaId becomes a first-level
                            // id and city is left unchanged.
                            if(from==2){
                                pvOptions.setPicker(arrayList1, null,null, true);
                                pvOptions.setTitle("选择地区");
                                pvOptions.setCyclic(false,false,true);
                                pvOptions.setSelectOptions(0, 0,1);
                                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        province= arrayList1.get(options1).name;
                                        setArea();
                                        areaId = arrayList1.get(options1).id;
                                    }
                                });
                            }else{
                                // Two columns; the callback indexes arrayList2 with both options
                                // and takes areaId and city from the second-level entry.
                                pvOptions.setPicker(arrayList1, arrayList2,null, true);//两级选择器
                                pvOptions.setTitle("选择地区");
                                pvOptions.setCyclic(false, false, true);
                                pvOptions.setSelectOptions(0, 0,1);
                                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        province = arrayList1.get(options1).name;
                                        city = arrayList2.get(options1).get(option2).name;
                                        setArea();
                                        areaId = arrayList2.get(options1).get(option2).id;
                                    }
                                });
                            }

                            // Set only after the picker has its data, title and listener.
                            areaDataOk=true;
                        }
                    }
                }));
    }
    /**
     * Starts the screen for a result with request code 11161; the caller must match that code to
     * read the "area" and "year" extras.
     */
    public static void newIntent(Activity activity, int from) {
        Intent intent = new Intent(activity, EssayFilterActivity.class);
        intent.putExtra("from",from);
        activity.startActivityForResult(intent,11161);
    }
}
