/*
 * Checks the JsonField serializer and deserializer and the date parsers. An Order goes to JSON
 * under its annotated names: the enum as its ordinal, the DateTime as an ISO string in the default
 * zone, and the Line list as nested objects. It then comes back with the same values. Each test
 * sets the default time zone, and restoreZone puts it back, because the ISO and plain date forms
 * are read and written in that zone.
 */
package com.prilevex.serialization;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.prilevex.DateTime;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.TimeZone;

/** JsonField members go to and come back from JSON; dates are read in all three formats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonSerializationTest {
    /**
     * Ordinals are 0 and 1, so High is written as 1 when enums go out as integers.
     */
    public enum Level { Low, High }

    public static class Line {
        @JsonField(name = "qty") public int quantity;
    }

    public static class Order {
        @JsonField(name = "order_no") public String number;
        @JsonField(name = "level") public Level level;
        @JsonField(name = "created") public DateTime created;
        @JsonField(name = "lines", type = Line.class) public ArrayList<Line> lines;
        /**
         * Has no JsonField, so it must not be written; the JSON holds only the four annotated
         * keys.
         */
        public String notSerialized;
    }

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void roundTripsJsonFieldsAndParsesDates() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Order order = new Order();
        order.number = "A-1";
        order.level = Level.High;
        // Epoch milliseconds that the check below expects as an ISO string with the +08:00 offset
        // and a .250 fraction.
        order.created = new DateTime(1551647167250L);
        order.lines = new ArrayList<Line>();
        order.lines.add(new Line());
        order.lines.get(0).quantity = 3;
        order.notSerialized = "x";

        JsonSerializer serializer = new JsonSerializer(new IsoDateParser());
        serializer.SetSerializeEnumAsInteger(true);
        JSONObject json = (JSONObject) serializer.convertToJson(order);
        assertEquals("A-1", json.getString("order_no"));
        assertEquals(1, json.getInt("level"));
        assertEquals("2019-03-04T05:06:07.250+08:00", json.getString("created"));
        assertEquals(3, json.getJSONArray("lines").getJSONObject(0).getInt("qty"));
        assertEquals(4, json.length());

        // Swapping the integer for the constant's name shows that the deserializer also reads an
        // enum by name.
        json.put("level", "Low");
        Order back = (Order) new JsonDeserializer().convertFromJson(json, Order.class);
        assertEquals("A-1", back.number);
        assertEquals(Level.Low, back.level);
        assertEquals(1551647167250L, back.created.getTime());
        assertEquals(3, back.lines.get(0).quantity);

        // In the /Date(millis+offset)/ form the number is already epoch milliseconds, so the +0800
        // suffix does not shift it.
        assertEquals(1551647167250L, DateParser.getParserForDate("/Date(1551647167250+0800)/").deserialize("/Date(1551647167250+0800)/").getTime());
        DateTime ymd = DateParser.getParserForDate("2019-3-4 05:06:07").deserialize("2019-3-4 05:06:07");
        // The plain form is read in the default +08:00 zone and has no fraction, so it gives the
        // earlier instant minus its 250 ms: 1551647167250 becomes 1551647167000.
        assertEquals(1551647167000L, ymd.getTime());
        // toString drops the leading zeros in month and day but keeps them in the time.
        assertEquals("2019-3-4 05:06:07", ymd.toString());
    }

    @Test
    public void readsDatesInTheLocalZone() throws Exception {
        // New York is on daylight time in July, so the ISO string written below carries -04:00.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Date-only input keeps its date-only form in toString.
        assertEquals("2019-3-4", DateParser.getParserForDate("2019-3-4").deserialize("2019-3-4").toString());
        assertEquals("2019-7-4 05:06:07", DateParser.getParserForDate("2019-7-4 05:06:07").deserialize("2019-7-4 05:06:07").toString());
        assertEquals("2019-07-04T05:06:07.000-04:00", new IsoDateParser().serialize(new DateTime(2019, 7, 4, 5, 6, 7, 0)));
    }
}
