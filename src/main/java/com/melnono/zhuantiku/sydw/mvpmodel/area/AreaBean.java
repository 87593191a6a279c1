/*
 * Holds a response code, a message and a two-level area tree built from one recursive inner type.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.area;

import java.util.List;

/**
 * 地区列表：省在 data 里，市在各省的 children 里。
 */
public class AreaBean {
    public int code;
    public String message;
    public List<AreaModel> data;

    public class AreaModel {
        public int id;
        public String name;
        public int parentId;
        public List<AreaModel> children;

        /**
         * 地区选择器显示的文字。
         */
        @Override
        public String toString() {
            // OptionsPickerView's wheels display items through toString, so this return value is
            // each row's text.
            return name;
        }
    }
}
