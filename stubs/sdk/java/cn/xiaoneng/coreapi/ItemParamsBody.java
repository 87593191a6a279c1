// Stand-in for the Xiaoneng customer-service chat SDK (not served by Maven Central): the goods shown
// in a chat window (its id and how its card is shown).
package cn.xiaoneng.coreapi;

public class ItemParamsBody {
    public int appgoodsinfo_type;
    public int clientgoodsinfo_type;
    public int clicktoshow_type;
    public String goods_id;
}
