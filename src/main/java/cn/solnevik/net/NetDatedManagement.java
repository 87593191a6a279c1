/*
 * Passes trigger and reset calls for a named strategy to the DatedManagement base, first calling
 * initStrategy when the name has no strategy yet but appears in STRATEGY_LIST. Because the list is
 * empty, inStrategyList returns false for every name, so these paths only reach onTrigger and
 * onReset.
 */
package cn.solnevik.net;

import com.zenvitor.localization.DatedManagement;

/**
 * <p>网页联网界面的需要定期操作的列表</p>
 */
public class NetDatedManagement extends DatedManagement {
    /**
     * <p>定义的策略区间为10分钟</p>
     */
    public static final long INTERVAL_ASSESS = 10 * 60 * 1000;

    /**
     * <p>处理网页网络联网界面需要定期处理的策略类表</p>
     */
    private final static String[] STRATEGY_LIST = {
    };

    public static void initStrategy(){
    }

    /**
     * <p>操作触发操作</p>
     */
    public static void triggerAssignment(){
    }

    /**
     * <p>触发联网操作</p>
     */
    public static void trigger(String str) {
        // hasStrategy is checked before the list scan; when both checks fail, onTrigger still
        // runs.
        if (!hasStrategy(str) && inStrategyList(str)){
            initStrategy();
        }
        onTrigger(str);
    }

    /**
     * <p>网页网络联网界面定时检测方法重启</p>
     */
    public static void reset(String str){
        if (!hasStrategy(str) && inStrategyList(str)){
            initStrategy();
        }
        onReset(str);
    }

    /**
     * <p>对使用网络联网服务的子栈进行查询操作</p>
     */
    private static boolean inStrategyList(String str) {
        for (int i = 0 ; i < STRATEGY_LIST.length ; i++) {
            // Case-insensitive match; a null name matches nothing because equalsIgnoreCase(null)
            // is false.
            if (STRATEGY_LIST[i].equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

}
