/*
 * Logs in as the second user, opens the news list and an article's detail screen, then likes it
 * and comments on it, checking each result in the server store. The second test replaces the like
 * route so it can check which name the app sends with it.
 */
package com.quadebex.mtym.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * Company news against the REST stand-in: categories, an article, its like and a comment.
 */
public class InformationJobsTest extends AppTest {
    private static final String PW = "123456";

    @Test
    public void readLikeAndCommentAnArticle() throws Exception {
        login("13800000002", PW);
        open(InformationActivity.class, null);
        assertNotNull(device.byText("公司新闻"));
        assertNotNull(device.byText("新分公司开业"));

        // Article i1 is opened with the news list screen as the starting context.
        InformationDetailsActivity.show(device.top(), "i1", -1);
        device.settle();
        Device.tap(device.byId("Linear_praise"));
        device.settle();
        JSONObject article = server.store.find("infos", "id", "i1");
        // Opening the detail counts one read, and the like adds the reader's id 1002 to the
        // praises array.
        assertEquals(1, article.getIntValue("readamount"));
        assertTrue(article.getJSONArray("praises").contains("1002"));

        Device.tap(device.byId("Linear_comment"));
        device.settle();
        ((EditText) device.byId("comment_bottom_edit")).setText("Great news");
        Device.tap(device.byId("comment_bottom_send"));
        device.settle();
        // The comment is stored in infoComments under the article id.
        assertEquals("Great news", server.store.find("infoComments", "infoid", "i1").getString("content"));
    }

    @Test
    public void aLikeIsSentInTheReadersName() throws Exception {
        String[] sent = new String[1];
        // The route captures the createname field and answers ok without storing anything, so only
        // the name the app sends is checked.
        server.on("infopraise/praise", call -> {
            sent[0] = call.get("createname");
            return standin.rest.RestServer.ok(null);
        });
        login("13800000002", PW);
        // open returns the news list screen, which serves as the context for opening the detail.
        InformationDetailsActivity.show(open(InformationActivity.class, null), "i1", -1);
        device.settle();
        Device.tap(device.byId("Linear_praise"));
        device.settle();
        // The name sent is the logged-in reader's name.
        assertEquals("李娜", sent[0]);
    }
}
