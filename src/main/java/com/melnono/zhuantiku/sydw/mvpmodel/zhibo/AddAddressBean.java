package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 新建地址返回的 data；页面只看外层的 code。
 */
public class AddAddressBean {
}
