/*
 * A named province that holds a mutable list of CityModel entries. The getter returns the list
 * itself, so callers fill it by adding to getCityList() directly.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省（收货地址选择用），城市按解析顺序加入 getCityList()。
 */
public class ProvinceModel {
    private final String name;
    private final List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
