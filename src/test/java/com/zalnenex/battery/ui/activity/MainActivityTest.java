/*
 * Drives MainActivity against a simulated BLE battery. battery() and open() build the shadowed
 * device and launch the screen with it, as LoginActivity would. launch(true) adds an ffe0 service
 * with an ffe1 characteristic and reports a connection, and notify() pushes battery bytes through
 * the activity's GATT callback. frame() builds the 0x12 replies the decoder reads. The helpers are
 * static where FrameDecoderTest reuses them. The tests check the poll written, readings on the
 * home pages, alarm rows in BMS_DB, vibration and alert dialogs, the tabs and the back key;
 * tearDown closes the controller.
 */
package com.zalnenex.battery.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.BatteryTypeBean;
import com.zalnenex.battery.custom.BaseView;
import com.zalnenex.battery.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its pages, played against a BLE battery through Robolectric's shadows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The exact bytes, as hex, that the activity is expected to write to the battery as a poll.
     */
    static final String POLL = "7F1002061257";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic ffe1;

    @Before
    public void setUp() {
        chooseFirstType();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** As LoginActivity does: the first type of the asset becomes the chosen battery. */
    static void chooseFirstType() {
        // The asset is read through FileUtil, and its first entry becomes both the type string and
        // the battery bean. Callers run this before opening MainActivity.
        Context app = RuntimeEnvironment.getApplication();
        BatteryTypeBean types = new Gson().fromJson(FileUtil.JsonFiel2bean("BatteryType.json", app), BatteryTypeBean.class);
        BatteryApplication.BATTERYTYPE_STR = types.getData().get(0).getType();
        BatteryApplication.BATTERYBEAN = types.getData().get(0).getBattery();
    }

    static void close(ActivityController<MainActivity> c) {
        // The isDestroyed check lets tearDown run after a test has already closed the controller
        // itself.
        if (c != null && !c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
    }

    static BluetoothDevice battery() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The adapter is enabled before the device is handed over.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("BT12100-0001");
        return device;
    }

    /** Opens MainActivity with the battery as LoginActivity.showbatterytype hands it on. */
    static ActivityController<MainActivity> open(BluetoothDevice device) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).putExtra("bleDevice", new BleDevice(device));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Lets the work that the launch posted to the main looper run before the caller inspects
        // the screen.
        idle();
        return c;
    }

    /** Opens the screen; connected plays the battery up to notification and the first poll. */
    void launch(boolean connected) {
        BluetoothDevice device = battery();
        controller = open(device);
        activity = controller.get();
        // The activity's connect call is recorded on the shadow device; the first GATT recorded is
        // the one driven here.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        if (connected) {
            // The service, characteristic and notification permission are set up before
            // notifyConnection. That way they already exist when the connection leads the activity
            // to discover services and subscribe.
            BluetoothGattService service = new BluetoothGattService(uuid("ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ffe1 = new BluetoothGattCharacteristic(uuid("ffe1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(ffe1);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(ffe1);
            shadowOf(gatt).notifyConnection(MAC);
            idle();
        }
    }

    static UUID uuid(String shortId) {
        // Expands a 16-bit id on the Bluetooth base UUID, so "ffe0" becomes
        // 0000ffe0-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The battery notifies bytes on ffe1. */
    void notify(byte[] bytes) {
        // Calls the activity's own GATT callback, as the Bluetooth stack would on a notification,
        // then runs what it posted.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ffe1, bytes);
        idle();
    }

    /**
     * A 0x12 reply: alarms = status bytes 11..13 as 0xAABBCC, current in 100 mA, cells in mV, one
     * MOSFET sensor unless given, capacities in 0.1 Ah, then a checksum byte.
     */
    static byte[] frame(int alarms, int current, int[] cells, int[] temps, int cycles, int remain, int total) {
        return frame(alarms, current, cells, temps, new int[]{40}, cycles, remain, total);
    }

    /**
     * Layout: byte 0 is 0x7F, bytes 1–9 are zero (byte 9 becomes the length), byte 10 is 0x12,
     * bytes 11–13 are the alarms, byte 14 is zero, then current, cell count and cells, 1 to 3
     * balance bytes, temperature count and values, MOSFET count and values, cycles, remain and
     * total, and a final 0x5A.
     */
    static byte[] frame(int alarms, int current, int[] cells, int[] temps, int[] mosfets, int cycles, int remain, int total) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7F);
        for (int i = 1; i <= 9; i++) {
            out.write(0);
        }
        out.write(0x12);
        // ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts give the high,
        // middle and low bytes of the alarm value.
        out.write(alarms >> 16);
        out.write(alarms >> 8);
        out.write(alarms);
        out.write(0);
        le16(out, current);
        out.write(cells.length);
        for (int mv : cells) {
            le16(out, mv);
        }
        // The balance field is 1 byte for up to 8 cells, 2 for up to 16 and 3 beyond that.
        for (int i = cells.length <= 8 ? 1 : cells.length <= 16 ? 2 : 3; i > 0; i--) {
            out.write(0);
        }
        out.write(temps.length);
        for (int t : temps) {
            out.write(t);
        }
        out.write(mosfets.length);
        for (int t : mosfets) {
            out.write(t);
        }
        le16(out, cycles);
        le16(out, remain);
        le16(out, total);
        out.write(0x5A);
        byte[] bytes = out.toByteArray();
        // The length field excludes 6 bytes. The typical frame is 39 bytes, so byte 9 holds 33.
        bytes[9] = (byte) (bytes.length - 6);
        return bytes;
    }

    /**
     * Writes the low byte first. A negative value such as -15 comes out as its two's-complement
     * bytes 0xF1, 0xFF.
     */
    private static void le16(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    /** 4 cells of 3.2 V, 15 A, 25 and 30 degrees, 123 cycles, 45 of 100 Ah. */
    static byte[] typical() {
        // 4 × 3.2 V is 12.8 V. 150 in 100 mA steps is 15 A. 450 and 1000 in 0.1 Ah are 45 and 100
        // Ah.
        return frame(0, 150, new int[]{3200, 3200, 3200, 3200}, new int[]{25, 30}, 123, 450, 1000);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectsPollsDecodesReplyAndShutsDownOnRequest() {
        // Cleared first, so the assertion after launch shows that service discovery stored ffe0.
        BatteryApplication.Service_uuid = "";
        launch(true);
        assertEquals(MAC, SPUtils.getInstance("user").getString("blemac"));
        assertEquals(uuid("ffe0").toString(), BatteryApplication.Service_uuid);
        // Once connected, the poll is the latest bytes written to the GATT.
        assertArrayEquals(HexUtil.hexStringToBytes(POLL), shadowOf(gatt).getLatestWrittenBytes());
        activity.bitwith(new byte[]{1});
        // After another write and ten seconds of looper time, the latest write must be the poll
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertArrayEquals(HexUtil.hexStringToBytes(POLL), shadowOf(gatt).getLatestWrittenBytes());

        // the reply comes in two notifications; the first, though over 30 bytes, is incomplete
        byte[] reply = frame(0x010000, 150, new int[]{3200, 3200, 3200, 3200, 3200, 3200}, new int[]{25}, 7, 450, 1000);
        // The reply has 6 cells and 1 temperature, so it is 42 bytes; the first part stops at 31.
        notify(Arrays.copyOf(reply, 31));
        assertEquals("--", text(R.id.fragment_home_one_voltage));
        notify(Arrays.copyOfRange(reply, 31, reply.length));
        // 6 × 3.2 V is 19.2 V.
        assertEquals("19.20 V", text(R.id.fragment_home_one_voltage));
        try (SQLiteDatabase db = activity.openOrCreateDatabase("BMS_DB", Context.MODE_PRIVATE, null);
             Cursor row = db.rawQuery("SELECT MACaddr, dateTime, AlarmInfor FROM BMS_INFOR_TB", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(MAC, row.getString(0));
            assertTrue(row.getString(1).matches("\\d{6} \\d\\d:\\d\\d:\\d\\d"));
            assertEquals(activity.getString(R.string.batterytype_1), row.getString(2));
        }
        // a complete frame of another type, or one longer than it says, does not block the next
        byte[] otherType = typical();
        otherType[10] = 0x13;
        // overlong is the valid reply with one extra zero byte, so its length field no longer
        // matches.
        byte[] overlong = Arrays.copyOf(reply, reply.length + 1);
        notify(otherType);
        notify(typical());
        assertEquals("12.80 V", text(R.id.fragment_home_one_voltage));
        notify(overlong);
        notify(reply);
        assertEquals("19.20 V", text(R.id.fragment_home_one_voltage));

        // This frame is not a 0x12 reply; the test expects it to close the GATT and finish the
        // activity.
        notify(HexUtil.hexStringToBytes("7f100207510116"));
        assertTrue(shadowOf(gatt).isClosed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutDeviceShowsConnectError() {
        // Launched with no "bleDevice" extra, the screen has no device to connect to.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TextView prompt = ShadowToast.getLatestToast().getView().findViewById(com.lanvibex.baselibs.R.id.tv_prompt);
        assertEquals(activity.getString(R.string.main_connect_error), prompt.getText().toString());
    }

    @Test
    public void homePageOneShowsReadingsAndAlertsBelowStoredSoc() {
        // The stored alert threshold of 50 is above the typical frame's SOC of 45.
        SPUtils.getInstance("user").put("socalert", 50, true);
        launch(true);
        notify(typical());
        BaseView gauge = activity.findViewById(R.id.home_one_base);
        // The gauge proportion is 450 / 1000.
        assertEquals(0.45, (double) ReflectionHelpers.getField(gauge, "proportion"), 1e-9);
        assertEquals("12.80 V", text(R.id.fragment_home_one_voltage));
        assertEquals("45.00 Ah", text(R.id.fragment_home_one_capacity));
        assertEquals("15.00 A", text(R.id.fragment_home_one_current));
        // With no alarm bits set, the standby text is batterytype_18.
        assertEquals(activity.getString(R.string.batterytype_18), text(R.id.fragment_home_one_standby));
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dianliang_title), ((TextView) alert.findViewById(R.id.title)).getText().toString());
        // Confirming the alert stops the vibration.
        alert.findViewById(R.id.confirm).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());

        // confirmed: no further alert; German shows comma decimals
        SPUtils.getInstance("Language").put("type", "German");
        // The language is read again for this frame, so the same values now show with comma
        // decimals.
        notify(typical());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(alert.isShowing());
        assertEquals("12,80 V", text(R.id.fragment_home_one_voltage));
        assertEquals("45,00 Ah", text(R.id.fragment_home_one_capacity));
        assertEquals("15,00 A", text(R.id.fragment_home_one_current));
    }

    @Test
    public void homePageTwoShowsStateAndAlertsAboveStoredTemperature() {
        // The stored limit of 29 is below the 30 degree reading in the frame.
        SPUtils.getInstance("user").put("temperature", 29, true);
        launch(true);
        // Alarm bit 0x000004 is status 3 bit 2, the twelfth used bit, which maps to
        // batterytype_12.
        notify(frame(0x000004, 150, new int[]{3200, 3200, 3200, 3200}, new int[]{25, 30}, 123, 450, 1000));
        assertEquals("123", text(R.id.fragment_home_two_cycles));
        assertEquals("30.0 \u2103", text(R.id.fragment_home_two_oc));
        assertEquals(activity.getString(R.string.batterytype_12), text(R.id.fragment_home_two_standby));
        // 45.0 Ah / 50 = 0.90, and 90 * 60 / 100 gives 54 minutes.
        assertEquals("00:54h", text(R.id.fragment_home_two_time));
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.wendubaojing_title), ((TextView) alert.findViewById(R.id.title)).getText().toString());
        // Closing the screen must stop the temperature vibration; tearDown's close then skips the
        // destroyed controller.
        close(controller);
        assertFalse(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void lowChargeVibrationStopsWhenTheScreenCloses() {
        SPUtils.getInstance("user").put("socalert", 50, true);
        launch(true);
        notify(typical());
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        close(controller);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceShowsRemainingTimeAndCommaDecimals() {
        // WelcomeActivity is started first under the German device locale, before MainActivity
        // opens.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        launch(true);
        // Worked values: 65.5 / 50 = 1.31, so 1 h and 31 * 60 / 100 = 18 min. 4 × 3.305 V is 13.22
        // V, and 73 is 7.30 A.
        notify(frame(0, 73, new int[]{3305, 3305, 3305, 3305}, new int[]{21, 23}, 40, 655, 1000));
        assertEquals("01:18h", text(R.id.fragment_home_two_time));
        assertEquals("13,22 V", text(R.id.fragment_home_one_voltage));
        assertEquals("65,50 Ah", text(R.id.fragment_home_one_capacity));
        assertEquals("7,30 A", text(R.id.fragment_home_one_current));
    }

    @Test
    public void homePageThreeChartsCellVoltagesOnEachEvent() {
        launch(true);
        ColumnChartView chart = activity.findViewById(R.id.bat_CombChart);
        // One column per cell, each holding its voltage in volts.
        notify(frame(0, 0, new int[]{3312, 3300, 3290}, new int[]{25}, 1, 450, 1000));
        List<Column> columns = chart.getChartData().getColumns();
        assertEquals(3, columns.size());
        assertEquals(3.312f, columns.get(0).getValues().get(0).getValue(), 1e-6);
        assertEquals(3.290f, columns.get(2).getValues().get(0).getValue(), 1e-6);
        // A five-cell frame rebuilds the chart with five columns; the three earlier columns are
        // gone.
        notify(frame(0, 0, new int[]{3100, 3100, 3100, 3100, 3150}, new int[]{25}, 1, 450, 1000));
        columns = chart.getChartData().getColumns();
        assertEquals(5, columns.size());
        assertEquals(3.150f, columns.get(4).getValues().get(0).getValue(), 1e-6);
    }

    @Test
    public void homeFrameIndicatorsShutdownAndBack() {
        launch(true);
        ViewPager pager = activity.findViewById(R.id.home_viewpager2);
        int[] indicators = {R.id.home_view_one, R.id.home_view_two, R.id.home_view_three};
        // Visiting pages in the order 1, 2, 0 checks each indicator both shown and hidden.
        for (int page : new int[]{1, 2, 0}) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? View.VISIBLE : View.GONE, activity.findViewById(indicators[i]).getVisibility());
            }
        }
        // a recreated view keeps three pages and its event registration
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragments);
        // Detaching and reattaching the home fragment recreates its view.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.home_viewpager2)).getAdapter().getCount());
        // The shutdown button asks for confirmation. Confirming writes the shutdown command,
        // checked as exact hex.
        activity.findViewById(R.id.home_showdown_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
        assertArrayEquals(HexUtil.hexStringToBytes("7F1002065118"), shadowOf(gatt).getLatestWrittenBytes());
        // The back image on the home page finishes the activity.
        activity.findViewById(R.id.home_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsBackKeyAndReturnFromSettings() {
        launch(true);
        // Coming back from settings with RESULT_OK must show the battery tab.
        activity.onActivityResult(MainActivity.MAINTOSETTING, Activity.RESULT_OK, null);
        idle();
        assertTabShown(R.id.main_battery_rb, R.id.battear_recycler);
        activity.findViewById(R.id.main_device_rb).performClick();
        idle();
        assertTabShown(R.id.main_device_rb, R.id.device_back_img);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back on the device tab is consumed and goes to the battery tab. The next back goes home,
        // and the last one finishes and closes the GATT.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle();
        assertTabShown(R.id.main_battery_rb, R.id.battear_recycler);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertTabShown(R.id.main_home_rb, R.id.home_viewpager2);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(gatt).isClosed());
    }

    private void assertTabShown(int tab, int viewOfPage) {
        assertTrue(((RadioButton) activity.findViewById(tab)).isChecked());
        // isShown also needs every ancestor to be visible, so it proves the tab's page is on
        // screen and not just present.
        assertTrue(activity.findViewById(viewOfPage).isShown());
    }

    @Test
    public void batteryPageListsTypeOpensSettingsAndGoesBack() {
        launch(false);
        activity.findViewById(R.id.main_battery_rb).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.battear_recycler);
        // The battery page lists 13 rows for the chosen type; row 0 is the model number and row 1
        // the chemistry.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("BT12100", rowValue(list, 0));
        assertEquals("Lithium Iron Phosphate(LiFePO4)", rowValue(list, 1));
        SPUtils.getInstance("Language").put("type", "German");
        list.getAdapter().notifyDataSetChanged();
        // After the data change the rows are rebound over 100 ms of looper time. The chemistry
        // text follows the stored language, not the resource locale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Lithium-Eisenphosphat (LiFePO4)", rowValue(list, 1));

        activity.findViewById(R.id.battear_setting_img).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(MainActivity.MAINTOSETTING, settings.requestCode);
        idle(); // ButterKnife takes one click per main-loop turn
        activity.findViewById(R.id.battear_back_img).performClick();
        idle();
        assertTabShown(R.id.main_home_rb, R.id.home_viewpager2);
    }

    private static String rowValue(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.device_recycler_right)).getText().toString();
    }

    @Test
    public void devicePageBackSelectsBatteryTab() {
        launch(false);
        activity.findViewById(R.id.main_device_rb).performClick();
        idle();
        // On the device page, the back image selects the battery tab rather than the home tab.
        activity.findViewById(R.id.device_back_img).performClick();
        idle();
        assertTabShown(R.id.main_battery_rb, R.id.battear_recycler);
    }
}
