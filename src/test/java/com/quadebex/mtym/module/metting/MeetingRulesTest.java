/*
 * Checks the meeting-room booking rules end to end by sending the app's own NetApi requests and
 * asserting on the reply status, the reply message, or the rows the server keeps in its store. The
 * assertions treat status 0 as accepted and 1 as refused. Every request goes through call, which
 * turns the callback into a return value. book, lastOrderId and free build on call, so a test
 * books as the logged-in account, reads back the new order's id, then approves, cancels or queries
 * free rooms with it.
 */
package com.quadebex.mtym.module.metting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.SearchMeetingbean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.SearchMeetingResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.AppTest;

/** The rules the meeting-room jobs rest on, through the app's own requests. */
public class MeetingRulesTest extends AppTest {
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PW = "123456";

    /**
     * Both the success and the failure callback store the response, so a refused request still
     * returns its body. The callback only fires once device.settle() has run the pending work. If
     * neither callback fired, the method returns null.
     */
    private <T extends BaseResponse> T call(Consumer<NoHttpCallback<T>> request) throws Exception {
        AtomicReference<T> reply = new AtomicReference<>();
        request.accept(new NoHttpCallback<T>() {
            @Override
            public void run(T t) {
                reply.set(t);
            }

            @Override
            public void onFailed(T t) {
                reply.set(t);
            }
        });
        device.settle();
        return reply.get();
    }

    private BaseResponse book(String room, String start, String end) throws Exception {
        // The same one-element list of user 1002 is passed for both list arguments, so the booker
        // is also the only person listed.
        ArrayList<String> me = new ArrayList<>(Collections.singletonList("1002"));
        return call(cb -> NetApi.meetingOrder.createMeetingOrder(room, "Sync", start, end, "1002", me, me, "", "", new ArrayList<>(),
                "0", "0", "0", "0", "0", "1", cb));
    }

    private String lastOrderId() {
        // Takes the row last appended to the order table, so it must be called right after the
        // book whose id it is meant to fetch.
        return server.store.table("meetingOrders").getJSONObject(server.store.table("meetingOrders").size() - 1).getString("id");
    }

    private boolean free(String room, String start, String end) throws Exception {
        // A room counts as free only if its id is among the rooms the free-room search returns for
        // the whole interval.
        SearchMeetingResponse reply = call(cb -> NetApi.meetingroom.getFreeMeetingRoom(start, end, cb));
        for (SearchMeetingbean r : reply.data) {
            if (room.equals(r.id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookingsOfARoomMayNotOverlap() throws Exception {
        login(LI, PW);
        assertEquals(0, book("r1", "2030-01-02 09:00:00", "2030-01-02 10:00:00").status);
        BaseResponse overlap = book("r1", "2030-01-02 09:30:00", "2030-01-02 11:00:00");
        assertEquals(1, overlap.status);
        assertEquals("当前时间段被占用，请重设后再试", overlap.msg);
        // A booking that starts exactly when another ends is accepted: 9:00–10:00 and 10:00–11:00
        // both stand, so touching intervals do not count as overlapping.
        assertEquals(0, book("r1", "2030-01-02 10:00:00", "2030-01-02 11:00:00").status);
        // The overlap rule is per room: r2 takes 9:30–10:30 although r1 is busy then.
        assertEquals(0, book("r2", "2030-01-02 09:30:00", "2030-01-02 10:30:00").status);
        assertFalse(free("r1", "2030-01-02 09:15:00", "2030-01-02 09:45:00"));
        // r1's latest booking ends at 11:00, so the hour from 11:00 counts as free.
        assertTrue(free("r1", "2030-01-02 11:00:00", "2030-01-02 12:00:00"));
        // A booking whose end comes before its start is refused.
        assertEquals(1, book("r1", "2030-01-02 10:00:00", "2030-01-02 09:00:00").status);
    }

    @Test
    public void onlyTheRoomAdministratorApprovesAPendingBooking() throws Exception {
        login(LI, PW);
        book("r1", "2030-01-02 09:00:00", "2030-01-02 10:00:00");
        String id = lastOrderId();
        // The booker may not approve their own booking; the ZHANG account, as room administrator,
        // can.
        assertEquals(1, call(cb -> NetApi.meetingOrder.approveMeetingOrder(id, cb)).status);
        login(ZHANG, PW);
        assertEquals(0, call(cb -> NetApi.meetingOrder.approveMeetingOrder(id, cb)).status);
        // A second approval of an order already approved is refused.
        assertEquals(1, call(cb -> NetApi.meetingOrder.approveMeetingOrder(id, cb)).status);
        assertTrue(server.store.find("meetingOrders", "id", id).getBooleanValue("approved"));
    }

    @Test
    public void cancellingNeedsAReasonAndTheBookerOrTheAdministrator() throws Exception {
        login(LI, PW);
        book("r1", "2030-01-02 09:00:00", "2030-01-02 10:00:00");
        String id = lastOrderId();
        login(WANG, PW);
        // WANG neither made the booking nor administers the room.
        assertEquals(1, call(cb -> NetApi.meetingOrder.cancleMeetingOrder(id, "mine now", cb)).status);
        login(LI, PW);
        // A reason made of only a space is refused, as an empty one would be.
        assertEquals(1, call(cb -> NetApi.meetingOrder.cancleMeetingOrder(id, " ", cb)).status);
        assertEquals(0, call(cb -> NetApi.meetingOrder.cancleMeetingOrder(id, "Moved", cb)).status);
        assertEquals("Moved", server.store.find("meetingOrders", "id", id).getString("cause"));
        // Cancelling frees the slot at once, and the cancelled order cannot be cancelled again.
        assertTrue(free("r1", "2030-01-02 09:00:00", "2030-01-02 10:00:00"));
        assertEquals(1, call(cb -> NetApi.meetingOrder.cancleMeetingOrder(id, "Again", cb)).status);
    }
}
