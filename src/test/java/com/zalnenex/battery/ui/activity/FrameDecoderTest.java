/*
 * Feeds hand-built 0x12 frames straight into MainActivity.RecvCommdataDecode614 as hex strings,
 * then reads each result from the type 3 MessageEvent that the decode posts on the default
 * EventBus. setUp chooses the first battery type, opens MainActivity on the shadowed battery and
 * registers the collector. tearDown unregisters it before closing the screen, so each test sees
 * only the events its own frames produce. Frame building, idling and the typical frame come from
 * MainActivityTest's static helpers. Some tests also read views, the BMS_DB alarm table, or images
 * that Glide loads.
 */
package com.zalnenex.battery.ui.activity;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.utils.HexUtil;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.BatteryBean;
import com.zalnenex.battery.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.zalnenex.battery.ui.activity.MainActivityTest.frame;
import static com.zalnenex.battery.ui.activity.MainActivityTest.idle;
import static com.zalnenex.battery.ui.activity.MainActivityTest.typical;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules of RecvCommdataDecode614, fed frames directly on a launched MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FrameDecoderTest {
    private static final int[] FOUR_CELLS = {3200, 3200, 3200, 3200};
    private static final int[] TEMPS = {25, 30};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final Events events = new Events();

    /** Collects the BatteryBeans of the type 3 events. */
    public static class Events {
        final List<BatteryBean> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            // Only type 3 events carry a decoded BatteryBean; other event types are skipped so
            // that got.size() counts decoded frames.
            if (event.getType() == 3) {
                got.add(event.getBatteryBean());
            }
        }
    }

    @Before
    public void setUp() {
        MainActivityTest.chooseFirstType();
        controller = MainActivityTest.open(MainActivityTest.battery());
        activity = controller.get();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        MainActivityTest.close(controller);
    }

    private BatteryBean decode(byte[] frame) {
        // Comparing the list size before and after the decode makes a frame that posts nothing
        // return null, instead of the bean left over from an earlier frame.
        int before = events.got.size();
        activity.RecvCommdataDecode614(HexUtil.encodeHexStr(frame));
        idle();
        return events.got.size() > before ? events.got.get(events.got.size() - 1) : null;
    }

    private long alarmRows() {
        // Counts the rows in the alarm table that MainActivityTest also reads; try-with-resources
        // closes the handle after each count.
        try (SQLiteDatabase db = activity.openOrCreateDatabase("BMS_DB", 0, null)) {
            return DatabaseUtils.queryNumEntries(db, "BMS_INFOR_TB");
        }
    }

    @Test
    public void balanceBytesFollowCellCountRanges() {
        // These counts straddle the points where frame() grows the balance field from 1 to 2 to 3
        // bytes (8/9 and 16/17) and end at 50, the largest count accepted. Skipping the wrong
        // number of balance bytes would shift the temperature, cycle and capacity fields that
        // follow.
        for (int cells : new int[]{8, 9, 16, 17, 50}) {
            int[] mv = new int[cells];
            Arrays.fill(mv, 3000);
            BatteryBean bean = decode(frame(0, 0, mv, new int[]{21, 22, 23}, 300 + cells, 100 + cells, 2000));
            assertEquals("cells " + cells, cells, bean.getBMS_totalBatNum());
            // Each cell is 3000 mV, so the total is 3 V times the count; 8 cells give "24.00".
            assertEquals(3 * cells + ".00", bean.getAllstat());
            assertEquals("23", bean.getTemperature());
            assertEquals(String.valueOf(300 + cells), bean.getCycles_index());
            // Remaining capacity is sent in 0.1 Ah, so 8 cells give 108, which shows as "10.80".
            assertEquals(String.format(Locale.ROOT, "%.2f", (100 + cells) / 10.0), bean.getStateofcharge());
            // SOC is remain * 100 / total in integer arithmetic; for 8 cells, 108 * 100 / 2000 =
            // 5.
            assertEquals((100 + cells) * 100 / 2000, bean.getValue_currentSOC());
        }
    }

    @Test
    public void currentIsSigned16Bit() {
        // 0x7FFF is 32767, so 3276.70 A. 0x8000 read as signed is -32768, so -3276.80 A. -15 is
        // written by le16 as its two's-complement low bytes and reads back as -1.50 A.
        assertEquals("3276.70", decode(frame(0, 0x7FFF, FOUR_CELLS, TEMPS, 1, 450, 1000)).getCurrent());
        assertEquals("-3276.80", decode(frame(0, 0x8000, FOUR_CELLS, TEMPS, 1, 450, 1000)).getCurrent());
        assertEquals("-1.50", decode(frame(0, -15, FOUR_CELLS, TEMPS, 1, 450, 1000)).getCurrent());
    }

    @Test
    public void temperaturesAbove175AreNegativeAndTheMinimumIsShown() {
        // 176 shows as -80, which is 176 - 256. The home page then prints that reading with one
        // decimal and the degree sign.
        assertEquals("-80", decode(frame(0, 0, FOUR_CELLS, new int[]{175, 176, 30}, 1, 450, 1000)).getTemperature());
        assertEquals("-80.0 \u2103", ((TextView) activity.findViewById(R.id.fragment_home_two_oc)).getText().toString());
        // Two zero readings give a plain "0", with no sign and no decimals.
        assertEquals("0", decode(frame(0, 0, FOUR_CELLS, new int[]{0, 0}, 1, 450, 1000)).getTemperature());
    }

    @Test
    public void mosfetSensorsLeaveCellTemperaturesAlone() {
        // One and two MOSFET readings, each hotter than the cells, must not change the cell
        // reading of 30.
        for (int[] mosfets : new int[][]{{60}, {60, 61}}) {
            assertEquals("30", decode(frame(0, 0, FOUR_CELLS, new int[]{30, 25}, mosfets, 1, 450, 1000)).getTemperature());
        }
    }

    @Test
    public void zeroTotalCapacityLeavesSocAtZero() {
        // A total of 0 would make the SOC percentage divide by zero. Instead SOC stays 0, while
        // the remaining capacity still shows 450 as "45.00".
        BatteryBean bean = decode(frame(0, 0, FOUR_CELLS, TEMPS, 1, 450, 0));
        assertEquals(0, bean.getValue_currentSOC());
        assertEquals("45.00", bean.getStateofcharge());
    }

    @Test
    public void alarmBitsMapToTheirTextsInOrder() {
        StringBuilder all = new StringBuilder();
        // The expected text for all 24 bits set is batterytype_1 through batterytype_17 joined in
        // order with no separator.
        for (int i = 1; i <= 17; i++) {
            all.append(activity.getString(activity.getResources().getIdentifier("batterytype_" + i, "string", activity.getPackageName())));
        }
        assertEquals(all.toString(), decode(frame(0xFFFFFF, 0, FOUR_CELLS, TEMPS, 1, 450, 1000)).getErrorstart());
        // the unused bits (status 1 bits 2, 3, 7; status 2 bits 2, 3; status 3 bits 0, 1) mean normal
        assertEquals(activity.getString(R.string.batterytype_18),
                decode(frame(0x8C0C03, 0, FOUR_CELLS, TEMPS, 1, 450, 1000)).getErrorstart());
    }

    @Test
    public void shortBadLengthOrOtherCommandFramesAreIgnored() {
        byte[] badLength = typical();
        // Byte 9 holds the frame length minus 6, so adding one makes it disagree with the real
        // length.
        badLength[9]++;
        byte[] otherCommand = typical();
        // Byte 10 is the command byte that frame() sets to 0x12.
        otherCommand[10] = 0x13;
        // 17 bytes stop right after the current field, before the cell count. A typical frame is
        // 39 bytes in all, with byte 9 set to 33.
        for (byte[] bad : new byte[][]{Arrays.copyOf(typical(), 17), badLength, otherCommand}) {
            assertNull(decode(bad));
        }
        // The rejected frames have left the alarm table empty.
        assertEquals(0, alarmRows());
        // a cell count outside 1..50 is logged but posts nothing
        assertNull(decode(frame(0, 0, new int[0], TEMPS, 1, 450, 1000)));
        // 51 zero-filled cells is one past the largest accepted count of 50.
        assertNull(decode(frame(0, 0, new int[51], TEMPS, 1, 450, 1000)));
    }

    @Test
    public void chargeImageCoversTwentyPointBandsWithInclusiveUpperBound() throws InterruptedException {
        int[] images = {R.drawable.remainingcapacity, R.drawable.remainingcapacity2, R.drawable.remainingcapacity3,
                R.drawable.remainingcapacity4, R.drawable.remainingcapacity5};
        // Pairs of SOC percent and image index. The bands are 1–20, 21–40, 41–60, 61–80 and
        // 81–100, each with an inclusive upper bound, so 20 maps to image 0 and 21 to image 1.
        int[][] socToImage = {{1, 0}, {20, 0}, {21, 1}, {40, 1}, {41, 2}, {60, 2}, {61, 3}, {80, 3}, {81, 4}, {100, 4}};
        for (int[] pair : socToImage) {
            // Drawables cannot be compared directly, so the top-left pixel of the decoded resource
            // stands in for the image.
            int expected = BitmapFactory.decodeResource(activity.getResources(), images[pair[1]]).getPixel(0, 0);
            assertEquals("SOC " + pair[0], expected, imageColorFor(pair[0]));
        }
        assertEquals("SOC 0 loads no image", 0, imageColorFor(0));
    }

    /** Decodes a frame with that SOC and returns the colour of the image Glide then shows, or 0. */
    private int imageColorFor(int soc) throws InterruptedException {
        ImageView image = activity.findViewById(R.id.fragment_home_one_remainingcapacity);
        // Clearing the view first lets the poll below see the new load; otherwise the image from
        // the previous SOC would already satisfy it.
        image.setImageDrawable(null);
        // A remaining capacity of soc * 10 against a total of 1000 makes the SOC percentage equal
        // to soc.
        decode(frame(0, 0, FOUR_CELLS, TEMPS, 1, soc * 10, 1000));
        // Glide delivers asynchronously, so this polls up to 50 times, sleeping 10 ms and idling
        // the looper each time, then returns 0 if nothing has loaded.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void remainingTimeRoundsHoursToMinutes() {
        TextView time = activity.findViewById(R.id.fragment_home_two_time);
        // 100Ah type: remaining / 50 hours, two decimals, decimals * 60 / 100 minutes
        int[][] remainToTime = {{333, 40}, {5200, 10 * 60 + 24}, {0, 0}};
        for (int[] pair : remainToTime) {
            decode(frame(0, 0, FOUR_CELLS, TEMPS, 1, pair[0], 10000));
            assertEquals(String.format("%02d:%02dh", pair[1] / 60, pair[1] % 60), time.getText().toString());
        }
    }
}
