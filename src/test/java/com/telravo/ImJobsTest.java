package com.telravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.utilites.BAUtil;
import com.google.gson.JsonObject;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.module.chat.ui.ChatActivity;
import com.quadebex.mtym.module.contact.ContactDepartUserActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.login.StartActivity;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.telravo.config.BAConfig;
import com.telravo.config.BAConfigDB;
import com.telravo.config.BALoginInfos;
import com.telravo.presenter.BAContactListPresenter;
import com.telravo.ui.activity.BAAttachDetailActivity;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToGroupSettingsActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.ui.activity.BAChatToPersonSettingActivity;
import com.telravo.ui.activity.BACollectionActivity;
import com.telravo.ui.activity.BACollectionContentActivity;
import com.telravo.ui.activity.BAContactFriendListActivity;
import com.telravo.ui.activity.BAFriendGroupingsActivity;
import com.telravo.ui.activity.BAGroupMembersActivity;
import com.telravo.ui.activity.BAMassMsgActivity;
import com.telravo.ui.activity.BAOfficialWebActivity;
import com.telravo.ui.activity.BAPhotoViewActivity;
import com.telravo.ui.activity.BAWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import host.AppTest;
import host.Device;
import host.Phone;
import host.Servers;
import host.ShadowGifViewUtils;
import standin.im.IMServer;

/**
 * The IM jobs as a user does them, against the IM stand-in: user A (张伟, 1001) writes to user B
 * (李娜, 1002), who logs in later; both share a group; A revokes and forwards; collections, mass
 * messages, the web bridge, sharing in from another app and confidential messages.
 */
@Config(shadows = ShadowGifViewUtils.class)
public class ImJobsTest extends AppTest {

    private static final String A_PHONE = "13800000001";
    private static final String B_PHONE = "13800000002";
    private static final String PASSWORD = "123456";

    @Before
    public void imServer() throws Exception {
        ImSession.start();
    }

    @After
    public void leaveIm() {
        BAMessage.serverTimeOffset = 0;
        BAIM.getInstance().logout();
        // the next test is a new install: the SDK's store must not stay open on this one's files
        BAProvider.resetDBName();
    }

    private void signIn(String phone) throws Exception {
        // the last user's screens close first, as a log-out takes them down (they read the store that
        // the log-in switches)
        for (int i = 0; i < 10 && device.top() != null; i++) {
            device.top().finish();
            device.settle();
        }
        login(phone, PASSWORD);
        ImSession.openMain(device);
    }

    private void openChatWith(Class<?> screen, String id) throws Exception {
        Intent intent = new Intent(app, screen);
        intent.putExtra("contactID", id);
        device.start(intent);
    }

    private void send(String text) throws Exception {
        ((EditText) device.byId("et_chat_input")).setText(text);
        Device.tap(device.byId("btn_chat_send"));
        device.settle();
    }

    /** Long-presses the bubble with the text and taps the action of the row that pops up. */
    private void messageAction(String text, String action) throws Exception {
        View bubble = device.byText(text);
        assertNotNull("no bubble " + text, bubble);
        messageAction(bubble, action);
    }

    private void messageAction(View bubble, String action) throws Exception {
        Device.longTap(bubble);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        View item = find(popup.getContentView(),
                v -> v instanceof TextView && action.contentEquals(((TextView) v).getText()));
        assertNotNull("no action " + action, item);
        item.performClick();
        device.settle();
    }

    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes the IM server's copy of the message with this text older (the server dates messages by its own clock). */
    @SuppressWarnings("unchecked")
    private static void ageOnServer(String text, long millis) throws Exception {
        Field field = IMServer.class.getDeclaredField("messages");
        field.setAccessible(true);
        for (JsonObject m : ((Map<String, JsonObject>) field.get(Servers.im())).values()) {
            if (m.toString().contains(text)) {
                m.addProperty("date", m.get("date").getAsLong() - millis);
            }
        }
    }

    /** The ID of the user's group of that name (groups of earlier tests stay on the server). */
    private String groupNamed(String name) {
        for (BAGroup g : BADataHelper.getGroups(app)) {
            if (name.equals(g.getName())) {
                return g.getID();
            }
        }
        throw new AssertionError("no group " + name);
    }

    /**
     * Settles until the condition holds (at most ten times): the IM servers answer on their own threads,
     * screens read the store off the main one.
     */
    private boolean settledUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            device.settle();
        }
        return done.getAsBoolean();
    }

    private boolean shows(String text) throws Exception {
        return settledUntil(() -> onScreen(text));
    }

    private List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        Device.texts(device.screen(), out);
        return out;
    }

    private boolean onScreen(String text) {
        for (String t : screenTexts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void textPictureAndFileWaitForTheOfflineUser() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Hello Li, the report is due");
        byte[] chart = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        pickFile("chart.png", chart);
        pickFile("report.txt", "Q3 figures".getBytes());

        signIn(B_PHONE);
        assertTrue(screenTexts().toString(), shows("张伟"));
        Device.tap(device.byText("张伟"));
        device.settle();
        assertTrue(device.top() instanceof BAChatToPersonActivity);
        assertTrue(screenTexts().toString(), shows("Hello Li, the report is due"));
        assertTrue(shows("report.txt"));
        // the picture came down from the IM web server as it was sent
        assertTrue(settledUntil(() -> new File(attach("chart.png", "PATH")).isFile()));
        assertArrayEquals(chart, Files.readAllBytes(new File(attach("chart.png", "PATH")).toPath()));
        // the first finger's tap on the picture opens the viewer
        View picture = ((ViewGroup) device.byId("ll_chat_msg_content#2")).getChildAt(0);
        device.touch(50, Device.at(picture, null, null));
        device.settle();
        assertTrue(device.top() instanceof BAPhotoViewActivity);
        // the file: download, then 打开 shows it in the reader
        device.top().finish();
        device.settle();
        downloadAndOpen("report.txt");
        assertTrue(screenTexts().toString(), shows("report.txt\n10"));
    }

    /** Taps the file's row, then 下载 on its screen, and 打开 once it is down. */
    private void downloadAndOpen(String name) throws Exception {
        Device.tap(device.byText(name));
        device.settle();
        assertTrue(String.valueOf(Device.toastText()), device.top() instanceof BAAttachDetailActivity);
        Device.tap(device.byId("tv_attach_status"));
        assertTrue(screenTexts().toString(), shows("打开"));
        Device.tap(device.byId("tv_attach_status"));
    }

    /** "+" then "File" in the chat; the upload runs on its own thread. */
    private void pickFile(String name, byte[] content) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapFunction("文件");
        answerFilePicker(name, content);
        assertTrue(settledUntil(() -> "4".equals(attach(name, "STATUS"))));
    }

    /** The system's file picker, which can't run here, hands back a file of that name and content. */
    private void answerFilePicker(String name, byte[] content) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        Files.write(file.toPath(), content);
        Activity screen = device.top();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the item of the chat's "+" panel. */
    private void tapFunction(String name) throws Exception {
        if (device.byText(name) == null) {
            Device.tap(device.byId("vi_chat_fun_btn"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the panel opens 200 ms later
            device.settle();
        }
        Device.tap(device.byText(name));
        device.settle();
    }

    /** A column of the attachment of that name in the logged-in user's store. */
    private String attach(String name, String column) {
        try (Cursor c = BAProvider.getDB(app).query(BAProvider.Attach.TableName, new String[]{column}, "NAME=?",
                new String[]{name}, null, null, null)) {
            assertTrue("no attachment " + name, c.moveToFirst());
            return String.valueOf(c.getString(0));
        }
    }

    /** The smiley panel leaves the chat in view; the smiley tapped goes out in the text. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSmileyIsSentWithTheChatInView() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Morning");
        tap(device.byId("iv_smiley_btn"));
        until(() -> device.byId("iv_grid_image#2") != null, "the smiley panel");
        assertTrue(device.byId("chat_list_view").getHeight() > 0);
        tap(device.byId("iv_grid_image#2"));
        tap(device.byId("btn_chat_send"));
        assertTrue(screenTexts().toString(), shows("[呲牙]"));
    }

    /** A place the map finds no names for: its rough address, in the no-address card, is what the user taps. */
    @Test
    public void aLocationWithoutNamedPlacesIsSent() throws Exception {
        signIn(A_PHONE);
        new Phone(device).location(39.9, 116.4);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openChatWith(BAChatToPersonActivity.class, "1002");
        tapFunction("位置");
        tap(device.byId("tv_rough_address"));
        assertTrue(device.top() instanceof BAChatToPersonActivity);
        assertTrue(screenTexts().toString(), shows("经度：116.4, 纬度：39.9"));
    }

    /** A text, a file and a picture collected are listed with their contents and open. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aCollectedMessageIsListedUnderMyCollections() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        send("Keep this address");
        messageAction("Keep this address", "收藏");
        pickFile("plan.pdf", "%PDF-1.4 plan".getBytes());
        assertTrue(shows("plan.pdf"));
        messageAction("plan.pdf", "收藏");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pickFile("site.png", png.toByteArray());
        assertTrue(settledUntil(() -> device.byId("ll_chat_msg_content#3") != null));
        messageAction(((ViewGroup) device.byId("ll_chat_msg_content#3")).getChildAt(0), "收藏");
        device.top().finish();
        device.settle();
        Device.tap(device.byText("我的收藏"));
        device.settle();
        assertTrue(device.top() instanceof BACollectionActivity);
        assertTrue(screenTexts().toString(), shows("Keep this address"));
        assertTrue(screenTexts().toString(), shows("plan.pdf") && onScreen("未下载"));
        assertTrue(screenTexts().toString(), settledUntil(() -> picture() != null));

        Device.tap(device.byText("Keep this address"));
        device.settle();
        assertTrue(device.top() instanceof BACollectionContentActivity);
        assertNotNull(device.byText("Keep this address"));
        device.top().finish();
        device.settle();

        // the listed file's tap opens its screen, whose 打开 shows it in the reader
        downloadAndOpen("plan.pdf");
        assertTrue(screenTexts().toString(), shows("plan.pdf\n"));
        device.top().finish();
        device.settle();
        device.top().finish();
        device.settle();
        // the file's row opens the collection's screen with the file; the picture's, with the picture
        tapRow(device.byText("plan.pdf"));
        assertTrue(device.top() instanceof BACollectionContentActivity);
        assertNotNull(device.byText("plan.pdf"));
        device.top().finish();
        device.settle();
        tapRow(picture());
        assertTrue(device.top() instanceof BACollectionContentActivity);
        assertTrue(settledUntil(() -> picture() != null));
    }

    /** The shown picture sent above: an image decoded from its 3 px wide file. */
    private View picture() {
        return find(device.screen(), v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() == 3);
    }

    /** Taps the list row that holds the view, beside its content (which takes taps of its own). */
    private void tapRow(View inRow) throws Exception {
        View row = inRow;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Device.tap(row);
        device.settle();
    }

    @Test
    public void aFriendGroupingIsCreatedAndRenamed() throws Exception {
        signIn(A_PHONE);
        device.start(new Intent(app, BAFriendGroupingsActivity.class));
        Device.tap(device.byId("ll_create_new_group"));
        device.settle();
        ((EditText) device.byId("et_content")).setText("客户");
        Device.tap(device.byId("dialog_sure"));
        assertTrue(screenTexts().toString(), shows("客户"));
        Device.tap(device.byText("客户"));
        device.settle();
        ((EditText) device.byId("et_content")).setText("老客户");
        Device.tap(device.byId("dialog_sure"));
        assertTrue(screenTexts().toString(), shows("老客户"));
        assertNull(device.byText("客户"));
        // its row's swipe menu deletes it, as the page's hint tells
        assertEquals("删除分组后，分组内的好友将移至我的好友", ((TextView) device.byId("tv_hint")).getText().toString());
        Predicate<View> delete = v -> v instanceof TextView && "删除".contentEquals(((TextView) v).getText());
        View row = device.byText("老客户");
        while (find(row, delete) == null) {
            row = (View) row.getParent();
        }
        tap(find(row, delete));
        tap(device.byId("dialog_sure"));
        until(() -> device.byText("老客户") == null, "老客户 deleted");
    }

    /** A friend swiped out of 我的好友 leaves it; the groupings page under it counts none. */
    @Test
    public void aFriendRemovedFromAGroupingLeavesIt() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().addFriendToGrouping("", new ArrayList<>(Arrays.asList("1002")));
        until(() -> !BADataHelper.getFriendsByGroupingID(app, "").isEmpty(), "李娜 in 我的好友");
        device.start(new Intent(app, BAContactFriendListActivity.class).putExtra("contactType", 7));
        assertEquals("1", friendCount());
        tap(device.byText("我的好友"));
        tap(device.byText("删除"));
        assertNull(device.byText("李娜"));
        device.top().finish();
        device.settle();
        until(() -> "0".equals(friendCount()), "我的好友 counts none");
    }

    private String friendCount() {
        View row = device.byText("我的好友");
        while (row.findViewById(com.quadebex.mtym.R.id.tv_item_info) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(com.quadebex.mtym.R.id.tv_item_info)).getText().toString();
    }

    @Test
    public void aColleaguesCardOpensAChat() throws Exception {
        signIn(A_PHONE);
        device.start(new Intent(app, ContactDepartUserActivity.class).putExtra("departmentId", "11").putExtra("departmentName", "销售部"));
        Device.tap(device.byText("李娜"));
        device.settle();
        assertTrue(device.top() instanceof UserDetailActivity);
        Device.tap(device.byText("发消息"));
        device.settle();
        assertTrue(device.top() instanceof BAChatToPersonActivity);
    }

    @Test
    public void aMassMessageIsReadFromTheMessageTab() throws Exception {
        signIn(A_PHONE);
        // what a PC client's mass send puts on the wire: a message of type 1 to each receiver
        BANormalMsg mass = new BANormalMsg();
        mass.setId(UUID.randomUUID().toString());
        mass.setType(1);
        mass.setFromID("1001");
        mass.setFromName("张伟");
        mass.setReceivers("1002");
        mass.setBody(BAUtil.BTF_HEAD + BAUtil.btfPart("Text", "周五办公室关闭") + BAUtil.BTF_TAIL);
        mass.setSubject("周五办公室关闭");
        for (BAAttach a : BAUtil.parseAttachFromMsg(mass)) {
            BADataHelper.insertAttach(app, a);
        }
        BAIM.getInstance().sendMessage(mass);
        device.settle();

        signIn(B_PHONE);
        assertTrue(shows("群发消息"));
        Device.tap(device.byText("群发消息"));
        device.settle();
        Device.tap(device.byText("周五办公室关闭"));
        device.settle();
        assertTrue(device.top() instanceof BAMassMsgActivity);
        assertTrue(screenTexts().toString(), shows("周五办公室关闭"));
    }

    @Test
    public void aMassMessageAndANoticeCardWaitForTheUserAtLogIn() throws Exception {
        // what the IM server holds for 王芳 (1003): a mass message of 张伟 and the notice robot's card
        Servers.im().reset();
        signIn("13800000003");
        String massRow = app.getString(com.quadebex.mtym.R.string.im_recent_item_multi_sent);
        assertTrue(shows(massRow));
        Device.tap(device.byText(massRow));
        device.settle();
        Device.tap(device.byText("本周五下午进行消防演练，请各部门提前安排好工作。"));
        device.settle();
        assertTrue(device.top() instanceof BAMassMsgActivity);

        openChatWith(BAChatToPersonActivity.class, "00000300000000000000");
        assertTrue(screenTexts().toString(), shows("您有一条新公告"));
        Device.tap(device.byText("您有一条新公告"));
        device.settle();
        assertTrue(device.top() instanceof NoticeDetailActivity);
    }

    @Test
    public void anArticleCardSharedByAColleagueOpensTheArticle() throws Exception {
        Servers.im().reset();
        signIn("13800000003");
        openChatWith(BAChatToPersonActivity.class, "1001");
        assertTrue(screenTexts().toString(), shows("安全生产月活动通知"));
        Device.tap(device.byText("安全生产月活动通知"));
        assertTrue(settledUntil(() -> device.top() instanceof BAOfficialWebActivity));
        assertEquals("安全生产月活动通知", device.top().getIntent().getStringExtra("articleTitle"));
        assertTrue(device.top().getIntent().getDataString().contains("getSharedArticleDetail?id=a1&uid=1003"));
    }

    /** The article's share menu sends it to colleagues picked inside their departments, who get the card. */
    @Test
    public void anArticleIsSentToAColleaguePicked() throws Exception {
        Servers.im().reset();
        seedArticleToItsSender();
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        Device.tap(device.byText("安全生产月活动通知"));
        assertTrue(settledUntil(() -> device.top() instanceof BAOfficialWebActivity));
        callPage("{\"fun\": \"startShareMenu\", \"params\": [{\"shared_url\": \"http://im.example/a1\"}], \"callback\": \"\"}");
        tap(device.byText("发送"));
        tap(device.byText("销售部"));
        tap(device.byId("iv_item_fun#1")); // 李娜
        tap(device.byId("tv_root_navigation"));
        tap(device.byText("技术部"));
        tap(device.byId("iv_item_fun#1")); // 王芳
        assertTrue(screenTexts().toString(), shows("确定(2)"));
        tap(device.byId("title_right"));
        assertEquals("发送成功", String.valueOf(ShadowToast.getTextOfLatestToast()));

        signIn(B_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1001");
        assertTrue(screenTexts().toString(), shows("安全生产月活动通知"));
        signIn("13800000003");
        openChatWith(BAChatToPersonActivity.class, "1001");
        assertTrue(screenTexts().toString(), shows("安全生产月活动通知"));
    }

    /** Edits the frames the IM server holds for users who are offline, under its lock. */
    @SuppressWarnings("unchecked")
    private static void editHeldFrames(Consumer<Map<String, List<String>>> edit) throws Exception {
        IMServer im = Servers.im();
        Field offline = IMServer.class.getDeclaredField("offline");
        Field lock = IMServer.class.getDeclaredField("lock");
        offline.setAccessible(true);
        lock.setAccessible(true);
        synchronized (lock.get(im)) {
            edit.accept((Map<String, List<String>>) offline.get(im));
        }
    }

    /** The IM seed's article card of 张伟 to 王芳 waits for 张伟 instead, as the copy of his own message. */
    private static void seedArticleToItsSender() throws Exception {
        editHeldFrames(held -> {
            List<String> card = new ArrayList<>(held.get("1003"));
            card.removeIf(frame -> !frame.contains("seed-article-1"));
            held.get("1003").removeAll(card);
            held.put("1001", card);
        });
    }

    @Test
    public void onlineHistoryOpensInTheWebBridge() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonSettingActivity.class, "1002");
        Device.tap(device.byId("view_msg_history"));
        device.settle();
        WebView web = (WebView) find(device.top().getWindow().getDecorView(), v -> v instanceof WebView);
        assertTrue(settledUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        String webServer = BAIM.getInstance().getLoginInfo().getConfig("webserver");
        assertTrue(url, url.startsWith(webServer + "/index.php/Addin/roam/m_list?uid=1001&ssid="));
        assertTrue(url, !url.contains("[token]") && url.endsWith("&chater_id=1002&chater_name=李娜"));

        // the page asks the app, through the bridge, who is logged in
        callPage("{\"fun\": \"getUserInfo\", \"params\": [\"w1\"], \"callback\": \"onUser\"}");
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onUser('{") && call.contains("\"account\":\"A001\"")
                && call.contains("\"id\":\"w1\""));
    }

    /** A page of another server asks the bridge who is logged in: it is not told. */
    @Test
    public void aPageOfAnotherServerGetsNoUserInfo() throws Exception {
        signIn(A_PHONE);
        device.start(new Intent(app, BAWebActivity.class).putExtra("HomeUrl", "http://other.example/page.html"));
        WebView web = callPage("{\"fun\": \"getUserInfo\", \"params\": [\"w1\"], \"callback\": \"onUser\"}");
        assertEquals("http://other.example/page.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A colleague's app card whose page is on another server opens it without the IM web server's token. */
    @Test
    public void anAppCardOfAnotherServerOpensWithoutTheToken() throws Exception {
        Servers.im().reset();
        moveArticleToAnotherServer();
        signIn("13800000003");
        openChatWith(BAChatToPersonActivity.class, "1001");
        Device.tap(device.byText("安全生产月活动通知"));
        assertTrue(settledUntil(() -> device.top() instanceof BAWebActivity));
        String url = "http://other.example/article?id=a1&uid=1003&token=[token]";
        assertEquals(url, device.top().getIntent().getDataString());
        WebView web = (WebView) find(device.top().getWindow().getDecorView(), v -> v instanceof WebView);
        assertTrue(settledUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The IM seed's article card waiting for 王芳 points to a page of another server instead. */
    private static void moveArticleToAnotherServer() throws Exception {
        editHeldFrames(held -> held.get("1003").replaceAll(frame -> frame.replace(
                "[webserver]/index.php/ServiceAccount/ServiceAccClient/getSharedArticleDetail", "http://other.example/article")));
    }

    /** The IM log-in keeps the user's password in the app's database only encrypted. */
    @Test
    public void theImLogInKeepsNoPlainPasswordInTheDatabase() throws Exception {
        signIn(A_PHONE);
        Field db = BAConfig.class.getDeclaredField("db");
        db.setAccessible(true);
        try (Cursor c = ((SQLiteDatabase) db.get(BAConfig.getInstance())).query(BAConfigDB.Users.TableName,
                BAConfigDB.Users.Projection, BAConfigDB.Users.USERNAME + "=?", new String[]{"A001"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            String stored = c.getString(c.getColumnIndex(BAConfigDB.Users.PASSWORD));
            assertTrue(stored, stored != null && !stored.contains(BALoginInfos.getInstance().getPassword()));
        }
    }

    /** The shown page's script calls the app, IMClient.function(json), as the start command's js action does; the page's WebView. */
    private WebView callPage(String json) throws Exception {
        WebView web = (WebView) find(device.top().getWindow().getDecorView(), v -> v instanceof WebView);
        Object bridge = shadowOf(web).getJavascriptInterface("IMClient");
        Method function = bridge.getClass().getMethod("function", String.class);
        function.setAccessible(true);
        function.invoke(bridge, json);
        device.settle();
        return web;
    }

    /** An H5 page's contact pick: colleagues picked inside their departments, or a department whole, go back to the page with its call's id. */
    @Test
    public void aPagesContactPickGoesBackToThePage() throws Exception {
        signIn("13800000003");
        openChatWith(BAChatToPersonSettingActivity.class, "1001");
        tap(device.byId("view_msg_history"));
        WebView web = callPage("{\"fun\": \"selectContacts\", \"params\": [\"\", \"w2\"], \"callback\": \"onPicked\"}");
        // 李娜 and 王芳 picked inside their departments (a department's row opens it, 通讯录 leads back)
        tap(device.byText("销售部"));
        tap(device.byId("iv_item_fun")); // 李娜, its one member
        tap(device.byId("tv_root_navigation"));
        tap(device.byText("技术部"));
        tap(device.byId("iv_item_fun")); // 王芳
        tap(device.byId("title_right"));
        assertEquals("javascript:onPicked('[{\"emptype\":1,\"empid\":\"1002\",\"empname\":\"李娜\"},"
                + "{\"emptype\":1,\"empid\":\"1003\",\"empname\":\"王芳\"},{\"id\":\"w2\"}]')", shadowOf(web).getLastLoadedUrl());
        // a department ticked whole on the first level (销售部, 技术部, 张伟)
        callPage("{\"fun\": \"selectContacts\", \"params\": [\"\", \"w3\"], \"callback\": \"onPicked\"}");
        tap(device.byId("iv_item_fun#2"));
        tap(device.byId("title_right"));
        assertEquals("javascript:onPicked('[{\"emptype\":2,\"empid\":\"12\",\"empname\":\"技术部\"},{\"id\":\"w3\"}]')",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void textSharedFromAnotherAppGoesToTheChatPicked() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Have a look at this");
        // the share sheet of another app starts the app's entry screen
        device.start(new Intent(Intent.ACTION_SEND).setClass(app, StartActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.org/q3-report"));
        Device.tap(device.byId("dialog_sure")); // the privacy terms, on the first start
        until(() -> device.byText("李娜") != null, "the chats to share to");
        Device.tap(device.byText("李娜"));
        until(() -> device.byId("dialog_sure") != null, "the share's confirmation");
        Device.tap(device.byId("dialog_sure"));
        until(() -> device.top() instanceof BAChatToPersonActivity, "the chat");
        assertTrue(screenTexts().toString(), shows("https://example.org/q3-report"));
    }

    @Test
    public void aConfidentialMessageOpensWithTheReceiversPassword() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        tapFunction("保密");
        send("Salary review on Monday");

        signIn(B_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1001");
        assertTrue(screenTexts().toString(), shows("[保密消息]"));
        assertNull(device.byText("Salary review on Monday"));
        enterPassword("654321");
        assertTrue(settledUntil(() -> Device.toastText() != null));
        assertNull(device.byText("Salary review on Monday"));
        enterPassword(PASSWORD);
        assertTrue(screenTexts().toString(), shows("Salary review on Monday"));
    }

    /** Taps the confidential message and answers its password dialog (still open after a wrong password). */
    private void enterPassword(String password) throws Exception {
        if (device.byId("im_dialog_et") == null) {
            Device.tap(device.byText("[保密消息]"));
            device.settle();
        }
        ((EditText) device.byId("im_dialog_et")).setText(password);
        Device.tap(device.byId("dialog_sure"));
        device.settle();
    }

    @Test
    public void aFileSharedInAGroupIsListedForItsMembers() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Files team", "", "");
        device.settle();
        String groupID = groupNamed("Files team");
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        Device.tap(device.byId("view_group_resource"));
        device.settle();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.tap(device.byId("title_right"));
        device.settle();
        answerFilePicker("plan.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        assertTrue(screenTexts().toString(), shows("plan.png"));
        // uploaded today: the row gives the time of day, not a date in 1970
        String date = ((TextView) device.byId("view_group_resource_data")).getText().toString();
        assertTrue(date, date.matches("\\d\\d:\\d\\d"));

        signIn(B_PHONE);
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        Device.tap(device.byId("view_group_resource"));
        device.settle();
        assertTrue(screenTexts().toString(), shows("plan.png"));
        // the chat shows a picture sent as a file only as a picture; here it is a file, whose 打开 hands it
        // to the viewer as the first of one
        downloadAndOpen("plan.png");
        assertTrue(settledUntil(() -> device.top() instanceof BAPhotoViewActivity));
        assertEquals("1/1", ((TextView) device.byId("tv_page_count")).getText().toString());
    }

    @Test
    public void groupReplyMentioningTheSender() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Report team", "", "");
        device.settle();
        String groupID = groupNamed("Report team");

        signIn(B_PHONE);
        openChatWith(BAChatToGroupActivity.class, groupID);
        // "@" opens the member picker; the member tapped comes back into the text
        ((EditText) device.byId("et_chat_input")).append("@");
        device.settle();
        assertTrue(device.top() instanceof BAGroupMembersActivity);
        Device.tap(device.byText("张伟"));
        device.settle();
        send(((EditText) device.byId("et_chat_input")).getText() + "sent it");

        signIn(A_PHONE);
        openChatWith(BAChatToGroupActivity.class, groupID);
        assertTrue(screenTexts().toString(), shows("@张伟 sent it"));
    }

    @Test
    public void revokingInTimeReplacesTheMessage() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        send("Wrong number, ignore");
        messageAction("Wrong number, ignore", "撤回");
        assertTrue(screenTexts().toString(), shows("你撤回了一条消息"));
    }

    @Test
    public void revokingTooLateShowsWhy() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1003");
        send("Sent three minutes ago");
        ageOnServer("Sent three minutes ago", 3 * 60 * 1000);
        messageAction("Sent three minutes ago", "撤回");
        settledUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已超过可撤回的时间", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void forwardingAMessageToAGroup() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002", "1003")), "Forward team", "", "");
        device.settle();
        String groupID = groupNamed("Forward team");
        openChatWith(BAChatToGroupActivity.class, groupID);
        send("Morning all");
        openChatWith(BAChatToPersonActivity.class, "1002");
        send("Minutes are on the share");
        messageAction("Minutes are on the share", "转发");
        assertNotNull(screenTexts().toString(), device.byText("Forward team"));
        Device.tap(device.byText("Forward team"));
        device.settle();
        Device.tap(device.byId("dialog_sure"));
        device.settle();

        openChatWith(BAChatToGroupActivity.class, groupID);
        assertTrue(screenTexts().toString(), shows("Minutes are on the share"));
    }

    @Test
    public void groupSettingsFollowTheUsersRole() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Role team", "", "");
        device.settle();
        String groupID = groupNamed("Role team");
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        assertEquals(View.VISIBLE, device.byId("ll_owner_fun").getVisibility());
        assertEquals("解散该群", ((TextView) device.byId("tv_exit_group")).getText().toString());

        signIn(B_PHONE);
        openChatWith(BAChatToGroupSettingsActivity.class, groupID);
        assertEquals(View.GONE, device.byId("ll_owner_fun").getVisibility());
        assertEquals("退出该群", ((TextView) device.byId("tv_exit_group")).getText().toString());
        // a group its users made can be left
        assertEquals(View.VISIBLE, device.byId("tv_exit_group").getVisibility());
        tap(device.byId("tv_exit_group"));
        tap(device.byId("dialog_sure"));
        assertTrue(settledUntil(() -> BADataHelper.getGroupByID(app, groupID) == null));
    }

    @Test
    public void pickedColleaguesAreFoundAsImAccounts() throws Exception {
        login(A_PHONE, PASSWORD);
        TelraVoUserBean[] reply = new TelraVoUserBean[1];
        ApiClient.getTelraVoId("A002,A003", new NoHttpCallback<TelraVoUserBean>() {
            @Override
            public void run(TelraVoUserBean response) {
                reply[0] = response;
            }

            @Override
            public void onFailed(TelraVoUserBean response) {
                reply[0] = response;
            }
        });
        device.settle();
        assertEquals(2, reply[0].data.size());
        assertEquals("1002", reply[0].data.get(0).getUserId());
        assertEquals("王芳", reply[0].data.get(1).getUserName());
    }

    @Test
    public void aColleagueIsPickedWithTheDepartmentAboveTheirs() throws Exception {
        signIn(A_PHONE);
        // 李娜 (1002) is in 销售部, under 总部 (10)
        assertTrue(new BAContactListPresenter(app).isUserSelect("1002", Arrays.asList("10"), new ArrayList<>()));
    }

    @Test
    public void aGroupChatOpensOnTheGroup() throws Exception {
        signIn(A_PHONE);
        ChatActivity.showGroup(device.top(), "g1");
        assertEquals("g1", shadowOf(app).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void sendingWithoutTheImServerIsRefused() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonActivity.class, "1002");
        BAIM.getInstance().logout();
        send("Nobody hears this");
        assertEquals("未连接到消息服务器", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyQuotesTheTimeOfTheMessageInHoursAndMinutes() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Quote team", "", "");
        device.settle();
        String groupID = groupNamed("Quote team");
        openChatWith(BAChatToGroupActivity.class, groupID);
        send("Lunch at noon?");

        signIn(B_PHONE);
        openChatWith(BAChatToGroupActivity.class, groupID);
        assertTrue(screenTexts().toString(), shows("Lunch at noon?"));
        messageAction("Lunch at noon?", "回复");
        send("Yes, at the canteen");

        android.widget.ListAdapter list = ((android.widget.ListView) find(device.screen(),
                v -> v instanceof android.widget.ListView)).getAdapter();
        if (list instanceof android.widget.HeaderViewListAdapter) {
            list = ((android.widget.HeaderViewListAdapter) list).getWrappedAdapter();
        }
        BAMessage original = null;
        for (BAMessage m : ((com.telravo.adapter.BAChatAdapter) list).getMsgList()) {
            if ("Lunch at noon?".equals(m.getSubject())) {
                original = m;
            }
        }
        assertNotNull(original);
        String time = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date(original.getDate(true)));
        assertTrue(screenTexts().toString(), shows(" " + time));
    }

    /** A received one-to-one message stored as the SDK stores it. */
    private void store(String id, String from, String to, int status, long date) {
        BANormalMsg m = new BANormalMsg();
        m.setId(id);
        m.setType(0);
        m.setDirection(0);
        m.setFromID(from);
        m.setReceivers(to);
        m.setSubject(id);
        m.setStatus(status);
        m.setDate(date);
        BADataHelper.insertMsg(app, m);
    }

    @Test
    public void aLongChatOpensWithItsLatestTwentyMessages() throws Exception {
        signIn(A_PHONE);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) {
            store("long-" + i, "1002", "1001", 5, now - 100000 + i);
        }
        com.telravo.presenter.BAMsgPresenter presenter = new com.telravo.presenter.BAMsgPresenter(app);
        List<BAMessage> shown = presenter.loadPersonMsg("1002", com.telravo.presenter.BAMsgPresenter.INITCOUNT);
        assertEquals(20, shown.size());
        assertEquals("long-6", shown.get(0).getSubject());
        assertEquals("long-25", shown.get(19).getSubject());
    }

    /** A group message revoked in time stays revoked when the group chat is opened again. */
    @Test
    public void aRevokedGroupMessageStaysRevoked() throws Exception {
        signIn(A_PHONE);
        BAIM.getInstance().createGroup(new ArrayList<>(Arrays.asList("1002")), "Revoke team", "", "");
        device.settle();
        String groupID = groupNamed("Revoke team");
        openChatWith(BAChatToGroupActivity.class, groupID);
        send("Wrong group, ignore");
        messageAction("Wrong group, ignore", "撤回");
        assertTrue(screenTexts().toString(), shows("你撤回了一条消息"));
        device.top().finish();
        device.settle();

        openChatWith(BAChatToGroupActivity.class, groupID);
        assertTrue(screenTexts().toString(), shows("你撤回了一条消息"));
        assertNull(device.byText("Wrong group, ignore"));
    }

    /** A page sets its title bar without a background colour: the title is shown, the app stays up. */
    @Test
    public void aPageSetsItsTitleBarWithoutAColour() throws Exception {
        signIn(A_PHONE);
        openChatWith(BAChatToPersonSettingActivity.class, "1002");
        tap(device.byId("view_msg_history"));
        // the page's script calls the bridge on the WebView's own thread, not the main one
        WebView web = (WebView) find(device.top().getWindow().getDecorView(), v -> v instanceof WebView);
        Object bridge = shadowOf(web).getJavascriptInterface("IMClient");
        Method function = bridge.getClass().getMethod("function", String.class);
        function.setAccessible(true);
        Thread script = new Thread(() -> {
            try {
                function.invoke(bridge, "{\"fun\": \"setNavigationBar\", \"params\": [{\"title\": \"出差审批\", \"hidden\": false}], \"callback\": \"\"}");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        script.start();
        script.join();
        device.settle();
        assertTrue(settledUntil(() -> find(device.top().getWindow().getDecorView(),
                v -> v instanceof TextView && "出差审批".contentEquals(((TextView) v).getText())) != null));
    }

    /** An article opened without its icon is sent to a colleague picked all the same. */
    @Test
    public void anArticleWithoutAnIconIsSentToAColleague() throws Exception {
        signIn(A_PHONE);
        device.start(new Intent(app, BAOfficialWebActivity.class).setData(Uri.parse("http://im.example/a2"))
                .putExtra("articleTitle", "质量月活动通知"));
        callPage("{\"fun\": \"startShareMenu\", \"params\": [{\"shared_url\": \"http://im.example/a2\"}], \"callback\": \"\"}");
        Activity screen = device.top();
        tap(device.byText("发送"));
        // the contact picker hands back 李娜, as its ids each followed by a comma
        device.top().finish();
        device.settle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selectResult", "1002,"));
        device.settle();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                settledUntil(() -> "发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }
}
