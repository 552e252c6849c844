package com.ixdevo.mach.android.openpos.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.CommonClipViewActivity;
import com.ixdevo.mach.android.openpos.common.readcardhelp.HelpReadCardActivity;
import com.ixdevo.mach.android.openpos.mach.SettingsJobsTest;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.activity.BaidaChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Help centre, feedback with a picture and the replies, from the merchant tab, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    private Platform platform;
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        // The seed merchant whose suggestions the platform is queried for.
        merchant = platform.account("13800138000").merchant;
    }

    @Test
    public void theHelpCentreShowsTheHotProblemsACategoryAndAnAnswerAndTheReadCardScreenItsHelp() throws Exception {
        Activity help = openHelp();
        assertEquals(HelpFeedBackActivity.class, help.getClass());
        RecyclerView hot = help.findViewById(R.id.help_problem_list);
        // The help centre's hot-problem list has four entries.
        assertEquals(4, hot.getAdapter().getItemCount());

        help.findViewById(R.id.lin_machines_help).performClick();
        Activity list = AppDriver.settle(help);
        assertEquals(ProblemListActivity.class, list.getClass());
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.contains("机具帮助"));
        assertTrue(texts.contains("芯片卡如何交易？"));
        // Only the machine category's questions are listed, not another category's.
        assertFalse(texts.contains("刷卡后多久到账？"));

        RecyclerView problems = list.findViewById(R.id.problem_list);
        ((View) problems.getChildAt(1).findViewById(R.id.text_problem_title).getParent()).performClick();
        Activity detail = AppDriver.settle(list);
        assertEquals(ProblemDetialActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains("芯片卡请插卡交易，交易完成前请勿拔卡。"));

        // the card-reading help, from the read-card screen of a payment
        Activity read = CardPaymentJobsTest.collect(CardPaymentJobsTest.login(), R.id.keyboard_5);
        View helpButton = read.findViewById(R.id.action_bar_right2);
        assertTrue(helpButton.isShown());
        helpButton.performClick();
        assertEquals(HelpReadCardActivity.class, AppDriver.settle(read).getClass());
    }

    @Test
    public void feedbackWithACroppedPictureReachesThePlatform() throws Exception {
        Activity center = openFeedback();
        center.findViewById(R.id.myopinion_update).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView items = choose.findViewById(R.id.listview);
        // Item 1 of the choose dialog is the gallery option, which starts an ACTION_PICK for a
        // result.
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a file URI of a generated picture, as the gallery would.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(CommonClipViewActivity.class.getName(), crop.getComponent().getClassName());
        // Robolectric does not start the next activity itself, so the crop screen is built from
        // the intent and confirmed by hand.
        Activity clip = Robolectric.buildActivity(CommonClipViewActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_clip_confirm).performClick();
        // Hands the crop screen's result code and intent back to the feedback centre, just as the
        // system would.
        shadowOf(center).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        AppDriver.settle(center);

        ((EditText) center.findViewById(R.id.myopinion_edit)).setText("到账短信收不到");
        ((EditText) center.findViewById(R.id.myopinion_connect_edit)).setText("13800138000");
        center.findViewById(R.id.bt_opinion_up).performClick();
        AppDriver.settle(center);

        // The test expects the new suggestion first in the platform's list.
        Platform.Suggestion sent = platform.suggestions(merchant).get(0);
        assertEquals("到账短信收不到", sent.content);
        assertEquals("13800138000", sent.contact);
        // The uploaded picture is stored on the platform under the suggestion's image URL.
        assertNotNull(platform.image(sent.imgUrl));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The text box is emptied after a successful send.
        assertEquals("", ((EditText) center.findViewById(R.id.myopinion_edit)).getText().toString());
    }

    @Test
    public void aBlankFeedbackIsNotSent() throws Exception {
        Activity center = openFeedback();
        // Counted first; only the contact is filled, so the content stays blank.
        int sent = platform.suggestions(merchant).size();
        ((EditText) center.findViewById(R.id.myopinion_connect_edit)).setText("13800138000");
        center.findViewById(R.id.bt_opinion_up).performClick();
        AppDriver.settle(center);
        assertEquals(sent, platform.suggestions(merchant).size());
    }

    @Test
    public void readingAReplyShowsItAndClearsTheHomesReplyBadge() throws Exception {
        // Seeded on the platform with no contact and no picture, then replied to, so the reply
        // starts unread.
        Platform.Suggestion asked = platform.submitSuggestion(merchant, "怎样修改结算卡？", "", "");
        platform.replyToSuggestion(asked, "请在我的银行卡中提交新卡。");
        Activity home = merchantTab();
        // The unread reply shows a badge on the merchant tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_reply_number).getVisibility());

        home.findViewById(R.id.rl_help_feedback).performClick();
        Activity help = AppDriver.settle(home);
        help.findViewById(R.id.help_feedback).performClick();
        Activity center = AppDriver.settle(help);
        // The right tab holds the merchant's records; its red dot marks an unread reply.
        center.findViewById(R.id.rl_tab_riht).performClick();
        AppDriver.settle(center);
        assertEquals(View.VISIBLE, center.findViewById(R.id.vw_rigt_red).getVisibility());
        RecyclerView records = center.findViewById(R.id.feedback_list);
        View row = records.getChildAt(0);
        assertTrue(AppDriver.visibleTexts(center).contains("怎样修改结算卡？"));
        assertFalse(AppDriver.visibleTexts(center).contains("暂无反馈记录"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_has_answer).getVisibility());

        ((View) row.findViewById(R.id.suggestion_content).getParent()).performClick();
        Activity detail = AppDriver.settle(center);
        assertEquals(SuggestionDetialActivity.class, detail.getClass());
        assertTrue(AppDriver.visibleTexts(detail).contains("请在我的银行卡中提交新卡。"));
        // Opening the detail marks the reply as read on the platform.
        assertFalse(asked.replyUnread());

        // A fresh login reloads the tab, whose badge is now gone.
        home = merchantTab();
        assertEquals(View.GONE, home.findViewById(R.id.tv_reply_number).getVisibility());
    }

    @Test
    public void aMessageInTheOnlineChatReachesTheServiceAndItsAnswerArrivesOnTheSocket() throws Exception {
        Activity help = openHelp();
        help.findViewById(R.id.rl_online_service).performClick();
        Activity chat = AppDriver.settle(help);
        assertEquals(BaidaChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.baida_bottom_input)).setText("刷卡器怎么绑定？");
        chat.findViewById(R.id.baida_bottom_send).performClick();

        // The chat customer's openid is the key the platform files the messages under.
        String customer = OnlineServiceManager.getInstance().getCustomInfo().getOpenid();
        List<Platform.ChatMessage> messages = platform.chat(customer);
        // The service's reply quotes the question it received.
        String answer = "您好，关于“刷卡器怎么绑定？”，客服已收到，正在为您处理。";
        AppDriver.settle(chat);
        assertTrue(AppDriver.visibleTexts(chat).contains(answer));
        // The question is second to last, the reply being the last message.
        assertEquals("刷卡器怎么绑定？", messages.get(messages.size() - 2).content);
        // Showing the reply leaves the platform no unread message for this customer.
        assertEquals(0, platform.unreadChatMessages(customer));
    }

    private Activity openFeedback() throws Exception {
        Activity help = openHelp();
        help.findViewById(R.id.help_feedback).performClick();
        Activity center = AppDriver.settle(help);
        assertEquals(FeedBackCenterActivity.class, center.getClass());
        return center;
    }

    static Activity openHelp() throws Exception {
        Activity home = merchantTab();
        home.findViewById(R.id.rl_help_feedback).performClick();
        return AppDriver.settle(home);
    }

    /** Logs in and shows the home's merchant tab. */
    static Activity merchantTab() throws Exception {
        Activity home = SettingsJobsTest.login();
        // A down and, 50 ms later, an up, so the tab sees a full tap and not just a press.
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.settle(home);
    }

    /** A picture in the phone's gallery. */
    private static File picture() throws Exception {
        // A plain 400 by 300 image written as PNG into the cache directory, for the pick result to
        // point at.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
