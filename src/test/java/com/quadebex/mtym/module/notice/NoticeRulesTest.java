/*
 * Checks the notice rules by calling the notice requests of NetApi directly, with no screens
 * involved. The call helper turns each callback-style request into a plain return value. counts
 * and unread read the two views of a user's waiting notices, and each test compares them before
 * and after an action. The tests log in as different phone-number users and depend on the server's
 * preset data: notice n1, and the counts each user starts with, which the first assertions of each
 * test pin down.
 */
package com.quadebex.mtym.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.NoticeCheckInfo;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.NoticeDetailResponse;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.model.response.StringDataResponse;

import org.junit.Test;

import java.util.ArrayList;

import host.AppTest;

/**
 * The rules the notice jobs rest on, through the app's own requests: unread counts and read counts,
 * and that a notice waiting for approval reaches nobody until it is passed.
 */
public class NoticeRulesTest extends AppTest {
    /**
     * One password shared by every preset user these tests log in as.
     */
    private static final String PW = "123456";

    /**
     * Gives the request a callback that keeps whatever arrives, success or failure, in a one-slot
     * array, because the anonymous class can only write through an effectively final local. It
     * then settles the device so the reply is delivered before it is read. If no reply came, the
     * result is null.
     */
    private <T> T call(java.util.function.Consumer<NoHttpCallback<T>> request) throws Exception {
        Object[] reply = new Object[1];
        request.accept(new NoHttpCallback<T>() {
            @Override
            public void run(T t) {
                reply[0] = t;
            }

            // Failures are kept too, so a test can assert on the status of a refused request
            // instead of getting null.
            @Override
            public void onFailed(T t) {
                reply[0] = t;
            }
        });
        device.settle();
        // The slot holds Object, so the cast is unchecked. A reply of another type would only fail
        // where the caller uses it.
        @SuppressWarnings("unchecked") T t = (T) reply[0];
        return t;
    }

    private NoticeCheckInfo counts() throws Exception {
        StringDataResponse r = call(cb -> NetApi.notice.getcheckNoticeCount(cb));
        // The counts arrive as a JSON string in data and are parsed with fastjson. A null reply
        // makes this throw.
        return JSON.parseObject(r.data, NoticeCheckInfo.class);
    }

    private int unread() throws Exception {
        NoticeSystemResponse r = call(cb -> NetApi.notice.listNotReadNotice(null, 0, 50, cb));
        // The unread figure is the length of the returned list, not a count field the server
        // reports.
        return r.data.size();
    }

    @Test
    public void readingANoticeLowersTheUnreadCountAndRaisesItsReadCount() throws Exception {
        login("13800000002", PW);
        // User 13800000002 starts with one unread notice by both measures, and n1 has been read by
        // 1 of its 3 recipients. The counts are strings.
        assertEquals(1, counts().getReadNum());
        assertEquals(1, unread());
        NoticeDetailResponse before = call(cb -> NetApi.notice.noticeReadernumAndAllnum("n1", cb));
        assertEquals("1", before.data.hasReadNum);
        assertEquals("3", before.data.noticeNum);

        // This is the module's own NoticeDetailResponse, a different class from the imported model
        // one. Opening the detail is what marks n1 read.
        com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse opened = call(cb -> NetApi.notice.noticeDetail("n1", cb));
        assertEquals("n1", opened.data.id);
        assertEquals(0, counts().getReadNum());
        assertEquals(0, unread());
        NoticeDetailResponse after = call(cb -> NetApi.notice.noticeReadernumAndAllnum("n1", cb));
        // The read count goes from "1" to "2" once this user has opened n1.
        assertEquals("2", after.data.hasReadNum);
    }

    @Test
    public void markingSelectedNoticesReadEmptiesTheUnreadList() throws Exception {
        login("13800000003", PW);
        BaseResponse r = call(cb -> NetApi.notice.clearNotReadNotice("n1", cb));
        // A status of 0 means success in every request these tests check.
        assertEquals(0, r.status);
        assertEquals(0, unread());
    }

    @Test
    public void aNoticeWaitingForApprovalReachesNobodyUntilPassed() throws Exception {
        login("13800000002", PW);
        BaseResponse sent = call(cb -> NetApi.notice.saveNoticev2("Sales party", "Friday", "", "", 1, "", "", "", "3", new ArrayList<>(), cb));
        assertEquals(0, sent.status);
        // The new notice's id is taken from the server store by its title, not from the reply.
        String id = server.store.find("notices", "title", "Sales party").getString("id");

        login("13800000003", PW);
        // While the notice waits for approval, user 13800000003 still sees only the one notice
        // that was already unread.
        assertEquals(1, unread());
        BaseResponse notMine = call(cb -> NetApi.noticeApply.apply(id, 1, cb));
        // Only an approver may pass it, so this user's attempt comes back with a non-zero status.
        assertFalse(notMine.status == 0);

        login("13800000001", PW);
        // User 13800000001 is an approver and sees exactly one notice waiting for a check.
        assertTrue(counts().isApply());
        assertEquals(1, counts().getCheckReadNum());
        BaseResponse passed = call(cb -> NetApi.noticeApply.apply(id, 1, cb));
        assertEquals(0, passed.status);
        assertEquals(0, counts().getCheckReadNum());

        login("13800000003", PW);
        // Once it is passed, the recipient's unread list grows from 1 to 2.
        assertEquals(2, unread());
    }
}
