/*
 * Robolectric tests of payment through UnityBridge and the SDK's pay handler, run against
 * XWZServer and the PayTask and WXAPIFactory classes, whose outcomes the tests set through static
 * setters. setUp starts a server, launches the app through consent and logs in, so every test pays
 * as a logged-in player. tearDown stops the server and resets PayTask to unpaid and WeChat to
 * user-cancel. A paid Alipay order succeeds only once the server has been told, through its notify
 * path, that the order was paid.
 */
package com.ixreno.brokenuniverse.xwz;

import static com.ixreno.brokenuniverse.xwz.AppTestSupport.appLog;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.await;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.awaitUnity;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.launchAndAgree;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.notifyPaid;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.startServer;
import static com.ixreno.brokenuniverse.xwz.AppTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dalraria.XWZInstance;
import com.dalraria.pay.XWZAPIEventHandler;
import com.dalraria.pay.XWZPayEntryActivity;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.callback.XWZQueryOrderCallback;
import com.dalraria.pay.data.XWZPayResponseData;
import com.dalraria.pay.data.XWZQueryOrderResponseData;
import com.dalraria.pay.impl.AliPayment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import xwzserver.XWZServer;

/**
 * Pay, WeChat return, delivery, undelivered orders, order status and resumed-order report, logged
 * in, against the XWZ server and billing stand-ins. Each test's server numbers its orders from 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private XWZServer server;
    private UnityBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = startServer(0);
        launchAndAgree();
        bridge = new UnityBridge();
        bridge.login("Login", "OnLogin");
        // Waits for the login reply, so no pay call starts before login has finished.
        awaitUnity("Login", 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Reset here because these settings are static and would otherwise carry over into the
        // next test.
        PayTask.setPaid(false);
        WXAPIFactory.setPayErrCode(WXAPIFactory.ERR_USER_CANCEL);
    }

    /**
     * Counts the Pay messages first, so each call returns its own reply. The extra text is "extra
     * " followed by the product id.
     */
    private JsonObject pay(String channel, int productId) {
        int got = unityMessages("Pay").size();
        bridge.pay(channel, productId, "extra " + productId, "Pay", "OnPay");
        return awaitUnity("Pay", got);
    }

    /**
     * Alipay pays order 1 and its provider notifies the server; gives Unity's answer.
     */
    private JsonObject payAlipayAndNotify(int productId) {
        PayTask.setPaid(true);
        bridge.pay("alipay", productId, "extra " + productId, "Pay", "OnPay");
        // Order 1 is the first order on this test's server. Notify is retried until the order
        // exists and the server answers 0.
        await(() -> notifyPaid(server, 1) == 0);
        return awaitUnity("Pay", 0);
    }

    /**
     * Pays by WeChat and gives the answer that the WeChat app sends back.
     */
    private Intent payWeChat(int errCode) {
        WXAPIFactory.setPayErrCode(errCode);
        bridge.pay("wechatpay", 2, "extra 2", "Pay", "OnPay");
        // WeChat answers by starting an Intent back into the app, and the test waits for that
        // Intent and returns it.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alipayPaidSendsOrderAndPurchaseEvent() {
        JsonObject paid = payAlipayAndNotify(1);

        assertEquals(0, paid.get("code").getAsInt());
        assertEquals(1, paid.get("orderId").getAsInt());
        assertEquals("1", paid.get("productId").getAsString());
        // Product 1 costs 600 fen, which the purchase log shows as amount=6 in yuan.
        assertEquals(600, paid.get("price").getAsInt());
        assertEquals(1, paid.get("count").getAsInt());
        assertEquals("extra 1", paid.get("extra").getAsString());
        assertTrue(appLog().contains("purchase type=1 name=1 id=1 num=1 channel=alipay currency=¥ success=true amount=6"));
    }

    @Test
    public void aPaymentUsedTwiceReportsEachOrderToItsOwnCaller() {
        PayTask.setPaid(true);
        // Drives AliPayment directly and reuses one instance for two orders, to check that each
        // result reaches the callback of its own doPay.
        AliPayment payment = new AliPayment(UnityBridge.activity, XWZInstance.get().getConfig());
        for (int orderId = 1; orderId <= 2; orderId++) {
            AtomicReference<XWZPayResponseData> paid = new AtomicReference<>();
            // The value passed first comes back as the product id in the success data, which tells
            // the two orders apart.
            payment.doPay(String.valueOf(orderId), 0, "order " + orderId, new XWZPayCallback() {
                @Override
                public void onSuccess(XWZPayResponseData data) {
                    paid.set(data);
                }

                @Override
                public void onError(int code, String error) {
                }
            });
            // Copied into an effectively final local so the lambda can use it.
            int order = orderId;
            await(() -> notifyPaid(server, order) == 0);

            assertEquals(String.valueOf(orderId), await(paid::get).getProductId());
        }
    }

    @Test
    public void alipayUnpaidIsCancelled() {
        // The Alipay side is unpaid by default, and that maps to -4003, the same code as a WeChat
        // cancel.
        assertEquals(-4003, pay("alipay", 1).get("code").getAsInt());
    }

    @Test
    public void paidButNeverNotifiedTimesOutAfterTheChecks() {
        PayTask.setPaid(true);
        // Paid but never notified, the SDK's status checks end with -4007. The checks must finish
        // within await's 20-second limit.
        assertEquals(-4007, pay("alipay", 1).get("code").getAsInt());
    }

    @Test
    public void wechatPaidReturnsThroughTheEntryActivity() {
        Intent answer = payWeChat(0);
        // The answer Intent must resolve to XWZPayEntryActivity through an activity alias.
        assertEquals(XWZPayEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        // The order is notified before the entry activity runs, so its status check finds the
        // order paid.
        assertEquals(0, notifyPaid(server, 1));

        XWZPayEntryActivity entry = Robolectric.buildActivity(XWZPayEntryActivity.class, answer).setup().get();

        // The entry activity finishes itself after handing the result on.
        assertTrue(entry.isFinishing());
        JsonObject paid = awaitUnity("Pay", 0);
        assertEquals(0, paid.get("code").getAsInt());
        // Product 2 costs 3000 fen, which is logged as amount=30.
        assertEquals(3000, paid.get("price").getAsInt());
        assertTrue(appLog().contains("purchase type=2 name=2 id=2 num=1 channel=wechatpay currency=¥ success=true amount=30"));
    }

    @Test
    public void wechatCancelDenialAndFailureMapToPayErrorsInAHostsEntryActivity() {
        // Each pair is a WeChat errCode and the expected Unity code, in the order cancel, denial
        // and failure.
        int[][] answers = {{-2, -4003}, {-4, -4004}, {-1, -4005}};
        for (int i = 0; i < answers.length; i++) {
            Intent answer = payWeChat(answers[i][0]);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();

            // A plain Activity stands as a host app's own entry activity here, and the handler
            // must finish it as well.
            new XWZAPIEventHandler(host).onCreate(answer);

            assertTrue(host.isFinishing());
            // Replies are read at index i, since each round adds one Pay message.
            assertEquals(answers[i][1], awaitUnity("Pay", i).get("code").getAsInt());
        }
    }

    @Test
    public void unknownChannelMissingWeChatIdAndUnknownItemAreRefused() {
        // An unknown channel gives -4006.
        assertEquals(-4006, pay("paypal", 1).get("code").getAsInt());
        assertEquals(XWZServer.CODE_UNKNOWN_ITEM, pay("alipay", 99).get("code").getAsInt());
        // Clearing the WeChat app id on the shared config makes a WeChat pay fail with -1002.
        XWZInstance.get().getConfig().wxAppId = "";
        assertEquals(-1002, pay("wechatpay", 1).get("code").getAsInt());
    }

    @Test
    public void paidOrderIsListedQueriedAndLeavesTheListOnceDelivered() {
        // Product 3 becomes order 1, priced at 9800 fen.
        payAlipayAndNotify(3);
        bridge.getPaidOrders("Orders", "OnOrders");
        JsonArray paid = awaitUnity("Orders", 0).getAsJsonArray("list");
        assertEquals(1, paid.size());
        assertEquals(9800, paid.get(0).getAsJsonObject().get("rmb").getAsInt());

        assertEquals("3", query(1).getInfo().getItemId());
        // Order 42 does not exist, so the query reports an error and the helper returns null.
        assertNull(query(42));

        bridge.updateOrderGiveState("1", "Give", "OnGive");
        JsonObject given = awaitUnity("Give", 0);
        assertEquals(0, given.get("code").getAsInt());
        assertEquals("1", given.get("orderId").getAsString());
        bridge.getPaidOrders("Orders", "OnOrders");
        // Once delivered, the order no longer appears among the paid orders.
        assertEquals(0, awaitUnity("Orders", 1).getAsJsonArray("list").size());
        bridge.updateOrderGiveState("42", "Give", "OnGive");
        // For an unknown order, the server's code reaches Unity unchanged.
        assertEquals(XWZServer.CODE_UNKNOWN_ORDER, awaitUnity("Give", 1).get("code").getAsInt());
    }

    /**
     * One order's status, queried as the SDK's caller does; null when the server answers with an error.
     */
    private XWZQueryOrderResponseData query(int orderId) {
        // Holds either the reply or the error code, so await stops on whichever callback runs.
        AtomicReference<Object> result = new AtomicReference<>();
        XWZInstance.get().getPay().queryOrderStatus(UnityBridge.activity, orderId, new XWZQueryOrderCallback() {
            @Override
            public void onSuccess(XWZQueryOrderResponseData data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String error) {
                result.set(code);
            }
        });
        Object answer = await(result::get);
        return answer instanceof XWZQueryOrderResponseData ? (XWZQueryOrderResponseData) answer : null;
    }

    @Test
    public void resumedOrderReportsAPurchaseWithTheChannelPayStored() {
        bridge.pay("wechatpay", 3, "extra 3", "Pay", "OnPay");
        // The purchase report uses wechatpay, the channel stored by the pay call just before. The
        // price 9800 is in fen and is logged as amount=98.
        bridge.resumeOrder("3", 9800);
        // Idling runs any work the call posted before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(appLog().contains("purchase type=3 name=3 id=3 num=1 channel=wechatpay currency=¥ success=true amount=98"));
    }
}
