/*
 * One page of the area picker: a RecyclerView that lists either all provinces (level 0) or one
 * province's cities (level 1), read from the host activity's shared lists. The activity adds the
 * level-0 page after its data loads. Tapping a province with children adds a level-1 page over it
 * and passes that province's position. Tapping a province with no children, or any row on a city
 * page, writes the choice into the activity and calls its saveArea. Check marks compare each row
 * id with areaPid on province pages and with areaId on city pages.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseFragment;
import com.melnono.zhuantiku.sydw.mvpmodel.area.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标地区选择页
 */

public class ExamTargetAreaFragment extends MyBaseFragment {

    ExamTargetAreaActivity mActivity;

    ExamTargetAreaAdapter areaAdapter;

    private int level = 0;//0是省,1是市
    private int areaId;
    private int areaPid;

    @BindView(R.id.rv_area)
    RecyclerView rv_area;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examtargetarea;
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The page reads and writes the host's public fields, so it only works inside
        // ExamTargetAreaActivity.
        mActivity = (ExamTargetAreaActivity) getActivity();
        level = getArguments().getInt("level", 0);
        areaId = getArguments().getInt("areaId", 0);
        areaPid = getArguments().getInt("areaPid", 0);
        // Only level-1 pages receive "province". On a level-0 page it defaults to 0 and is not
        // used.
        int provincePos = getArguments().getInt("province", 0);

        // If the data has not loaded, no layout manager or adapter is set and the page stays
        // blank.
        if (mActivity.isAreaDataOk) {
            rv_area.setLayoutManager(new LinearLayoutManager(mActivity));
            areaAdapter = new ExamTargetAreaAdapter(mActivity);
            rv_area.setAdapter(areaAdapter);

            areaAdapter.getDataList().clear();
            if (level == 0) {
                areaAdapter.getDataList().addAll(mActivity.provinceList);
            } else {
                        //加上当前省
                if (mActivity.provinceList != null && provincePos < mActivity.provinceList.size()) {
                    AreaBean.AreaModel curProvice = mActivity.provinceList.get(provincePos);
                    // A province with more than one child is listed first so it can be chosen
                    // itself. For example, 3 children give 4 rows, while a single child gives just
                    // that 1 city row.
                    if (curProvice != null && curProvice.children != null && curProvice.children.size() > 1) { //有多个子市时才把省自身加进去
                        areaAdapter.getDataList().add(curProvice);
                    }
                }
                // Cities come after the optional province row. The same provincePos works here
                // because cityList is parallel to provinceList.
                areaAdapter.getDataList().addAll(mActivity.cityList.get(provincePos));
            }
            // The adapter was attached empty just above, so the inserted range covers the whole
            // filled list.
            areaAdapter.notifyItemRangeInserted(0, areaAdapter.getDataList().size());
            areaAdapter.notifyItemRangeChanged(0, areaAdapter.getItemCount());
        }
    }
    public static ExamTargetAreaFragment newInstance(Bundle args) {
        ExamTargetAreaFragment fragment = new ExamTargetAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }
    class ExamTargetAreaAdapter extends RecyclerView.Adapter<ExamTargetAreaAdapter.ExamTargetAreaHolder> {
        private List<AreaBean.AreaModel> mList;
        private Context mContext;
        public ExamTargetAreaAdapter(Context mContext) {
            this.mContext = mContext;
        }
        public List<AreaBean.AreaModel> getDataList() {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            return mList;
        }
        @Override
        public ExamTargetAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExamTargetAreaHolder(LayoutInflater.from(mContext).inflate(R.layout.item_target_city, parent, false));
        }
        @Override
        public void onBindViewHolder(final ExamTargetAreaHolder holder, int position) {
            // mList is non-null here, because getItemCount returns 0 while it is null and no row
            // is bound.
            final AreaBean.AreaModel model = mList.get(position);
            holder.text_city_name.setText(model.name);
            holder.divider.setVisibility(View.VISIBLE);

            // Picks which stored id marks this page's selection. Only the row whose id matches
            // shows the check mark, and the rest are set to GONE.
            int curPageAreaGuideId = 0;
            if (level == 0) {
                curPageAreaGuideId = areaPid;
            } else {
                curPageAreaGuideId = areaId;
            }
            if (curPageAreaGuideId == model.id) {
                holder.image_select.setVisibility(View.VISIBLE);
            } else {
                holder.image_select.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (level == 0) {
                        // The chosen province goes into both the activity and this page, so the
                        // level-1 page built below receives it as areaPid.
                        mActivity.areaPid = model.id;
                        areaPid = model.id;
                        // A province without children is saved directly as the area, so its id
                        // becomes both areaId and areaPid.
                        if (model.children == null || model.children.size() == 0) {
                            mActivity.areaId = model.id;
                            mActivity.areaName = model.name;
                            mActivity.saveArea();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("level", 1);
                            bundle.putInt("areaId", areaId);//上一次选过的市
                            bundle.putInt("areaPid", areaPid);//上一次选过的省
                            // The adapter position equals the province's index in provinceList,
                            // because a level-0 page copies that list in order.
                            bundle.putInt("province", holder.getAdapterPosition());
                            // The activity keeps this reference, and backKey uses it to hide the
                            // city page and show the province page again.
                            mActivity.cityFragment = ExamTargetAreaFragment.newInstance(bundle);
                            mActivity.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.fragment_enter_from_right, R.anim.fragment_exit_to_left)
                                    .add(R.id.fl_container, mActivity.cityFragment)
                                    .hide(mActivity.provinceFragment)
                                    .commit();
                        }
                    } else {
                        // On a city page the optional province row and the city rows are saved the
                        // same way. areaPid was already set by the province tap.
                        mActivity.areaId = model.id;
                        mActivity.areaName = model.name;
                        mActivity.saveArea();
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // Reports 0 before getDataList has created the list.
            return mList == null ? 0 : mList.size();
        }
        /**
         * Row holder whose fields are filled by ButterKnife.bind in the constructor and read in
         * onBindViewHolder.
         */
        public class ExamTargetAreaHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_city_name)
            TextView text_city_name;
            @BindView(R.id.image_select)
            ImageView image_select;
            @BindView(R.id.divider)
            View divider;
            public ExamTargetAreaHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
