/*
 * A named city that holds a mutable list of DistrictModel entries. The getter returns the list
 * itself, so callers fill it by adding to getDistrictList() directly.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 市，区县按解析顺序加入 getDistrictList()。
 */
public class CityModel {
    private final String name;
    private final List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
