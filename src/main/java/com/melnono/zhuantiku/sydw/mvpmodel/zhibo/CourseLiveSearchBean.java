package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import cn.solnevik.bean.CourseLiveLession;

/**
 * 直播课程搜索结果，与课程列表同形：data.result 为 CourseLiveLession.DataBean.ResultBean。
 */
public class CourseLiveSearchBean extends CourseLiveLession {
}
