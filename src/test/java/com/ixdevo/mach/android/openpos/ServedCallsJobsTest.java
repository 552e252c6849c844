/*
 * Runs screens whose Retrofit calls the StandInServer's Platform serves, and checks both what the
 * screens show and what the platform recorded. Most tests log in through
 * CardPaymentJobsTest.login, start a screen with AppDriver.start and press its views by id.
 * AppDriver.settle then waits out the network work and any screen started, before the test reads
 * toasts, dialogs and platform objects. Tests that change shared platform state, such as a card's
 * certification, the quick loan's status, holiday settings or the inserted test card, put it back
 * in finally, because the platform is kept for every test. codeScreen, pictureCode and confirm
 * walk the operator-data code screen.
 */
package com.ixdevo.mach.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.bean.TeleLoginBean;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceBuySuccessActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceConfirmBuyActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickLoanInputCodeActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickLoanRepayPlanActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchantDataJobsTest;
import com.ixdevo.mach.android.openpos.merchantdata.magiccard.MagneticCardAuthActivity;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.mach.android.openpos.pay.ScanPayJobsTest;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// The Retrofit calls of built screens that the stand-in serves, each run from its screen.
@RunWith(RobolectricTestRunner.class)
public class ServedCallsJobsTest {

    private Platform platform;
    private Platform.Account account;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        account = platform.account("13800138000");
    }

    // The phone's operator data authorised to the quick loan with the picture code and the code sent to the phone
    @Test
    public void theTelecomDataIsAuthorisedWithThePictureCodeAndThePhonesCode() throws Exception {
        Activity picture = codeScreen();
        // The code read from the picture's bitmap is typed in, so the platform should accept the
        // picture step.
        picture = confirm(picture, pictureCode(picture));

        assertEquals(QuickLoanInputCodeActivity.class, picture.getClass()); // the next step: the phone's code
        // The platform's login record for this merchant and phone; its flags show which steps it
        // has accepted.
        Platform.TeleLogin login = platform.teleLogin(account.merchant.merchantId, null, "13800138000");
        assertTrue(login.picPassed);
        // The second code is taken from the platform's record of the last SMS sent to the phone,
        // not from the screen.
        Activity sms = confirm(picture, platform.lastSms("13800138000").code);

        // The screen finishing after the phone's code is the sign the authorisation succeeded,
        // backed by the flags below.
        assertTrue(sms.isFinishing());
        assertTrue(login.authorized);
        assertEquals("QL42", login.loanId);
    }

    @Test
    public void aWrongPictureCodeIsRefusedAndANewPictureTappedPasses() throws Exception {
        Activity picture = codeScreen();
        String shown = pictureCode(picture);
        // A code sure to differ from the picture's: if the picture shows "0000", "1111" is sent
        // instead.
        confirm(picture, shown.equals("0000") ? "1111" : "0000");

        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        Platform.TeleLogin login = platform.teleLogin(account.merchant.merchantId, null, "13800138000");
        assertFalse(login.picPassed);
        // A tap on the picture asks for a new one; settle lets it load before pictureCode reads it
        // again.
        picture.findViewById(R.id.iv_verify_code).performClick();
        AppDriver.settle(picture);
        confirm(picture, pictureCode(picture));
        // The same login record object is checked, so the platform updates it in place.
        assertTrue(login.picPassed);
    }

    // A buy beyond the balance the screen shows asks the platform's pay types; the finance account picked pays it
    @Test
    public void aBuyBeyondTheShownBalanceIsPaidFromTheFinanceAccountPicked() throws Exception {
        CardPaymentJobsTest.login();
        long balance = platform.financeBalance(account.merchant);
        FinanceConfirmBuyActivity.DataTransferBean buy = new FinanceConfirmBuyActivity.DataTransferBean();
        buy.buyAmount = "100";
        // The shown balance of 50.00 is below the 100 being bought, which is what makes the screen
        // ask for pay types.
        buy.accountBalance = "50.00";
        buy.loanId = "2";
        buy.type = "1";
        buy.financeTitle = platform.financeLoans().get("2").title;
        buy.period = 3;
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), FinanceConfirmBuyActivity.class).putExtra("transfer_data", buy));
        page.findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle(page);

        // The dialog's content holds one group of pay-type rows; its first child is the finance
        // account row.
        ViewGroup types = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView account = (TextView) types.getChildAt(0);
        // The balance is in hundredths: 123456 becomes "1234.56", and %02d keeps 5 as "0.05".
        assertEquals("理财账户余额(" + String.format("%d.%02d", balance / 100, balance % 100) + "元)", account.getText().toString());
        account.performClick();
        page = AppDriver.settle(page);
        assertEquals(FinanceBuySuccessActivity.class, page.getClass());
        // 10000 hundredths is the buyAmount of 100, taken from the finance account.
        assertEquals(balance - 10000, platform.financeBalance(this.account.merchant));
    }

    // A card the platform checks by hand is swiped; its holder's data and photos go to the platform's staff
    @Test
    public void aCardThatAsksForAManualCheckIsSwipedOnceTheStaffPassItsPhotos() throws Exception {
        Platform.Card card = platform.card("6222020000000000017");
        // This certification value makes the platform ask for a manual check; it is set back to
        // "3" in finally.
        card.certification = "4";
        try {
            Activity home = CardPaymentJobsTest.login();
            // Inserts a magnetic card with this PAN, so the next payment collection reads it.
            TestCard.insertMagneticCard(card.pan, card.pan + "=30121010000000000", null, "3012", CardPaymentJobsTest.PIN_BLOCK);
            Activity screen = CardPaymentJobsTest.collect(home, R.id.keyboard_5);
            // A card under manual check leads to the card-auth screen instead of the payment going
            // through.
            assertEquals(MagneticCardAuthActivity.class, screen.getClass());
            ((EditText) screen.findViewById(R.id.et_bkcd_holder)).setText("李四");
            ((EditText) screen.findViewById(R.id.et_bkrs_phonno)).setText("13900139000");
            ((EditText) screen.findViewById(R.id.et_idcd_number)).setText("110101198001011234");
            screen.findViewById(R.id.bt_commit_audit).performClick();
            assertEquals("请上传银行卡正面照", ShadowToast.getTextOfLatestToast()); // no photo yet: nothing sent
            MerchantDataJobsTest.takePhoto(screen, R.id.iv_bank_card_frot_pic);
            MerchantDataJobsTest.takePhoto(screen, R.id.iv_idty_card_hand_pic);
            screen.findViewById(R.id.bt_commit_audit).performClick();
            Activity next = AppDriver.settle(screen);

            assertEquals("已提交人工审核，请耐心等待", ShadowToast.getTextOfLatestToast());
            assertEquals(IncomeInputActivity.class, next.getClass());
            Platform.CardCheck check = platform.cardCheck(card.pan);
            assertEquals("李四", check.name);
            // The stored photo is found by merchant id, photo kind and the name the check
            // recorded, and must not be empty.
            assertTrue(platform.cardCheckPhoto(account.merchant.merchantId, "idcard_hand_photo", check.idCardHandPhoto).length > 0);
            assertEquals("4", card.certification);
            // Certification stays "4" until the staff review passes, and then becomes "0".
            platform.reviewCardCheck(card.pan, true);
            assertEquals("0", card.certification);
        } finally {
            card.certification = "3";
            TestCard.remove();
        }
    }

    // the quick loan's repayment plan (started by its intent with the application's id): the bill of the loan lent
    @Test
    public void theRepaymentPlanOfALentQuickLoanListsItsBillAndAnotherApplicationHasNone() throws Exception {
        String merchantId = account.merchant.merchantId;
        Platform.QuickLoan loan = platform.quickLoan(merchantId);
        loan.status = 5; // as applied for
        // Lends for the merchant's loan; with these amounts the plan's single bill is 1015.00.
        assertTrue(platform.lendQuickLoan(merchantId, 100000, 1500));
        try {
            CardPaymentJobsTest.login();
            Activity plan = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickLoanRepayPlanActivity.class)
                    .putExtra("apply_id", platform.quickLoanApplyId(merchantId)));
            ListView list = (ListView) plan.findViewById(R.id.list_view);
            assertEquals(1, list.getAdapter().getCount());
            View bill = list.getAdapter().getView(0, null, list);
            assertEquals("1015.00", ((TextView) bill.findViewById(R.id.tv_plan_amount)).getText().toString());
            // The expected date is formatted the same way from the loan's repay-by time, so the
            // check holds on any day the test runs.
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(loan.repayBy())),
                    ((TextView) bill.findViewById(R.id.tv_plan_date)).getText().toString());
            assertEquals("待还款", ((TextView) bill.findViewById(R.id.tv_plan_state)).getText().toString());

            // "QA0" names no application, so the screen shows a toast and an empty list.
            plan = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickLoanRepayPlanActivity.class).putExtra("apply_id", "QA0"));
            assertEquals("没有该笔贷款", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ListView) plan.findViewById(R.id.list_view)).getAdapter().getCount());
        } finally {
            loan.status = 1;
        }
    }

    // the success screen of a card payment names the day it settles: the platform's next working day
    @Test
    public void aCardPaymentSettlesOnThePlatformsNextWorkingDay() throws Exception {
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // Tomorrow is marked off and the day after is marked worked, so the next working day is
        // always the day after tomorrow, even if that falls on a weekend.
        platform.putSetting("holiday." + tomorrow, "1");
        platform.putSetting("holiday." + tomorrow.plusDays(1), "0"); // a working day even on a weekend
        try {
            Activity home = CardPaymentJobsTest.login();
            CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
            Activity screen = CardPaymentJobsTest.sign(CardPaymentJobsTest.collect(home, R.id.keyboard_1));
            assertEquals(PaySuccActivity.class, screen.getClass());
            String hint = ((TextView) screen.findViewById(R.id.tv_settle_hint)).getText().toString();
            java.time.LocalDate settles = tomorrow.plusDays(1);
            // Month and day are not zero-padded: 5 March gives "3月5日".
            assertTrue(hint, hint.startsWith("预计" + settles.getMonthValue() + "月" + settles.getDayOfMonth() + "日结算至您尾号"));
        } finally {
            platform.putSetting("holiday." + tomorrow, "");
            platform.putSetting("holiday." + tomorrow.plusDays(1), "");
            TestCard.remove();
        }
    }

    /** Logs in and opens the code screen at the picture step, as the loan's operator login (LeposApi.login) leaves it. */
    private Activity codeScreen() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        // The same apply id "QL42" goes to the login call below, and the first test expects the
        // platform to record the loan as "QL42".
        MyApplication.getInstance().getQuickLoanInfo().setApplyId("QL42");
        AtomicReference<TeleLoginBean> reply = new AtomicReference<>();
        // Calls the Retrofit client directly, as the loan's operator login does. The callback runs
        // later, so settle is what lets the reply arrive; failure rethrows, so a refused call
        // surfaces as an error.
        ApiClient.getInstance().login("QL42", "13800138000", "135790", TeleLoginBean.VERSION, new Callback<TeleLoginBean>() {
            public void success(TeleLoginBean bean, Response response) {
                reply.set(bean);
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        });
        AppDriver.settle(home);
        // The reply must name this method before it is handed to the code screen.
        assertEquals("/rong/login.do", reply.get().getMethod());
        // The screen gets the login reply and the phone number as extras, which is how it finds
        // the picture step.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickLoanInputCodeActivity.class)
                .putExtra(TeleLoginBean.LOGIN_INFO, reply.get()).putExtra(TeleLoginBean.LOGIN_MOBILE, "13800138000"));
    }

    private static String pictureCode(Activity screen) throws Exception {
        // ScanPayJobsTest.decode reads the code drawn in the picture's bitmap.
        return ScanPayJobsTest.decode(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_verify_code)).getDrawable()).getBitmap());
    }

    private static Activity confirm(Activity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.common_dialog_editText)).setText(code);
        // The code field and confirm button are found on the activity by id. settle returns the
        // screen the app lands on after the server replies.
        screen.findViewById(R.id.button_confirm).performClick();
        return AppDriver.settle(screen);
    }
}
