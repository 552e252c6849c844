package com.ixdevo.mach.android.openpos.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelSendTicketActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Jobs 24, 23, 21, 22, 25, 98, 41: what the merchant does with a payment once it is made, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class AfterPaymentJobsTest {

    private Platform platform;
    private String merchantId;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchantId = platform.account("13800138000").merchant.merchantId;
    }

    @Test
    public void theEReceiptOfAnOrderShowsItsQrCodeAndIsMailedToTheAddressTyped() throws Exception {
        Platform.Order order = todaysLatestOrder();
        Activity ticket = sendTicketScreen();
        assertEquals(CancelSendTicketActivity.class, ticket.getClass());
        assertTrue(AppDriver.visibleTexts(ticket).contains("扫一扫即可查看"));

        int mailed = platform.mailsTo("shop@example.com").size();
        ((EditText) ticket.findViewById(R.id.editTextSendTo)).setText("shop@example.com");
        ticket.findViewById(R.id.buttonPost).performClick();
        AppDriver.settle(ticket);
        List<Platform.Mail> mails = platform.mailsTo("shop@example.com");
        assertEquals(mailed + 1, mails.size());
        assertEquals(order.payOrderId, mails.get(mails.size() - 1).payOrderId);
        assertTrue(mails.get(mails.size() - 1).text.contains(String.format("金额:%d.%02d元", order.amount / 100, order.amount % 100)));
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedAndNothingIsMailed() throws Exception {
        Activity ticket = sendTicketScreen();
        ticket.findViewById(R.id.buttonPost).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) ticket.findViewById(R.id.editTextSendTo)).setText("shop@");
        ticket.findViewById(R.id.buttonPost).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(ticket);
        assertTrue(platform.mailsTo("shop@").isEmpty());
    }

    /** From the old order center of the machine page: the detail of today's latest order, its "more" popup's send button. */
    private Activity sendTicketScreen() throws Exception {
        OrderJobsTest.login();
        Activity mach = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
        mach.findViewById(R.id.relativeLayoutOrderCenter).performClick();
        Activity center = AppDriver.settle(mach);
        ListView list = (ListView) center.findViewById(R.id.xListView);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        Activity detail = AppDriver.settle(center);
        assertEquals(CancelQueryResultDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.buttonMore).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.button2).performClick();
        return AppDriver.settle(detail);
    }

    private Platform.Order todaysLatestOrder() {
        return platform.transactions(merchantId, OrderJobsTest.dayStart(0), OrderJobsTest.dayStart(1) - 1).get(0);
    }
}
