/*
 * Runs the dynamics feed through its screens and checks the results in the server's dynamics and
 * atme tables. The dynamic helper finds a stored post by its text. Tests cover posting with a
 * photo picked from files on the phone, liking from the feed row and commenting from the detail
 * screen. Others cover reading a comment in the feed, an empty list, playing a voice clip, and
 * deleting an own comment after cancelling the post's delete. Each test logs in first, so the
 * server knows who is acting.
 */
package com.quadebex.mtym.module.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.AppTest;
import host.Device;
import host.Phone;

/**
 * The dynamics feed against the REST stand-in: 张伟 posts with a photo, 李娜 likes and
 * comments it, and 张伟 finds her comment under @Me.
 */
public class DynamicsJobsTest extends AppTest {
    /**
     * The password of every account used here.
     */
    private static final String PW = "123456";

    /**
     * Returns the first stored row whose nested dynamic's content equals the text, or null when
     * none does.
     */
    private JSONObject dynamic(String content) {
        List<JSONObject> rows = server.store.where("dynamics", r -> content.equals(r.getJSONObject("dynamic").getString("content")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void aCommentIsReadUnderItsPostInTheFeed() throws Exception {
        login("13800000002", PW);
        open(DynamicActivity.class, null);
        Device.tap(device.byId("comment_layout"));
        device.settle();
        ((EditText) device.byId("edit")).setText("收到，谢谢");
        Device.tap(device.byId("send_img"));
        device.settle();
        List<String> texts = new ArrayList<>();
        // Collects the screen's texts; the check expects each entry to start with its view id in
        // brackets.
        Device.texts(device.screen(), texts);
        // The collected texts are the failure message, so a miss shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("[view_dynamic_comment_text]") && t.contains("收到，谢谢")));
    }

    @Test
    public void postADynamicWithAPhoto() throws Exception {
        login("13800000001", PW);
        // Granted up front, so the picker opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "plants.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG written to the cache directory, for the picker to list.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new Phone(device).file(photo.getPath());
        open(PostDynamicActivity.class, null);
        // a finger on the text field, then the keyboard types into the field that took the focus
        device.touch(50, Device.at(device.byId("activity_post_dynamic_edit"), null, null));
        ((EditText) device.screen().findFocus()).setText("New office plants");
        // the photo picker lists what the phone stores: the user picks the photo and is done
        Device.tap(device.byId("activity_add_img_bottom_sound"));
        device.settle();
        Device.tap(device.byText("plants.png"));
        // The done button's label counts the picks: one of at most nine.
        Device.tap(device.byText("完成 (1/9)"));
        device.settle();
        // The title-bar button submits the post with its text and photo.
        Device.tap(device.byId("title_right"));
        device.settle();

        JSONObject row = dynamic("New office plants");
        assertNotNull(row);
        // The stored file's name is the last segment of the image URL, for example ".../x.png"
        // gives "x.png".
        String url = row.getJSONArray("dyimgs").getJSONObject(0).getString("imgurl");
        assertNotNull(server.store.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void aColleagueLikesAndCommentsADynamic() throws Exception {
        login("13800000002", PW);
        // the like is in the feed's row; the detail has no bottom bar
        open(DynamicActivity.class, null);
        // The like control is found inside the feed row that holds the post's text.
        Device.tap(((View) device.byText("欢迎技术部的新同事。").getParent()).findViewById(R.id.like_layout));
        device.settle();
        open(DynamicDetailActivity.class, new Intent().putExtra("dynamic_id", "d2"));
        ((EditText) device.byId("activity_dynamic_detail_bottom_edit")).setText("Welcome!");
        Device.tap(device.byId("activity_dynamic_detail_bottom_send"));
        device.settle();

        JSONObject row = dynamic("欢迎技术部的新同事。");
        assertEquals("1002", row.getJSONArray("dypraises").getJSONObject(0).getString("createid"));
        assertEquals("Welcome!", row.getJSONArray("dycomments").getJSONObject(0).getString("content"));
        // Exactly one mention row must be stored for the post's author, 1001, with the comment's
        // text.
        assertTrue(server.store.where("atme", a -> "1001".equals(a.getString("userid")) && "Welcome!".equals(a.getString("content"))).size() == 1);
    }

    @Test
    public void theFeedListsTheCompanysDynamics() throws Exception {
        login("13800000003", PW);
        open(DynamicActivity.class, null);
        assertNotNull(device.byText("销售例会改到周五开。"));
    }

    @Test
    public void anEmptyListSaysThereIsNothingMore() throws Exception {
        login("13800000003", PW);
        open(DynamicActivity.class, null);
        // The title opens a list filter, where 我的 selects the user's own posts, which are none for
        // this user.
        Device.tap(device.byId("title_title"));
        device.settle();
        Device.tap(device.byText("我的"));
        until(() -> "暂无更多动态".equals(String.valueOf(Device.toastText())), "the empty list's message");
    }

    @Test
    public void aDynamicsVoiceIsPlayedInTheFeed() throws Exception {
        login("13800000002", PW);
        // A voice clip at a whole address, as the upload answers.
        String clip = server.url() + "files/" + server.store.putFile("clip.amr", "#!AMR\n".getBytes());
        // The clip is added to the stored post before the feed opens, so the feed receives it.
        dynamic("欢迎技术部的新同事。").getJSONArray("dysounds")
                .add(new JSONObject().fluentPut("id", "v1").fluentPut("soundurl", clip).fluentPut("spendtime", "3"));
        open(DynamicActivity.class, null);
        View bar = ((View) device.byText("欢迎技术部的新同事。").getParent()).findViewById(R.id.voices_view);
        // The first child of the row's voice bar is the only clip added.
        Device.tap(((ViewGroup) bar).getChildAt(0));
        device.settle();
        // Playback state is looked up by the clip's URL and its id "v1".
        assertTrue(AudioPlayManager.getInstance().isPlaying(clip, "v1"));
    }

    @Test
    public void anOwnCommentIsDeletedAfterTheDynamicsDeleteWasCancelled() throws Exception {
        login("13800000001", PW);
        // Adds an own comment first, so there is one to delete later.
        open(DynamicDetailActivity.class, new Intent().putExtra("dynamic_id", "d2"));
        ((EditText) device.byId("activity_dynamic_detail_bottom_edit")).setText("稍后补充");
        Device.tap(device.byId("activity_dynamic_detail_bottom_send"));
        device.settle();
        // the title bar's delete of the dynamic, cancelled
        Device.tap(device.byId("title_right"));
        device.settle();
        // Cancelling the post's delete must leave the screen ready for the comment's delete.
        Device.tap(device.byText("取消"));
        device.settle();
        // then the own comment: delete, and confirm
        Device.tap(device.byId("view_dynamic_comment_text"));
        device.settle();
        Device.tap(device.byId("view_delete_TextView"));
        device.settle();
        assertNotNull(device.byText("确定删除这条评论吗？"));
        Device.tap(device.byText("确定"));
        device.settle();
        // The comment list of the stored post is empty after the confirmed delete.
        assertTrue(dynamic("欢迎技术部的新同事。").getJSONArray("dycomments").isEmpty());
    }
}
