/*
 * An area entry whose values are set only through the constructor. Its name is exposed three ways
 * (getName, getPickerViewText and toString), so it reads the same in lists and in wheel pickers
 * that call toString.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.area;

/**
 * 目标地区列表的一项，也是收货地址选择器的一个省。
 */
public class ProvinceBean {
    private int id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 选择器里显示的文字 */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }
}
