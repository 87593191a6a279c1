/*
 * Holds five strings and an int status as public fields, each also reachable through a getter and
 * setter, with toString listing them all.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class LogisticsBean {
    public String ExpressCorp;
    public String ExpressNo;
    public String OrderNum;
    public String Title;
    public String scaleimg;
    public int status;

    public String getExpressCorp() {
        return ExpressCorp;
    }

    /**
     * Assigns without this because the parameter differs from the field by case; setScaleimg and
     * setStatus use this since their parameters share the field name and shadow it.
     */
    public void setExpressCorp(String expressCorp) {
        ExpressCorp = expressCorp;
    }

    public String getExpressNo() {
        return ExpressNo;
    }

    public void setExpressNo(String expressNo) {
        ExpressNo = expressNo;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getScaleimg() {
        return scaleimg;
    }

    public void setScaleimg(String scaleimg) {
        this.scaleimg = scaleimg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Quotes the five strings but not status, and a null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "LogisticsBean{" +
                "ExpressCorp='" + ExpressCorp + '\'' +
                ", ExpressNo='" + ExpressNo + '\'' +
                ", OrderNum='" + OrderNum + '\'' +
                ", Title='" + Title + '\'' +
                ", scaleimg='" + scaleimg + '\'' +
                ", status=" + status +
                '}';
    }
}
