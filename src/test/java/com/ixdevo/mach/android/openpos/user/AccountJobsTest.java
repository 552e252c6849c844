package com.ixdevo.mach.android.openpos.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.ADActivity;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.CallFromApp;
import com.ixdevo.mach.android.openpos.CallFromAppUserLogin;
import com.ixdevo.mach.android.openpos.CallFromWap;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.account.AccountAddActivity;
import com.ixdevo.mach.android.openpos.account.AccountDetailActivity;
import com.ixdevo.mach.android.openpos.account.AccountListActivity;
import com.ixdevo.mach.android.openpos.account.AccountMainActivity;
import com.ixdevo.mach.android.openpos.account.AccountModifyPassActivity;
import com.ixdevo.mach.android.openpos.account.AccountTransactionListActivity;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.AppSetActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeActivity;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.ModifyLoginPhoneCheckMsgActivity;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.ModifyLoginPhoneCheckPwdActivity;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.ModifyLoginPhoneCommitActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.openpos.user.register.RegisterNameAddressActivity;
import com.ixdevo.mach.android.openpos.user.register.RegisterPhoneVerifyActivity;
import com.ixdevo.mach.android.openpos.user.register.RegisterSetPassWordActivity;
import com.ixdevo.mach.android.openpos.user.resetpwd.ModifyPassWordActivity;
import com.ixdevo.mach.android.openpos.user.resetpwd.RetrievePwdPhoneVerifyActivity;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The start-up ad, password recovery, registration (native and web) and
// the password change, against the stand-in. Each test works on an account of its own.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void theStartUpAdShowsItsPictureAndATapOpensItsPage() throws Exception {
        StandInServer.startShared();
        // The first advertisement with ad_position 3 is taken, and its map is edited directly;
        // finally puts its fields back.
        Map<String, String> ad = StandInServer.sharedPlatform().advertisements().stream()
                .filter(a -> "3".equals(a.get("ad_position"))).findFirst().get();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "start_ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 PNG written at quality 100 serves as the ad's picture, and ad_pic is set to
            // its local path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ad.put("ad_pic", picture.getPath());
        ad.put("ad_able", "1");
        // The original end time is kept so finally can restore it after the test swaps in another
        // format.
        String endTime = ad.get("ad_end_time");
        try {
            // Marking the welcome pager as seen sends the launch to the ad rather than the pager.
            prefs().edit().putBoolean("welcome_pager_is_displayed", true).apply();
            for (int time = 0; time < 2; time++) { // the second time in the same process its picture is cached
                Activity shown = AppDriver.launch();
                assertEquals(ADActivity.class, shown.getClass());
                // One second of main-looper time lets the picture load and the countdown move from
                // 3 to 2.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                assertTrue(((android.widget.ImageView) shown.findViewById(R.id.imageViewADPic)).getDrawable() != null);
                assertTrue(AppDriver.visibleTexts(shown).contains("2")); // counts down from 3
                shown.findViewById(R.id.imageViewADPic).performClick();
                assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(shown).getClass());
                // The opened page's address is read from the static MachInfoWebViewActivity.url
                // and must equal the ad's ad_url.
                assertEquals(ad.get("ad_url"), MachInfoWebViewActivity.url);
            }
            // an end time in another format: no ad, the login screen as without one
            ad.put("ad_end_time", "2030/12/31");
            // With the end time written as 2030/12/31 the launch goes straight to
            // UserLoginActivity.
            assertEquals(UserLoginActivity.class, AppDriver.launch().getClass());
        } finally {
            // Switching the ad off keeps later launches in other tests from showing it.
            ad.put("ad_able", "0");
            ad.put("ad_end_time", endTime);
        }
    }

    @Test
    public void aNewMerchantRegistersNativelyAndIsLoggedIn() throws Exception {
        StandInServer.startShared();
        Activity phone = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneVerifyActivity.class));
        // verifyPhone sends the code, reads it from the platform's last SMS and submits, landing
        // on the name and address step.
        Activity name = verifyPhone(phone, "13900000071");
        assertEquals(RegisterNameAddressActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et_real_name)).setText("李四");
        name.findViewById(R.id.et_prov_city).performClick();
        // The region picker's dialog is confirmed by searching its decor view for the text 确定; its
        // preselected choice yields 北京市北京市东城区.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", ((EditText) name.findViewById(R.id.et_prov_city)).getText().toString());
        name.findViewById(R.id.bt_todo_next).performClick();
        Activity password = AppDriver.settle(name);
        assertEquals(RegisterSetPassWordActivity.class, password.getClass());

        Activity home = setPassword(password, "Xyz12345");
        // Setting the password finishes registration and logs the merchant in, so the income
        // screen opens and the app holds the typed name.
        assertEquals(IncomeInputActivity.class, home.getClass());
        assertEquals("李四", MyApplication.getInstance().getUserInfo().getMerchantName());
        Platform.Account account = StandInServer.sharedPlatform().account("13900000071");
        // That preselected region is stored on the merchant's data as area_no 110101.
        assertEquals("110101", account.merchant.data.get("area_no"));
        // Passwords are compared in the form PasswordEncryptor produces from the plain text.
        assertTrue(StandInServer.sharedPlatform().passwordMatches(account, PasswordEncryptor.encrypt("Xyz12345")));
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgainAndAWrongCodeIsRefused() throws Exception {
        StandInServer.startShared();
        Activity phone = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneVerifyActivity.class));
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("13800138000");
        phone.findViewById(R.id.tv_snd_verifycd).performClick();
        AppDriver.settle(phone);
        ((EditText) phone.findViewById(R.id.et_verify_code)).setText(StandInServer.sharedPlatform().lastSms("13800138000").code);
        phone.findViewById(R.id.bt_do_next_step).performClick();
        // The screen stays on RegisterPhoneVerifyActivity and shows 该手机号已注册.
        assertEquals(RegisterPhoneVerifyActivity.class, AppDriver.settle(phone).getClass());
        assertTrue(AppDriver.visibleTexts(phone).contains("该手机号已注册"));

        // The refusal's dialog is dismissed before the second try, whose code 000000x brings
        // 验证码错误或已过期.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) phone.findViewById(R.id.et_verify_code)).setText("000000x");
        phone.findViewById(R.id.bt_do_next_step).performClick();
        AppDriver.settle(phone);
        assertTrue(AppDriver.visibleTexts(phone).contains("验证码错误或已过期"));
    }

    @Test
    public void theRegisterLinkOpensTheWebRegistration() throws Exception {
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).apply();
        Activity login = AppDriver.launch();
        login.findViewById(R.id.tv_enter_register).performClick();
        assertEquals(MachInfoWebViewActivity.class, AppDriver.settle(login).getClass());
        // Only the prefix is checked: the registration address followed by a channelId query.
        assertTrue(MachInfoWebViewActivity.url.startsWith(Device.USER_REGISTER_WEB_URL + "?channelId="));
    }

    @Test
    public void aForgottenPasswordIsSetAgainThroughTheSmsCode() throws Exception {
        // merchant() sets the password to Old12345 on every run, so the test holds even if the
        // account exists from an earlier test.
        Platform.Account account = merchant("13900000072", "Old12345");
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).apply();
        Activity login = AppDriver.launch();
        login.findViewById(R.id.tv_retrieve_pswrd).performClick();
        Activity retrieve = AppDriver.settle(login);
        assertEquals(RetrievePwdPhoneVerifyActivity.class, retrieve.getClass());
        // Recovery reuses RegisterSetPassWordActivity for typing the new password.
        Activity password = verifyPhone(retrieve, "13900000072");
        assertEquals(RegisterSetPassWordActivity.class, password.getClass());

        // Setting the new password logs the merchant straight in, landing on IncomeInputActivity.
        assertEquals(IncomeInputActivity.class, setPassword(password, "New12345").getClass());
        assertTrue(StandInServer.sharedPlatform().passwordMatches(account, PasswordEncryptor.encrypt("New12345")));
        // The old password must no longer match after the reset.
        assertFalse(StandInServer.sharedPlatform().passwordMatches(account, PasswordEncryptor.encrypt("Old12345")));
    }

    @Test
    public void aPasswordRecoveryForAnUnknownPhoneSendsNoCode() throws Exception {
        StandInServer.startShared();
        Activity retrieve = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RetrievePwdPhoneVerifyActivity.class));
        ((EditText) retrieve.findViewById(R.id.et_phone_number)).setText("13900000079");
        retrieve.findViewById(R.id.tv_snd_verifycd).performClick();
        AppDriver.settle(retrieve);
        // An unknown mobile is refused with 帐号不存在 before any code is sent.
        assertTrue(AppDriver.visibleTexts(retrieve).contains("帐号不存在"));
        // lastSms gives null here, showing that no code went to that mobile.
        assertEquals(null, StandInServer.sharedPlatform().lastSms("13900000079"));
    }

    @Test
    public void theNewLoginPasswordReplacesTheOldOne() throws Exception {
        Platform.Account account = merchant("13900000073", "Old12345");
        Activity home = login("13900000073", "Old12345");
        assertEquals(IncomeInputActivity.class, home.getClass());
        // The settings screen is started with the home as its context, so the login session
        // carries over.
        Activity settings = AppDriver.start(new Intent(home, AppSetActivity.class));
        settings.findViewById(R.id.rl_password_modify).performClick();
        Activity modify = AppDriver.settle(settings);
        assertEquals(ModifyPassWordActivity.class, modify.getClass());

        ((EditText) modify.findViewById(R.id.et_old_password)).setText("Wrong123");
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("New12345");
        ((EditText) modify.findViewById(R.id.et_confirm_pswd)).setText("New12345");
        // A wrong old password with matching new entries is refused with 原密码错误, and its dialog is
        // dismissed before retrying.
        modify.findViewById(R.id.bt_do_next_step).performClick();
        AppDriver.settle(modify);
        assertTrue(AppDriver.visibleTexts(modify).contains("原密码错误"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) modify.findViewById(R.id.et_old_password)).setText("Old12345");
        // Only the old-password field changes; the new and confirm fields still hold New12345.
        modify.findViewById(R.id.bt_do_next_step).performClick();
        AppDriver.settle(modify);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(modify).contains("修改密码成功"));
        // Leaving the success dialog by tv_left returns to the login screen.
        done.findViewById(R.id.tv_left).performClick();
        assertEquals(UserLoginActivity.class, AppDriver.settle(modify).getClass());

        // A login with the old password stays on UserLoginActivity, while the new one reaches
        // IncomeInputActivity.
        assertEquals(UserLoginActivity.class, login("13900000073", "Old12345").getClass());
        assertEquals(IncomeInputActivity.class, login("13900000073", "New12345").getClass());
        assertTrue(StandInServer.sharedPlatform().passwordMatches(account, PasswordEncryptor.encrypt("New12345")));
    }

    @Test
    public void theLoginPhoneMovesToANewPhoneAfterTheOldOneIsProved() throws Exception {
        Platform.Account account = merchant("13900000074", "Old12345");
        Activity settings = AppDriver.start(new Intent(login("13900000074", "Old12345"), AppSetActivity.class));
        settings.findViewById(R.id.rl_login_phone_modify).performClick();
        Activity check = AppDriver.settle(settings);
        assertEquals(ModifyLoginPhoneCheckMsgActivity.class, check.getClass());
        // proveBySms is used twice: first with the old mobile to pass the check screen, then with
        // the new mobile on the commit screen.
        Activity commit = proveBySms(check, "13900000074");
        assertEquals(ModifyLoginPhoneCommitActivity.class, commit.getClass());
        proveBySms(commit, "13900000075");
        assertTrue(AppDriver.visibleTexts(commit).contains("登录手机已改为：13900000075"));
        // The platform's account object itself now carries the new mobile.
        assertEquals("13900000075", account.mobile);
    }

    @Test
    public void aWrongIdCardDoesNotProveTheLoginPhone() throws Exception {
        // An id card number is stored on the merchant's login data so the password path has one to
        // compare with.
        merchant("13900000076", "Old12345").merchant.login.put("id_card", "110101199001011234");
        Activity check = AppDriver.start(new Intent(login("13900000076", "Old12345"), ModifyLoginPhoneCheckMsgActivity.class));
        check.findViewById(R.id.bt_passwd_check).performClick();
        Activity byPassword = AppDriver.settle(check);
        // The bt_passwd_check button switches from SMS proof to proof by password and id card.
        assertEquals(ModifyLoginPhoneCheckPwdActivity.class, byPassword.getClass());
        ((EditText) byPassword.findViewById(R.id.et_phone_number)).setText("13900000076");
        ((EditText) byPassword.findViewById(R.id.et_current_pswd)).setText("Old12345");
        ((EditText) byPassword.findViewById(R.id.et_idcard_numbr)).setText("110101199001019999");
        byPassword.findViewById(R.id.bt_go_next_step).performClick();
        assertEquals(ModifyLoginPhoneCheckPwdActivity.class, AppDriver.settle(byPassword).getClass());
        // A wrong id card keeps the screen in place, with a toast naming all three fields without
        // saying which was wrong.
        assertEquals("手机号、密码或身份证号不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) byPassword.findViewById(R.id.et_idcard_numbr)).setText("110101199001011234");
        byPassword.findViewById(R.id.bt_go_next_step).performClick();
        // With the stored id card the same entries pass on to the commit screen.
        assertEquals(ModifyLoginPhoneCommitActivity.class, AppDriver.settle(byPassword).getClass());
    }

    @Test
    public void anotherAppLogsInWithAPasswordAndOpensTheSwipeForItsOrder() throws Exception {
        merchant("13900000077", "Old12345");
        // The call carries the login password, pay_amount 1234 and call_for 0; signed() adds
        // openpos_sign over these extras.
        Intent call = signed(new Intent(RuntimeEnvironment.getApplication(), CallFromApp.class)
                .putExtra("user_name", "13900000077").putExtra("user_pwd", "Old12345").putExtra("pay_amount", "1234")
                .putExtra("client_order_id", "C-77").putExtra("call_for", "0").putExtra("pay_type", "0"));
        Activity swipe = AppDriver.start(call);
        assertEquals(ReadCardAndPasswordActivity.class, swipe.getClass());
        // The merchant's first unpaid card order is the one the call created; its amount is the
        // 1234 sent, and the app keeps its payOrderId.
        Platform.Order order = StandInServer.sharedPlatform()
                .orders(StandInServer.sharedPlatform().account("13900000077").merchant.merchantId, "card", "unpaid").get(0);
        assertEquals(1234, order.amount);
        assertEquals(order.payOrderId, MyApplication.getInstance().getPayOrderInfo().getPay_order_id());
    }

    @Test
    public void aWapPageAsksForTheWechatQrOfItsOrder() throws Exception {
        merchant("13900000084", "Old12345");
        // The pairs are in key order, and the sign is PasswordEncryptor over the query with a key
        // pair appended.
        String query = "client_order_id=W-84&pay_amount=800&pay_type=1&user_name=13900000084&user_pwd=Old12345";
        String sign = PasswordEncryptor.encrypt(query + "&key=YOUR_OPENPOS_SIGN_KEY");
        // The deep link is an ACTION_VIEW intent aimed explicitly at CallFromWap.
        Activity qr = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("openposwap://pay?" + query + "&openpos_sign=" + sign))
                .setClass(RuntimeEnvironment.getApplication(), CallFromWap.class));
        assertEquals(ScanPayHomeActivity.class, qr.getClass());
        String merchantId = StandInServer.sharedPlatform().account("13900000084").merchant.merchantId;
        Platform.Order order = StandInServer.sharedPlatform().orderById(merchantId, "W-84");
        assertEquals(800, order.amount);
        // The QR screen opens, and the order is listed among the merchant's unpaid card orders.
        assertTrue(StandInServer.sharedPlatform().orders(merchantId, "card", "unpaid").contains(order));

        // a callback address with a query of its own comes encoded and is signed as decoded
        String callback = "http://x/cb?a=1&b=2";
        // The sign covers the plain callback URL, while the link carries it percent-encoded by
        // Uri.encode, so its ?, & and = do not split the outer query.
        query = "client_order_id=W-85&openpos_callback_url=" + callback + "&pay_amount=900&pay_type=1&user_name=13900000084&user_pwd=Old12345";
        sign = PasswordEncryptor.encrypt(query + "&key=YOUR_OPENPOS_SIGN_KEY");
        qr = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("openposwap://pay?" + query.replace(callback, android.net.Uri.encode(callback)) + "&openpos_sign=" + sign))
                .setClass(RuntimeEnvironment.getApplication(), CallFromWap.class));
        assertEquals(ScanPayHomeActivity.class, qr.getClass());
        assertEquals(900, StandInServer.sharedPlatform().orderById(merchantId, "W-85").amount);
    }

    @Test
    public void aShareTokenLogsInOnceAndAnUnsignedCallStopsAtOnce() throws Exception {
        Platform.Account account = merchant("13900000078", "Old12345");
        // The share token is issued for the account and stands in place of a password in the call.
        String token = StandInServer.sharedPlatform().issueShareToken(account);
        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallFromApp.class).putExtra("user_name", "13900000078")
                .putExtra("token", token).putExtra("pay_amount", "500").putExtra("client_order_id", "C-78")
                .putExtra("call_for", "2").putExtra("pay_type", "0");
        // Each start signs a fresh copy of the call, so call itself keeps no openpos_sign until
        // the unsigned case below.
        assertEquals(ReadCardAndPasswordActivity.class, AppDriver.start(signed(new Intent(call))).getClass());

        // The same token a second time is rejected with -4016, and the app's own login screen for
        // calls opens.
        Activity again = AppDriver.start(signed(new Intent(call)));
        assertEquals(CallFromAppUserLogin.class, again.getClass());
        assertTrue(AppDriver.visibleTexts(again).contains("-4016授权已失效，请重新授权"));

        // With openpos_sign set to 0 the activity finishes at once.
        Activity unsigned = AppDriver.start(call.putExtra("openpos_sign", "0"));
        assertTrue(unsigned.isFinishing());
    }

    @Test
    public void aManagerAddsAnOperatorWhoThenLogsInAsACashier() throws Exception {
        // The manager is a fresh merchant with no operators yet, so the list starts empty.
        merchant("13900000081", "Mgr12345");
        Activity main = AppDriver.start(new Intent(login("13900000081", "Mgr12345"), AccountMainActivity.class));
        main.findViewById(R.id.buttonAccountManage).performClick();
        Activity list = AppDriver.settle(main);
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());

        Activity add = AppDriver.start(new Intent(list, AccountAddActivity.class));
        ((EditText) add.findViewById(R.id.editTextOperatorName)).setText("cashier81");
        ((EditText) add.findViewById(R.id.editTextOperatorPass)).setText("Op123456");
        add.findViewById(R.id.buttonPost).performClick();
        AppDriver.settle(add);
        // The add is confirmed by 新增操作员成功, and tv_left on that dialog returns to the list.
        assertTrue(AppDriver.visibleTexts(add).contains("新增操作员成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        list = AppDriver.settle(add);
        assertEquals(AccountListActivity.class, list.getClass());
        // List items are maps, and the first one's operator_name is the new operator.
        assertEquals("cashier81", ((Map<?, ?>) ((ListView) list.findViewById(R.id.listView)).getAdapter().getItem(0)).get("operator_name"));

        // The cashier logs in with the operator name as user name; its account page shows layout1
        // and hides layout2.
        main = AppDriver.start(new Intent(login("cashier81", "Op123456"), AccountMainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout2).getVisibility());
    }

    @Test
    public void aManagerResetsAnOperatorsPasswordSeesItsTransactionsAndDeletesIt() throws Exception {
        Platform.Account manager = merchant("13900000082", "Mgr12345");
        // The operator is added on the platform directly rather than through the app.
        Platform.Account cashier = StandInServer.sharedPlatform().addOperator(manager, "cashier82", PasswordEncryptor.encrypt("Op123456"));
        Activity list = AppDriver.start(new Intent(login("13900000082", "Mgr12345"), AccountListActivity.class));
        // No 正在处理，请稍候... text means the list has finished loading.
        assertFalse(AppDriver.visibleTexts(list).contains("正在处理，请稍候..."));
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity detail = AppDriver.settle(list);
        assertEquals(AccountDetailActivity.class, detail.getClass());
        assertEquals("正常", ((TextView) detail.findViewById(R.id.textViewOperatorState)).getText().toString());
        assertFalse(AppDriver.visibleTexts(detail).contains("正在处理，请稍候..."));

        detail.findViewById(R.id.buttonResetPass).performClick();
        Activity reset = AppDriver.settle(detail);
        ((EditText) reset.findViewById(R.id.editTextNewOperatorPass)).setText("Op654321");
        reset.findViewById(R.id.buttonPost).performClick();
        AppDriver.settle(reset);
        assertTrue(AppDriver.visibleTexts(reset).contains("重置密码成功"));
        // The reset password is checked on the cashier's account, not the manager's.
        assertTrue(StandInServer.sharedPlatform().passwordMatches(cashier, PasswordEncryptor.encrypt("Op654321")));

        Platform.Order sale = StandInServer.sharedPlatform().newOrder(manager.merchant.merchantId, "card", 1200);
        sale.createdAt -= 60_000; // taken a minute ago
        StandInServer.sharedPlatform().pay(sale, "0");
        // The order's private operator field is written by reflection, naming the manager's user
        // name as who took the sale.
        java.lang.reflect.Field takenBy = Platform.Order.class.getDeclaredField("operator");
        takenBy.setAccessible(true);
        takenBy.set(sale, manager.userName);
        detail.findViewById(R.id.buttonAccountTransaction).performClick();
        Activity transactions = AppDriver.settle(detail);
        assertEquals(AccountTransactionListActivity.class, transactions.getClass());
        ListView rows = (ListView) transactions.findViewById(R.id.xListView);
        // The first transaction row's transaction_id is the sale's payOrderId.
        assertEquals(sale.payOrderId, ((Map<?, ?>) rows.getAdapter().getItem(0)).get("transaction_id"));

        detail.findViewById(R.id.buttonDelete).performClick();
        // Pressing the alert's negative button carries out the delete and returns to the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        list = AppDriver.settle(detail);
        assertEquals(AccountListActivity.class, list.getClass());
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        // The operator's account is gone from the platform afterwards.
        assertEquals(null, StandInServer.sharedPlatform().account("cashier82"));
    }

    @Test
    public void theOlderPasswordScreenOfTheAccountPageChangesItToo() throws Exception {
        Platform.Account account = merchant("13900000083", "Old12345");
        Activity main = AppDriver.start(new Intent(login("13900000083", "Old12345"), AccountMainActivity.class));
        main.findViewById(R.id.buttonModifyPassCommon).performClick();
        Activity modify = AppDriver.settle(main);
        assertEquals(AccountModifyPassActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.editTextOperatorPass)).setText("Old12345");
        ((EditText) modify.findViewById(R.id.editTextNewOperatorPass)).setText("New12345");
        ((EditText) modify.findViewById(R.id.editTextConfirmNewOperatorPass)).setText("New12345");
        modify.findViewById(R.id.buttonPost).performClick();
        AppDriver.settle(modify);
        // The older AccountModifyPassActivity takes old, new and confirm passwords, and its
        // success dialog also leads back to the login screen.
        assertTrue(AppDriver.visibleTexts(modify).contains("修改密码成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        assertEquals(UserLoginActivity.class, AppDriver.settle(modify).getClass());
        assertTrue(StandInServer.sharedPlatform().passwordMatches(account, PasswordEncryptor.encrypt("New12345")));
        assertEquals(null, MyApplication.getInstance().getMachInfo().getOrgName()); // the new password is no org name
    }

    /** A merchant the platform's operator registered, with a password. */
    static Platform.Account merchant(String mobile, String password) throws Exception {
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        Platform.Account account = platform.account(mobile);
        // An existing account, for example from an earlier test in the same run, is reused;
        // otherwise the mobile is registered, passed twice.
        if (account == null) {
            account = platform.registerMerchant(mobile, mobile, "王五", Collections.<String, String>emptyMap());
        }
        // The password is set on every call, so a reused account takes the password asked for.
        platform.setPassword(account, PasswordEncryptor.encrypt(password));
        return account;
    }

    /**
     * Launches to the login screen and signs in with the typed user and password, returning
     * whatever activity the login leads to; a refused login returns the login screen itself.
     */
    static Activity login(String user, String password) throws Exception {
        // A stored user_password_str is removed so the login rests only on the typed fields.
        prefs().edit().putBoolean("welcome_pager_is_displayed", true).remove("user_password_str").apply();
        Activity login = AppDriver.launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_todo_userlogin).performClick();
        return AppDriver.settle(login);
    }

    /** Asks for the SMS code, types what the phone received and goes on. */
    private static Activity verifyPhone(Activity screen, String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(mobile);
        screen.findViewById(R.id.tv_snd_verifycd).performClick();
        AppDriver.settle(screen);
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(StandInServer.sharedPlatform().lastSms(mobile).code);
        screen.findViewById(R.id.bt_do_next_step).performClick();
        return AppDriver.settle(screen);
    }

    /**
     * Does what verifyPhone does on the login-phone screens, whose code button, code field and
     * next button have other ids.
     */
    private static Activity proveBySms(Activity screen, String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(mobile);
        screen.findViewById(R.id.tv_send_msgcode).performClick();
        AppDriver.settle(screen);
        ((EditText) screen.findViewById(R.id.et_phon_msgcode)).setText(StandInServer.sharedPlatform().lastSms(mobile).code);
        screen.findViewById(R.id.bt_go_next_step).performClick();
        return AppDriver.settle(screen);
    }

    /** Signs the call as a partner app does: MD5 of the sorted k=v pairs and the key. */
    private static Intent signed(Intent call) {
        // A TreeMap orders the keys, which the sign depends on.
        Map<String, String> params = new java.util.TreeMap<>();
        // Every extra is read as a string; the callers here put only strings.
        for (String key : call.getExtras().keySet()) {
            params.put(key, call.getStringExtra(key));
        }
        // Any openpos_sign already present is dropped, so the sign covers only the other extras.
        params.remove("openpos_sign");
        // Each pair ends with '&', so the key pair follows directly, as in a=1&b=2&key=….
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return call.putExtra("openpos_sign", PasswordEncryptor.encrypt(text + "key=<SIGN_KEY>"));
    }

    /**
     * Settles the screen first, then types the same password in both fields and submits.
     */
    private static Activity setPassword(Activity screen, String password) throws Exception {
        AppDriver.settle(screen);
        ((EditText) screen.findViewById(R.id.et_set_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_pswd)).setText(password);
        screen.findViewById(R.id.bt_todo_complet).performClick();
        return AppDriver.settle(screen);
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text,
     * idling the main looper after each click.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Every preference the tests set lives in the private UserInfo file.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }
}
