/*
 * Holds a long id and five strings: phone, consignee, province, city and address.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class UpdateAddressBean {

        public long id;
        public String phone;
        public String consignee;
        public String province;
        public String city;
        public String address;

}
