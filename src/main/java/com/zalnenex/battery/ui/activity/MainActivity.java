/*
 * Runs a Bluetooth Low Energy session with a battery pack through FastBle and shows the results
 * under three bottom tabs. initData takes a BleDevice from the intent and connects with
 * jointDevice. onConnectSuccess stores the service and characteristic UUIDs in static
 * BatteryApplication fields. bitnotify then subscribes and starts a ten-second Runnable that
 * writes a fixed request with bitwith. Incoming chunks build up in getBitbyte until
 * RecvCommdataDecode614 finds a complete frame. It decodes alarms, cell voltages, temperatures and
 * capacities into fields, logs an alarm row to SQLite and posts a BatteryBean on the default
 * EventBus.
 */
package com.zalnenex.battery.ui.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.lanvibex.baselibs.base.BaseMvpActivity;
import com.lanvibex.baselibs.utils.CommonUtils;
import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.bean.BatteryBean;
import com.zalnenex.battery.bean.MessageEvent;
import com.zalnenex.battery.bean.Monitoring_2_Bean;
import com.zalnenex.battery.bean.Monitoring_3_Bean;
import com.zalnenex.battery.custom.LoadingDialog;
import com.zalnenex.battery.mvp.contract.MainContract;
import com.zalnenex.battery.mvp.presenter.MainPersenter;
import com.zalnenex.battery.ui.battery.BatteryFragment;
import com.zalnenex.battery.ui.device.DeviceFragment;
import com.zalnenex.battery.ui.home.HomeFragment;
import com.zalnenex.battery.util.Utils;
import com.tamsiree.rxkit.RxActivityTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * MVP view for MainPersenter. ButterKnife binds the three tab buttons and the radio group, and
 * position tracks the open tab for the back key.
 */
public class MainActivity extends BaseMvpActivity<MainPersenter> implements MainContract.View {

    /**
     * Read from the "bleDevice" extra. It is null when the extras are missing or lack that key;
     * initData then only shows an error and starts no connection.
     */
    private BleDevice bleDevice;
    private String mDeviceName;
    /**
     * Set in onConnectSuccess and stored as MACaddr in every alarm row, so it stays null until a
     * connection succeeds.
     */
    private String mDeviceAddress;
    private String TAG = "mainactivity";
    @BindView(R.id.main_home_rb)
    RadioButton mHome;
    @BindView(R.id.main_battery_rb)
    RadioButton mBattery;
    @BindView(R.id.main_device_rb)
    RadioButton mDevice;
    @BindView(R.id.main_radiogroup)
    RadioGroup radioGroup;
    /**
     * Created by setTabselection the first time each tab is chosen. fragmenthider depends on these
     * being null before that, so it only hides fragments that already exist.
     */
    HomeFragment mHomeFragment;
    BatteryFragment mBatteryFragment;
    DeviceFragment mDeviceFragment;
    /**
     * Shown while connecting. It is dismissed on connect, notify or write failure, and whenever a
     * buffer longer than 30 bytes is handed to the decoder.
     */
    private LoadingDialog mLoading;
    private byte[] bitbyte;
    /**
     * Reassembly buffer for notification chunks. It becomes a copy of the incoming chunk when
     * isbyte is false; otherwise each chunk is merged onto it with Utils.byteMerger.
     */
    byte[] getBitbyte;
    boolean connect_status_bit = false;
    private boolean commDataFlag = false;
    /**
     * Index of the visible tab: 0 home, 1 battery, 2 device. The checked-change listener,
     * onActivityResult and onKeyDown keep it in step with the radio group, and onKeyDown uses it
     * to pick the back action.
     */
    private int position;
    Timer commDataTimer = new Timer();
    /**
     * True after notification setup succeeds and false after it fails. mStateHandler only writes a
     * request while it is true.
     */
    boolean issuccess = true;
    /**
     * False means the next notification chunk starts a new frame. The decoders set it back to
     * false once a frame is complete, or when a frame has overrun its declared length and must be
     * rebuilt from scratch.
     */
    boolean isbyte = false;
    //  设置页面返回时的请求码
    public static int MAINTOSETTING = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so task
     * runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Polling loop started by handler.post in onNotifySuccess and stopped by removeCallbacks in
     * onDestroy.
     */
    private Runnable task = new Runnable() {
        public void run() {
            // Posting the next run before the write keeps the ten-second cycle going even if the
            // write below throws.
            handler.postDelayed(this, 1000 * 10);
            // The same fixed command is parsed from hex and written through bitwith on every tick.
            bitwith(HexUtil.hexStringToBytes("7F1002061257"));
        }
    };


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected MainPersenter createPresenter() {
        return new MainPersenter();
    }

    @Override
    protected void initData() {
        // Adds this activity to RxActivityTool's activity stack.
        RxActivityTool.addActivity(this);
        Log.d("main2", "initdata");
        setimg();
        // Opens on the home tab, which matches position 0 set a few lines below.
        setTabselection(0);
        // The loading dialog cannot be dismissed by tapping outside it; only the connection and
        // data callbacks close it.
        mLoading = new LoadingDialog(this);
        mLoading.setCanceledOnTouchOutside(false);
        position = 0;
        // getExtras returns null when the intent carries no extras at all, so that case is checked
        // before reading the parcel.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bleDevice = bundle.getParcelable("bleDevice");
        } else {
            bleDevice = null;
        }
        // The spinner stays up until a callback in jointDevice, bitnotify or bitwith dismisses it.
        if (bleDevice != null) {
            mLoading.show();
            jointDevice(bleDevice);
        } else {
            CommonUtils.showMessage(MainActivity.this, getResources().getString(R.string.main_connect_error));
        }

        // Opens or creates the private BMS_DB database and makes sure both tables exist.
        // RecvCommdataDecode614 inserts alarm rows into BMS_INFOR_TB. IF NOT EXISTS lets every
        // launch run this without error, and the database is closed again right away.
        SQLiteDatabase bms_DB = openOrCreateDatabase(db_BMS_Name, MODE_PRIVATE, null);
        bms_DB.execSQL("CREATE TABLE IF NOT EXISTS " + tb_BMS_Data + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, MACaddr VARCHAR(20), dateTime VARCHAR(32), totalVolt " +
                "VARCHAR(8), totalCurrent VARCHAR(8), tempValue1 VARCHAR(5),tempValue2 VARCHAR(5))");
        bms_DB.execSQL("CREATE TABLE IF NOT EXISTS " + tb_BMS_Infor + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, MACaddr VARCHAR(20), dateTime VARCHAR(32), AlarmInfor VARCHAR" +
                "(100))");
        bms_DB.close();
    }

    /*
    接收数据，开启指令
     */
    private void bitnotify() {
        // Subscribes using the static UUIDs that onConnectSuccess picked, so it must run after
        // that scan. The same characteristic is used for writing in bitwith.
        BleManager.getInstance().notify(
                bleDevice,
                BatteryApplication.Service_uuid,
                BatteryApplication.Characteristic_uuid_TX,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {

                        // After a half-second pause this starts the ten-second polling chain and
                        // marks setup as successful. Each success posts one more chain of task.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                        }
                        handler.post(task);
                        issuccess = true;
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // No polling chain is started on failure, and issuccess blocks
                        // mStateHandler's request.
                        mLoading.dismiss();
                        issuccess = false;
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Starts a fresh buffer when no frame is open; otherwise the chunk is
                        // added onto the current frame. Because of this, a frame can span any
                        // number of notifications.
                        if (!isbyte) {
                            getBitbyte = Arrays.copyOfRange(data, 0, data.length);
                            isbyte = true;
                        } else {
                            getBitbyte = Utils.byteMerger(getBitbyte, data);
                        }
                        String hexString = HexUtil.encodeHexStr(getBitbyte);
                        // If the assembled hex anywhere contains this fixed sequence, the link is
                        // dropped and the activity closes, and no decoding is done.
                        if (hexString.contains("7f100207510116")) {
                            BleManager.getInstance().disconnectAllDevice();
                            finish();
                        } else if (getBitbyte.length > 30) {
                            RecvCommdataDecode614(hexString);
                            mLoading.dismiss();
                        } else if (getBitbyte.length > 30) {
                            getbledata2(getBitbyte);
                        }
                    }
                });

    }

    /*
    发送指令
     */
    public void bitwith(byte[] bytes) {
        // Writes to the service and characteristic chosen at connect time. Only failure is
        // handled, by dismissing the spinner; per-packet progress in onWriteSuccess is ignored.
        BleManager.getInstance().write(
                bleDevice,
                BatteryApplication.Service_uuid,
                BatteryApplication.Characteristic_uuid_TX,
                bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        mLoading.dismiss();
                    }

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                    }
                });
    }

    /*
    连接设备：连接成功后开启数据接收
     */
    private void jointDevice(BleDevice bleDevice) {
        // All callbacks below use the static UUID fields and the shared loading dialog.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                // ISBATTERY is true from the start of an attempt. onConnectFail and onDisConnected
                // set it back to false.
                BatteryApplication.ISBATTERY = true;
                // Asks for an MTU of 1000 and ignores both outcomes. Frame size is therefore left
                // to the chunk reassembly in bitnotify.
                BleManager.getInstance().setMtu(bleDevice, 1000, new BleMtuChangedCallback() {
                    @Override
                    public void onSetMTUFailure(BleException exception) {

                    }

                    @Override
                    public void onMtuChanged(int mtu) {

                    }
                });
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                mLoading.dismiss();
                BatteryApplication.ISBATTERY = false;
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt
                    gatt, int status) {
                // Saves the MAC under "blemac" in the "user" preferences before the service scan.
                SPUtils.getInstance("user").put("blemac", bleDevice.getMac(), true);
                mDeviceAddress = bleDevice.getMac();
                List<BluetoothGattService> serviceList = gatt.getServices();
                StringBuilder sb = new StringBuilder();
                // Any characteristic whose UUID contains "0000ffe1" becomes the TX UUID, and its
                // service becomes Service_uuid if that UUID contains "0000ffe0". The service test
                // sits inside the characteristic loop, so a service with no characteristics is
                // never chosen. When several match, the last one wins; when none match, the static
                // fields keep their earlier values.
                for (BluetoothGattService s : serviceList) {
                    List<BluetoothGattCharacteristic> c = s.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : c) {
                        String uuid_c = characteristic.getUuid().toString();
                        String uuid_s = s.getUuid().toString();
                        if (uuid_c.contains("0000ffe1")) {
                            BatteryApplication.Characteristic_uuid_TX = uuid_c;
                        }
                        if (uuid_s.contains("0000ffe0")) {
                            BatteryApplication.Service_uuid = uuid_s;
                        }
                    }
                }
                // The UUID scan above must finish before bitnotify, which reads the static fields
                // it sets.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
                bitnotify();
            }


            @Override
            public void onDisConnected(boolean isActiveDisConnected,
                                       BleDevice device, BluetoothGatt gatt, int status) {
                // Only the flag is cleared here; the polling Runnable keeps its schedule until
                // onDestroy removes it.
                BatteryApplication.ISBATTERY = false;
            }
        });

    }

    /*
    解析监控页面2数据
    */
    private void getbledata2(byte[] getBitbyte) {
        // Frames must start with 0x7F. On a mismatch the method returns after a message and leaves
        // isbyte unchanged, so later chunks still build on this buffer.
        if (getBitbyte[0] != 0x7F) {
            CommonUtils.showMessage(MainActivity.this, getResources().getString(R.string.main_data_unusual));
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Bytes 5 to 8 are kept as a raw hex status string. The reads below run up to index 26, so
        // the buffer needs at least 27 bytes.
        byte[] battery = new byte[4];
        battery[0] = getBitbyte[5];
        battery[1] = getBitbyte[6];
        battery[2] = getBitbyte[7];
        battery[3] = getBitbyte[8];
        String battery_string = HexUtil.encodeHexStr(battery);
        sb.append("电池状态信息：").append(battery_string + "\n");
        // Byte 10 is the high byte here. For example, byte 9 = 0x10 and byte 10 = 0x27 give 0x2710
        // = 10000.
        int highByte1 = getBitbyte[9] & 0xFF;
        int lowByte1 = getBitbyte[10] & 0xFF;
        int currentval = lowByte1 << 8 | highByte1;
        sb.append("电流值：").append(currentval + "\n");
        // Each 16-bit value from bytes 11 to 24 is little-endian. For example, bytes 15 = 0x40 and
        // 16 = 0x34 give a total voltage of 0x3440 = 13376.
        int maxlowByte1 = getBitbyte[11] & 0xFF;
        int maxhighByte1 = getBitbyte[12] & 0xFF;
        int maxCellVoltage = maxhighByte1 << 8 | maxlowByte1;
        sb.append("最高电芯电压：").append(maxCellVoltage + "\n");
        int minlowByte1 = getBitbyte[13] & 0xFF;
        int minhighByte1 = getBitbyte[14] & 0xFF;
        int minCellVoltage = minhighByte1 << 8 | minlowByte1;
        sb.append("最低电芯电压：").append(minCellVoltage + "\n");
        int sumlowByte1 = getBitbyte[15] & 0xFF;
        int sumhighByte1 = getBitbyte[16] & 0xFF;
        int totalVoltage = sumhighByte1 << 8 | sumlowByte1;
        sb.append("总电压：").append(totalVoltage + "\n");
        // The two temperatures are single unsigned bytes, so they range from 0 to 255.
        int maxtemperature = getBitbyte[17] & 0xFF;
        sb.append("电芯温感最高：").append(maxtemperature + "\n");
        int mintemperature = getBitbyte[18] & 0xFF;
        sb.append("电芯温感最低：").append(mintemperature + "\n");
        int cyclelowByte1 = getBitbyte[19] & 0xFF;
        int cyclehighByte1 = getBitbyte[20] & 0xFF;
        int cycleCount = cyclehighByte1 << 8 | cyclelowByte1;
        sb.append("充电循环次数：").append(cycleCount + "\n");
        int remainlowByte1 = getBitbyte[21] & 0xFF;
        int remainhighByte1 = getBitbyte[22] & 0xFF;
        int remainingCapacity = remainhighByte1 << 8 | remainlowByte1;
        sb.append("剩余电量：").append(remainingCapacity + "\n");
        int maxcapalowByte1 = getBitbyte[23] & 0xFF;
        int maxcapahighByte1 = getBitbyte[24] & 0xFF;
        int totalCapacity = maxcapahighByte1 << 8 | maxcapalowByte1;
        sb.append("总电量：").append(totalCapacity + "\n");
        // Byte 25 (MOSFET states) and byte 26 (checksum) are passed on as two-digit hex strings.
        // The checksum is not checked against the data.
        byte[] FETbyte = new byte[1];
        FETbyte[0] = getBitbyte[25];
        String FETstring = HexUtil.encodeHexStr(FETbyte);
        sb.append("放电 MOSFET 导通、充电 MOSFET 导通：").append(FETstring + "\n");
        byte[] checkbyte = new byte[1];
        checkbyte[0] = getBitbyte[26];
        String checkstring = HexUtil.encodeHexStr(checkbyte);
        sb.append("校验和：").append(checkstring + "\n");

        // Published as a type-2 MessageEvent for subscribers; the text built above goes only to
        // the log and the dialog.
        Monitoring_2_Bean monitoring_2_bean = new Monitoring_2_Bean(battery_string, currentval, maxCellVoltage, minCellVoltage, totalVoltage, maxtemperature, mintemperature, cycleCount,
                remainingCapacity, totalCapacity, FETstring, checkstring);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(2);
        messageEvent.setMonitoring_2_bean(monitoring_2_bean);
        EventBus.getDefault().post(messageEvent);
        Log.d("mainactivity", "getbledata2: " + sb.toString());


        showdata("监控 2 解析数据成功", sb.toString());
        // Reset only on this success path, so the next chunk starts a new frame.
        isbyte = false;
    }

    private void getbledata3(byte[] getBitbyte) {
        String Hexstring2 = HexUtil.encodeHexStr(getBitbyte);
        if (getBitbyte.length < 30) {
            return;
        }
        Log.d("mainactivity", "getbledata3: " + Hexstring2);
        StringBuilder sb = new StringBuilder();
        if (getBitbyte[0] != 0x7F) {
            CommonUtils.showMessage(MainActivity.this, getResources().getString(R.string.main_data_unusual));
            return;
        }
        byte[] battery = new byte[4];
        battery[0] = getBitbyte[5];
        battery[1] = getBitbyte[6];
        battery[2] = getBitbyte[7];
        battery[3] = getBitbyte[8];
        String battery_string = HexUtil.encodeHexStr(battery);
        sb.append("电池状态信息：").append(battery_string + "\n");
        int highByte1 = getBitbyte[9] & 0xFF;
        int lowByte1 = getBitbyte[10] & 0xFF;
        int currentval = lowByte1 << 8 | highByte1;
        sb.append("电流值：").append(currentval + "\n");
        int batteryNumber = getBitbyte[11] & 0xFF;
        sb.append("电池串数：").append(batteryNumber + "\n");

        List cellVoltage = new ArrayList();
        int k = 12;
        for (int i = 0; i < batteryNumber; i++) {
            int highValue = getBitbyte[k] & 0xFF;
            k++;
            int lowValue = getBitbyte[k] << 8;
            k++;
            cellVoltage.add(highValue | lowValue);
            sb.append("电芯电压" + i + "：").append(cellVoltage + "\n");
        }
        int s_status = 0;
        if (batteryNumber <= 32 && batteryNumber > 24) {
            int a1 = getBitbyte[k] & 0xFF;
            k++;
            int a2 = (getBitbyte[k] & 0xFF) << 8;
            k++;
            int a3 = (getBitbyte[k] & 0xFF) << 16;
            k++;
            int a4 = (getBitbyte[k] & 0xFF) << 24;
            k++;
            s_status = a1 | a2 | a3 | a4;
            sb.append("平衡状态：").append(s_status + "\n");
        }
        if (batteryNumber <= 24 && batteryNumber > 16) {
            int a1 = getBitbyte[k] & 0xFF;
            k++;
            int a2 = (getBitbyte[k] & 0xFF) << 8;
            k++;
            int a3 = (getBitbyte[k] & 0xFF) << 16;
            k++;
            s_status = a1 | a2 | a3;
            sb.append("平衡状态：").append(s_status + "\n");
        }
        if (batteryNumber <= 16 && batteryNumber > 8) {
            int a1 = getBitbyte[k] & 0xFF;
            k++;
            int a2 = (getBitbyte[k] & 0xFF) << 8;
            s_status = a1 | a2;
            sb.append("平衡状态：").append(s_status + "\n");
            k++;
        }
        if (batteryNumber <= 8) {
            int a1 = getBitbyte[k] & 0xFF;
            s_status = a1;
            sb.append("平衡状态：").append(s_status + "\n");
            k++;
        }
        int tempnumber = getBitbyte[k] & 0xFF;
        k++;
        sb.append("电芯温感数量：").append(tempnumber + "\n");
        List cellTemperature = new ArrayList();
        for (int j = 0; j < tempnumber; j++) {
            cellTemperature.add(getBitbyte[k] & 0xFF);
            k++;
        }
        sb.append("电芯温度：").append(cellTemperature + "\n");
        int mosfetnumber = getBitbyte[k] & 0xFF;
        k++;
        sb.append("平衡状态：").append(mosfetnumber + "\n");
        List _mosfet = new ArrayList();
        for (int j = 0; j < mosfetnumber; j++) {
            _mosfet.add(getBitbyte[k] & 0xFF);
            k++;
        }
        sb.append("mosfet温度：").append(_mosfet.toString() + "\n");
        int highByte2 = getBitbyte[k] & 0xFF;
        k++;
        int lowByte2 = (getBitbyte[k] & 0xFF) << 8;
        k++;
        int cycleCount = highByte2 | lowByte2;
        sb.append("充电循环次数：").append(cycleCount + "\n");
        int remainlowByte1 = getBitbyte[k] & 0xFF;
        k++;
        int remainhighByte1 = (getBitbyte[k] & 0xFF) << 8;
        k++;
        int remainingCapacity = remainhighByte1 | remainlowByte1;
        sb.append("剩余电量：").append(remainingCapacity + "\n");
        int maxcapalowByte1 = getBitbyte[k] & 0xFF;
        k++;
        int maxcapahighByte1 = (getBitbyte[k] & 0xFF) << 8;
        k++;
        int totalCapacity = maxcapahighByte1 | maxcapalowByte1;
        sb.append("总电量：").append(totalCapacity + "\n");
        byte[] FETbyte = new byte[1];
        FETbyte[0] = getBitbyte[k];
        String FETstring = HexUtil.encodeHexStr(FETbyte);
        k++;
        sb.append("充电放电正常指标：").append(FETstring + "\n");
        byte[] checkbyte = new byte[1];
        checkbyte[0] = getBitbyte[k];
        String checkstring = HexUtil.encodeHexStr(checkbyte);
        sb.append("校验和：").append(checkstring + "\n");
        Log.d("mianactivity", sb.toString());


        Monitoring_3_Bean monitoring_3_bean = new Monitoring_3_Bean(battery_string, currentval, batteryNumber, cellVoltage,
                s_status, tempnumber, cellTemperature, mosfetnumber, _mosfet, cycleCount, remainingCapacity, totalCapacity, FETstring, checkstring);
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setType(3);
        messageEvent.setMonitoring_3_bean(monitoring_3_bean);
        EventBus.getDefault().post(messageEvent);
        isbyte = false;
    }

    /**
     * Informational dialog; both buttons just dismiss it.
     */
    private void showdata(String title, String message) {
        BaseDialog dialog = new BaseDialog(this,
                title,
                message,
                getResources().
                        getString(R.string.dialog_confirm),
                getResources().
                        getString(R.string.dialog_cancel));
        dialog.show();
        dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {

                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    private void dialogerror() {
        BaseDialog dialog = new BaseDialog(this,
                getResources().getString(R.string.dialog_error_title),
                getResources().getString(R.string.dialog_error_message),
                getResources().getString(R.string.dialog_confirm),
                getResources().getString(R.string.dialog_cancel));
        dialog.show();
        dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                closebattery();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    private void closebattery() {
        BaseDialog dialog = new BaseDialog(this,
                getResources().getString(R.string.dialog_closebattery_title),
                getResources().getString(R.string.dialog_closebattery_message),
                getResources().getString(R.string.dialog_closebattery_confirm),
                getResources().getString(R.string.dialog_closebattery_cancel));
        dialog.show();
        dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    /**
     * ButterKnife calls this for the button losing its check as well as the one gaining it. The
     * check flag makes only the newly selected tab act.
     */
    @OnCheckedChanged({R.id.main_home_rb, R.id.main_battery_rb, R.id.main_device_rb})
    public void setoncheckedchanged(CompoundButton view, boolean check) {
        if (check) {
            switch (view.getId()) {

                case R.id.main_home_rb:
                    setTabselection(0);
                    position = 0;
                    break;
                case R.id.main_battery_rb:
                    // Selecting the battery tab also posts a MessageEvent with home-fragment
                    // position 0 on the default EventBus.
                    setTabselection(1);
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setHome_fragment_position(0);
                    EventBus.getDefault().post(messageEvent);
                    position = 1;
                    break;
                case R.id.main_device_rb:
                    setTabselection(2);
                    position = 2;
                    break;
            }
        }
    }

    //    设置底部按钮图标大小
    private void setimg() {
        // Converts 30 dp to pixels with rounding. For example, density 2.75 gives 30 × 2.75 + 0.5
        // = 83.
        float s = getResources().getDisplayMetrics().density;
        Drawable drawable = getResources().getDrawable(R.drawable.main_home);
        // setCompoundDrawables uses the bounds as given, so they must be set first or the icon has
        // no size.
        drawable.setBounds(0, 0, (int) (30 * s + 0.5f), (int) (30 * s + 0.5f));
        mHome.setCompoundDrawables(null, drawable, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.main_battery);
        drawable2.setBounds(0, 0, (int) (30 * s + 0.5f), (int) (30 * s + 0.5f));
        mBattery.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.main_device);
        drawable3.setBounds(0, 0, (int) (30 * s + 0.5f), (int) (30 * s + 0.5f));
        mDevice.setCompoundDrawables(null, drawable3, null, null);
    }

    /**
     * Hides every existing tab fragment, then adds the chosen one on first use or shows it again.
     * The other fragments stay attached and keep their state.
     */
    private void setTabselection(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding first keeps only one fragment visible in the shared container.
        fragmenthider(transaction);
        switch (i) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.main_fragments, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;

            case 1:
                if (mBatteryFragment == null) {
                    mBatteryFragment = new BatteryFragment();
                    transaction.add(R.id.main_fragments, mBatteryFragment);
                } else {
                    transaction.show(mBatteryFragment);
                }
                break;

            case 2:
                if (mDeviceFragment == null) {
                    mDeviceFragment = new DeviceFragment();
                    transaction.add(R.id.main_fragments, mDeviceFragment);
                } else {
                    transaction.show(mDeviceFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the state has already been saved; the change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip tabs that have not been created yet.
     */
    private void fragmenthider(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mBatteryFragment != null) {
            transaction.hide(mBatteryFragment);
        }
        if (mDeviceFragment != null) {
            transaction.hide(mDeviceFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on the request code alone, whatever the result code. Checking the radio button
        // fires setoncheckedchanged, which shows the battery tab.
        if (requestCode == MAINTOSETTING) {
            radioGroup.check(R.id.main_battery_rb);
            position = 1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("main", position + "");
        // Back from home closes the BLE link and the activity. Back from battery goes to home, and
        // back from device goes to battery. Each radioGroup.check fires the tab listener as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && position == 0) {
            BleManager.getInstance().disconnectAllDevice();
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (position == 1)) {
            radioGroup.check(R.id.main_home_rb);
            position = 0;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (position == 2)) {
            radioGroup.check(R.id.main_battery_rb);
            position = 1;
            return true;
        }
        // Other keys, or a position outside 0 to 2, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    TimerTask commDataTimerTask = new TimerTask() {//TimerTask是个抽象类,实现了Runnable接口
        @Override
        public void run() {
            mStateHandler.sendEmptyMessage(1);
        }
    };

    private Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && issuccess) {
                bitwith(HexUtil.hexStringToBytes("7F1002061257"));//requestdata
            }
        }
    };

    private int value_currentVolt = 0;//电池当前总电压

    private int value_currentCur = 0;//电池充放电流

    private int value_packcell = 0;//电池串节数

    private int value_tempcell = 0;//电芯温度感测数

    private int value_tempcellm = 0;//MOSFET温度感测数

    private int value_maxVoltCell = 0;//单芯单元最高电压值(单位mV），第一电芯电压

    /**
     * Starts at 0xFFFF so the first real reading in the decode loop replaces it.
     */
    private int value_minVoltCell = 0xFFFF;//单芯单元最低电压值(单位mV），第一电芯电压

    private int value_avgVoltCell = 0;//单芯单元平均电压值(单位mV），第一电芯电压

    private int value_releaseQ = 0;//剩余容量

    private int value_currentTemp = 0;//当前平均温度

    private int value_curTemp1 = 0;

    private int value_curTemp2 = 0;

    private int value_curTemp3 = 0;

    private int value_curTemp4 = 0;

    private int value_curTemp5 = 0;

    private int value_curTemp6 = 0;

    private int value_curTemp7 = 0;

    private int value_curTemp8 = 0;

    private String strCommRecvData = "";

    private int BMS_totalQ = 0;
    private int BMS_totalBatNum = 0;
    private int value_circleTimes = 0;
    private String str_CurBatStat = "";

    /**
     * Holds up to 50 cell voltages. RecvCommdataDecode614 rejects cell counts above this length
     * before writing into it.
     */
    private int[] value_currentCellVot = new int[50];
    /**
     * This is the field's only assignment, so the summary block in RecvCommdataDecode614 that
     * tests for 1 always runs.
     */
    private int curPageIndex = 1;
    private int value_currentSOC = 0;
    private int maxVoltCellN = 0;
    private int minVoltCellN = 0;
    /**
     * Database and table names shared by initData, which creates the tables, and the decoder,
     * which inserts alarm rows.
     */
    static final String db_BMS_Name = "BMS_DB";
    static final String tb_BMS_Data = "BMS_DATA_TB";
    static final String tb_BMS_Infor = "BMS_INFOR_TB";

    /**
     * Takes the assembled buffer as hex, checks that the frame is complete, and decodes type-0x12
     * frames into the fields above. It saves an alarm row and posts a BatteryBean. Incomplete
     * frames return early so bitnotify keeps adding to them.
     */
    public void RecvCommdataDecode614(String hexString) {
        int i;
        // Element 9 acts as a length field: the frame counts as complete when it equals the array
        // length minus 6.
        int[] tmpDataBuff = Utils.hexStr2Bytes(hexString);
        // Example: a 40-element array is complete when element 9 is 34. If it is 30, the buffer
        // has overrun and is dropped. If it is above 34, the method waits for more chunks. Arrays
        // under 18 elements always wait.
        if (tmpDataBuff.length < 18 || tmpDataBuff[9] != (tmpDataBuff.length - 6)) {
            if (tmpDataBuff.length >= 18 && tmpDataBuff[9] < tmpDataBuff.length - 6) {
                isbyte = false;//已超过帧长，丢弃后重新拼接
            }
            return;//判断接收数据长度，未收全时继续拼接
        }
        // From here on, the next chunk starts a new frame whatever this one contains.
        isbyte = false;//帧已收全

        // A type byte of 0x00 is consumed without any decoding.
        if (tmpDataBuff[10] == 0x00) {
            return;
        }

        // Only type 0x12 is decoded; any other value falls out of this block with nothing stored
        // or posted.
        if (tmpDataBuff[10] == 0x12) {
            // Alarm text is built by adding one string resource per set bit. Byte 11 bits 0, 1, 4,
            // 5 and 6 map to batterytype_1 to 5. Byte 12 bits 0, 1, 4, 5, 6 and 7 map to 6 to 11.
            // Byte 13 bits 2 to 7 map to 12 to 17, in that order.
            String strBMSAlertInfo = "";
            String strOnlyTimeFormat = "";
            //数据头标识正确，开始解析内容

            //异常警报信息：异常是记灯，正常不记
            if ((tmpDataBuff[11] & 0x01) == 0x01) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_1);
            }
            if ((tmpDataBuff[11] & 0x02) == 0x02) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_2);
            }
            if ((tmpDataBuff[11] & 0x10) == 0x10) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_3);
            }
            if ((tmpDataBuff[11] & 0x20) == 0x20) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_4);
            }
            if ((tmpDataBuff[11] & 0x40) == 0x40) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_5);
            }
            if ((tmpDataBuff[12] & 0x01) == 0x01) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_6);
            }
            if ((tmpDataBuff[12] & 0x02) == 0x02) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_7);
            }
            if ((tmpDataBuff[12] & 0x10) == 0x10) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_8);
            }
            if ((tmpDataBuff[12] & 0x20) == 0x20) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_9);
            }
            if ((tmpDataBuff[12] & 0x40) == 0x40) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_10);
            }
            if ((tmpDataBuff[12] & 0x80) == 0x80) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_11);
            }
            if ((tmpDataBuff[13] & 0x04) == 0x04) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_12);
            }
            if ((tmpDataBuff[13] & 0x08) == 0x08) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_13);
            }
            if ((tmpDataBuff[13] & 0x10) == 0x10) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_14);
            }
            if ((tmpDataBuff[13] & 0x20) == 0x20) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_15);
            }
            if ((tmpDataBuff[13] & 0x40) == 0x40) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_16);
            }
            if ((tmpDataBuff[13] & 0x80) == 0x80) {
                strBMSAlertInfo += getResources().getString(R.string.batterytype_17);
            }
            // Timestamp uses the pattern yyMMdd HH:mm:ss in the device's default locale and time
            // zone.
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyMMdd HH:mm:ss");  //注意大小写
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            strOnlyTimeFormat = formatter2.format(curDate);

            // The database is opened and closed for each frame. The alarm row is written before
            // the cell-count check below, so it is saved even when the rest of the frame is
            // rejected.
            SQLiteDatabase bms_DB = openOrCreateDatabase(db_BMS_Name, MODE_PRIVATE, null);
            ContentValues values2 = new ContentValues(3);
            values2.put("MACaddr", mDeviceAddress);
            values2.put("dateTime", strOnlyTimeFormat);
            // With no alarm bits set, the string is still the original empty literal. The
            // batterytype_18 text is then stored and shown instead.
            if (strBMSAlertInfo == "") {
                strBMSAlertInfo = "";
                strBMSAlertInfo += getResources().getString(R.string.batterytype_18);
                values2.put("AlarmInfor", strBMSAlertInfo);
            } else {
                values2.put("AlarmInfor", strBMSAlertInfo);
            }
            bms_DB.insert(tb_BMS_Infor, null, values2);//插入新数据
            bms_DB.close();

            //电池当前总电流，低位在前，按有符号16位处理
            int current = ((tmpDataBuff[16] & 0xFF) << 8) + tmpDataBuff[15];
            // Elements 15 (low) and 16 (high) form a signed 16-bit current, which is then scaled
            // by 100. For example, 0x38 and 0xFF give 65336. That is above 32767, so it becomes
            // -200, then -20000, shown later as "-20.00".
            value_currentCur = (current > 32767 ? current - 65536 : current);
            value_currentCur *= 100;
            // Rejects a cell count of zero or less, more than 50, or one whose two-byte voltages
            // would run past the end. This also makes the average below safe from division by
            // zero.
            int packCellCount = tmpDataBuff[17];
            if (packCellCount <= 0 || packCellCount > value_currentCellVot.length
                    || (packCellCount * 2) + 18 > tmpDataBuff.length) {
                return;
            }
            // The extremes and the sum are reset so that nothing from the previous frame carries
            // over.
            BMS_totalBatNum = (tmpDataBuff[17]);
            value_packcell = (tmpDataBuff[17]);
            value_currentVolt = 0;
            value_minVoltCell = 0xFFFF;
            value_maxVoltCell = 0;
            value_avgVoltCell = 0;
            // Cell voltages start at element 18, two elements each, low first. For example, 16 and
            // 13 give 13 × 256 + 16 = 3344. The loop also tracks the highest and lowest values
            // with their indices and sums the total voltage.
            for (i = 0; i < value_packcell; i++) {
                //低位在前
                value_currentCellVot[i] = ((tmpDataBuff[((i * 2) + 18) + 1] << 8) + tmpDataBuff[(i * 2) + 18]);
                if (value_maxVoltCell < value_currentCellVot[i]) {
                    value_maxVoltCell = value_currentCellVot[i];
                    maxVoltCellN = i;
                }
                if (value_minVoltCell > value_currentCellVot[i]) {
                    value_minVoltCell = value_currentCellVot[i];
                    minVoltCellN = i;
                }
                value_currentVolt += value_currentCellVot[i];
            }
            // Integer division, so the average drops any remainder.
            value_avgVoltCell = value_currentVolt / value_packcell;


            // The layout after the cell voltages depends on the cell count. Counts up to 8 put the
            // temperature count at cells×2+19, counts 9 to 16 at cells×2+20, and larger counts at
            // cells×2+21. The temperatures and then the MOSFET count and readings follow.
            if (value_packcell <= 8) {
                // A temperature count outside 1 to 6 leaves value_curTemp1 to 6 holding the
                // previous frame's values, but the count still moves the offsets used below.
                value_tempcell = tmpDataBuff[((value_packcell * 2) + 18) + 1];
                if (value_tempcell == 6) {//6个温度
                    value_curTemp1 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 1];
                    value_curTemp2 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 2];
                    value_curTemp3 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 3];
                    value_curTemp4 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 4];
                    value_curTemp5 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 5];
                    value_curTemp6 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 6];
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }
                if (value_tempcell == 5) {//5个温度
                    value_curTemp1 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 1];
                    value_curTemp2 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 2];
                    value_curTemp3 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 3];
                    value_curTemp4 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 4];
                    value_curTemp5 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 5];
                    value_curTemp6 = 0;
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }
                if (value_tempcell == 4) {//4个温度
                    value_curTemp1 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 1];
                    value_curTemp2 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 2];
                    value_curTemp3 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 3];
                    value_curTemp4 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 4];
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }
                if (value_tempcell == 3) {//3个温度
                    value_curTemp1 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 1];
                    value_curTemp2 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 2];
                    value_curTemp3 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 3];
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }
                if (value_tempcell == 2) {//2个温度
                    value_curTemp1 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 1];
                    value_curTemp2 = tmpDataBuff[(((value_packcell * 2) + 18) + 1) + 2];
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }
                if (value_tempcell == 1) {//1个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 18) + 1 + 1];
                    value_curTemp2 = 0;
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                    new DecimalFormat("0.0").format((float) (value_curTemp1 + value_curTemp2 + value_curTemp3 + value_curTemp4 + value_curTemp5 + value_curTemp6) / value_tempcell);
                }

                // The MOSFET sensor count comes right after the temperatures. Counts other than 1
                // or 2 leave value_curTemp7 and 8 unchanged.
                value_tempcellm = tmpDataBuff[((value_packcell * 2) + 18) + value_tempcell + 1 + 1];
                if (value_tempcellm == 2) {//2个mosfet
                    value_curTemp7 = tmpDataBuff[(((value_packcell * 2) + 18) + value_tempcell + 1 + 1) + 1];
                    value_curTemp8 = tmpDataBuff[(((value_packcell * 2) + 18) + value_tempcell + 1 + 1) + 2];
                }
                if (value_tempcellm == 1) {//1个mosfet;
                    value_curTemp7 = tmpDataBuff[(((value_packcell * 2) + 18) + value_tempcell + 1 + 1) + 1];
                    value_curTemp8 = 0;
                }
                // Cycle count, remaining capacity and total capacity follow as little-endian
                // pairs; the two capacities are scaled by 100. Example with 4 cells, 2
                // temperatures and 2 MOSFETs: the temperature count is at 27 and the MOSFET count
                // at 30. Cycles are at 33 and 34, remaining at 35 and 36, total at 37 and 38, so
                // the array needs at least 39 elements.
                value_circleTimes = (tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 1 + value_tempcellm + 2] << 8) +
                        tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 1 + value_tempcellm + 1];//循环次数
                value_releaseQ = ((tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 4 + value_tempcellm + 1] << 8) +
                        tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 3 + value_tempcellm + 1]) * 100;//剩余容量
                BMS_totalQ = ((tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 6 + value_tempcellm + 1] << 8) +
                        tmpDataBuff[(((value_packcell * 2) + 18) + 1) + value_tempcell + 5 + value_tempcellm + 1]) * 100;
            } else if (value_packcell > 8 && value_packcell <= 16) {
                // For 9 to 16 cells, the base is cells×2+20. For example, 10 cells put the
                // temperature count at element 40 and the first temperature at 41.
                value_tempcell = tmpDataBuff[(value_packcell * 2) + 20];
                if (value_tempcell == 6) {//6个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 20) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 20) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 20) + 4];
                    value_curTemp5 = tmpDataBuff[((value_packcell * 2) + 20) + 5];
                    value_curTemp6 = tmpDataBuff[((value_packcell * 2) + 20) + 6];
                }
                if (value_tempcell == 5) {//5个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 20) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 20) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 20) + 4];
                    value_curTemp5 = tmpDataBuff[((value_packcell * 2) + 20) + 5];
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 4) {//4个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 20) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 20) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 20) + 4];
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 3) {//3个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 20) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 20) + 3];
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 2) {//2个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 20) + 2];
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 1) {//1个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 20) + 1];
                    value_curTemp2 = 0;
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                value_tempcellm = tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1];
                if (value_tempcellm == 2) {//MOSFET
                    value_curTemp7 = tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + 1];
                    value_curTemp8 = tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + 2];
                }
                if (value_tempcellm == 1) {//MOSFET
                    value_curTemp7 = tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + 1];
                    value_curTemp8 = 0;
                }

                // Same field order as the branch above, counted from the base cells×2+20 plus the
                // sensor counts.
                value_circleTimes = (tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 2] << 8) +
                        tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 1];//循环次数
                value_releaseQ = ((tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 4] << 8)
                        + tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 3]) * 100;//剩余容量
                BMS_totalQ = ((tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 6] << 8)
                        + tmpDataBuff[((value_packcell * 2) + 20) + value_tempcell + 1 + value_tempcellm + 5]) * 100;
            } else {
                // Any count above 16 uses the base cells×2+21 and the same field order.
                value_tempcell = tmpDataBuff[(value_packcell * 2) + 21];
                if (value_tempcell == 6) {//6个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 21) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 21) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 21) + 4];
                    value_curTemp5 = tmpDataBuff[((value_packcell * 2) + 21) + 5];
                    value_curTemp6 = tmpDataBuff[((value_packcell * 2) + 21) + 6];
                }
                if (value_tempcell == 5) {//5个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 21) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 21) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 21) + 4];
                    value_curTemp5 = tmpDataBuff[((value_packcell * 2) + 21) + 5];
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 4) {//4个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 21) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 21) + 3];
                    value_curTemp4 = tmpDataBuff[((value_packcell * 2) + 21) + 4];
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 3) {//3个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 21) + 2];
                    value_curTemp3 = tmpDataBuff[((value_packcell * 2) + 21) + 3];
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 2) {//2个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = tmpDataBuff[((value_packcell * 2) + 21) + 2];
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                if (value_tempcell == 1) {//1个温度
                    value_curTemp1 = tmpDataBuff[((value_packcell * 2) + 21) + 1];
                    value_curTemp2 = 0;
                    value_curTemp3 = 0;
                    value_curTemp4 = 0;
                    value_curTemp5 = 0;
                    value_curTemp6 = 0;
                }
                // The MOSFET count follows the temperatures, the same way as in the smaller-pack
                // branches.
                value_tempcellm = tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1];
                if (value_tempcellm == 2) {//2个MOSFEET
                    value_curTemp7 = tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + 1];
                    value_curTemp8 = tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + 2];
                }
                if (value_tempcellm == 1) {//1个MOSFEET
                    value_curTemp7 = tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + 1];
                    value_curTemp8 = 0;
                }

                value_circleTimes = (tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 2] << 8) +
                        tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 1];//循环次数
                value_releaseQ = ((tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 4] << 8)
                        + tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 3]) * 100;//剩余容量
                BMS_totalQ = ((tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 6] << 8)
                        + tmpDataBuff[((value_packcell * 2) + 21) + value_tempcell + 1 + value_tempcellm + 5]) * 100;
            }
            // State of charge is an integer percentage. For example, remaining 5000 and total
            // 10000 give 50. When the total is 0 or less, the previous SOC is kept and the total
            // is clamped to 0.
            if (BMS_totalQ > 0) {
                value_currentSOC = (value_releaseQ * 100) / BMS_totalQ;
            } else {
                BMS_totalQ = 0;
            }

            // Builds a text summary next to the bean that is posted. The summary itself is not
            // shown or logged in this method.
            StringBuilder sb = new StringBuilder();
            // Summary and event are produced only when curPageIndex is 1.
            if (curPageIndex == 1) {
                String battery_number = "电芯数:" + BMS_totalBatNum + "\n";
                sb.append(battery_number);
                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale,
                // since these strings go into the BatteryBean.
                DecimalFormat df3 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                // Milli-units become two decimals. For example, -20000 gives "-20.00" and 13376
                // gives "13.38".
                String battery_current = "电流:" + df3.format((float) value_currentCur / 1000) + "\n";
                sb.append(battery_current);
                DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                String battery_vol_string = "总电压:" + df2.format((float) value_currentVolt / 1000) + "\n";
                sb.append(battery_vol_string);

                final String str_errorStatus = ("异常状态:" + strBMSAlertInfo + "\n");
                sb.append(str_errorStatus);
                String circle_times = "循环次数:" + value_circleTimes + "\n";
                sb.append(circle_times);
                String remain_content = ("剩余容量:" + df2.format((float) value_releaseQ / 1000) + "\n");
                sb.append(remain_content);
                String all_content = ("总容量:" + df2.format((float) BMS_totalQ / 1000) + "\n");
                sb.append(all_content);
                DecimalFormat df1 = new DecimalFormat("0.0");
                //温度处理
                if (value_curTemp1 > 175) {
                    // Readings above 175 are treated as signed bytes. For example, 250 becomes 250
                    // - 256 = -6.
                    value_curTemp1 = value_curTemp1 - 256;
                }
                if (value_curTemp2 > 175) {
                    value_curTemp2 = value_curTemp2 - 256;
                }
                if (value_curTemp3 > 175) {
                    value_curTemp3 = value_curTemp3 - 256;
                }
                if (value_curTemp4 > 175) {
                    value_curTemp4 = value_curTemp4 - 256;
                }
                if (value_curTemp5 > 175) {
                    value_curTemp5 = value_curTemp5 - 256;
                }
                if (value_curTemp6 > 175) {
                    value_curTemp6 = value_curTemp6 - 256;
                }
                List list = new ArrayList();
                // Zero readings are left out, so an unused sensor slot does not count as a real
                // temperature.
                if (value_curTemp1 != 0) {
                    list.add(value_curTemp1);
                }
                if (value_curTemp2 != 0) {
                    list.add(value_curTemp2);
                }
                if (value_curTemp3 != 0) {
                    list.add(value_curTemp3);
                }
                if (value_curTemp4 != 0) {
                    list.add(value_curTemp4);
                }
                if (value_curTemp5 != 0) {
                    list.add(value_curTemp5);
                }
                if (value_curTemp6 != 0) {
                    list.add(value_curTemp6);
                }

                String battery_temper = "";
                boolean sign = false; //默认是正
                // Marks whether any remaining reading is below zero.
                for (int i1 = 0; i1 < list.size(); i1++) {
                    if ((Integer) list.get(i1) < 0) {
                        sign = true;
                        break;
                    }
                }
                // Shows "0" with no readings, the lowest value when any is negative, and otherwise
                // the highest. For example, 12, -3 and 20 give "-3", while 12 and 20 give "20".
                if (list.isEmpty()) {
                    battery_temper = "0";
                } else if(sign){
                    battery_temper = Collections.min(list) + "";
                }else {
                    battery_temper = Collections.max(list) + "";
                }
                String str_curTemp = "平均温度:" + battery_temper + "\n";
                sb.append(str_curTemp);
                String percentage ="百分比:" + value_currentSOC + "\n";
                sb.append(percentage);
                // The bean carries the formatted strings, the SOC, the device name and the
                // cell-voltage array. Here bleDevice is non-null because frames only come after a
                // connection made with it.
                BatteryBean batteryBean = new BatteryBean(String.valueOf(BMS_totalBatNum), df3.format((float) value_currentCur / 1000), df2.format((float) value_currentVolt / 1000),
                        strBMSAlertInfo, String.valueOf(value_circleTimes), df2.format((float) value_releaseQ / 1000), df2.format((float) BMS_totalQ / 1000), battery_temper,
                        value_currentSOC, bleDevice.getName(), value_currentCellVot, BMS_totalBatNum);
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(3);
                messageEvent.setBatteryBean(batteryBean);
                EventBus.getDefault().post(messageEvent);
                // Clears the frame flag again after the event is posted.
                isbyte = false;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Shuts down after the base teardown: drops every BLE connection, stops the polling
        // Runnable and cancels the Timer so no more requests are written.
        super.onDestroy();
        BleManager.getInstance().disconnectAllDevice();
        handler.removeCallbacks(task);
        commDataTimer.cancel();
    }
}
