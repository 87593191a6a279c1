/*
 * Immutable named district, the leaf level under CityModel and ProvinceModel.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

/**
 * 区县。
 */
public class DistrictModel {
    private final String name;

    public DistrictModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
