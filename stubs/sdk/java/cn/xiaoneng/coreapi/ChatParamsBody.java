// Stand-in for the Xiaoneng customer-service chat SDK (not served by Maven Central): what a chat is
// opened with; itemparams describes the goods (course) the user asks about.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public ItemParamsBody itemparams = new ItemParamsBody();
}
