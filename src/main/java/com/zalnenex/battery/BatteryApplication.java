/*
 * Application entry that holds app-wide state in public static fields that other classes read and
 * write. On creation it configures the BLE manager and its scan rule, then the utility, HTTP and
 * crash-report libraries. Statics live per process, so they return to these initial values when
 * the process restarts.
 */
package com.zalnenex.battery;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.lanvibex.baselibs.app.BaseApp;
import com.zalnenex.battery.bean.BatteryTypeBean;
import com.zalnenex.battery.bean.DialogChioseBeatteryTypeBean;
import com.zalnenex.battery.util.MyOkHttp;
import com.tamsiree.rxkit.RxTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class BatteryApplication extends BaseApp {
 /**
  * Evaluated once when the class loads: the external storage root plus "/bit".
  */
 public static String FILE_PATH = Environment.getExternalStorageDirectory() + "/bit";
    //我选择的电池类型
    public static BatteryTypeBean.DataBean.BatteryBean BATTERYBEAN = null;
    public static String BATTERYTYPE_STR = "";
    //是否是电池用户
    public static Boolean ISBATTERY = false;
    // Link state of the BLE device, kept by BleReceiver from the ACL broadcasts.
    public static boolean isConnect = false;
    //uuid
    public static final String DEVICE_UUID_0 = "fff0";

    /**
     * Short 16-bit forms kept as bare hex strings, next to DEVICE_UUID_0.
     */
    public static final String DEVICE_UUID_1 = "fff1";
    public static final String DEVICE_UUID_2 = "fff2";
    public static final String FIX_TITLE = "ff524f53";
    public static String DEVICE_FILE_NAME = "";
    //语言选革
    public static final String CHOOSE_LANGUAGE = "language";
    public static List<DialogChioseBeatteryTypeBean> datalist = new ArrayList<>();
  /**
   * Two fields in one declaration: the full 128-bit forms of ffe0 and ffe1 on the Bluetooth base
   * UUID, distinct from the fff0 to fff2 values above.
   */
  public static String Service_uuid = "0000ffe0-0000-1000-8000-00805f9b34fb",Characteristic_uuid_TX = "0000ffe1-0000-1000-8000-00805f9b34fb";

    @Override
    public void onCreate() {
        super.onCreate();
        //蓝牙
       BleManager.getInstance()
               .enableLog(true)
                .setReConnectCount(10, 1000)
                .setOperateTimeout(5000);
       // Retries and timeouts are set on the singleton before init: up to 10 reconnects 1000 ms
       // apart and 5000 ms per operation.
       BleManager.getInstance().init(this);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        //工具库
        RxTool.init(this);
        MyOkHttp.initContext(this);
        CrashReport.initCrashReport(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so the secondary dex classes can load by the time the BLE and
        // library setup there runs.
        MultiDex.install(this);
    }
}
