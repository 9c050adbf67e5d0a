/*
 * Drives the invoice screens end to end under Robolectric against the test server. paidUser gives
 * a fresh signed-in account one paid order, and apply files earlier invoice applications straight
 * through the server API. Each test then opens MyInvoiceActivity, either from the main screen or
 * directly, and checks the open amount, the rows, one invoice, the apply form or the instructions
 * screen. The open amount is the paid total minus what was applied for: 20 devices pay 6000元, and
 * an application of 3000 leaves 3000.00元. paidUser must run before apply, because apply reads the
 * mobile from SettingsManager's signed-in user.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elmezo.flashserviceusers.myinfo.activity.InvoiceDetailActivity;
import com.elmezo.flashserviceusers.myinfo.activity.InvoiceInstrutionActivity;
import com.elmezo.flashserviceusers.myinfo.activity.MyInvoiceActivity;
import com.elmezo.flashserviceusers.myinfo.activity.OpenInvoiceActivity;
import com.elmezo.flashserviceusers.net.SettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My invoices: the list with the open amount, one invoice, applying for one, the instructions. */
public class InvoiceTest extends AppTest {
    /**
     * Formatted once with the default time zone; rows and the detail screen are expected to show
     * an application's date in this yyyy-MM-dd form, since every application here is made on the
     * same day the test runs.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void theListShowsTheOpenAmountAndTheInvoices_andRetriesAfterANetworkError() throws IOException {
        paidUser("13970000001", 20); // 6000元 paid
        // 6000 paid minus this 3000 leaves the 3000.00元 open amount checked below.
        apply("3000", "甲公司");
        MainActivity main = start(MainActivity.class, new Intent());
        // Tapping radio2 and then my_invoice is the user's way from the main screen to the list.
        tap(main, R.id.radio2);
        tap(main, R.id.my_invoice);
        MyInvoiceActivity list = next(main, MyInvoiceActivity.class);
        // The money text is filled in from the network answer; once it ends with 元, the answer has
        // been shown.
        waitFor(() -> text(list, R.id.money).endsWith("元"));
        assertEquals("3000.00元", text(list, R.id.money));
        // Position 1, because position 0 of the list's adapter is the header, as the next test
        // checks.
        View row = row(list, 1);
        assertEquals("3000.00元", text(row, R.id.item_money));
        assertEquals(TODAY, text(row, R.id.item_time));
        assertEquals("待开票", text(row, R.id.item_status));

        // With the server down, the list must show the retry view and hide the list; after the
        // restart, tapping the retry view must reload it.
        server.stop();
        try {
            Activity again = start(MyInvoiceActivity.class, new Intent());
            waitFor(() -> again.findViewById(R.id.error_net_request).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, again.findViewById(R.id.list_view).getVisibility());
            server.start();
            tap(again, R.id.error_net_request);
            waitFor(() -> again.findViewById(R.id.list_view).getVisibility() == View.VISIBLE);
            assertEquals("3000.00元", text(again, R.id.money));
        } finally {
            // Stopping and starting again leaves a running server for later tests, even when an
            // assertion failed before the restart inside the try.
            server.stop();
            server.start();
        }
    }

    @Test
    public void aRowOpensTheInvoice_andAnUnknownInvoiceShowsTheRetryView() throws IOException {
        paidUser("13970000002", 10);
        apply("2500", "乙公司");
        MyInvoiceActivity list = start(MyInvoiceActivity.class, new Intent());
        // A count of 2 is the header plus the one application.
        waitFor(() -> ((ListView) list.findViewById(R.id.list_view)).getCount() == 2);
        ListView view = (ListView) list.findViewById(R.id.list_view);
        assertTrue("the header is no row", !view.getAdapter().isEnabled(0));
        view.performItemClick(row(list, 1), 1, 0);
        InvoiceDetailActivity detail = next(list, InvoiceDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
        assertEquals("待开票", text(detail, R.id.invoice_status));
        assertEquals("赵六", text(detail, R.id.invoice_name));
        assertEquals("13970000002", text(detail, R.id.invoice_phone));
        assertEquals("北京市朝阳区建国路1号", text(detail, R.id.invoice_address));
        assertEquals("乙公司", text(detail, R.id.invoice_title));
        assertEquals("服务费", text(detail, R.id.invoice_content));
        assertEquals("2500.00元", text(detail, R.id.invoice_money));
        assertEquals(TODAY, text(detail, R.id.invoice_time));

        // An id the server does not know must leave the detail hidden and show the retry view.
        InvoiceDetailActivity none = start(InvoiceDetailActivity.class, new Intent().putExtra("id", "no-such"));
        waitFor(() -> none.findViewById(R.id.error_net_request).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.root_view).getVisibility());
    }

    @Test
    public void applyingTakesTheLastTitle_thenTheListShowsTheNewInvoiceAndTheSmallerOpenAmount() throws IOException {
        // 20 devices (6000元) minus the 2000 applied gives 4000.00元; applying 2500 more through the
        // form leaves 1500.00元.
        paidUser("13970000003", 20);
        apply("2000", "丙公司");
        MyInvoiceActivity list = start(MyInvoiceActivity.class, new Intent());
        waitFor(() -> text(list, R.id.money).equals("4000.00元"));
        tap(list, R.id.button);
        // The form is started only after the list's request for the last title answers, so this
        // waits for the start; the title field then holds the last application's title, 丙公司.
        OpenInvoiceActivity open = nextWhenAsked(list, OpenInvoiceActivity.class);
        assertEquals("丙公司", text(open, R.id.invoice_title));
        fill(open, "张三", "13970000003", "上海市徐汇区1号", "2500");
        tap(open, R.id.button);
        waitFor(open::isFinishing);
        assertEquals("提交成功", toast());
        // The list refreshes itself after the apply succeeds. The new application is the newest
        // row, at position 1 below the header, and the count of 3 is the header plus two
        // applications.
        waitFor(() -> text(list, R.id.money).equals("1500.00元"));
        ListView view = (ListView) list.findViewById(R.id.list_view);
        assertEquals(3, view.getCount());
        assertEquals("2500.00元", text(row(list, 1), R.id.item_money));
    }

    @Test
    public void emptyFieldsInTheCodesOrder_thenAmountsUnder2000OrOverTheOpenAmount_andTheServersRefusal() throws IOException {
        paidUser("13970000004", 8); // 2400元, nothing invoiced yet
        MyInvoiceActivity list = start(MyInvoiceActivity.class, new Intent());
        waitFor(() -> text(list, R.id.money).equals("2400.00元"));
        tap(list, R.id.button);
        // With no earlier application, the title field starts empty, and the form starts without
        // waiting.
        OpenInvoiceActivity open = next(list, OpenInvoiceActivity.class);
        assertEquals("", text(open, R.id.invoice_title));
        int[] fields = {R.id.invoice_title, R.id.invoice_name, R.id.invoice_phone, R.id.invoice_address, R.id.invoice_money};
        String[] values = {"丁公司", "李四", "13970000004", "北京市海淀区2号", "1999.99"};
        String[] messages = {"请输入发票抬头", "请输入收件人", "请输入联系电话", "请输入详细地址", "请输入发票金额"};
        // Each pass taps submit while field i is still empty, expects its message, then fills the
        // field. The messages must therefore come in this order: title, name, phone, address,
        // money.
        for (int i = 0; i < fields.length; i++) {
            tap(open, R.id.button);
            assertEquals(messages[i], toast());
            type(open, fields[i], values[i]);
        }
        // 1999.99 is below the 2000 floor, and 2400.01 is above the 2400.00 open amount the screen
        // loaded; both are refused on the screen, which stays open.
        for (String money : new String[]{"1999.99", "2400.01"}) {
            type(open, R.id.invoice_money, money);
            tap(open, R.id.button);
            assertEquals("请输入正确的发票金额", toast());
        }
        assertTrue(!open.isFinishing());

        // The form still holds the 2400 open amount it loaded, so 2400 passes the screen's check,
        // and the toast reports the server's refusal.
        apply("2000", "丁公司"); // meanwhile the open amount drops to 400元
        type(open, R.id.invoice_money, "2400");
        tap(open, R.id.button);
        waitFor(() -> "发票金额超出可开票金额".equals(toast()));
        assertTrue(!open.isFinishing());
    }

    @Test
    public void theActionBarButtonOpensTheInstructions_andLeavingTheListDropsItsReceiver() {
        // Driving the controller directly lets the test pause, stop and destroy the list, then
        // check that no registered receiver still listens for Const.MYCENTER_INVOICE.
        ActivityController<MyInvoiceActivity> screen = Robolectric.buildActivity(MyInvoiceActivity.class, new Intent()).setup();
        MyInvoiceActivity list = screen.get();
        tap(list, R.id.btn_right);
        InvoiceInstrutionActivity help = next(list, InvoiceInstrutionActivity.class);
        assertEquals("开票说明", text(help, R.id.actionbar_title));
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction(Const.MYCENTER_INVOICE)));
    }

    private static View row(MyInvoiceActivity list, int position) {
        // Builds a fresh view for the position from the adapter, with no view to reuse, so the
        // text reflects the adapter's data; positions include the header.
        ListView view = (ListView) list.findViewById(R.id.list_view);
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the activity starts once its network call has answered. */
    private static <T extends Activity> T nextWhenAsked(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the started intent in place, so next can still read it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static void fill(OpenInvoiceActivity open, String name, String phone, String address, String money) {
        type(open, R.id.invoice_name, name);
        type(open, R.id.invoice_phone, phone);
        type(open, R.id.invoice_address, address);
        type(open, R.id.invoice_money, money);
    }

    /** A new signed-in account whose one order (devices × 300元 server repair) is done and paid. */
    private static void paidUser(String mobile, int devices) throws IOException {
        server.addUser(mobile, "abc123", 0);
        // Logging in makes this account the one SettingsManager holds for the calls below. The
        // order then goes through taking, finishing, confirming, paying (payway 2) and the payment
        // notice, in that order, to count as paid.
        loginAs(mobile, "abc123");
        String id = placeOrder(41, devices, "\"contact_name\":\"王五\",\"contact_tel\":\"" + mobile + "\"");
        server.engineerTakes(id, "李工", "13900000000");
        server.engineerFinishes(id);
        call("/customer/order/v1.0.0/confirmService", "order_id", id);
        call("/customer/order/v1.0.0/pay", "order_id", id, "payway", "2");
        server.paymentNotice(id);
    }

    /** An application made earlier (yuan), straight to the server. */
    private static void apply(String yuan, String title) throws IOException {
        // Appending "00" sends hundredths of a yuan: apply("3000", …) posts 300000, which the list
        // shows as 3000.00元.
        call("/customer/invoices/v1.0.0/apply", "money", yuan + "00", "title", title, "contact", "赵六",
                "mobile", SettingsManager.getInstance().getMobile(), "address", "北京市朝阳区建国路1号");
    }

}
