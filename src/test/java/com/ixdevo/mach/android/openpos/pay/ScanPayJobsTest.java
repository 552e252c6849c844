/*
 * Drives the app's card-reader-free ways of collecting money through its real screens against the
 * shared StandInServer platform. These are QR codes shown to the customer, the Tenpay card-entry
 * screen, binding and unbinding bank cards, quick payments by SMS code or the UnionPay plugin,
 * real-name payments and QR expiry. Each test logs in through login, walks the screens with
 * AppDriver.settle after every click, and reads SMS codes, orders and settings straight from the
 * platform. The static helpers (login, type, tab, find, row, pollFor, decode, locate, and the
 * card-binding steps) are shared with other test classes in the package. The platform is started
 * once and shared, so state one test changes, such as the coupon switch, is reset after each test.
 */
package com.ixdevo.mach.android.openpos.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.GetWechatPayTdCodeResultBean;
import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.wechatPay.IncomeWechatPayOkConfirmActivity;
import com.ixdevo.mach.android.openpos.wechatPay.WechatPayMainActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.c.JsonCallback;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.openpos.pay.bankcard.BankCardManagementActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.EditBankCardInfoActivity;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.pay.quickpay.QPayResultDetialActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QpayCheckVerifyCodeActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.unionpay.UPPayAssistEx;
import com.ixdevo.stub.server.StandInServer;

import com.gardatec.input.TenpayInputActivity;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Collecting without a card reader, against the stand-in. The seed merchant is 13800138000 / Abc12345.
@RunWith(RobolectricTestRunner.class)
public class ScanPayJobsTest {

    @Before
    public void startServer() throws Exception {
        // startShared keeps one platform for all tests, so accounts, orders and SMS records carry
        // over between tests.
        StandInServer.startShared();
    }

    /** Coupons off, as the seed has them (a test turns them on). */
    @After
    public void couponsOff() {
        // The shared platform's account outlives a test, so a test that turns coupons on would
        // change the home's flow for every later test unless the switch is set back here.
        StandInServer.sharedPlatform().account("13800138000").merchant.login.put("pay_coupon_on", "0");
    }

    @Test
    public void theQrCodeOfTheTypedAmountIsPolledUntilTheCustomerPaysIt() throws Exception {
        // With the coupon switch at "1", tapping the QR entry first opens a wallet-chooser dialog
        // instead of going straight to the QR screen.
        StandInServer.sharedPlatform().account("13800138000").merchant.login.put("pay_coupon_on", "1");
        Activity home = login();
        type(home, R.id.keyboard_1, R.id.keyboard_2);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        assertEquals(home, AppDriver.settle(home));
        // coupons on: the wallet chooser first
        ListView wallets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Walks the chooser's adapter until the item's text is 支付宝支付. If that item is missing, the
        // adapter throws once the index runs past its end.
        int alipay = 0;
        while (!"支付宝支付".equals(String.valueOf(wallets.getAdapter().getItem(alipay)))) {
            alipay++;
        }
        wallets.performItemClick(wallets.getAdapter().getView(alipay, null, wallets), alipay, alipay);
        Activity qr = AppDriver.settle(home);
        assertEquals(ScanPayHomeActivity.class, qr.getClass());
        // The QR image is read back from the ImageView's bitmap and decoded, so the test pays
        // exactly the code the customer would see.
        String code = decode(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());

        // Ten seconds of polling with no payment must leave the QR screen in front.
        assertEquals(qr, pollFor(qr, 10));
        // the merchant switches to another app and back: Android stops the screen and starts it again
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // This full pause, stop, restart, start and resume cycle checks that polling still runs
        // after the screen is stopped and started again.
        android.callActivityOnPause(qr);
        android.callActivityOnStop(qr);
        android.callActivityOnRestart(qr);
        android.callActivityOnStart(qr);
        android.callActivityOnResume(qr);
        // payByCode marks the order behind the decoded code as paid. Keys 1 and 2 typed 12, so the
        // order amount is 1200 cents.
        Platform.Order paid = StandInServer.sharedPlatform().payByCode(code);
        assertNotNull(paid);
        assertEquals(1200, paid.amount);
        assertEquals("1", StandInServer.sharedPlatform().wallet(paid));
        // Within three one-second poll steps the screen must see the payment and move on to
        // PaySuccActivity.
        Activity done = pollFor(qr, 3);
        assertEquals(PaySuccActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).containsAll(java.util.Arrays.asList("支付成功", "12.00")));
        // the slip and the detail read the reply's fields under their own names
        assertEquals(paid.payOrderId, MyApplication.getInstance().getTradeInfo().getOrderId());
    }

    @Test
    public void theTenpayCardScreenReturnsTheEncryptedCardDataAndThePhoneAndWantsTheRequiredFields() throws Exception {
        // tenpay_request lists the fields the screen must demand: name, cvv, date, cre_id and
        // phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenpayInputActivity.class)
                .putExtra("tenpay_cardno", "6225880123456789").putExtra("tenpay_request", "name,cvv,date,cre_id,phone");
        Activity screen = AppDriver.start(intent);
        assertTrue(AppDriver.visibleTexts(screen).contains("6225880123456789"));
        // Finds the submit button by its label, which find matches as text or hint.
        View submit = find(screen, "确认提交");
        submit.performClick();
        // With every field empty, the first complaint is about the holder's name, and the screen
        // stays open.
        assertEquals("持卡人姓名不可为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) find(screen, "请输入持卡人姓名")).setText("张三");
        ((EditText) find(screen, "3或4位数字")).setText("123");
        ((EditText) find(screen, "月")).setText("3");
        ((EditText) find(screen, "年")).setText("27");
        ((EditText) find(screen, "请输入持卡人身份证号")).setText("110101199001011234");
        ((EditText) find(screen, "请输入与卡关联手机号")).setText("1380013");
        // 1380013 has only seven digits, so the phone check refuses it.
        submit.performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) find(screen, "请输入与卡关联手机号")).setText("13800138000");
        submit.performClick();
        // With an eleven-digit phone the screen finishes with RESULT_OK and puts the phone and the
        // sealed card data on the result intent.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("13800138000", result.getStringExtra("tenpay_user_phone"));
        // tenpay_user_info is Base64. Its first 16 bytes are the CBC IV and the rest is the
        // ciphertext.
        byte[] sealed = Base64.getDecoder().decode(result.getStringExtra("tenpay_user_info"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = MessageDigest.getInstance("SHA-256").digest("tenpay-stand-in".getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(sealed, 0, 16));
        // The plaintext is form-encoded. It holds b, the ID number; e, year 27 and month 3 as
        // 2703; f, the security code 123; and g, the holder's name percent-encoded as UTF-8.
        assertEquals("a=1&b=110101199001011234&e=2703&f=123&g=%E5%BC%A0%E4%B8%89",
                new String(cipher.doFinal(sealed, 16, sealed.length - 16), "UTF-8"));
    }

    @Test
    public void aCardBoundWithItsSmsCodeIsListedAmongTheMerchantsCards() throws Exception {
        Activity add = openAddCard(login());
        ((EditText) add.findViewById(R.id.et_bkcd_holder)).setText("张三");
        ((EditText) add.findViewById(R.id.et_bkcd_number)).setText("6299990123456789");
        // 6299990123456789 belongs to no bank the app supports, so the next step is refused and
        // the add screen stays.
        add.findViewById(R.id.bt_do_nextstep).performClick();
        assertEquals(add, AppDriver.settle(add));
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());

        Activity verify = enterCard(add, "6214830123456789", "13912345678");
        // Reads the code last sent to the phone. The entered code has its first digit changed (1
        // becomes 2, anything else becomes 1), so it keeps its length but can never match.
        String code = StandInServer.sharedPlatform().lastSms("13912345678").code;
        ((EditText) verify.findViewById(R.id.et_verify__code)).setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        verify.findViewById(R.id.bt_todo_confirm).performClick();
        assertEquals(verify, AppDriver.settle(verify));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // Entering the right code binds the card and leads, through the bind notice, to the card
        // list.
        Activity list = confirmCard(verify, code);
        assertEquals(BankCardManagementActivity.class, list.getClass());
        ListView listView = (ListView) list.findViewById(R.id.listview);
        // The list shows only the last four digits, so the row is found by its masked number.
        int card = row(listView, "**** **** **** 6789");
        assertTrue(hasText(listView.getAdapter().getView(card, null, listView), "招商银行"));

        // Clicking the card's row opens a dialog of actions, and item 1 of that dialog is
        // unbinding.
        listView.performItemClick(null, card, card);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals("解除绑定", choices.getAdapter().getItem(1));
        choices.performItemClick(null, 1, 1);
        assertEquals(list, AppDriver.settle(list));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, either the bound-card section is hidden because no card is left, or it
        // no longer has the card's row.
        assertTrue(list.findViewById(R.id.rl_have_bindcard).getVisibility() != View.VISIBLE
                || row((ListView) list.findViewById(R.id.listview), "**** **** **** 6789") < 0);
    }

    @Test
    public void aFourFactorCreditCardGetsItsSecurityCodeAndExpiryFromTheCardList() throws Exception {
        Activity list = confirmCard(enterCard(openAddCard(login()), "6258000123452222", "13955556666"),
                StandInServer.sharedPlatform().lastSms("13955556666").code);
        ListView cards = (ListView) list.findViewById(R.id.listview);
        int card = row(cards, "**** **** **** 2222");
        cards.performItemClick(null, card, card);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // For this card the action dialog has a third entry, at index 2, for submitting the
        // security code and expiry.
        assertEquals("提交安全码和有效期", choices.getAdapter().getItem(2));
        choices.performItemClick(null, 2, 2);
        Activity edit = AppDriver.settle(list);
        assertEquals(EditBankCardInfoActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_bkcd_expire)).setText("1329");
        ((EditText) edit.findViewById(R.id.et_bkcd_safety)).setText("123");
        // The expiry 1329 starts with 13, which is no month, so it is refused. The retry with 0329
        // is accepted and returns to the card list.
        edit.findViewById(R.id.bt_todo_confirm).performClick();
        assertEquals("请输入正确的有效期", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_bkcd_expire)).setText("0329");
        edit.findViewById(R.id.bt_todo_confirm).performClick();
        list = AppDriver.settle(edit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BankCardManagementActivity.class, list.getClass());
        cards = (ListView) list.findViewById(R.id.listview);
        card = row(cards, "**** **** **** 2222");
        cards.performItemClick(null, card, card);
        choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Once the code and expiry are in, the menu ends with unbinding, where before index 2 held
        // the submit entry.
        assertEquals("解除绑定", choices.getAdapter().getItem(choices.getAdapter().getCount() - 1));
    }

    /** The row of the list showing the text, -1 when none. */
    static int row(ListView list, String text) {
        // Each row's view is built fresh from the adapter with getView, so rows scrolled off
        // screen are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aQuickPaymentWithABoundCardIsPaidWithTheCodeSentToTheCardsPhone() throws Exception {
        // A card must be bound first, because a quick payment is made with the merchant's bound
        // card.
        confirmCard(enterCard(openAddCard(login()), "6228480123456789", "13900001111"),
                StandInServer.sharedPlatform().lastSms("13900001111").code);
        // Quick payment needs a location, so GPS is granted and given a fixed position before the
        // home is opened.
        locate();
        Activity home = login();
        type(home, R.id.keyboard_1, R.id.keyboard_2);
        home.findViewById(R.id.keyboard_immediately_account).performClick();
        Activity pay = AppDriver.settle(home);
        assertEquals(QuickPayActivity.class, pay.getClass());
        // The second option of the arrival-mode dialog is picked.
        pay.findViewById(R.id.rl_select_t0mode).performClick(); // 到账方式: its list, and 实时到账 again
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_options)).getChildAt(1).performClick();
        pay.findViewById(R.id.rl_select_tradename).performClick();
        AppDriver.settle(pay);
        ListView goods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The first goods name is picked. Choosing the arrival mode and a goods name come before
        // the next step.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        pay.findViewById(R.id.bt_todo_nextstep).performClick();
        Activity verify = AppDriver.settle(pay);
        assertEquals(QpayCheckVerifyCodeActivity.class, verify.getClass());
        ((EditText) verify.findViewById(R.id.et_verify__code)).setText(StandInServer.sharedPlatform().lastSms("13900001111").code);
        verify.findViewById(R.id.bt_todo_confirm).performClick();
        Activity done = AppDriver.settle(verify);
        assertEquals(PaySuccActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).containsAll(java.util.Arrays.asList("支付成功", "12.00")));
    }

    @Test
    public void aQuickPaymentThroughTheUnionPayPluginIsPaidOnlyWhenTheCustomerPaysInIt() throws Exception {
        confirmCard(enterCard(openAddCard(login()), "6217000123451111", "13944445555"),
                StandInServer.sharedPlatform().lastSms("13944445555").code);
        locate();
        Activity home = login();
        type(home, R.id.keyboard_3, R.id.keyboard_0);
        home.findViewById(R.id.keyboard_immediately_account).performClick();
        Activity pay = AppDriver.settle(home);
        // The pay screen offers the card bound just before, shown with the bank and the last four
        // digits.
        assertTrue(AppDriver.visibleTexts(pay).contains("中国建设银行(1111)"));
        pay.findViewById(R.id.rl_select_tradename).performClick();
        AppDriver.settle(pay);
        ListView goods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        pay.findViewById(R.id.bt_todo_nextstep).performClick();
        // For this card the next step opens the UnionPay plugin instead of a code screen. The
        // screen stays, and the plugin's last transaction number is kept.
        assertEquals(pay, AppDriver.settle(pay));
        String tn = UPPayAssistEx.getLastTn();

        // Request code 10 carries the plugin's "fail" result while the order is unpaid. Four
        // eight-second steps, 32 seconds in all, let the screen poll until it gives up with the
        // no-result notice.
        shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, UPPayAssistEx.resultData("fail"));
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            assertEquals(pay, AppDriver.settle(pay));
        }
        assertTrue(AppDriver.visibleTexts(pay).contains("通道暂未返回支付结果，请稍后在“交易查询”页或者银行查询"));

        // The customer pays in the plugin: 30 typed on the keypad is 3000 cents.
        assertEquals(3000, StandInServer.sharedPlatform().payByUnionPay(tn).amount);
        shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, UPPayAssistEx.resultData("success"));
        // the user leaves the app and comes back while the order's state is polled
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(pay);
        android.callActivityOnStop(pay);
        android.callActivityOnRestart(pay);
        android.callActivityOnStart(pay);
        android.callActivityOnResume(pay);
        // After the lifecycle cycle, one second of polling must find the paid order and open the
        // success screen.
        Activity done = pollFor(pay, 1);
        assertEquals(PaySuccActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).contains("30.00"));
    }

    @Test
    public void aRealNamePaymentBindsTheMerchantsOwnCreditCardThenPaysWithIt() throws Exception {
        locate();
        Activity pay = openRealNamePay();
        pay.findViewById(R.id.rl_select_bankcard).performClick();
        Activity banks = AppDriver.settle(pay);
        ListView bankList = (ListView) banks.findViewById(R.id.lv_support_bank);
        int credit = 0;
        // Walks the supported-bank list to the first bank whose card_type is "2", the kind this
        // test binds.
        while (!"2".equals(((ReqSupportQpayBankListBean.SupportQpayBankItem) bankList.getAdapter().getItem(credit)).getCard_type())) {
            credit++;
        }
        bankList.performItemClick(null, credit, credit);
        // The bank list's result intent is handed back to the pay screen as its activity result,
        // which leads on to the card-number screen.
        shadowOf(pay).receiveResult(banks.getIntent(), Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        Activity add = AppDriver.settle(pay);
        ((EditText) add.findViewById(R.id.et_bkcd_holder)).setText("张三");
        ((EditText) add.findViewById(R.id.et_bkcd_number)).setText("6225880123454321");
        add.findViewById(R.id.bt_do_nextstep).performClick();
        Activity data = AppDriver.settle(add);
        ((EditText) data.findViewById(R.id.et_idcd_number)).setText("110101199001011234");
        data.findViewById(R.id.et_bkcd_expire).performClick();
        // The expiry is set through a year-and-month picker dialog, not typed.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(2029);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(3);
        picker.findViewById(R.id.btnSubmit).performClick();
        ((EditText) data.findViewById(R.id.et_bkcd_safety)).setText("123");
        ((EditText) data.findViewById(R.id.et_bkcd_phone)).setText("13922223333");
        data.findViewById(R.id.bt_do_nextstep).performClick();
        Activity verify = AppDriver.settle(data);
        ((EditText) verify.findViewById(R.id.et_verify__code)).setText(StandInServer.sharedPlatform().lastSms("13922223333").code);
        verify.findViewById(R.id.bt_todo_confirm).performClick();
        Activity bound = AppDriver.settle(verify);
        assertTrue(AppDriver.visibleTexts(bound).contains("添加信用卡成功"));

        pay = openRealNamePay();
        // The next-day fee shown on the pay screen comes from the merchant's login data under
        // realname_t1_commisson, so the expected text is built from that value.
        String fee = StandInServer.sharedPlatform().account("13800138000").merchant.login.get("realname_t1_commisson");
        assertTrue(AppDriver.visibleTexts(pay).containsAll(java.util.Arrays.asList("招商银行(4321)", "次日到账，手续费" + fee)));
        ((EditText) pay.findViewById(R.id.et_input_amount)).setText("100");
        pay.findViewById(R.id.rl_select_tradename).performClick();
        AppDriver.settle(pay);
        ListView goods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The second goods entry is picked, and its name must appear on the result screen.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        pay.findViewById(R.id.bt_todo_nextstep).performClick();
        verify = AppDriver.settle(pay);
        ((EditText) verify.findViewById(R.id.et_verify__code)).setText(StandInServer.sharedPlatform().lastSms("13922223333").code);
        verify.findViewById(R.id.bt_todo_confirm).performClick();
        Activity result = AppDriver.settle(verify);
        assertEquals(QPayResultDetialActivity.class, result.getClass());
        assertTrue(AppDriver.visibleTexts(result).containsAll(java.util.Arrays.asList("100.00", "餐饮服务")));
    }

    @Test
    public void theOlderWechatQrScreenShowsTheOrdersCodeAndOpensTheReceiptOnceTheCustomerPays() throws Exception {
        Activity home = login();
        // what the LED home does before this screen: an order of the amount, its WeChat pay code
        MyApplication app = MyApplication.getInstance();
        // 800 cents is the 8.00 yuan the screen is expected to show.
        app.getOrderInfo().setAmount(800);
        // A one-element array lets the anonymous callback hand the order id out of its method.
        final String[] order = new String[1];
        QpayRequestApi.requestMachOrderId(app.getDevice(), 800, new JsonCallback<GetOrderIdBean>() {
            @Override
            public void onSuccess(GetOrderIdBean bean) {
                order[0] = bean.getPay_order_id();
            }

            @Override
            public void onError(int error, String message) {
            }
        });
        // Settling the home runs the main looper, where the order-id callback runs. Reading
        // order[0] before this would find null.
        AppDriver.settle(home);
        app.getOrderInfo().setOrderId(order[0]);
        // The coordinates are the same ones locate sets.
        ApiResult code = app.getDevice().getWechatPayTdCode(order[0], "22.54", "114.06");
        assertEquals(0, code.getCode());
        app.setPayTdCodeResult((GetWechatPayTdCodeResultBean) code.getData());

        Activity qr = AppDriver.start(new Intent(app, WechatPayMainActivity.class));
        assertTrue(AppDriver.visibleTexts(qr).contains("¥8.00"));
        // This screen draws its QR code as the view's background, not through an ImageView, so the
        // bitmap is taken from the background drawable.
        String shown = decode(((BitmapDrawable) qr.findViewById(R.id.wechat_tr_code).getBackground()).getBitmap());
        Platform.Order paid = StandInServer.sharedPlatform().payByCode(shown);
        assertEquals(800, paid.amount);
        assertEquals("0", StandInServer.sharedPlatform().wallet(paid));
        // The main looper is run until the QR screen finishes on seeing the payment, and then the
        // receipt screen is taken.
        Activity done = AppDriver.settleUntil(qr, qr::isFinishing); // the screen asks every 3 s
        assertEquals(IncomeWechatPayOkConfirmActivity.class, done.getClass());
        assertTrue(AppDriver.visibleTexts(done).containsAll(java.util.Arrays.asList("交易成功", "8.00元")));
    }

    /** The app center's 实名付款 entry: the real-name pay screen. */
    static Activity openRealNamePay() throws Exception {
        Activity home = login();
        // The app center is a tab of the home's bottom bar, and the real-name entry sits on it.
        tab(home, R.id.Application_rl);
        home.findViewById(R.id.tv_entrance_realnamepay).performClick();
        Activity pay = AppDriver.settle(home);
        assertEquals(QuickPayActivity.class, pay.getClass());
        return pay;
    }

    /** The phone knows where it is. */
    static void locate() {
        // Grants fine location, turns on the GPS provider and reports one fixed position, so
        // screens that ask for a location get it without waiting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(locations).simulateLocation(here);
    }

    /** From the home, the merchant tab's 我的银行卡, then 添加银行卡: the card number screen. */
    static Activity openAddCard(Activity home) throws Exception {
        // The bank-card list lives under the merchant tab's 我的银行卡 entry.
        tab(home, R.id.MerchantInfo_rl);
        home.findViewById(R.id.rl_my_bank_card).performClick();
        Activity cards = AppDriver.settle(home);
        assertEquals(BankCardManagementActivity.class, cards.getClass());
        cards.findViewById(R.id.ll_add_bankcard).performClick();
        return AppDriver.settle(cards);
    }

    /** Enters the seed merchant's name, the card and its phone: the SMS code screen. */
    static Activity enterCard(Activity add, String cardNo, String phone) throws Exception {
        ((EditText) add.findViewById(R.id.et_bkcd_holder)).setText("张三");
        ((EditText) add.findViewById(R.id.et_bkcd_number)).setText(cardNo);
        add.findViewById(R.id.bt_do_nextstep).performClick();
        // The card number leads to a second data screen, where only the phone is filled in here.
        Activity data = AppDriver.settle(add);
        ((EditText) data.findViewById(R.id.et_bkcd_phone)).setText(phone);
        data.findViewById(R.id.bt_do_nextstep).performClick();
        return AppDriver.settle(data);
    }

    /** Enters the SMS code and takes the bind's notice: the card list. */
    static Activity confirmCard(Activity verify, String code) throws Exception {
        ((EditText) verify.findViewById(R.id.et_verify__code)).setText(code);
        verify.findViewById(R.id.bt_todo_confirm).performClick();
        Activity done = AppDriver.settle(verify);
        // Binding ends with a notice about UnionPay authentication, which must be accepted with 好的
        // before the list shows.
        assertTrue(AppDriver.visibleTexts(done).contains("交易前请确认此卡已在银联开通认证支付，认证方式: 拨打95516按1再按7"));
        // The notice is a dialog, so its button is searched for in the dialog's own window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
        return AppDriver.settle(done);
    }

    /**
     * Turns find's AssertionError into false, so lists can be searched for a row without failing
     * the test.
     */
    static boolean hasText(View root, String text) {
        try {
            find(root, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Presses a tab of the home's bottom bar (it acts on the press) and lets the app settle. */
    static void tab(Activity home, int tabId) throws Exception {
        View tab = home.findViewById(tabId);
        // The tab reacts to the touch, not to a click, so a down and then an up touch, 50 ms
        // apart, are sent at point (1, 1).
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(home, AppDriver.settle(home));
    }

    /** The view of the screen showing the text or hint. */
    static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    static View find(View root, String text) {
        // Breadth-first search: the list is used as a queue, and each ViewGroup's children are
        // added as it is reached, so shallower views match first.
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // A view matches when either its text or its hint equals the text, which lets empty
            // EditTexts be found by their hint.
            if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint())))) {
                return v;
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
        }
        // Throwing instead of returning null makes a missing view fail the test with its text
        // named.
        throw new AssertionError("no view shows " + text);
    }

    @Test
    public void anUnpaidQrCodeExpiresAfterTenMinutes() throws Exception {
        Activity home = login();
        type(home, R.id.keyboard_5);
        home.findViewById(R.id.aliy_wechat_rl).performClick();
        Activity qr = AppDriver.settle(home);
        assertEquals(ScanPayHomeActivity.class, qr.getClass());
        // With nothing paid, ten minutes of main-looper time pass, and the screen must then show
        // the timeout and expired-code notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(qr, AppDriver.settle(qr));
        assertTrue(AppDriver.visibleTexts(qr).containsAll(java.util.Arrays.asList("交易超时", "此二维码已过期请重新操作")));
    }

    @Test
    public void aQuickPaymentUnderFiveYuanIsRefused() throws Exception {
        locate();
        Activity home = login();
        // Key 4 types 4 yuan, below the 5 yuan minimum, so the next step is refused with a toast
        // and the pay screen stays.
        type(home, R.id.keyboard_4);
        home.findViewById(R.id.keyboard_immediately_account).performClick();
        Activity pay = AppDriver.settle(home);
        pay.findViewById(R.id.bt_todo_nextstep).performClick();
        assertEquals("最低交易5元", ShadowToast.getTextOfLatestToast());
        assertEquals(pay, AppDriver.settle(pay));
    }

    /** Lets the poll timer run for the seconds given, then the app settle. */
    static Activity pollFor(Activity screen, int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Each step moves the main-looper clock on by one second and then settles, so a poll
            // timer due in that second fires and any new screen is picked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Settling can bring a new activity to the front, so the screen polled next is the one
            // settle returns.
            screen = AppDriver.settle(screen);
        }
        return screen;
    }

    public static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixel at (x, y) lands at pixels[y * width + x].
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Fully transparent pixels read as 0, which would count as black, so they are made
            // opaque white to give the code a light background.
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image is only an upright code with no other content,
        // as the app's own rendered QR bitmaps are.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Presses the keys of the home's keypad (it acts on the press). */
    static void type(Activity home, int... keys) {
        for (int key : keys) {
            // Only the down touch is sent, because the keypad acts on the press. For example, keys
            // 1 then 2 type 12.
            home.findViewById(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
    }

    /** Logs the seed merchant in from the launcher (or lets the app do it with the saved password): the home. */
    static Activity login() throws Exception {
        // Marking the welcome pager as shown makes the launch skip the welcome pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        Activity screen = AppDriver.launch();
        // The login screen comes up only when the app is not already logging in by itself with a
        // saved password. Either way the home must follow.
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        assertEquals(IncomeInputActivity.class, screen.getClass());
        return screen;
    }
}
