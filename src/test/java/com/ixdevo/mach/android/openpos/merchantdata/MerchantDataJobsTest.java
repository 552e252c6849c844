/*
 * Drives the merchant-tab screens under Robolectric against the shared platform from
 * StandInServer: merchantTab logs the seed merchant in and opens the tab, then each test taps
 * views and lets AppDriver.settle run the main looper until the next activity shows. Expected
 * values are read from the platform's live account maps, seeds and settings instead of being
 * hard-coded, and the limit and yuan helpers turn a limit setting into the text a screen shows.
 * Tests that change those maps (merchant data and base, photos, accountChanges, vip) reset what
 * they changed in a finally block, so later tests see the seed values. The pick, takePhoto and
 * camera helpers play the part of list screens and the phone camera by feeding results back
 * through ShadowActivity.receiveResult, and camera registers MediaScanner under the media store
 * authority.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.TradeItemBean;
import com.ixdevo.mach.android.openpos.common.BaseModifyInfoActivity;
import com.ixdevo.mach.android.openpos.common.BaseUploadPhotoActivity;
import com.ixdevo.mach.android.openpos.mach.AppSetActivity;
import com.ixdevo.mach.android.openpos.mach.BankInfoModifyCheckCodeActivity;
import com.ixdevo.mach.android.openpos.mach.MachShangHuiBaoInfoActivity;
import com.ixdevo.mach.android.openpos.mach.SelectTradeActivity;
import com.ixdevo.mach.android.openpos.mach.SelectTradeChildActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgBankCardActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgIDCardBackSideActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FacesRecognitionActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.CountdownThread;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

// The merchant data screens, from the merchant tab, against the stand-in.
// The seed merchant is 13800138000 / Abc12345, a primary merchant (level 2).
@RunWith(RobolectricTestRunner.class)
public class MerchantDataJobsTest {

    /**
     * The platform the server works on; tests read seeds and settings from it and change its
     * account maps directly, which the app then sees.
     */
    private Platform platform;

    /**
     * Runs before every test, so the field is set again from sharedPlatform each time before
     * account() or any helper reads it.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
    }

    @Test
    public void theProfileShowsTheMerchantsDataAndItsAddress() throws Exception {
        // The merchant's live data map, not a copy: what the screens show is checked against
        // exactly what the platform holds.
        Map<String, String> data = account().merchant.data;
        Activity home = merchantTab();
        home.findViewById(R.id.rl_mechant_info).performClick();
        Activity profile = AppDriver.settle(home);
        assertEquals(MerchantDataDisplayActivity.class, profile.getClass());
        // The three parts are joined with no separator, e.g. province 广东省, city 深圳市 and an area A
        // give 广东省深圳市A, and the screen must show that one joined string.
        String address = data.get("province") + data.get("city") + data.get("area");
        // containsAll ignores order and any other texts on screen; 1000000001 is the id the tests
        // also use as the accountChanges key and as the prefix of the photos keys.
        assertTrue(AppDriver.visibleTexts(profile).containsAll(Arrays.asList(data.get("store_name"), "1000000001",
                profile.getString(R.string.PrimaryMerchantNameTxt), data.get("applicant"), account().mobile, address)));

        // The detail screen shows the joined address as plain text and the street address in an
        // editable field filled from the data's address key.
        profile.findViewById(R.id.rl_merchant_addr).performClick();
        Activity detail = AppDriver.settle(profile);
        assertEquals(MerchMyDetailAddressActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains(address));
        assertEquals(data.get("address"), ((EditText) detail.findViewById(R.id.et_detail_address)).getText().toString());
    }

    @Test
    public void theLimitsShowTheTableOfTheMerchantsLevel() throws Exception {
        // The seed merchant's level; every expected figure below is computed from it through
        // limit, so a changed setting changes the expectation too.
        String level = account().merchant.data.get("audit_pass_level");
        Activity home = merchantTab();
        home.findViewById(R.id.rl_credit).performClick();
        Activity limits = AppDriver.settle(home);
        assertEquals(MerchLimitActivity.class, limits.getClass());
        // Field 0 is the per-transaction limit in fen, shown in yuan with the per-transaction
        // suffix: a setting of 5000000,... for this kind would read 50000元/笔.
        assertEquals(yuan(limit(level, "card.credit", 0)) + "元/笔", text(limits, R.id.credit_card_total));
        assertEquals(yuan(limit(level, "code.wechat", 0)) + "元/笔", text(limits, R.id.limit_code_wechart));
        assertEquals(yuan(limit(level, "quickpay.iccard", 0)) + "元/笔", text(limits, R.id.limit_quick_T0));

        // The detail screen for code payments shows the daily limit (field 1) in yuan and the
        // daily count (field 3).
        limits.findViewById(R.id.limit_code_rel).performClick();
        Activity detail = AppDriver.settle(limits);
        assertEquals(MerchLimitDetialActivity.class, detail.getClass());
        assertEquals(yuan(limit(level, "code.alipay", 1)), text(detail, R.id.limit_detial_alipay_limit_byDay));
        // Field 3 is a number of transactions, not money, so it is compared raw without yuan.
        assertEquals(limit(level, "code.alipay", 3), text(detail, R.id.limit_detial_alipay_anmunt_byDay));

        // the swipe-card limits of another level, as the level screens would ask for them
        Activity swipe = AppDriver.start(new Intent(detail, LimitDetailsSwipeCardActivity.class).putExtra("KEY_MERCH_LEVEL", "4"));
        // The swipe screen was started with KEY_MERCH_LEVEL 4, so the monthly debit limit it shows
        // (field 2) must be level 4's, not the merchant's own level.
        swipe.findViewById(R.id.rl_tab_debit_card).performClick();
        assertEquals(yuan(limit("4", "card.debit", 2)), text(swipe, R.id.tv_T1_single_mth_yutr));
    }

    @Test
    public void myFeeRatesAreThoseOfThePlatform() throws Exception {
        Activity home = merchantTab();
        home.findViewById(R.id.rl_my_rate).performClick();
        Activity rates = AppDriver.settle(home);
        assertEquals(MyPaymentRateActivity.class, rates.getClass());
        // Each commission group is a separate seed section of the merchant; the screen's texts
        // must equal its values unchanged.
        Map<String, String> card = platform.merchantSeed(account().merchant, "card_commission");
        assertEquals(card.get("F_t1_credit_card_commission"), text(rates, R.id.credit_t1));
        // The expected text is the seeded debit commission followed directly by 20.00 with no
        // separator: a seed value R gives the text R20.00.
        assertEquals(card.get("F_t1_debit_card_commission") + "20.00", text(rates, R.id.debit_t1));
        assertEquals(platform.merchantSeed(account().merchant, "code_commission").get("F_t0_commission_by_alipay"),
                text(rates, R.id.alipay_t0));
        assertEquals(platform.merchantSeed(account().merchant, "fast_commission").get("F_t0_debit_card_commission"),
                text(rates, R.id.quick_debit_t0));
    }

    @Test
    public void theSafetyEmailChangesOnThePlatformAndInTheSettings() throws Exception {
        Activity home = merchantTab();
        home.findViewById(R.id.rl_app_set).performClick();
        Activity settings = AppDriver.settle(home);
        assertEquals(AppSetActivity.class, settings.getClass());
        settings.findViewById(R.id.rl_safety_email).performClick();
        Activity edit = AppDriver.settle(settings);
        assertEquals(BaseModifyInfoActivity.class, edit.getClass());
        // The email lives in the base map, not in data; the edit field must open filled with it.
        String before = account().merchant.base.get("email");
        assertEquals(before, ((EditText) edit.findViewById(R.id.editText)).getText().toString());

        ((EditText) edit.findViewById(R.id.editText)).setText("no-address");
        // The save button sits in the top bar of the edit screen.
        edit.findViewById(R.id.topBar_right_bt).performClick();
        AppDriver.settle(edit);
        // An address without @ is refused on the screen: it stays open, shows the format error,
        // and the platform's email is untouched.
        assertFalse(edit.isFinishing());
        assertTrue(AppDriver.visibleTexts(edit).contains("邮箱格式不正确"));
        assertEquals(before, account().merchant.base.get("email"));

        // The try starts only here because the failed attempt above left the platform value as it
        // was; from here on the email may change.
        try {
            ((EditText) edit.findViewById(R.id.editText)).setText(" boss@shop.example ");
            edit.findViewById(R.id.topBar_right_bt).performClick();
            AppDriver.settle(edit);
            assertTrue(edit.isFinishing());
            assertEquals("boss@shop.example", account().merchant.base.get("email"));
            // Settings started the edit screen for a result, which Robolectric does not deliver by
            // itself; the pending request is taken from settings and the edit screen's result
            // intent handed back, after which settings shows the new address.
            ShadowActivity.IntentForResult sent = shadowOf(settings).getNextStartedActivityForResult();
            shadowOf(settings).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            assertTrue(AppDriver.visibleTexts(settings).contains("boss@shop.example"));
        } finally {
            // Only the email key was changed, so only it is written back.
            account().merchant.base.put("email", before);
        }
    }

    @Test
    public void aNewSettlementAccountIsCheckedBySmsAndKeptByThePlatform() throws Exception {
        Map<String, String> data = account().merchant.data;
        // A copy, because the screen writes into the live map; the finally block clears the map
        // and puts every old entry back, which also drops keys the change may have added.
        Map<String, String> before = new HashMap<>(data);
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_app_set).performClick();
            Activity settings = AppDriver.settle(home);
            settings.findViewById(R.id.rl_receivable_account_modify).performClick();
            Activity screen = AppDriver.settle(settings);
            assertEquals(MerchReceivableAccountActivity.class, screen.getClass());
            assertEquals(data.get("bank_account"), text(screen, R.id.et_bkcd_accout));
            screen.findViewById(R.id.bt_mdfy_accout).performClick();

            // Each row opens a list screen; pick taps the named entry and returns the list's
            // result to the settlement screen.
            screen.findViewById(R.id.rl_bank_name).performClick();
            pick(screen, AppDriver.settle(screen), "样本银行");
            // The province list opens a city list; the city pick returns its result to the
            // province list, and the outer pick with no item then expects the province list to
            // have finished and hands its result to the settlement screen.
            screen.findViewById(R.id.rl_bank_adrss).performClick();
            Activity provinces = AppDriver.settle(screen);
            Activity cities = pick(provinces, provinces, "广东省");
            pick(screen, pick(provinces, cities, "深圳市"), null);
            screen.findViewById(R.id.rl_bank_outlets).performClick();
            pick(screen, AppDriver.settle(screen), "样本银行深圳福田支行");

            ((EditText) screen.findViewById(R.id.et_bkcd_accout)).setText("6225880000000000");
            ((EditText) screen.findViewById(R.id.et_bkrs_phonno)).setText("13900001111");
            screen.findViewById(R.id.tv_send_verify).performClick();
            AppDriver.settle(screen);
            // The code is read from the SMS the platform recorded for the typed phone, not the
            // merchant's login phone. The wrong code typed next is 000000, or 111111 when the real
            // code is itself 000000, so it can never match.
            String code = platform.lastSms("13900001111").code;

            ((EditText) screen.findViewById(R.id.et_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
            screen.findViewById(R.id.action_bar_right2).performClick();
            AppDriver.settle(screen);
            // A wrong code is reported as a toast, and the account on the platform stays as it
            // was.
            assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
            assertEquals(before.get("bank_account"), data.get("bank_account"));

            // A fresh code is requested and the latest SMS read again, so the test does not depend
            // on whether the first code is still accepted after a failed attempt.
            screen.findViewById(R.id.tv_send_verify).performClick();
            AppDriver.settle(screen);
            ((EditText) screen.findViewById(R.id.et_verify_code)).setText(platform.lastSms("13900001111").code);
            screen.findViewById(R.id.action_bar_right2).performClick();
            AppDriver.settle(screen);
            assertTrue(screen.isFinishing());
            // Besides the typed account and phone, the bank code 0200 and branch code 020058400022
            // were never typed: they must come with the bank and branch chosen in the lists.
            assertEquals("6225880000000000", data.get("bank_account"));
            assertEquals(Arrays.asList("样本银行", "0200", "广东省", "深圳市", "样本银行深圳福田支行", "020058400022", "13900001111"),
                    Arrays.asList(data.get("bank_name"), data.get("bank_name_code"), data.get("bank_province"),
                            data.get("bank_city"), data.get("bank_branch"), data.get("unionpay_code"), data.get("bank_phone")));
        } finally {
            data.clear();
            data.putAll(before);
            // The successful change may be counted in accountChanges; clearing it keeps that count
            // from reaching the next test.
            platform.accountChanges.clear();
        }
    }

    @Test
    public void theBankDataIsConfirmedWithTheSmsCode() throws Exception {
        Map<String, String> base = account().merchant.base;
        // Forces the unverified state the check screen works on; the finally block writes 1 back
        // rather than the value found here.
        base.put("is_verify", "0");
        try {
            Activity check = AppDriver.start(new Intent(merchantTab(), BankInfoModifyCheckCodeActivity.class));
            // Kept to compare by identity: != below proves a new SentCode was recorded, even if
            // its code happened to equal the earlier one.
            Platform.SentCode earlier = platform.lastSms(account().mobile);
            check.findViewById(R.id.btnReSendCheckCode).performClick();
            AppDriver.settle(check);
            assertTrue(platform.lastSms(account().mobile) != earlier);
            String code = platform.lastSms(account().mobile).code;
            // After a send the button label turns into a countdown, which starts with this prefix.
            assertTrue(text(check, R.id.btnReSendCheckCode).startsWith("重新发送 ("));
            ((EditText) check.findViewById(R.id.editTextCheckCode)).setText(code.equals("000000") ? "111111" : "000000");
            check.findViewById(R.id.buttonNext).performClick();
            AppDriver.settle(check);
            assertTrue(AppDriver.visibleTexts(check).contains("验证码错误或已过期"));
            // A wrong code leaves the platform's is_verify at 0.
            assertEquals("0", base.get("is_verify"));

            ((EditText) check.findViewById(R.id.editTextCheckCode)).setText(code);
            check.findViewById(R.id.buttonNext).performClick();
            AppDriver.settle(check);
            assertTrue(check.isFinishing());
            assertEquals("1", base.get("is_verify"));
            // The countdown field is private, so it is read by reflection and stopped, so that its
            // thread does not keep counting past this test.
            Field countdown = BankInfoModifyCheckCodeActivity.class.getDeclaredField("countdownTimer");
            countdown.setAccessible(true);
            ((CountdownThread) countdown.get(check)).stopCountdown();
        } finally {
            base.put("is_verify", "1");
        }
    }

    @Test
    public void afterThreeChangesTheSettlementAccountStays() throws Exception {
        Map<String, String> data = account().merchant.data;
        String account = data.get("bank_account");
        // Three earlier changes recorded for this merchant id; with that count the platform
        // refuses a further change with the over-limit text asserted below.
        platform.accountChanges.put("1000000001", new AtomicInteger(3));
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_app_set).performClick();
            Activity settings = AppDriver.settle(home);
            settings.findViewById(R.id.rl_receivable_account_modify).performClick();
            Activity screen = AppDriver.settle(settings);
            screen.findViewById(R.id.bt_mdfy_accout).performClick();
            ((EditText) screen.findViewById(R.id.et_bkcd_accout)).setText("6225880000000001");
            // No new phone is typed here, so the code goes to the bank phone already on the
            // merchant's data, which is where the next line reads it.
            screen.findViewById(R.id.tv_send_verify).performClick();
            AppDriver.settle(screen);
            ((EditText) screen.findViewById(R.id.et_verify_code)).setText(platform.lastSms(data.get("bank_phone")).code);
            screen.findViewById(R.id.action_bar_right2).performClick();
            AppDriver.settle(screen);
            assertTrue(AppDriver.visibleTexts(screen).contains("鉴权次数超限"));
            assertFalse(screen.isFinishing());
            assertEquals(account, data.get("bank_account"));
        } finally {
            platform.accountChanges.clear();
        }
    }

    @Test
    public void aPrimaryAuditPassesOnceTheDataIsRightAndTheLimitsOfTheNewLevelShow() throws Exception {
        Map<String, String> data = account().merchant.data;
        Map<String, String> before = new HashMap<>(data);
        // Level 1 and a 10-digit idcard make the primary data incomplete, so the first commit
        // below must be refused.
        data.put("audit_pass_level", "1");
        data.put("idcard", "1101011990");
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            Activity limits = AppDriver.settle(home);
            // At level 1 the credit limit shows 0; yuan divides fen by 100 with truncation, so any
            // setting below 100 fen would read 0 too.
            assertEquals("0元/笔", text(limits, R.id.credit_card_total));
            limits.findViewById(R.id.bt_level_update).performClick();
            Activity levels = AppDriver.settle(limits);
            assertEquals(MerchLevelActivity.class, levels.getClass());
            // The primary row's button reads as not certified while the merchant is below level 2.
            assertEquals(levels.getString(R.string.certified_no), text(levels, R.id.bt_get_primary_limit));
            levels.findViewById(R.id.rl_primary_limit).performClick();
            Activity primary = AppDriver.settle(levels);
            assertEquals(LevelPrimaryMerchantActivity.class, primary.getClass());

            primary.findViewById(R.id.bt_commit_audit).performClick();
            AppDriver.settle(primary);
            // The refusal names the missing key, idcard, and the level stays 1.
            assertTrue(AppDriver.visibleTexts(primary).contains("资料不完整：idcard"));
            assertEquals("1", data.get("audit_pass_level"));
            // The refusal dialog is dismissed so the following taps reach the screen and
            // getLatestDialog later refers to a newer dialog.
            ShadowDialog.getLatestDialog().dismiss();

            primary.findViewById(R.id.rl_IDcd_numb).performClick();
            Activity input = AppDriver.settle(primary);
            ((EditText) input.findViewById(R.id.et_input)).setText("110101199001011234");
            // Saving the 18-digit number finishes the input screen and writes it to the platform
            // at once.
            input.findViewById(R.id.action_bar_right2).performClick();
            AppDriver.settle(input);
            assertTrue(input.isFinishing());
            assertEquals("110101199001011234", data.get("idcard"));

            // With complete data the same commit passes at once: the level becomes 2 without any
            // staff review.
            primary.findViewById(R.id.bt_commit_audit).performClick();
            AppDriver.settle(primary);
            assertEquals("2", data.get("audit_pass_level"));
            assertTrue(AppDriver.visibleTexts(primary).contains("资料审核通过！"));
            assertEquals(primary.getString(R.string.hint_priv_has_audit_succeed, primary.getString(R.string.PrimaryMerchantNameTxt)),
                    text(primary, R.id.tv_audit_status));
            // A new limits screen is started to read the figures fresh, and they must be level
            // 2's.
            Activity raised = AppDriver.start(new Intent(primary, MerchLimitActivity.class));
            assertEquals(yuan(limit("2", "card.credit", 0)) + "元/笔", text(raised, R.id.credit_card_total));
        } finally {
            data.clear();
            data.putAll(before);
        }
    }

    @Test
    public void theIdPhotosTakenGoToTheAuditAndTheLevelTheStaffPassShows() throws Exception {
        Map<String, String> data = account().merchant.data;
        Map<String, String> before = new HashMap<>(data);
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            Activity limits = AppDriver.settle(home);
            limits.findViewById(R.id.bt_level_update).performClick();
            Activity levels = AppDriver.settle(limits);
            levels.findViewById(R.id.rl_certified_limit).performClick();
            Activity certified = AppDriver.settle(levels);
            assertEquals(LevelCertifiedMerchtActivity.class, certified.getClass());
            // Each slot goes through takePhoto, whose crop result makes the screen upload the
            // picture straight away, before any commit.
            for (int slot : new int[] { R.id.iv_idty_card_frot_pic, R.id.iv_idty_card_back_pic, R.id.iv_idty_card_hand_pic,
                    R.id.iv_bank_card_frot_pic }) {
                takePhoto(certified, slot);
            }
            // Uploaded photos are stored under the merchant id and the photo key, so each of the
            // four keys must hold a non-empty picture.
            for (String photo : new String[] { "idcard_front_photo", "idcard_back_photo", "idcard_hand_photo", "bankcard_front_photo" }) {
                assertTrue(photo, platform.photos.get("1000000001/" + photo).length > 0);
            }

            certified.findViewById(R.id.bt_commit_audit).performClick();
            AppDriver.settle(certified);
            assertTrue(AppDriver.visibleTexts(certified).contains("资料已提交，请耐心等待审核"));
            // Committing sets audit_status to 0, the waiting state, and the screen shows the
            // under-audit hint.
            assertEquals("0", data.get("audit_status"));
            assertEquals(certified.getString(R.string.hint_priv_is_under_auditing), text(certified, R.id.tv_audit_status));

            // The staff pass the audit with no reason; the tab is opened again so the app reloads
            // the merchant, whose limits now show the certified name and level 3 figures.
            platform.reviewAudit(account().merchant, true, null);
            home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            limits = AppDriver.settle(home);
            assertTrue(AppDriver.visibleTexts(limits).contains(limits.getString(R.string.CertifiedMerchtNameTxt)));
            assertEquals(yuan(limit("3", "card.credit", 0)) + "元/笔", text(limits, R.id.credit_card_total));
        } finally {
            data.clear();
            data.putAll(before);
            platform.photos.clear();
        }
    }

    @Test
    public void anEnterpriseAuditTheStaffReturnShowsItsReason() throws Exception {
        Map<String, String> data = account().merchant.data;
        Map<String, String> before = new HashMap<>(data);
        // Level 3 is set first so the enterprise row leads to its audit screen.
        data.put("audit_pass_level", "3");
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            Activity limits = AppDriver.settle(home);
            limits.findViewById(R.id.bt_level_update).performClick();
            Activity levels = AppDriver.settle(limits);
            levels.findViewById(R.id.rl_enterpris_limit).performClick();
            Activity enterprise = AppDriver.settle(levels);
            assertEquals(LevelEnterprisMerchtActivity.class, enterprise.getClass());

            enterprise.findViewById(R.id.rl_busi_lice).performClick();
            Activity licence = AppDriver.settle(enterprise);
            ((EditText) licence.findViewById(R.id.et_busi_lics_name)).setText("测试便利店有限公司");
            ((EditText) licence.findViewById(R.id.et_busi_lics_numb)).setText("91110101MA00000000");
            ((EditText) licence.findViewById(R.id.et_busi_lics_addr)).setText("北京市东城区测试路1号");
            takePhoto(licence, R.id.iv_busi_lics_pic);
            // Saving the licence writes its number to the platform before the audit is committed.
            licence.findViewById(R.id.bt_save).performClick();
            AppDriver.settle(licence);
            assertEquals("91110101MA00000000", data.get("business_license_no"));
            enterprise.findViewById(R.id.rl_busi_plac).performClick();
            Activity place = AppDriver.settle(enterprise);
            // The place screen's four photos are uploaded through takePhoto; nothing is saved by
            // tapping a button there.
            for (int slot : new int[] { R.id.iv_rlty_cert_pic, R.id.iv_indoor_pic, R.id.iv_door_pic, R.id.iv_casher_pic }) {
                takePhoto(place, slot);
            }
            enterprise.findViewById(R.id.rl_merh_agre).performClick();
            Activity agreement = AppDriver.settle(enterprise);
            takePhoto(agreement, R.id.iv_merh_agre1_pic);
            takePhoto(agreement, R.id.iv_merh_agre2_pic);

            enterprise.findViewById(R.id.bt_commit_audit).performClick();
            AppDriver.settle(enterprise);
            // The commit leaves the audit waiting (audit_status 0) for level 4 (auditting_level).
            assertEquals(Arrays.asList("0", "4"), Arrays.asList(data.get("audit_status"), data.get("auditting_level")));

            // The staff return the audit with this reason; reloading the tab and levels shows the
            // failed state on the enterprise button.
            platform.reviewAudit(account().merchant, false, "营业执照照片不清晰");
            home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            limits = AppDriver.settle(home);
            limits.findViewById(R.id.bt_level_update).performClick();
            levels = AppDriver.settle(limits);
            assertEquals(levels.getString(R.string.certified_fail), text(levels, R.id.bt_get_enterpris_limit));
            levels.findViewById(R.id.rl_enterpris_limit).performClick();
            enterprise = AppDriver.settle(levels);
            // Tapping the returned-audit row brings the reason into view, and the level stays 3.
            enterprise.findViewById(R.id.rl_audit_rtrs_see).performClick();
            assertTrue(AppDriver.visibleTexts(enterprise).contains("营业执照照片不清晰"));
            assertEquals("3", data.get("audit_pass_level"));
        } finally {
            data.clear();
            data.putAll(before);
            platform.photos.clear();
        }
    }

    @Test
    public void aFaceLikeTheIdPhotoOnFileWithTheIdBackAndBankCardCertifiesTheMerchant() throws Exception {
        Map<String, String> data = account().merchant.data;
        Map<String, String> before = new HashMap<>(data);
        // With bAutoCertify 0 the certified row opens the face recognition screen, not
        // LevelCertifiedMerchtActivity as in the photo audit test.
        data.put("bAutoCertify", "0");
        // The ID photo on file is a plain blue picture, so a blue face matches it and a red one
        // does not.
        platform.photos.put("1000000001/idcard_front_photo", jpeg(Color.BLUE));
        try {
            Activity home = merchantTab();
            home.findViewById(R.id.rl_credit).performClick();
            Activity limits = AppDriver.settle(home);
            limits.findViewById(R.id.bt_level_update).performClick();
            Activity levels = AppDriver.settle(limits);
            levels.findViewById(R.id.rl_certified_limit).performClick();
            Activity face = AppDriver.settle(levels);
            assertEquals(FacesRecognitionActivity.class, face.getClass());
            // Robolectric's package manager reports no camera by default; the feature is declared
            // and the capture intent given a resolving activity, so that a check for either finds
            // one.
            ShadowPackageManager phone = shadowOf(face.getPackageManager());
            phone.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "Camera";
            phone.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

            face.findViewById(R.id.bt_start_face).performClick();
            // A red face against the blue ID photo fails: bCertifyPass becomes 0 and the failure
            // dialog shows.
            camera(face, "face.jpg", Color.RED);
            assertEquals("0", data.get("bCertifyPass"));
            assertTrue(AppDriver.visibleTexts(face).contains(face.getString(R.string.face_perfect_info_text10)));
            ShadowDialog.getLatestDialog().dismiss();

            face.findViewById(R.id.bt_start_face).performClick();
            // A blue face matches, and bCertifyPass becomes 1.
            camera(face, "face.jpg", Color.BLUE);
            assertEquals("1", data.get("bCertifyPass"));
            // The next screen follows only after a delay, so the main looper's clock is moved on
            // by 2 seconds before settling to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Activity idBack = AppDriver.settle(face);
            assertEquals(FaceRcgIDCardBackSideActivity.class, idBack.getClass());
            takePhoto(idBack, R.id.iv_photo);
            idBack.findViewById(R.id.bt_next).performClick();
            Activity bankCard = AppDriver.settle(idBack);
            assertEquals(FaceRcgBankCardActivity.class, bankCard.getClass());
            takePhoto(bankCard, R.id.iv_photo);
            bankCard.findViewById(R.id.bt_commit_audit).performClick();
            AppDriver.settle(bankCard);
            // With the ID back and bank card taken, the commit raises the level to 3 at once and
            // closes the bank card screen.
            assertEquals("3", data.get("audit_pass_level"));
            assertTrue(bankCard.isFinishing());
        } finally {
            data.clear();
            data.putAll(before);
            platform.photos.clear();
        }
    }

    @Test
    public void theMerchantTabShowsTheVipStateOfThePlatform() throws Exception {
        // The platform's VIP map for the merchant, changed directly; the tab reads it each time it
        // is opened.
        Map<String, String> vip = platform.vip(account().merchant);
        Activity home = merchantTab();
        assertTrue(home.findViewById(R.id.ll_vip_area).isShown());
        assertEquals("开通vip会员", text(home, R.id.tv_vip_state));
        // Only a newly opened tab shows the change, hence merchantTab() again inside the try.
        vip.put("isVip", "1");
        try {
            home = merchantTab();
            assertEquals("VIP专区", text(home, R.id.tv_vip_state));
            assertTrue(home.findViewById(R.id.iv_vip_open_state).isShown());
        } finally {
            // Puts back the non-VIP state the first assertions relied on.
            vip.put("isVip", "0");
        }
    }

    @Test
    public void theTradePickerReturnsTheTradeWithTheSubTradeChosenAndATradeWithoutOnesAtOnce() throws Exception {
        // Two trades: the first has one sub-trade, the second has none.
        ArrayList<TradeItemBean> trades = new Gson().fromJson("[{\"trade_id\":\"1\",\"trade_name\":\"餐饮\","
                + "\"trade_child_list\":[{\"trade_id\":\"11\",\"trade_name\":\"快餐\"}]},"
                + "{\"trade_id\":\"2\",\"trade_name\":\"零售\"}]", new TypeToken<ArrayList<TradeItemBean>>() { }.getType());
        // The same start intent is used for both picker instances below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectTradeActivity.class).putExtra("trade_list", trades);
        Activity picker = Robolectric.buildActivity(SelectTradeActivity.class, start).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Choosing a trade with sub-trades starts the sub-trade picker for a result instead of
        // finishing.
        Intent sub = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity child = Robolectric.buildActivity(SelectTradeChildActivity.class, sub).setup().get();
        ((ListView) child.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // The sub-trade result is handed back by hand; the picker then finishes with the trade and
        // sub-trade ids and names together.
        shadowOf(picker).receiveResult(sub, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("1", "餐饮", "11", "快餐"), Arrays.asList(chosen.getStringExtra("trade_id"),
                chosen.getStringExtra("trade_name"), chosen.getStringExtra("trade_child_id"), chosen.getStringExtra("trade_child_name")));

        // A fresh picker: the second trade has no sub-trades, so choosing it finishes at once with
        // its id.
        picker = Robolectric.buildActivity(SelectTradeActivity.class, start).setup().get();
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("trade_id"));
    }

    @Test
    public void theLedTerminalPhotoTakenGoesToReview() throws Exception {
        Map<String, String> base = account().merchant.base;
        Map<String, String> before = new HashMap<>(base);
        base.remove("lb305_state"); // no photo yet, whatever other tests had reviewed
        try {
            Activity info = AppDriver.start(new Intent(merchantTab(), MachShangHuiBaoInfoActivity.class));
            // With no lb305_state the info screen shows the not-completed status.
            assertEquals("未完善", text(info, R.id.textViewShangHuiBaoPhoto));
            info.findViewById(R.id.relativeLayoutShangHuiBaoPhoto).performClick();
            Activity upload = AppDriver.settle(info);
            assertEquals(BaseUploadPhotoActivity.class, upload.getClass());
            upload.findViewById(R.id.imageViewUpload).performClick();
            // The photo dialog's take button starts the camera.
            ShadowDialog.getLatestDialog().findViewById(R.id.photo_take).performClick();
            Activity crop = camera(upload, "temp.jpg", Color.GREEN);
            crop.findViewById(R.id.bt_clip_confirm).performClick();
            // No item: the crop screen must have finished, and its result goes back to the upload
            // screen.
            pick(upload, crop, null);
            // Submitting uploads the cropped picture as shb_pic and sets shb_verify to 1.
            upload.findViewById(R.id.topBar_right_bt).performClick();
            AppDriver.settle(upload);
            assertTrue(upload.isFinishing());
            assertEquals("1", base.get("shb_verify"));
            assertTrue(platform.photos.get("1000000001/shb_pic").length > 0);

            // A newly opened info screen now shows the under-review status.
            info = AppDriver.start(new Intent(merchantTab(), MachShangHuiBaoInfoActivity.class));
            assertEquals("审核中", text(info, R.id.textViewShangHuiBaoPhoto));
        } finally {
            base.clear();
            base.putAll(before);
            platform.photos.clear();
        }
    }

    private Platform.Account account() {
        // Looks up the seed merchant's account by its login phone on every call.
        return platform.account("13800138000");
    }

    /** The platform's limit of a level: group.kind, field 0 once, 1 day, 2 month (fen), 3 transactions a day. */
    private String limit(String level, String kind, int field) {
        // Reads setting limit.<level>.<kind>, e.g. limit.2.card.credit, and takes the comma field
        // asked for; a missing setting gives "", where field 0 is "" and any higher field throws.
        return platform.setting("limit." + level + "." + kind, "").split(",")[field];
    }

    private static String yuan(String fen) {
        // Integer division truncates: 12345 fen gives 123 and 99 gives 0; a non-numeric value
        // throws NumberFormatException.
        return String.valueOf(Long.parseLong(fen) / 100);
    }

    static String text(Activity activity, int id) {
        // Fails with a cast error if the view is not a TextView, and with a null pointer if the id
        // is not on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the item of a list screen (its ListView) with this text (none: the screen has finished)
     * and hands the screen's result to the caller that started it: the screen that follows.
     */
    private static Activity pick(Activity caller, Activity list, String item) throws Exception {
        // The list items are compared to the text with equals, so the adapter must hold the
        // strings themselves; every matching row is clicked, not only the first.
        if (item != null) {
            // The search is limited to the content view of the list screen.
            ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).findViewById(listId(list));
            for (int i = 0; i < view.getCount(); i++) {
                if (item.equals(view.getItemAtPosition(i))) {
                    // getChildAt counts laid-out rows, which equals the position only while the
                    // list is scrolled to the top.
                    view.performItemClick(view.getChildAt(i), i, i);
                }
            }
        }
        // A tap that opened another list screen returns that screen to the caller, who picks from
        // it next.
        Activity next = AppDriver.settle(list);
        if (next != list) {
            return next;
        }
        // Otherwise the list must have finished, and its result goes to the caller.
        assertTrue(list.isFinishing());
        // Takes the caller's next recorded for-result start, which must be the one that opened
        // this list, and delivers the list's result code and intent to it.
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(sent.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return AppDriver.settle(caller);
    }

    private static int listId(Activity list) {
        // Checked in this order; a screen with neither of the first two ids is taken to hold
        // lv_city without checking.
        return list.findViewById(R.id.lv_choose_item) != null ? R.id.lv_choose_item
                : list.findViewById(R.id.lv_province) != null ? R.id.lv_province : R.id.lv_city;
    }

    /** Taps a photo slot, takes the camera's picture (one the test gives) and confirms its crop: the upload follows. */
    public static void takePhoto(Activity screen, int slot) throws Exception {
        screen.findViewById(slot).performClick();
        // button1 of the photo dialog starts the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Every picture taken here is plain blue in temp.jpg, which the face test relies on when a
        // blue ID photo is on file.
        Activity crop = camera(screen, "temp.jpg", Color.BLUE);
        crop.findViewById(R.id.bt_clip_confirm).performClick();
        // The crop screen's result returns to the screen, whose handling uploads the picture.
        pick(screen, crop, null);
    }

    /** The phone's camera: the picture the screen asked for (a plain one of this colour) in the file it named. */
    private static Activity camera(Activity screen, String file, int colour) throws Exception {
        // Registers MediaScanner under the media store authority so media store calls on the file
        // resolve.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Settling lets the screen start its capture request, which must be an image capture.
        AppDriver.settle(screen);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture is written under external storage with the file name the caller passes,
        // which must be the one the screen named, because the result below carries an empty
        // intent.
        File picture = new File(Environment.getExternalStorageDirectory(), file);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg(colour));
        }
        // The result is OK with no data, so the screen can only read the file it named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Returns whatever shows after the result, such as the crop screen.
        return AppDriver.settle(screen);
    }

    private static byte[] jpeg(int colour) {
        // A 640 by 480 bitmap filled with one colour and encoded as JPEG at quality 90; pictures
        // of different colours differ in every pixel, which the face comparison relies on.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The phone's media store, as far as a camera intent with a file asks it: a scanned file is its own content. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The path passed as arg comes back as a file Uri under EXTRA_STREAM, so a scanned
            // file's content is the file itself; the other operations return null or 0.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be set up and serve calls.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs the seed merchant in from the launcher and opens the merchant tab of the home. */
    static Activity merchantTab() throws Exception {
        // Marks the welcome pager as displayed in the UserInfo preferences before launch; the
        // assertion below requires the launch to reach login or the home.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        Activity screen = AppDriver.launch();
        // An earlier test may have left the merchant logged in, so the login form is filled only
        // when the login screen appears.
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        assertEquals(IncomeInputActivity.class, screen.getClass());
        // The tab answers touch events rather than clicks, so a down then an up 50 ms later is
        // sent at point 1,1.
        long now = SystemClock.uptimeMillis();
        View tab = screen.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Settling must keep the same activity: the tab switches within IncomeInputActivity
        // instead of starting a new screen.
        assertEquals(screen, AppDriver.settle(screen));
        return screen;
    }
}
