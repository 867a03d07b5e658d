/*
 * Launches LoginActivity under Robolectric, with the Bluetooth adapter, LE scanner, permissions,
 * dialogs and toasts all shadowed, and follows the screen from its first start to handing a device
 * to MainActivity. What a launch does depends on the "user" and "Language" SPUtils stores and the
 * static BatteryApplication fields. reset() clears those fields, and each test writes the
 * preferences it needs before launch(). Scans are driven by scanReady(), device() and scanDone();
 * clicks go through tap(), which idles the looper after each click. The last test calls
 * LoginPersenter.inputfile directly to check the saved device list file.
 */
package com.zalnenex.battery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvibex.baselibs.utils.SPUtils;
import com.king.zxing.CaptureActivity;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseChoiceDialog;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.base.LanguageDialog;
import com.zalnenex.battery.bean.DialogChioseBeatteryTypeBean;
import com.zalnenex.battery.bean.FileDeviceBean;
import com.zalnenex.battery.mvp.presenter.LoginPersenter;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen: start-up, language, connection mode, search, QR code and the saved device list. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * MAC2 is the device the tests expect to be opened; MAC1 is either absent from the scan or a
     * non-matching device.
     */
    private static final String MAC1 = "AA:BB:CC:DD:EE:01", MAC2 = "AA:BB:CC:DD:EE:02";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SPUtils user = SPUtils.getInstance("user");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        // a click whose re-enable was dropped with an earlier test's looper blocks ButterKnife clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // These static fields outlive a single test. Clearing them means each test sees only the
        // types, battery and type string that its own launch or selection produces.
        BatteryApplication.datalist.clear();
        BatteryApplication.BATTERYBEAN = null;
        BatteryApplication.BATTERYTYPE_STR = "";
    }

    @Test
    public void firstStartLoadsEnglishTypesAndShowsNotice() throws Exception {
        // The stale entry must be replaced rather than appended to, since the list has to equal
        // the asset list exactly.
        BatteryApplication.datalist.add(new DialogChioseBeatteryTypeBean("stale", null, true));
        LoginActivity login = launch();
        // With no language saved, the types come from the English asset BatteryType.json.
        assertEquals(assetTypes("BatteryType.json"), datalistTypes());
        assertTrue(flag(login).sameAs(BitmapFactory.decodeResource(login.getResources(), R.drawable.usa_icon)));
        // 1 is the value that a tap on manual connection stores (see the switch test), so the
        // first start is in manual mode.
        assertEquals(1, user.getInt("isauto"));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof BaseDialog && notice.isShowing());
        assertEquals(login.getString(R.string.login_show_str),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        // The adapter is still disabled, which shows that no search has been started.
        assertFalse(bt().isEnabled()); // the first start does not search
        tap(notice.findViewById(R.id.confirm));
        assertFalse(notice.isShowing());
        // Confirming the notice stores donttips; the later tests set it before launch so the
        // notice does not appear.
        assertTrue(user.getBoolean("donttips"));
    }

    @Test
    public void laterGermanStartInAutomaticModeConnectsToSavedMac() throws Exception {
        SPUtils.getInstance("Language").put("type", "German");
        user.put("donttips", true);
        // In the stored mode, 0 is automatic.
        user.put("isauto", 0, true);
        user.put("blemac", MAC2);
        scanReady();
        device(MAC1, "BT12100-0001");
        LoginActivity without = launch();
        scanDone();
        // Only MAC1 was scanned and the saved MAC is MAC2, so automatic mode opens nothing.
        assertNull(shadowOf(without).getNextStartedActivity()); // saved MAC not found

        device(MAC2, "BT12200-0042");
        LoginActivity login = launch();
        // The German language choice selects the BatteryType_de.json asset.
        assertEquals(assetTypes("BatteryType_de.json"), datalistTypes());
        assertTrue(flag(login).sameAs(BitmapFactory.decodeResource(login.getResources(), R.drawable.german_flag)));
        assertHighlighted(login, login.autoconnection_text, login.manual_connection_text);

        scanDone();
        assertEquals(MAC2, opened(login).getMac());
        // The name BT12200-0042 picks the type "12V 200Ah". Its battery data comes from the German
        // asset, hence the comma decimal.
        assertEquals("12V 200Ah", BatteryApplication.BATTERYTYPE_STR);
        assertEquals("12,8V", BatteryApplication.BATTERYBEAN.getVoltage()); // German type data
    }

    @Test
    public void laterManualStartOnlyListsDevicesAndRowTapOpensMatch() {
        user.put("donttips", true);
        scanReady();
        device(MAC1, "Other-1");
        device(MAC2, "BT12200-0042");
        LoginActivity login = launch();
        scanDone();
        // Manual mode lists every device found, including the non-matching "Other-1", and starts
        // nothing by itself.
        assertEquals(2, login.recyclerview.getAdapter().getItemCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The latest dialog is the loading dialog, now closed; no type choice dialog has replaced
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // loading closed, no choice dialog
        assertHighlighted(login, login.manual_connection_text, login.autoconnection_text);

        tapRow(login.recyclerview, "BT12200-0042");
        assertEquals(MAC2, opened(login).getMac());
        // A row tap opens that device and sets the battery whose model number appears in the
        // device name.
        assertEquals("BT12200", BatteryApplication.BATTERYBEAN.getMollTypeNo());
    }

    @Test
    public void languageDialogToastsRowConfirmAppliesAndCancelCloses() {
        LoginActivity login = launch();
        tap(login.img_flag);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        assertTrue(cancelled instanceof LanguageDialog);
        // Cancel closes the dialog without saving, so the stored language stays empty.
        tap(cancelled.findViewById(R.id.cancel));
        assertFalse(cancelled.isShowing());
        assertEquals("", SPUtils.getInstance("Language").getString("type"));

        tap(login.img_flag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping a row only toasts the language name; nothing is stored until confirm.
        tapRow(dialog.findViewById(R.id.message), "German");
        assertEquals("German", ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.confirm));
        assertFalse(dialog.isShowing());
        assertEquals("German", SPUtils.getInstance("Language").getString("type"));
        // Confirm switches the resource locale to de as well, so the confirmation toast is already
        // in German.
        assertEquals("de", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Sprache geändert", customToast());
    }

    @Test
    public void connectionSwitchHighlightsChosenPairAndStoresMode() {
        LoginActivity login = launch();
        // Taps alternate between automatic and manual, using the image for one and the text for
        // the other, so both kinds of view are checked for each mode.
        View[] taps = {login.auto_connection_img, login.manual_connection_text,
                login.autoconnection_text, login.manual_connection_img};
        TextView autoText = login.autoconnection_text, manualText = login.manual_connection_text;
        for (int i = 0; i < taps.length; i++) {
            tap(taps[i]);
            boolean auto = i % 2 == 0;
            // Automatic stores 0 and manual stores 1, and the chosen text takes the highlight
            // colour.
            assertEquals(auto ? 0 : 1, user.getInt("isauto"));
            assertHighlighted(login, auto ? autoText : manualText, auto ? manualText : autoText);
        }
    }

    @Test
    public void searchTurnsBluetoothOnThenChoiceDialogOpensFirstMatchingTypeOrShowsError() {
        LoginActivity login = launch();
        assertFalse(bt().isEnabled());
        // With Bluetooth off, the first search only turns the adapter on; no choice dialog
        // appears.
        tap(login.search_device_et);
        assertTrue(bt().isEnabled());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseChoiceDialog);

        // without location permission it is asked for, with no loading dialog; a grant searches
        device(MAC1, "XYZ-1");
        device(MAC2, "BT24100-BT12200"); // BT12200 comes first in the type list
        tap(login.search_device_et);
        // Robolectric records the permission request as a started activity carrying the requested
        // names; they are reused for the grant below.
        String[] location = shadowOf(login).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertFalse(((Dialog) ReflectionHelpers.getField(login, "mLoading")).isShowing());
        scanReady();
        // A zero-filled array reports every permission as PERMISSION_GRANTED, which is 0.
        login.onRequestPermissionsResult(LoginActivity.BIT_LOCATION, location, new int[location.length]);
        scanDone();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseChoiceDialog);
        // A second search, now that permission is held, opens a new choice dialog to pick from.
        Dialog dialog = search(login);
        assertTrue(dialog instanceof BaseChoiceDialog && dialog.isShowing());
        // The device named with both model numbers gets the type BT12200, which comes first in the
        // type list.
        tapRow(dialog.findViewById(R.id.message), "BT24100-BT12200");
        tap(dialog.findViewById(R.id.confirm));
        assertFalse(dialog.isShowing());
        assertEquals(MAC2, opened(login).getMac());
        assertEquals("12V 200Ah", BatteryApplication.BATTERYTYPE_STR);
        assertEquals("BT12200", BatteryApplication.BATTERYBEAN.getMollTypeNo());

        dialog = search(login);
        // XYZ-1 matches no type, so confirm starts nothing and shows error_text1.
        tapRow(dialog.findViewById(R.id.message), "XYZ-1");
        tap(dialog.findViewById(R.id.confirm));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.error_text1), customToast());
    }

    @Test
    public void qrCodeNeedsCameraThenOpensDeviceWithExactlyScannedName() {
        LoginActivity login = launch();
        ShadowActivity shadow = shadowOf(login);
        tap(login.findViewById(R.id.login_qrcode_bt));
        // Without the camera permission the button only requests it; the queue holds no scanner
        // start after the request.
        Intent asked = shadow.getNextStartedActivity(); // the permission request only
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertNull(shadow.getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanReady();
        device(MAC2, "BT12200-0042");
        qrScan(login, "BT12200-004"); // a device whose name only contains it does not open
        assertNull(shadow.getNextStartedActivity());
        qrScan(login, "BT12200-0042");
        assertEquals(MAC2, opened(login).getMac());
    }

    @Test
    public void inputfileWritesDeviceListAsJson() throws Exception {
        // FILE_PATH is static, so it is saved here and restored in finally to keep later tests on
        // the app's own path.
        String saved = BatteryApplication.FILE_PATH;
        // The nested bit/sub directory does not exist yet, so the file read below shows the write
        // created it.
        BatteryApplication.FILE_PATH = new File(tmp.getRoot(), "bit/sub").getPath();
        try {
            LoginPersenter presenter = new LoginPersenter();
            presenter.inputfile(Arrays.asList(new FileDeviceBean("A", MAC1), new FileDeviceBean("B", MAC2)));
            // The second call replaces the file: only its single entry remains.
            presenter.inputfile(Arrays.asList(new FileDeviceBean("BT12200-0042", MAC2)));
            String text = new String(Files.readAllBytes(
                    new File(BatteryApplication.FILE_PATH, "bitdevice.txt").toPath()), StandardCharsets.UTF_8);
            // Comparing parsed JSON lets whitespace in the written text differ.
            assertEquals(JsonParser.parseString("[{\"name\":\"BT12200-0042\",\"mac\":\"" + MAC2 + "\"}]"),
                    JsonParser.parseString(text));

            // a failed write reaches the login screen
            LoginActivity login = launch();
            // Pointing FILE_PATH at an existing plain file leaves no directory to write into, so
            // the write fails.
            BatteryApplication.FILE_PATH = tmp.newFile("plain").getPath();
            ((LoginPersenter) ReflectionHelpers.getField(login, "mPresenter")).inputfile(new ArrayList<>());
            assertTrue(customToast().contains("bitdevice.txt"));
        } finally {
            BatteryApplication.FILE_PATH = saved;
        }
    }

    private LoginActivity launch() {
        // setup() takes the activity through create, start and resume, so launch-time work such as
        // loading types and showing the notice runs before the test continues.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private BluetoothAdapter bt() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Bluetooth on and location granted: a search scans at once. */
    private void scanReady() {
        // With the adapter on and both location permissions granted, a search neither enables
        // Bluetooth nor asks for permission.
        shadowOf(bt()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressWarnings("deprecation")
    private void device(String mac, String name) {
        BluetoothDevice d = bt().getRemoteDevice(mac);
        shadowOf(d).setName(name);
        // The ScanResult constructor is deprecated, hence the suppression. The result has an RSSI
        // of -50 and no scan record.
        shadowOf(bt().getBluetoothLeScanner()).addScanResult(new ScanResult(d, null, -50, 0L));
    }

    private void scanDone() {
        // Advances the main looper four seconds of simulated time, so delayed scan work runs and
        // its results are handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private Dialog search(LoginActivity login) {
        tap(login.search_device_et);
        scanDone();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the QR button and returns name from the scanner screen. */
    private void qrScan(LoginActivity login, String name) {
        tap(login.findViewById(R.id.login_qrcode_bt));
        // Both queues are drained, so opened() later sees only what starts after the scanner.
        ShadowActivity.IntentForResult scanner = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_CODE_SCAN, scanner.requestCode);
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The scanned text is sent back under SCAN_RESULT as the scanner's result.
        shadowOf(login).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", name));
        assertEquals(name, ShadowToast.getTextOfLatestToast());
        // The scanned name triggers a scan, which is waited out before the caller checks what
        // opened.
        scanDone();
    }

    /** The device MainActivity was started with. */
    private static BleDevice opened(LoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // "bleDevice" is the same extra that MainActivityTest.open sets.
        return next.getParcelableExtra("bleDevice");
    }

    /** Lays the list out and taps the row showing text. */
    private static void tapRow(RecyclerView list, String text) {
        // A RecyclerView creates its row views only once measured and laid out; a fixed 1000 by
        // 1000 size leaves room for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            // The first row containing a view that matches the text is tapped; no match at all
            // fails the test.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps and lets the main looper run (ButterKnife re-enables clicks through it). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String customToast() {
        // These toasts use the baselibs custom layout, so their text is read from its tv_prompt
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.lanvibex.baselibs.R.id.tv_prompt)).getText().toString();
    }

    private static void assertHighlighted(Context c, TextView chosen, TextView other) {
        // The chosen text must have the login_connection_true colour and the other the
        // login_connection_false colour.
        assertEquals(ContextCompat.getColor(c, R.color.login_connection_true), chosen.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(c, R.color.login_connection_false), other.getCurrentTextColor());
    }

    /** The flag once Glide has loaded it. */
    private static Bitmap flag(LoginActivity login) throws InterruptedException {
        // Glide loads asynchronously, so this polls up to 200 times at 10 ms with looper idles,
        // waiting for a bitmap drawable.
        for (int i = 0; i < 200 && !(login.img_flag.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) login.img_flag.getDrawable()).getBitmap();
    }

    private List<String> assetTypes(String asset) throws Exception {
        List<String> types = new ArrayList<>();
        // The expected types are the "type" fields of the asset's "data" array, in file order,
        // read as UTF-8.
        try (InputStreamReader in = new InputStreamReader(app.getAssets().open(asset), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                types.add(e.getAsJsonObject().get("type").getAsString());
            }
        }
        return types;
    }

    private static List<String> datalistTypes() {
        List<String> types = new ArrayList<>();
        for (DialogChioseBeatteryTypeBean b : BatteryApplication.datalist) {
            // Each type loaded at start-up has no device and is not chosen.
            assertNull(b.getDevice());
            assertFalse(b.getChiose());
            types.add(b.getName());
        }
        return types;
    }
}
