/*
 * Robolectric tests that drive the course order page from the course detail screen and check both
 * the screens and the server's in-memory shop store. Each test logs in through setUp, opens the
 * screen it needs, and moves from screen to screen with next, which takes the activity the last
 * click started and builds it from that same intent. The address test covers selecting, adding,
 * making default, editing and deleting an address, then picks the remaining one for the order. The
 * other tests cover a WeChat payment that ends unpaid, the refusals for a user with no address or
 * an incomplete form, and the logistics list reached from the main tab. Screens must be followed
 * in the order they were started, because every call to next removes one started intent.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.webkit.WebView;
import android.widget.TabHost;

import backend.BackendServer;
import backend.CourseApi;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.AddAddressActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.EditAddressActiviy;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.MyAddressActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.MyAddress.SelectAddressActiviy;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics.LogisticsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics.LogisticsDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 课程订单页（付费课程详情页的"购买"打开）：收货地址（选、管理、新建、修改、删除、设默认）、微信支付（替身总是未支付）；
 * "我的"页的物流与物流详情。
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePayTest {
    /**
     * Set in setUp before every test. Tests read and change server.store.shop directly, both to
     * prepare data and to check what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server returned by login is the one whose store every assertion in this class
        // inspects.
        server = login();
    }

    /** 如课程列表打开付费课程的详情页，点"购买"进订单页 */
    private PayDetailActivity openPay(String courseId) throws Exception {
        // A plain activity built only to serve as the Context for the explicit intent to the
        // detail screen.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), BuyDetailsActivity.class);
        // The course id goes into both the "rid" and the "NetClassId" extras, just as
        // LiveClassTest.open does for live courses.
        intent.putExtra("rid", courseId);
        intent.putExtra("NetClassId", courseId);
        BuyDetailsActivity detail = Robolectric.buildActivity(BuyDetailsActivity.class, intent).setup().get();
        // The detail screen loads asynchronously, so this waits for the price text to read 398
        // before clicking buy.
        waitUntil("detail", () -> text(detail, R.id.lession_prices).equals("398"));
        detail.findViewById(R.id.lession_pay).performClick();
        return next(detail, PayDetailActivity.class);
    }

    /**
     * Polls until from has queued a started activity, then removes that intent and asserts its
     * target class equals cls. It builds the new activity from that exact intent, so the extras
     * carry over. Calling it twice on the same from returns the second launch;
     * logisticsFromTheMeTab relies on this for rows 0 and 1.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        waitUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the click opened a different screen from the one the
        // test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * There is one overload each for Activity, View and Dialog because findViewById is not shared
     * by a common type. Each one throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a new row view at position, with no recycled view. The row shows the
     * adapter's current data, and clicks on its buttons reach whatever listeners the adapter set.
     * Call it again after the data changes rather than reusing an old row.
     */
    private static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.refreshlistview);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Copies out the addresses with uid 1001, in store order, into a new list on every call, so
     * waitUntil conditions always see the latest state. For example, after the add below the count
     * goes from 1 to 2 and the new address is at index 1.
     */
    private List<CourseApi.Address> mine() {
        List<CourseApi.Address> list = new java.util.ArrayList<>();
        for (CourseApi.Address a : server.store.shop.addresses) {
            if (a.uid == 1001) {
                list.add(a);
            }
        }
        return list;
    }

    @Test
    public void addressesAreManagedAndOneIsPickedForTheOrder() throws Exception {
        // At the start the user has exactly one address, 张三, and the order page shows it as the
        // consignee.
        PayDetailActivity pay = openPay("5002");
        waitUntil("order", () -> text(pay, R.id.tv_pay_consignee).equals("张三"));
        assertEquals("职业能力倾向测验系统班", text(pay, R.id.tv_pay_title));
        assertEquals("￥398", text(pay, R.id.tv_pay_price));

        pay.findViewById(R.id.rl_pay_address).performClick();
        SelectAddressActiviy select = next(pay, SelectAddressActiviy.class);
        // Waits until the select list holds that single address before the title-bar button is
        // used to open address management.
        waitUntil("select list", () -> ((ListView) select.findViewById(R.id.refreshlistview)).getCount() == 1);
        select.findViewById(R.id.button_TitleBar_Operation).performClick();
        MyAddressActivity my = next(select, MyAddressActivity.class);
        my.findViewById(R.id.button_add_address).performClick();

        // 新建：姓名、手机、地区（选择器默认第二个省的第一个市）、详细地址
        AddAddressActivity add = next(my, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_addressee_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_addressee_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_addressee_address_detailed)).setText("裕华路100号小区");
        // Clicking the region text opens the picker, and submitting it accepts its preselected
        // region, which is then checked as 河北省 / 石家庄市. Without this step the form has no region,
        // which errorCases shows is refused with a toast.
        add.findViewById(R.id.tv_addressee_address).performClick();
        add.findViewById(R.id.picker_submit).performClick();
        add.findViewById(R.id.button_baocun).performClick();
        // Waits until the store holds two addresses for the user, which means the save reached the
        // server.
        waitUntil("added", () -> mine().size() == 2);
        CourseApi.Address li = mine().get(1);
        assertEquals("河北省", li.province);
        assertEquals("石家庄市", li.city);
        // The new, non-default address has defalut 2. After the set-default click below, the
        // values swap: li becomes 1 and the old address becomes 2.
        assertEquals(2, li.defalut);

        // Saving closes the form by starting the address list again, so the list is taken from
        // add.
        MyAddressActivity my2 = next(add, MyAddressActivity.class);
        waitUntil("two rows", () -> ((ListView) my2.findViewById(R.id.refreshlistview)).getCount() == 2);
        // In this list 李四 is still row 1, because it was added second.
        row(my2, 1).findViewById(R.id.tv_moren).performClick();
        waitUntil("default", () -> li.defalut == 1 && mine().get(0).defalut == 2);

        // Row 1 of my2 is clicked again, and the edit screen must open 李四, as the next assertion
        // checks.
        row(my2, 1).findViewById(R.id.bt_bianji).performClick();
        EditAddressActiviy edit = next(my2, EditAddressActiviy.class);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_addressee_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_addressee_phone)).setText("13900000003");
        edit.findViewById(R.id.button_baocun).performClick();
        // li is the store's own object. The edit changes its phone in place, so the wait reads the
        // new value straight from li.
        waitUntil("edited", () -> "13900000003".equals(li.phone));

        MyAddressActivity my3 = next(edit, MyAddressActivity.class);
        waitUntil("rows", () -> ((ListView) my3.findViewById(R.id.refreshlistview)).getCount() == 2);
        // The list opened after the edit puts the default first, so 张三 has moved to row 1.
        assertEquals("张三", text(row(my3, 1), R.id.tv_shouhuoren));
        row(my3, 1).findViewById(R.id.bt_shanchu).performClick();   // 默认的在前：李四、张三
        // Delete asks for confirmation. The latest dialog is the one this click just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_dialog_sure).performClick();
        // The == check against li proves that the remaining address is the very object that was
        // added and edited.
        waitUntil("deleted", () -> mine().size() == 1 && mine().get(0) == li);

        // 回到选择页，点选剩下的一条，订单页显示它
        my3.findViewById(R.id.button_TitleBar_Back).performClick();
        // Back from the management list leads to the select page again.
        SelectAddressActiviy select2 = next(my3, SelectAddressActiviy.class);
        ListView list = (ListView) select2.findViewById(R.id.refreshlistview);
        waitUntil("one left", () -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list);
        // The shadow fires the list's item click for position 0, as a tap would.
        shadowOf(list).performItemClick(0);
        PayDetailActivity pay2 = next(select2, PayDetailActivity.class);
        // A non-empty title means the order page has loaded with the picked address.
        waitUntil("picked", () -> text(pay2, R.id.tv_pay_title).length() > 0);
        assertEquals("李四", text(pay2, R.id.tv_pay_consignee));
        // The address line is province, city and detailed address joined with no separator.
        assertEquals("河北省石家庄市裕华路100号小区", text(pay2, R.id.tv_pay_address));
    }

    @Test
    public void wechatAnswersUnpaidAndTheCourseStaysUnbought() throws Exception {
        PayDetailActivity pay = openPay("5002");
        waitUntil("order", () -> text(pay, R.id.tv_pay_consignee).equals("张三"));
        pay.findViewById(R.id.bt_pay).performClick();
        // The store starts with three orders (errorCases asserts 3), so a fourth one means the pay
        // click created an order, and it sits at index 3.
        waitUntil("order made", () -> server.store.shop.orders.size() == 4);
        CourseApi.Order order = server.store.shop.orders.get(3);
        assertEquals(5002, order.courseId);
        // The order carries the detailed address of 张三, the only address the user had.
        assertEquals("海淀区中关村大街1号", order.address);
        // 微信替身的回答：启动应用的 wxapi.WXPayEntryActivity，结果是错误（-1）
        waitUntil("wechat answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.melnono.zhuantiku.sydw.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        // Building the entry activity from that intent makes it show the result dialog that is
        // checked next.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付异常", text(result, R.id.tv_pay_info));
        // The call button on the result dialog opens a second dialog; the check below proves it is
        // a new dialog and that it is showing.
        result.findViewById(R.id.bt_pay_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call != result && call.isShowing());
        call.findViewById(R.id.bt_cancel).performClick();
        // Cancelling the call dialog finishes the entry activity.
        assertTrue(entry.isFinishing());
        assertFalse(order.paid);
        // The course still counts as not bought for user 1001, so an unpaid answer changes no
        // purchase state.
        assertFalse(server.store.shop.bought(1001, 5002));
    }

    @Test
    public void errorCases() throws Exception {
        // 还没有地址的用户：订单页只显示"添加收货地址"，不能付款
        server.store.shop.addresses.clear();
        PayDetailActivity pay = openPay("5002");
        waitUntil("no address", () -> pay.findViewById(R.id.rl_pay_no_address).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.bt_pay).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // The order count stays at the starting three, so paying without an address creates no
        // order.
        assertEquals(3, server.store.shop.orders.size());

        // 缺一项的地址表单不提交
        pay.findViewById(R.id.rl_pay_no_address).performClick();
        AddAddressActivity add = next(pay, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_addressee_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_addressee_phone)).setText("13900000002");
        // Saving with the region and the detailed address left empty. The toast that appears names
        // the region.
        add.findViewById(R.id.button_baocun).performClick();
        assertEquals("请选择地区信息", ShadowToast.getTextOfLatestToast());
        // The store is still empty, so nothing was sent to the server.
        assertTrue(server.store.shop.addresses.isEmpty());
    }

    @Test
    public void logisticsFromTheMeTab() throws Exception {
        // A paid order with no tracking number becomes the second, unshipped row of the logistics
        // list.
        CourseApi.Order waiting = new CourseApi.Order();   // 另一门寄资料的课已付款、未发货
        waiting.orderId = "201801010004";
        waiting.uid = 1001;
        waiting.courseId = 5004;
        waiting.paid = true;
        server.store.shop.orders.add(waiting);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Runs the main looper until it is idle, so the work queued by the tab switch finishes
        // before the logistics row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_logistics).performClick();
        LogisticsActivity logistics = next(main, LogisticsActivity.class);
        ListView list = (ListView) logistics.findViewById(R.id.refreshlistview);
        // Two rows: the shipped order already in the store, followed by the one added above.
        waitUntil("shipments", () -> list.getCount() == 2);
        assertEquals("笔试全程套餐", text(row(logistics, 0), R.id.title_logistics));
        assertEquals("已发货", text(row(logistics, 0), R.id.status_logistics));
        assertEquals("未发货", text(row(logistics, 1), R.id.status_logistics));

        shadowOf(list).performItemClick(0);
        LogisticsDetailActivity detail = next(logistics, LogisticsDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.logistics_info)).getLastLoadedUrl();
        // The URL is the server base plus the tracking-number path, with the carrier name as the
        // company query value.
        assertEquals(server.baseUrl() + "c/v1/logistics/SF1000000001?company=顺丰速运", url);
        // WebView 在这里不取网页：照它的地址取来，快递的各步最新的在前
        String page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build())
                .execute().body().string();
        // The condition indexOf > 0 requires both steps to be present and neither to start the
        // page. The order check means the delivery step comes before the pickup step.
        assertTrue(page.indexOf("派送中") > 0 && page.indexOf("派送中") < page.indexOf("北京顺丰速运已揽件"));
        // 未发货的没有快递单号：详情页显示"暂无物流信息"
        shadowOf(list).performItemClick(1);
        // A second next on the same list activity returns the intent started by the row 1 click.
        LogisticsDetailActivity none = next(logistics, LogisticsDetailActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_logistics_no).getVisibility());
    }
}
