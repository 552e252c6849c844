package com.ixdevo.mach.android.openpos.mach.personalloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.mach.loan.LoanJobsTest;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.InformationCheckActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanBankCardActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanBasicInfoActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanConfirmationLimitActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanFirstPageActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanIdCardActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanLinkmanActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanOperatorServiceVerifyActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanRepaymentActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanStatusActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.SelcetBankCardActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.VideoRecorderActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The personal (fast) loan application, from the app center's tile through its pages;
// the platform keeps what each page saves (Platform.personalLoanApplication).
@RunWith(RobolectricTestRunner.class)
public class PersonalLoanApplyJobsTest {

    /**
     * The shared platform and the merchant bound to the test phone, both set in setup.
     */
    private Platform platform;
    private String merchantId;

    @Before
    public void noApplicationYet() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchantId = platform.account("13800138000").merchant.merchantId;
        // Dropping the saved application and setting status 1 lets each test start from the first
        // page with empty step maps. The lending test resets its own later status itself.
        platform.dropPersonalLoanApplication(merchantId);
        platform.personalLoan(merchantId).status = 1;
        platform.putSetting("switch.easy_loan_show", "1");
    }

    @After
    public void tileOff() {
        platform.putSetting("switch.easy_loan_show", "0");
        // Clears Robolectric's record of shown dialogs, so getLatestDialog in the next test cannot
        // return a dialog from this one.
        ShadowDialog.reset();
    }

    @Test
    public void theApplicationSavedStepByStepIsReviewedConfirmedAndLentToItsBankCard() throws Exception {
        Activity page = basicInfo(basicInfoPage());
        assertEquals(LoanLinkmanActivity.class, page.getClass());
        // A step is saved on the platform once its next button succeeds; the basic step keeps the
        // phone that was typed.
        assertEquals("13800138000", platform.personalLoanApplication(merchantId).basic.get("phone"));

        page = linkman(page, "13700001111");
        assertEquals(LoanIdCardActivity.class, page.getClass());
        // Picking option index 1 in the relationship list is saved as code 2.
        Map<String, String> linkman = platform.personalLoanApplication(merchantId).linkman;
        assertEquals("李四", linkman.get("linkName"));
        assertEquals("2", linkman.get("relationship")); // 父母

        page = idPhotos(page);
        assertEquals(LoanBankCardActivity.class, page.getClass());
        assertTrue(platform.personalLoanApplication(merchantId).idCard.get("backPath").contains("/idcard_back_photo_")); // each under its own name
        assertTrue(platform.personalLoanApplication(merchantId).idCard.get("handPath").contains("/idcard_hand_photo_"));
        // Every saved photo path must name an image the platform holds, with at least one byte.
        for (String photo : platform.personalLoanApplication(merchantId).idCard.values()) {
            assertTrue(platform.image(photo).length > 0);
        }

        // A null code makes bankCard type the code the platform last texted to the phone.
        page = bankCard(page, "6214830123456789", null);
        assertEquals(LoanOperatorServiceVerifyActivity.class, page.getClass());
        Map<String, String> card = platform.personalLoanApplication(merchantId).bankCard;
        assertEquals("6214830123456789", card.get("accountNo"));
        assertEquals("308100005019", card.get("branchCode")); // the first branch of the bank in 北京市

        fill(page, R.id.et_server_pwd, "135790"); // the phone's service password (seed)
        ((CheckBox) page.findViewById(R.id.btn_loan_check)).setChecked(true);
        // The service check needs the agreement box ticked. The phone it verified is saved as
        // operatorMobile and shown on the check page.
        page.findViewById(R.id.btn_confirm).performClick();
        page = AppDriver.settle(page);
        assertEquals(InformationCheckActivity.class, page.getClass());
        assertEquals("13800138000", platform.personalLoanApplication(merchantId).operatorMobile);
        assertEquals("13800138000", ((TextView) page.findViewById(R.id.tv_check_phone)).getText().toString());

        page.findViewById(R.id.btn_submit_apply).performClick();
        page = AppDriver.settle(page);
        assertEquals(LoanStatusActivity.class, page.getClass());
        // Submitting moves the loan to status 2, with an amount of 1000 saved on the application.
        assertEquals(2, platform.personalLoan(merchantId).status);
        assertEquals(1000, platform.personalLoanApplication(merchantId).amount);
        assertTrue(AppDriver.visibleTexts(page).contains("申请已提交，正在审核中"));

        // Approves with a limit of 500000 cents, which the limit page shows as 5000.00 once
        // btn_auditing is tapped.
        platform.reviewPersonalLoan(merchantId, true, 500000);
        page.findViewById(R.id.btn_auditing).performClick();
        page = AppDriver.settle(page);
        assertEquals(LoanConfirmationLimitActivity.class, page.getClass());
        assertEquals("5000.00", ((TextView) page.findViewById(R.id.tv_limit_amount)).getText().toString());

        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled()); // the agreement first
        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        // Confirming after the box is ticked starts the recorder that video drives. Afterwards the
        // status is 18 and the stored video holds exactly the bytes the test wrote.
        page.findViewById(R.id.btn_confirm).performClick();
        page = video(page);
        assertEquals(LoanStatusActivity.class, page.getClass());
        assertEquals(18, platform.personalLoan(merchantId).status);
        assertEquals("录像", new String(platform.image(platform.personalLoanApplication(merchantId).video), "UTF-8"));
        assertTrue(AppDriver.visibleTexts(page).contains("视频审核中，请耐心等待"));

        // The finally block puts the returned loan's status back to 1 even when an assertion
        // fails, so the shared platform does not keep a lent loan for other tests.
        Platform.PersonalLoan loan = platform.lendPersonalLoanApplied(merchantId, 7500, 30);
        try {
            page.findViewById(R.id.btn_auditing).performClick();
            page = AppDriver.settle(page);
            assertEquals(LoanRepaymentActivity.class, page.getClass());
            // The card shows as the bank code plus the last four digits of the card number, so
            // 6214830123456789 gives CMB(6789). The capital equals the 500000 approved.
            assertEquals("CMB(6789)", loan.bankCard);
            assertEquals(500000, loan.capital);
        } finally {
            loan.status = 1;
        }
    }

    @Test
    public void eachStepRefusesWhatIsMissingOrWrong() throws Exception {
        Activity page = basicInfoPage();
        // Everything but the address is filled, so the next step is refused with a toast and
        // nothing is saved.
        fill(page, R.id.et_apply_name, "张三");
        fill(page, R.id.et_id_card, "110101199001011237");
        fill(page, R.id.et_phone, "13800138000");
        page.findViewById(R.id.btn_next_step).performClick();
        assertEquals("请填写居住地址", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.personalLoanApplication(merchantId).basic.isEmpty());

        // basicInfo fills the same page in full and moves on. A contact given the applicant's own
        // phone keeps the test on the contact page.
        page = linkman(basicInfo(page), "13800138000");
        assertEquals(LoanLinkmanActivity.class, page.getClass());
        assertEquals("联系人不能是申请人本人", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.personalLoanApplication(merchantId).linkman.isEmpty());

        page = linkman(page, "13700001111");
        shadowOf(Looper.getMainLooper()).idle();
        // With no photos taken, the next step is refused with the headpath-empty message, and
        // settling stays on the same page.
        page.findViewById(R.id.btn_next_step).performClick();
        assertEquals(page.getString(R.string.rules_headpath_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(page, AppDriver.settle(page));

        page = idPhotos(page);
        // The supported-bank list opens as its own activity; the test goes on typing into the bank
        // page underneath it.
        page.findViewById(R.id.tv_support_bank).performClick();
        Activity banks = AppDriver.settle(page);
        assertEquals(SelcetBankCardActivity.class, banks.getClass());
        assertTrue(AppDriver.visibleTexts(banks).containsAll(Arrays.asList("招商银行", "中国农业银行")));
        fill(page, R.id.et_bankcard_no, "6217000123456789"); // a bank (CCB) that does not withhold
        page.findViewById(R.id.tv_bankcard_bank).performClick();
        AppDriver.settle(page);
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the bank page open and saves no card.
        page = bankCard(page, "6214830123456789", "000000");
        assertEquals(LoanBankCardActivity.class, page.getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.personalLoanApplication(merchantId).bankCard.isEmpty());

        // The right code reaches the operator page, where a wrong service password is refused and
        // no mobile is saved.
        page = bankCard(page, "6214830123456789", null);
        fill(page, R.id.et_server_pwd, "000000");
        ((CheckBox) page.findViewById(R.id.btn_loan_check)).setChecked(true);
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals(page, AppDriver.settle(page));
        assertEquals("手机号或服务密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, platform.personalLoanApplication(merchantId).operatorMobile);
    }

    @Test
    public void anApplicationUnderReviewIsRefreshedAndARefusedOneIsClosedToApplyAgain() throws Exception {
        // Seeds an application that is already submitted, with a phone, an apply id and status 2,
        // so the tile opens the status page directly.
        Platform.PersonalLoanApplication apply = platform.personalLoanApplication(merchantId);
        apply.basic.put("phone", "13800138000");
        apply.applyId = "PA1";
        platform.personalLoan(merchantId).status = 2; // submitted
        Activity page = LoanJobsTest.tile(appCenter(), R.string.lepos_appitem_loan);
        assertEquals(LoanStatusActivity.class, page.getClass());
        assertTrue(AppDriver.visibleTexts(page).contains("申请已提交，正在审核中"));
        // Refreshes twice while the application is still under review; after the second refresh
        // the urging toast is the latest one.
        page.findViewById(R.id.btn_auditing).performClick();
        AppDriver.settle(page);
        page.findViewById(R.id.btn_auditing).performClick();
        AppDriver.settle(page);
        assertEquals("我们正在加急处理，请稍等片刻", ShadowToast.getTextOfLatestToast());

        // After a refusal, a refresh shows the refusal text. The same button then reopens the
        // first page, with the status back to 1 and the apply id cleared.
        platform.reviewPersonalLoan(merchantId, false, 0);
        page.findViewById(R.id.btn_auditing).performClick();
        AppDriver.settle(page);
        assertTrue(AppDriver.visibleTexts(page).contains("很抱歉，您的申请未通过审核"));
        page.findViewById(R.id.btn_auditing).performClick(); // 重新申请
        assertEquals(LoanFirstPageActivity.class, AppDriver.settle(page).getClass());
        assertEquals(1, platform.personalLoan(merchantId).status);
        assertEquals(null, platform.personalLoanApplication(merchantId).applyId);
    }

    /** From the home's app center, the loan tile's first page and its apply button: the basic information. */
    private Activity basicInfoPage() throws Exception {
        Activity page = LoanJobsTest.tile(appCenter(), R.string.lepos_appitem_loan);
        page.findViewById(R.id.btn_apply_loan).performClick();
        page = AppDriver.settle(page);
        assertEquals(LoanBasicInfoActivity.class, page.getClass());
        return page;
    }

    /** The home's app-center tab. */
    private static Activity appCenter() throws Exception {
        // Logs in, then switches to the app-center tab with a raw touch down and touch up at point
        // (1,1), 50 ms apart, rather than performClick.
        Activity home = SettingsJobsTest.login();
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.Application_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.settle(home);
    }

    /** Fills the basic information (the region the picker offers first) and goes on. */
    private static Activity basicInfo(Activity page) throws Exception {
        fill(page, R.id.et_apply_name, "张三");
        fill(page, R.id.et_id_card, "110101199001011237");
        fill(page, R.id.et_phone, "13800138000");
        // The area picker's 确定 accepts whatever region it shows first; the button is found by its
        // text inside the dialog.
        page.findViewById(R.id.tv_area).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        fill(page, R.id.et_address, "科技园路1号");
        page.findViewById(R.id.btn_next_step).performClick();
        return AppDriver.settle(page);
    }

    /** Fills the contact (a parent, with that phone) and goes on. */
    private static Activity linkman(Activity page, String phone) throws Exception {
        fill(page, R.id.edt_contacts_name, "李四");
        fill(page, R.id.edt_linkman_idcard, "110101196505051239");
        page.findViewById(R.id.lin_linkman_relationship).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Clicks list position 1 using the view its adapter builds for that position, which the
        // first test expects saved as relationship 2.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        fill(page, R.id.edt_contacts_phone, phone);
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one tap at a time
        page.findViewById(R.id.btn_next_step).performClick();
        return AppDriver.settle(page);
    }

    /** Takes the three ID photos (the camera screen gives back the picture the test saved) and goes on. */
    private static Activity idPhotos(Activity page) throws Exception {
        // Each pass idles the main looper, taps one photo button, and answers the camera request
        // that tap started with a newly written JPEG.
        for (int button : new int[] { R.id.btn_idcard_zheng, R.id.btn_idcard_fan, R.id.btn_idcard_hand }) {
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(button).performClick();
            // The request the page started for result supplies the intent that the reply is
            // matched against.
            ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the test is the camera
            File picture = File.createTempFile("idcard", ".jpg");
            // A single-colour 320 by 200 bitmap, compressed at quality 90, gives a real JPEG on
            // disk that the page reads through the image extra.
            Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("image", picture.getPath()));
            AppDriver.settle(page);
        }
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_next_step).performClick();
        return AppDriver.settle(page);
    }

    /** Fills the bank card (its city the picker's first, its first branch) with the code sent to the phone, or that code. */
    private Activity bankCard(Activity page, String cardNo, String code) throws Exception {
        fill(page, R.id.et_bankcard_no, cardNo);
        // tv_bankcard_bank looks up the bank for the typed card number; an unsupported number
        // gives a toast instead, as the refusal test shows.
        page.findViewById(R.id.tv_bankcard_bank).performClick();
        AppDriver.settle(page);
        page.findViewById(R.id.tv_bankcard_city).performClick();
        // The city picker is confirmed at its first city, then the first branch, position 0, is
        // picked from the branch list dialog.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        page.findViewById(R.id.tv_bankcard_bank_detial).performClick();
        AppDriver.settle(page);
        ListView branches = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        branches.performItemClick(branches.getAdapter().getView(0, null, branches), 0, 0);
        fill(page, R.id.et_bankcard_phone, "13800138000");
        // Sending the code makes the platform record an SMS to the phone, which is read back below
        // when no code is given.
        page.findViewById(R.id.btn_send_code).performClick();
        AppDriver.settle(page);
        fill(page, R.id.et_verify_code, code != null ? code : platform.lastSms("13800138000").code);
        page.findViewById(R.id.btn_next_step).performClick();
        return AppDriver.settle(page);
    }

    /** Records the video the confirmed limit asks for (the camera records what the test writes) and returns to the caller. */
    private static Activity video(Activity caller) throws Exception {
        // The confirm click on the limit page already started the recorder, so settling the caller
        // returns it.
        Activity recorder = AppDriver.settle(caller);
        assertEquals(VideoRecorderActivity.class, recorder.getClass());
        assertTrue(recorder.findViewById(R.id.btn_record).getGlobalVisibleRect(new Rect())); // below the preview
        recorder.findViewById(R.id.btn_record).performClick();
        // Writes the recording to the external cache directory, or to the internal cache when
        // there is none; the first test then expects the platform to hold exactly these bytes.
        File cache = recorder.getExternalCacheDir() != null ? recorder.getExternalCacheDir() : recorder.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "loan_video.mp4"))) {
            out.write("录像".getBytes("UTF-8"));
        }
        // Tapping the overlay ends the recording, after which the recorder must be finishing.
        recorder.findViewById(R.id.video_overlay).performClick();
        AppDriver.settle(recorder);
        assertTrue(recorder.isFinishing());
        // Robolectric does not pass results between activities on its own, so the recorder's
        // result code and intent are handed to the caller against its pending request.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return AppDriver.settle(caller);
    }

    /**
     * Sets the text of the view with that id, which must be an EditText or the cast throws.
     */
    private static void fill(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Searches depth-first for the first TextView, buttons included, whose text equals the given
     * string exactly, and returns null when none matches.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
