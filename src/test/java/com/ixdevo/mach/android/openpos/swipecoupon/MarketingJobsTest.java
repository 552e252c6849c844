/*
 * Drives the app's marketing screens in Robolectric against a shared platform from StandInServer:
 * the swipe coupon tasks, friend invites, red envelopes, iBeacons and their pages, the shake page
 * and its monitor, beacon orders and payment coupons. Each test logs in through
 * SettingsJobsTest.login, moves through screens with AppDriver, and checks the screens against
 * what the platform records. Results that Robolectric does not return by itself are handed back
 * with receiveResult. The platform is shared, so tests read counts first and then assert against
 * them. Settings a test changes are put back afterwards.
 */
package com.ixdevo.mach.android.openpos.swipecoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.hongbao.HongBaoAddActivity;
import com.ixdevo.mach.android.openpos.hongbao.HongBaoChooseDeviceActivity;
import com.ixdevo.mach.android.openpos.hongbao.HongBaoListActivity;
import com.ixdevo.mach.android.openpos.hongbao.LeShuaXiaoiActivity;
import com.ixdevo.mach.android.openpos.hongbao.LeshuaXiaoiBuyActivity;
import com.ixdevo.mach.android.openpos.hongbao.LeshuaXiaoiBuySuccessActivity;
import com.ixdevo.mach.android.openpos.SelectCityActivity;
import com.ixdevo.mach.android.openpos.SelectProvinceActivity;
import com.ixdevo.mach.android.openpos.hongbao.LeshuaXiaoiAddHongbaoActivity;
import com.ixdevo.mach.android.openpos.hongbao.LeshuaXiaoiHongbaoActivity;
import com.ixdevo.mach.android.openpos.hongbao.SearchLeShuaXiaoiActivity;
import com.ixdevo.mach.android.openpos.bean.HongbaoBean;
import com.ixdevo.mach.android.openpos.mach.MachPublishAdWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.MachPublishInfoActivity;
import com.ixdevo.mach.android.openpos.mach.O2OMarketingActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.mach.android.openpos.coupon.CouponConfiguredDeviceActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponCustomPageActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPreviewActivity;
import com.ixdevo.mach.android.openpos.coupon.CouponPublishActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mall.EffectMonitorActivity;
import com.ixdevo.mach.android.openpos.mall.EquipmentDetailsActivity;
import com.ixdevo.mach.android.openpos.mall.PageListActivity;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;
import com.ixdevo.mach.android.openpos.wechatShake.BeaconShakeManagerActivity;
import com.ixdevo.mach.android.openpos.wechatShake.WechatShakeDeviceManagerActivity;
import com.ixdevo.mach.android.openpos.wechatShake.WechatShakeEditActivity;
import com.ixdevo.mach.android.openpos.wechatShake.WechatShakeResultActivity;
import com.ixdevo.mach.android.openpos.web.LePosWebActivity;
import com.ixdevo.mach.android.widget.dialog.CommonShareDialog;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The swipe coupon tab, invite friends, and the red envelopes, iBeacons and WeChat shake
// screens, from the login of the seed merchant, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    /**
     * The shared platform, fetched again before each test. Its data and settings outlive a test,
     * which is why the tests compare with counts taken at their start.
     */
    private Platform platform;
    /**
     * The platform merchant behind phone 13800138000, the number the envelope form shows as
     * prefilled after login.
     */
    private Platform.Merchant merchant;

    /**
     * Puts the second swipe task's target back to 10 after every test, because two tests raise it
     * to 100000 on the shared platform.
     */
    @After
    public void restoreTasks() {
        platform.putSetting("skj_task.2.swipes", "10");
    }

    /**
     * Runs before each test so that platform and merchant point at the shared server's current
     * state.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    /**
     * Claims the done first-swipe task and checks the balance in three places: the platform, the
     * tab's money text and the task list. The balance is taken as a count of hundredths. For
     * example, before = 1234 becomes 1734 after the 500 reward, which the tab shows as "17.34".
     */
    @Test
    public void aDoneTaskIsClaimedIntoTheSwipeCouponTheTabShows() throws Exception {
        // With a 100000-swipe target, the second task cannot be done, so its button stays the
        // open-page action.
        platform.putSetting("skj_task.2.swipes", "100000");
        Activity home = SettingsJobsTest.login();
        tab(home, R.id.Transaction_rl);
        // Read after the tab has loaded and before the claim, so the expected balance is before +
        // 500.
        long before = platform.swipeCoupon(merchant);
        // the seed merchant has paid card orders: the first-swipe task is done, the (here 100000-swipe) one not
        assertEquals("领取", text(task(home, "首笔刷卡奖励"), R.id.tv_action));
        assertEquals("去完成", text(task(home, "刷卡达人"), R.id.tv_action));

        // The action button claims the task, and settle lets the request and its toast finish.
        task(home, "首笔刷卡奖励").findViewById(R.id.tv_action).performClick();
        AppDriver.settle(home);
        assertEquals("领取成功，奖励已存入刷卡金", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 500, platform.swipeCoupon(merchant));
        // A claim counts as a click on task "1" on the platform.
        assertEquals(1, platform.taskClicks(merchant, "1"));
        // %02d keeps two decimals for small remainders: 1705 is shown as "17.05", not "17.5".
        assertEquals(String.format("%d.%02d", (before + 500) / 100, (before + 500) % 100),
                ((TextView) home.findViewById(R.id.tv_money)).getText().toString());
        // Once claimed, the task has no row, so task() scans every row and returns null.
        assertEquals(null, task(home, "首笔刷卡奖励"));
        // The merchant's first listed task now reports step "2".
        assertEquals("2", platform.swipeCouponTasks(merchant).get(0).get("step"));
    }

    /**
     * An unfinished task's button opens its URL in the web page and counts a click on task "2".
     */
    @Test
    public void aTaskNotDoneOpensItsPage() throws Exception {
        platform.putSetting("skj_task.2.swipes", "100000");
        Activity home = SettingsJobsTest.login();
        tab(home, R.id.Transaction_rl);
        View notDone = task(home, "刷卡达人");
        assertEquals("去完成", text(notDone, R.id.tv_action));
        notDone.findViewById(R.id.tv_action).performClick();
        Activity page = AppDriver.settle(home);
        assertEquals(LePosWebActivity.class, page.getClass());
        // Index 1 is the second task, the same one clicked as "2".
        assertEquals(platform.swipeCouponTasks(merchant).get(1).get("url"), page.getIntent().getStringExtra(LePosWebActivity.LEPOSWEB_URL));
        assertEquals(1, platform.taskClicks(merchant, "2"));
    }

    /**
     * Registers one more invited friend and checks the invite screen's count and profit. It then
     * checks that the share dialog carries the merchant id and refuses to share without WeChat.
     */
    @Test
    public void theInviteAwardShowsTheFriendsRegisteredThroughTheMerchantAndItsShareNeedsWeChat() throws Exception {
        // The invite entry depends on this setting. It is put back to "0" in the finally block so
        // later tests start without it.
        platform.putSetting("general_ad.showSKJ", "1");
        try {
            int before = platform.invitees(merchant).size();
            // The phone number is derived from the current invitee count so each run registers a
            // new one. With 7 invitees the number is "13900001007". From 1000 invitees on, %03d
            // gives four digits and the number grows longer.
            platform.registerInvited(merchant, "13900001" + String.format("%03d", before), "13900001" + String.format("%03d", before), "李四");
            Activity home = SettingsJobsTest.login();
            tab(home, R.id.Application_rl);
            tappable(home.getWindow().getDecorView(), home.getString(R.string.lepos_appitem_invite_award)).performClick();
            Activity invite = AppDriver.settle(home);
            assertEquals(InviteFriendsActivity.class, invite.getClass());
            // Profit is 10 per friend in these strings, so 8 friends give "80".
            int count = before + 1;
            assertEquals(String.format(invite.getString(R.string.friends_you_invite), String.valueOf(count)),
                    text(invite.getWindow().getDecorView(), R.id.tv_invite_record));
            assertEquals(String.format(invite.getString(R.string.profit_you_make), String.valueOf(10 * count)),
                    text(invite.getWindow().getDecorView(), R.id.tv_profit));

            invite.findViewById(R.id.tv_invite).performClick();
            Activity share = AppDriver.settle(invite);
            assertEquals(CommonShareDialog.class, share.getClass());
            // The share link's merchant_id query parameter must match the merchant.
            assertEquals(merchant.merchantId,
                    android.net.Uri.parse(share.getIntent().getStringExtra("jumpUrl")).getQueryParameter("merchant_id"));
            // No WeChat is installed under Robolectric, so the session share only shows the toast
            // checked next.
            share.findViewById(R.id.share_session).performClick();
            assertEquals("您还没有安装微信，请安装后再分享。", ShadowToast.getTextOfLatestToast());
        } finally {
            platform.putSetting("general_ad.showSKJ", "0");
        }
    }

    /**
     * Creates an envelope through the add form with one beacon chosen, then checks the platform
     * record and the list row. It then stops the envelope (status "1") and deletes it (status
     * "2").
     */
    @Test
    public void anEnvelopeCreatedThroughABeaconIsWhatTheListShowsAndItStopsAndIsDeleted() throws Exception {
        Activity list = AppDriver.start(new Intent(SettingsJobsTest.login(), HongBaoListActivity.class));
        // Taken before adding, because the shared platform may already hold envelopes from earlier
        // tests.
        int shown = ((ListView) list.findViewById(R.id.hongbaoList)).getCount();
        list.findViewById(R.id.layoutTitleBarRight).performClick();
        Activity add = AppDriver.settle(list);
        assertEquals(HongBaoAddActivity.class, add.getClass());
        // The form prefills the phone with the logged-in merchant's number.
        assertEquals("13800138000", ((EditText) add.findViewById(R.id.editPhone)).getText().toString());
        ((EditText) add.findViewById(R.id.editName)).setText("开业红包");
        ((EditText) add.findViewById(R.id.editAmount)).setText("2.5");
        ((EditText) add.findViewById(R.id.editCount)).setText("40");
        ((EditText) add.findViewById(R.id.editUseCondition)).setText("50");

        // Opens the beacon chooser. The chooser must list every beacon the platform has bound
        // under "0".
        add.findViewById(R.id.relativeIbeacon).performClick();
        Activity choose = AppDriver.settle(add);
        assertEquals(HongBaoChooseDeviceActivity.class, choose.getClass());
        ListView beacons = (ListView) choose.findViewById(R.id.listIbeacon);
        assertEquals(platform.boundBeacons(merchant, "0").size(), beacons.getCount());
        // Selects the first beacon. btnOK sets the chooser's result, which receiveResult then
        // passes to the form by hand.
        beacons.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btnOK).performClick();
        shadowOf(add).receiveResult(new Intent(add, HongBaoChooseDeviceActivity.class), shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        // The form shows one chosen beacon.
        assertEquals("1", ((TextView) add.findViewById(R.id.textChooseIbeaconCount)).getText().toString());
        add.findViewById(R.id.btnAdd).performClick();
        AppDriver.settle(add);
        // A successful submit finishes the form.
        assertTrue(add.isFinishing());
        // The newest envelope comes first in the unfiltered list. Amounts are stored in
        // hundredths: "2.5" becomes 250 and "50" becomes 5000.
        Platform.Envelope made = platform.envelopes(merchant, null).get(0);
        assertEquals("开业红包", made.name);
        assertEquals(250, made.amount);
        assertEquals(5000, made.useCondition);
        assertEquals(40, made.totalCount);
        // Filtering by "1:" plus the first beacon's sn returns the same envelope, so the beacon
        // link was saved.
        assertEquals(platform.envelopes(merchant, "1:" + platform.boundBeacons(merchant, "0").get(0).sn).get(0), made);

        // Only the result code is passed back. The list reloads from the platform on the result.
        shadowOf(list).receiveResult(new Intent(list, HongBaoAddActivity.class), shadowOf(add).getResultCode(), null);
        AppDriver.settle(list);
        ListView rows = (ListView) list.findViewById(R.id.hongbaoList);
        assertEquals(shown + 1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("开业红包", text(row, R.id.nameText));
        // The new envelope is row 0 and shows the sending state.
        assertEquals("发送中", text(row, R.id.stateText));

        // Tapping the title asks for confirmation. The OK button stops the envelope, and the
        // stopped row must then show that state.
        row.findViewById(R.id.titleLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        AppDriver.settle(list);
        assertEquals("1", made.status);
        assertEquals("已停止", text(rows.getAdapter().getView(0, null, rows), R.id.stateText));

        // Delete also asks for confirmation. After OK the envelope's status is "2" and it no
        // longer counts in the list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        AppDriver.settle(list);
        assertEquals("2", made.status);
        assertEquals(shown, rows.getCount());
    }

    /**
     * An envelope someone has opened cannot be deleted, and the add form rejects a bad amount and
     * a use condition that is not above the amount.
     */
    @Test
    public void anEnvelopeOpenedCannotBeDeletedAndTheFormChecksItsFields() throws Exception {
        Activity list = AppDriver.start(new Intent(SettingsJobsTest.login(), HongBaoListActivity.class));
        // Created on the platform directly: amount 100, use condition 1000, count 5, with no
        // beacons.
        Platform.Envelope opened = platform.addEnvelope(merchant, "已领红包", "", "13800138000", 100, 1000, 5,
                "2026-01-01", "2026-12-31", java.util.Collections.emptyList());
        // openEnvelope must succeed for the delete refusal below to apply.
        assertTrue(platform.openEnvelope(opened));
        // The list is started again so it loads the envelope just added and opened.
        list = AppDriver.start(new Intent(list, HongBaoListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.hongbaoList);
        // The test relies on the newest envelope being row 0.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("1个", text(row, R.id.pubCountText));
        row.findViewById(R.id.btnDel).performClick();
        assertEquals("红包已有用户领取不支持删除", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the status at "0".
        assertEquals("0", opened.status);

        list.findViewById(R.id.layoutTitleBarRight).performClick();
        Activity add = AppDriver.settle(list);
        int before = platform.envelopes(merchant, null).size();
        ((EditText) add.findViewById(R.id.editName)).setText("满减红包");
        ((EditText) add.findViewById(R.id.editAmount)).setText(".");
        ((EditText) add.findViewById(R.id.editCount)).setText("3");
        ((EditText) add.findViewById(R.id.editUseCondition)).setText("10");
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("金额仅支持大于0小于等于10000的数字，支持小数点后2位。", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editAmount)).setText("10");
        add.findViewById(R.id.btnAdd).performClick();
        AppDriver.settle(add);
        assertEquals("使用条件输入的金额必须大于红包金额.", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit created an envelope.
        assertEquals(before, platform.envelopes(merchant, null).size());
    }

    /**
     * Checks that "my store" shows the number of waiting O2O orders, opens the ad page with the
     * merchant's username, and opens the marketing menu with its statuses. It then checks that the
     * merchant tab's entry opens the same menu.
     */
    @Test
    public void myStoreCountsTheShopOrdersWaitingAndOpensAdsAndTheO2OMarketingMenuAsTheMerchantTabDoes() throws Exception {
        // Adds one order of 3600, then counts every order still paying so the shown number matches
        // the platform.
        platform.placeO2OOrder(merchant, 3600);
        int waiting = platform.orders(merchant.merchantId, "o2o", "paying").size();
        Activity home = SettingsJobsTest.login();
        tab(home, R.id.Application_rl);
        // The store item sits below the fold and appears only after expanding.
        tappable(home.getWindow().getDecorView(), "展开更多").performClick();
        AppDriver.settle(home);
        tappable(home.getWindow().getDecorView(), home.getString(R.string.lepos_appitem_mystore)).performClick();
        Activity store = AppDriver.settle(home);
        assertEquals(MachPublishInfoActivity.class, store.getClass());
        assertEquals(String.valueOf(waiting), ((TextView) store.findViewById(R.id.textViewCanPayOrderNumber)).getText().toString());

        store.findViewById(R.id.relativeLayoutPublishAd).performClick();
        assertEquals(MachPublishAdWebViewActivity.class, AppDriver.settle(store).getClass());
        // url is a static field on the activity. The check only fixes the start of the query, up
        // to the username.
        assertTrue(MachPublishAdWebViewActivity.url.startsWith(MachPublishAdWebViewActivity.MACH_PUBLISH_AD_URL + "?username=13800138000&"));

        store.findViewById(R.id.rl_O2OMarket).performClick();
        Activity marketing = AppDriver.settle(store);
        assertEquals(O2OMarketingActivity.class, marketing.getClass());
        // The expected statuses: ads enabled and iBeacon not enabled. Tapping iBeacon still opens
        // the shake manager.
        assertEquals("已开通", ((TextView) marketing.findViewById(R.id.textViewAdStatue)).getText().toString());
        assertEquals("未开通", ((TextView) marketing.findViewById(R.id.textViewIbeaconStatue)).getText().toString());
        marketing.findViewById(R.id.relativeLayoutIBeacon).performClick();
        assertEquals(BeaconShakeManagerActivity.class, AppDriver.settle(marketing).getClass());

        // the same menu from the merchant tab's entry
        tab(home, R.id.MerchantInfo_rl);
        View entry = home.findViewById(R.id.rl_O2OMarket);
        // The entry must be visible, not just present in the layout.
        assertTrue(entry.isShown());
        entry.performClick();
        assertEquals(O2OMarketingActivity.class, AppDriver.settle(home).getClass());
    }

    /**
     * Submits the shake page for review with a picture, rejects it on the platform with a reason,
     * and reopens it for editing. It also checks that a blank subtitle is refused and that the
     * device list shows all bound beacons.
     */
    @Test
    public void theShakePageIsSubmittedForReviewAndARefusalCanBeEditedAgainAndTheDevicesListed() throws Exception {
        Activity manager = AppDriver.start(new Intent(SettingsJobsTest.login(), BeaconShakeManagerActivity.class));
        manager.findViewById(R.id.relayoutEditMachInfo).performClick();
        Activity edit = AppDriver.settle(manager);
        assertEquals(WechatShakeEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_main_title)).setText("开业大吉");
        ((EditText) edit.findViewById(R.id.et_sub_title)).setText("摇一摇领红包");
        // Without a picture the commit would not get to the result screen.
        pickPicture(edit, R.id.iv_shake_picture);
        edit.findViewById(R.id.bt_commit).performClick();
        Activity result = AppDriver.settle(edit);
        assertEquals(WechatShakeResultActivity.class, result.getClass());
        assertEquals("审核中，请耐心等待", text(result.getWindow().getDecorView(), R.id.tv_verify_status));
        assertEquals("开业大吉", platform.shakePage(merchant).mainTitle);
        byte[] picture = platform.shakePage(merchant).picture;
        // The stored bytes must decode as an image. pickPicture writes one 64 pixels wide.
        assertTrue(android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth() > 0);

        // A refusal with a reason. The result screen shows that reason after the refusal prefix.
        platform.reviewShakePage(merchant, false, "图片不清晰");
        manager.findViewById(R.id.relayoutEditMachInfo).performClick();
        result = AppDriver.settle(manager);
        assertEquals("审核未通过：图片不清晰", text(result.getWindow().getDecorView(), R.id.tv_verify_status));
        result.findViewById(R.id.bt_edit_again).performClick();
        edit = AppDriver.settle(result);
        // Editing again prefills the earlier titles from the platform.
        assertEquals("开业大吉", ((EditText) edit.findViewById(R.id.et_main_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_sub_title)).setText("");
        edit.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入主标题和副标题", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the platform at verify status "2", the state after the
        // refusal.
        assertEquals("2", platform.shakePage(merchant).verifyStatus);

        manager.findViewById(R.id.layoutDeviceManager).performClick();
        Activity devices = AppDriver.settle(manager);
        assertEquals(WechatShakeDeviceManagerActivity.class, devices.getClass());
        assertEquals(platform.boundBeacons(merchant, "0").size(),
                ((ListView) devices.findViewById(R.id.lv_ibeacon_devices)).getAdapter().getCount());
    }

    /**
     * Records shakes on two days and checks the five monitor counts for yesterday and for a picked
     * day. Each flag marks a click. Yesterday: u1, u2, u2 and u3 give 3 people, 3 around, 4
     * shakes, 1 clicking person (u2) and 2 clicks. Three days back: a single clicked shake by u1
     * gives 1 for each count.
     */
    @Test
    public void theEffectMonitorCountsTheShakesOfYesterdayAndOfADayPicked() throws Exception {
        // Days are keyed as yyyyMMdd strings, the same format recordShake receives.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_YEAR, -1);
        String yesterday = day.format(c.getTime());
        // c moves a further two days back, so it now points three days before today.
        c.add(java.util.Calendar.DAY_OF_YEAR, -2);
        platform.recordShake(merchant, day.format(c.getTime()), "u1", true);
        platform.recordShake(merchant, yesterday, "u1", false);
        platform.recordShake(merchant, yesterday, "u2", true);
        platform.recordShake(merchant, yesterday, "u2", true);
        platform.recordShake(merchant, yesterday, "u3", false);

        Activity manager = AppDriver.start(new Intent(SettingsJobsTest.login(), BeaconShakeManagerActivity.class));
        manager.findViewById(R.id.layoutPerformanceMonitor).performClick();
        Activity monitor = AppDriver.settle(manager);
        assertEquals(EffectMonitorActivity.class, monitor.getClass());
        View page = monitor.getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("3", "3", "4", "1", "2"), java.util.Arrays.asList(text(page, R.id.textShakePeople),
                text(page, R.id.textAroundPeople), text(page, R.id.textAroundShake), text(page, R.id.textClickPeople),
                text(page, R.id.textClickTimes)));

        // The title bar's right button opens a dialog with a NumberPicker over days.
        monitor.findViewById(R.id.layoutTitleBarRight).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.NumberPicker days = (android.widget.NumberPicker) findView(picker, android.widget.NumberPicker.class);
        // The test takes the picker's highest value to be yesterday, so two below is the day
        // recorded three days back.
        days.setValue(days.getMaxValue() - 2);
        tappable(picker, "确定").performClick();
        AppDriver.settle(monitor);
        assertEquals(java.util.Arrays.asList("1", "1", "1", "1", "1"), java.util.Arrays.asList(text(page, R.id.textShakePeople),
                text(page, R.id.textAroundPeople), text(page, R.id.textAroundShake), text(page, R.id.textClickPeople),
                text(page, R.id.textClickTimes)));
    }

    /**
     * Searches a bound beacon by its nickname, opens it, and links an existing envelope to it from
     * the offered list. It then checks that the platform and the beacon's list both count one more
     * envelope.
     */
    @Test
    public void aBeaconFoundByItsNameTakesAnEnvelopeThatThenShowsUnderIt() throws Exception {
        // Added every run on the shared platform, so several envelopes with this name may exist.
        Platform.Envelope envelope = platform.addEnvelope(merchant, "进店红包", "", "13800138000", 200, 3000, 10,
                "2026-01-01", "2030-12-31", java.util.Collections.emptyList());
        Activity beacons = AppDriver.start(new Intent(SettingsJobsTest.login(), LeShuaXiaoiActivity.class));
        ListView list = (ListView) beacons.findViewById(R.id.listIbeacon);
        // The list has header rows, which are taken off before comparing with the bound beacon
        // count.
        assertEquals(platform.boundBeacons(merchant, "0").size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
        Platform.Beacon chosen = platform.boundBeacons(merchant, "0").get(0);
        beacons.findViewById(R.id.relativeSearchTitle).performClick();
        Activity search = AppDriver.settle(beacons);
        assertEquals(SearchLeShuaXiaoiActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.editTextSearch)).setText(chosen.nickName);
        // Settle lets the search run on the typed nickname. Exactly one match is expected, so
        // nicknames must be unique.
        AppDriver.settle(search);
        ListView found = (ListView) search.findViewById(R.id.listIbeacon);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        Activity beacon = AppDriver.settle(search);
        assertEquals(LeshuaXiaoiHongbaoActivity.class, beacon.getClass());
        // Envelopes are filtered by type and sn joined with ":".
        String key = chosen.type + ":" + chosen.sn;
        int bound = platform.envelopes(merchant, key).size();

        // The add button differs: btnAddNoList appears when the beacon has no envelopes yet,
        // btnAdd otherwise.
        beacon.findViewById(bound == 0 ? R.id.btnAddNoList : R.id.btnAdd).performClick();
        Activity add = AppDriver.settle(beacon);
        assertEquals(LeshuaXiaoiAddHongbaoActivity.class, add.getClass());
        ListView offered = (ListView) add.findViewById(R.id.listHongbao);
        // Clicks every offered row whose envelope has this name, skipping header rows and
        // non-envelope items.
        for (int i = offered.getHeaderViewsCount(); i < offered.getAdapter().getCount(); i++) {
            if (offered.getItemAtPosition(i) instanceof HongbaoBean
                    && "进店红包".equals(((HongbaoBean) offered.getItemAtPosition(i)).getEnvelopName())) {
                offered.performItemClick(null, i, 0);
            }
        }
        add.findViewById(R.id.btnOK).performClick();
        AppDriver.settle(add);
        assertTrue(add.isFinishing());
        // The envelope created above must now be linked to the beacon key.
        assertTrue(platform.envelopes(merchant, key).contains(envelope));

        shadowOf(beacon).receiveResult(new Intent(beacon, LeshuaXiaoiAddHongbaoActivity.class), shadowOf(add).getResultCode(), null);
        AppDriver.settle(beacon);
        ListView shown = (ListView) beacon.findViewById(R.id.listHongbao);
        // Header and footer rows are taken off before counting envelopes.
        assertEquals(bound + 1, shown.getAdapter().getCount() - shown.getHeaderViewsCount() - shown.getFooterViewsCount());
    }

    /**
     * Checks that the custom page form asks for the link and then the picture, in that order, and
     * after both opens the link in a web page and stores the page as type "2".
     */
    @Test
    public void theShakeActivityPageIsPublishedWithItsPictureAndOpens() throws Exception {
        Activity manager = AppDriver.start(new Intent(SettingsJobsTest.login(), BeaconShakeManagerActivity.class));
        manager.findViewById(R.id.layoutCustomPage).performClick();
        Activity edit = AppDriver.settle(manager);
        assertEquals(CouponCustomPageActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_page_main_title)).setText("周末特惠");
        ((EditText) edit.findViewById(R.id.et_page_sub_title)).setText("全场八折");
        edit.findViewById(R.id.bt_page_commit).performClick();
        assertEquals("请输入活动链接", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_page_link)).setText("https://www.payments.example/activity/weekend.html");
        edit.findViewById(R.id.bt_page_commit).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        pickPicture(edit, R.id.iv_page_picture);
        edit.findViewById(R.id.bt_page_commit).performClick();
        Activity page = AppDriver.settle(edit);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // url is a static field set when the web page opens.
        assertEquals("https://www.payments.example/activity/weekend.html", MachInfoWebViewActivity.url);
        Platform.H5Page saved = platform.h5Pages(merchant, "2").get(0);
        assertEquals("周末特惠", saved.mainTitle);
        assertTrue(android.graphics.BitmapFactory.decodeByteArray(saved.picture, 0, saved.picture.length).getWidth() > 0);
    }

    @Test
    public void aBeaconShowsThePagesPickedForItAndTakesANewName() throws Exception {
        // Sets titles directly on the platform's type "3" page so the details screen must load
        // them from there.
        Platform.H5Page store = platform.h5PageOfType(merchant, "3");
        store.mainTitle = "云店铺";
        store.subTitle = "进店逛逛";
        // Uses the second bound beacon, so at least two must be bound under "0".
        Platform.Beacon beacon = platform.boundBeacons(merchant, "0").get(1);
        // Builds the bean from JSON with the field names the app parses, which sets the type, the
        // sn and a wxStatus of "1".
        IbeaconBean bean = new com.google.gson.Gson().fromJson(
                "{\"IBeaconType\":\"" + beacon.type + "\",\"SN\":\"" + beacon.sn + "\",\"wxStatus\":\"1\"}", IbeaconBean.class);
        Activity details = AppDriver.start(new Intent(SettingsJobsTest.login(), EquipmentDetailsActivity.class)
                .putExtra("mIbeaconBean", bean));
        assertEquals("乐刷iBeacon：" + beacon.nickName, text(details.getWindow().getDecorView(), R.id.textIbeaconName));
        // The beacon starts with no pages, so the empty-list layout is shown.
        assertTrue(details.findViewById(R.id.layoutNoListData).isShown());

        details.findViewById(R.id.btnGotoConfigure).performClick();
        Activity pick = AppDriver.settle(details);
        assertEquals(PageListActivity.class, pick.getClass());
        ListView pages = (ListView) pick.findViewById(R.id.listView);
        // Selects each offered page whose id matches the store page. Items that are not pages are
        // skipped.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            Object page = pages.getItemAtPosition(i);
            if (page instanceof IbeaconH5Page && store.id.equals(((IbeaconH5Page) page).getPageId())) {
                pages.performItemClick(null, i, 0);
            }
        }
        pick.findViewById(R.id.btnOK).performClick();
        // The picker's result goes back by hand. The details screen then links the page on the
        // platform and reloads.
        shadowOf(details).receiveResult(new Intent(details, PageListActivity.class), shadowOf(pick).getResultCode(),
                shadowOf(pick).getResultIntent());
        AppDriver.settle(details);
        assertTrue(store.beacons.contains(beacon.type + ":" + beacon.sn));
        ListView shown = (ListView) details.findViewById(R.id.listView);
        // Exactly one page row below the headers, showing the store page's title.
        assertEquals(1, shown.getAdapter().getCount() - shown.getHeaderViewsCount());
        assertEquals("云店铺", text(shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown), R.id.textPageTitle));

        // Renaming goes through a dialog and updates the platform beacon's nickName, which the
        // header then shows.
        details.findViewById(R.id.textRemark).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editNickName)).setText("二楼");
        rename.findViewById(R.id.btnOK).performClick();
        AppDriver.settle(details);
        assertEquals("二楼", beacon.nickName);
        assertEquals("乐刷iBeacon：二楼", text(details.getWindow().getDecorView(), R.id.textIbeaconName));
    }

    /**
     * Walks the beacon order form through its checks: a colour out of stock, no colour, a missing
     * postal code. After those it places the order and lands on the success screen.
     */
    @Test
    public void aBeaconOrderNeedsAColourInStockAndTheDeliveryAddressBeforeItIsPlaced() throws Exception {
        // The extras mark black as in stock ("1") and gold as out ("0"). The price comes from the
        // platform's beacon.price setting.
        Activity buy = AppDriver.start(new Intent(SettingsJobsTest.login(), LeshuaXiaoiBuyActivity.class)
                .putExtra("mobile", "13800138000").putExtra("price", platform.setting("beacon.price", ""))
                .putExtra("black", "1").putExtra("gold", "0"));
        buy.findViewById(R.id.textGoldPro).performClick();
        // These messages appear in dialogs, so each check reads visible texts and then dismisses
        // the dialog.
        assertTrue(AppDriver.visibleTexts(buy).contains("当前选择的颜色暂时没有货哦，等有货了再来买吧。"));
        ShadowDialog.getLatestDialog().dismiss();
        buy.findViewById(R.id.btnBankCard).performClick();
        assertTrue(AppDriver.visibleTexts(buy).contains("请先选择颜色"));
        ShadowDialog.getLatestDialog().dismiss();

        buy.findViewById(R.id.textBlackPro).performClick();
        // One press on btnAdd brings the total to the amount checked next.
        buy.findViewById(R.id.btnAdd).performClick();
        assertEquals("￥398.00", ((TextView) buy.findViewById(R.id.textTotalAmount)).getText().toString());
        ((EditText) buy.findViewById(R.id.editName)).setText("张三");
        buy.findViewById(R.id.relativeProvince).performClick();
        Activity provinces = AppDriver.settle(buy);
        assertEquals(SelectProvinceActivity.class, provinces.getClass());
        ((ListView) provinces.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        shadowOf(buy).receiveResult(new Intent(buy, SelectProvinceActivity.class), shadowOf(provinces).getResultCode(),
                shadowOf(provinces).getResultIntent());
        buy.findViewById(R.id.relativeCity).performClick();
        Activity cities = AppDriver.settle(buy);
        assertEquals(SelectCityActivity.class, cities.getClass());
        ((ListView) cities.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        shadowOf(buy).receiveResult(new Intent(buy, SelectCityActivity.class), shadowOf(cities).getResultCode(),
                shadowOf(cities).getResultIntent());
        // The city shown is the name the city picker returned.
        assertEquals(shadowOf(cities).getResultIntent().getStringExtra("cityName"),
                ((TextView) buy.findViewById(R.id.textCity)).getText().toString());
        ((EditText) buy.findViewById(R.id.editAddr)).setText("测试路1号");
        // Every other field is filled at this point, so the postal code is the one left to check.
        buy.findViewById(R.id.btnBankCard).performClick();
        assertTrue(AppDriver.visibleTexts(buy).contains("请输入邮编"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) buy.findViewById(R.id.editPostalCode)).setText("100010");
        buy.findViewById(R.id.btnBankCard).performClick();
        assertEquals(LeshuaXiaoiBuySuccessActivity.class, AppDriver.settle(buy).getClass());
    }

    /**
     * Calls the page's JavaScript share bridge as the web page would, cancels the share dialog,
     * and checks that the platform counts one more cancelled recommendation share.
     */
    @Test
    public void aRecommendationShareCancelledIsReportedToThePlatform() throws Exception {
        int cancelled = platform.cancelledRecommendShares(merchant);
        Activity home = SettingsJobsTest.login();
        tab(home, R.id.Application_rl);
        tappable(home.getWindow().getDecorView(), home.getString(R.string.lepos_appitem_tuitui)).performClick();
        Activity page = AppDriver.settle(home);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // Reads the object the web view registered under the name "yeahkalepos".
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getJavascriptInterface("yeahkalepos");
        // getMethod finds only public methods. setAccessible lets invoke work even when the
        // bridge's own class is not public.
        java.lang.reflect.Method wechatShare = bridge.getClass().getMethod("wechatshare", String.class, String.class,
                String.class, String.class);
        wechatShare.setAccessible(true);
        wechatShare.invoke(bridge, "推荐有礼", "推荐商户领红包", "", "");
        Activity share = AppDriver.settle(page);
        assertEquals(CommonShareDialog.class, share.getClass());
        share.findViewById(R.id.share_cancel).performClick();
        // Passing the dialog's result code back is what makes the page report the cancel.
        shadowOf(page).receiveResult(new Intent(page, CommonShareDialog.class), shadowOf(share).getResultCode(), null);
        AppDriver.settle(page);
        assertEquals(cancelled + 1, platform.cancelledRecommendShares(merchant));
    }

    /**
     * Publishes the shake coupon with a picture, picks the first beacon on the preview, and checks
     * the device count and the link stored on the type "1" page.
     */
    @Test
    public void theShakeCouponIsPublishedAndShownNearTheBeaconsPicked() throws Exception {
        Activity manager = AppDriver.start(new Intent(SettingsJobsTest.login(), BeaconShakeManagerActivity.class));
        manager.findViewById(R.id.layoutCoupon).performClick();
        Activity edit = AppDriver.settle(manager);
        assertEquals(CouponPublishActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_page_main_title)).setText("满百减十");
        ((EditText) edit.findViewById(R.id.et_page_sub_title)).setText("到店可用");
        pickPicture(edit, R.id.iv_page_picture);
        edit.findViewById(R.id.bt_page_commit).performClick();
        Activity preview = AppDriver.settle(edit);
        assertEquals(CouponPreviewActivity.class, preview.getClass());
        assertEquals("满百减十", ((TextView) preview.findViewById(R.id.tv_coupon_main_title)).getText().toString());
        // No devices are set before the pick.
        assertEquals("0", ((TextView) preview.findViewById(R.id.tv_coupon_device_num)).getText().toString());

        preview.findViewById(R.id.layout_coupon_set_device).performClick();
        Activity devices = AppDriver.settle(preview);
        assertEquals(CouponConfiguredDeviceActivity.class, devices.getClass());
        ((ListView) devices.findViewById(R.id.lv_ibeacon_devices)).performItemClick(null, 0, 0);
        devices.findViewById(R.id.bt_confirm_devices).performClick();
        shadowOf(preview).receiveResult(new Intent(preview, CouponConfiguredDeviceActivity.class),
                shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        AppDriver.settle(preview);
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_coupon_device_num)).getText().toString());
        Platform.Beacon first = platform.boundBeacons(merchant, "0").get(0);
        assertTrue(platform.h5Pages(merchant, "1").get(0).beacons.contains(first.type + ":" + first.sn));
    }

    /**
     * Grants a valid coupon with count 2 and an expired copy, then checks the list the payment
     * side offers once the transaction tab has loaded.
     */
    @Test
    public void theCouponsForPaymentAreTheValidOnesGrantedOneForEachOfTheirCount() throws Exception {
        java.util.Map<String, String> valid = new java.util.HashMap<>();
        valid.put("id", "C2");
        valid.put("amount", "300");
        valid.put("count", "2");
        valid.put("start_time", "2026-01-01");
        valid.put("end_time", "2030-12-31");
        valid.put("create_time", "2026-02-01 00:00:00");
        valid.put("preferential_type", "0");
        valid.put("use_default", "0");
        // Copies every field of the valid coupon and changes only the id and end time, so expiry
        // is the only difference.
        java.util.Map<String, String> expired = new java.util.HashMap<>(valid);
        expired.put("id", "C3");
        expired.put("end_time", "2026-01-31");
        platform.grantCoupon(merchant, valid);
        platform.grantCoupon(merchant, expired);

        Activity home = SettingsJobsTest.login();
        tab(home, R.id.Transaction_rl);
        java.util.List<String> offered = new java.util.ArrayList<>();
        // getInst is a shared instance. The test reads it after the transaction tab loads,
        // expecting it to hold the coupons by then.
        for (com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean coupon
                : com.ixdevo.mach.android.openpos.pay.coupon.CouponManager.getInst().getServiceFeeCpoList()) {
            offered.add(coupon.getId());
        }
        // the valid one twice, the expired one not at all
        assertEquals(java.util.Arrays.asList("C2", "C2"), offered);
    }

    /** Picks a picture for the page being edited, as the gallery would return it. */
    private static void pickPicture(Activity edit, int view) throws Exception {
        // Writes a 64 by 48 JPEG at quality 90 to the app cache. The same file is overwritten on
        // every call.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shake.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The tap must start an ACTION_GET_CONTENT request for a result. Its reply is a file Uri
        // to the picture.
        edit.findViewById(view).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Presses a tab of the home's bottom bar (it acts on the press) and lets the app settle. */
    static void tab(Activity home, int tabId) throws Exception {
        // Sends a down and an up 50 ms apart at point (1,1) inside the tab, since a plain
        // performClick would not reach handling that acts on the press.
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(tabId);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The tab switch must keep the home activity in front.
        assertEquals(home, AppDriver.settle(home));
    }

    /** The row of the swipe coupon tab's task with this title, scrolled into view; null when none. */
    private static View task(Activity home, String title) throws Exception {
        // Only rows on screen are bound, and findViewHolderForAdapterPosition gives null for the
        // rest, so each position is scrolled to and settled before its row is read.
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycle_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(home);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows without a tv_title view are skipped. The first row whose title matches is
            // returned.
            if (row.findViewById(R.id.tv_title) != null && title.equals(text(row, R.id.tv_title))) {
                return row;
            }
        }
        return null;
    }

    /** The shown view a tap on this text reaches: the text's nearest view that listens to clicks. */
    private static View tappable(View root, String text) {
        // Hidden subtrees are skipped whole. The first match in depth-first child order wins.
        if (!root.isShown()) {
            return null;
        }
        // From the matching text, climbs to itself or the nearest ancestor with a click listener.
        // If none has one, the search goes on through the rest of the tree.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = tappable(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns root itself or the first descendant, depth first, that is an instance of type, or
     * null when none is.
     */
    private static View findView(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findView(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view with this id must exist under row and be a TextView, otherwise the call throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
