/*
 * Request body for editing an address: the same fields as AddAddressBeanJson plus the address id,
 * all set by the one constructor.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 修改收货地址的请求体：要改的地址 id 加上新的各项。
 */
public class UpdateAddressBeanJson {
    /**
     * Identifies which stored address the update applies to.
     */
    public long id;
    public String consignee;
    public String phone;
    public String province;
    public String city;
    public String address;

    public UpdateAddressBeanJson(long id, String consignee, String phone, String province, String city, String address) {
        this.id = id;
        this.consignee = consignee;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
