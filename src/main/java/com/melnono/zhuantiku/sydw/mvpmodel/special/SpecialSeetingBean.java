/*
 * Maps the daily-training settings reply: code, message and the module list, with each module's
 * selected flag.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.special;

import java.util.List;

/**
 * 查询 / 提交每日特训配置的返回，自带 code 和 message；data 为可选的模块及是否已选。
 */
public class SpecialSeetingBean {
    public int code;
    public String message;
    public List<PointSetting> data;

    public static class PointSetting {
        public int id;
        public String name;
        public boolean selected;
    }
}
