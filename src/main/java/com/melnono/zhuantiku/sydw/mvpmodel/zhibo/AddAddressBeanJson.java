/*
 * Request body for a new shipping address. The one constructor fills every field at once, and the
 * fields stay public and mutable afterwards.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 新建收货地址的请求体，字段名与 SearchAddressBean 相同。
 */
public class AddAddressBeanJson {
    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;

    public AddAddressBeanJson(String consignee, String phone, String province, String city, String address) {
        this.consignee = consignee;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
