/*
 * Holds ids, contact and location strings, an int defalut, a long createTime and a boolean
 * isXianshi as public fields, all printed by toString.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class SearchAddressBean {

    public long id;
    public long uid;
    public String phone;
    public String consignee;
    public String province;
    public String city;
    public String address;
    public int defalut;
    public long createTime;
    /**
     * Defaults to false like any boolean field until assigned.
     */
    public boolean isXianshi;

    /**
     * Strings are quoted, while the numbers and the boolean are not.
     */
    @Override
    public String toString() {
        return "SearchAddressBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", phone='" + phone + '\'' +
                ", consignee='" + consignee + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", defalut=" + defalut +
                ", createTime=" + createTime +
                ", isXianshi=" + isXianshi +
                '}';
    }
}
