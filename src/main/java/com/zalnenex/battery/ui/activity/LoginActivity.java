/*
 * Lets the user pick a Bluetooth LE battery device, and opens MainActivity for it once its name
 * matches a battery type from a language-specific JSON asset. initView loads the battery types and
 * refills BatteryApplication.datalist. If the stored donttips flag is already set, initView also
 * starts a scan whose mode depends on the saved auto/manual choice. Every search goes through
 * chackLocationPermissions, which needs Bluetooth on and location permission before scan runs.
 * When the scan finishes, the results go to the presenter for the list, then a choice dialog opens
 * or a device is matched by saved MAC or by QR text. showbatterytype is the one path that sets the
 * global battery type and navigates.
 */
package com.zalnenex.battery.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.lanvibex.baselibs.base.BaseMvpActivity;
import com.lanvibex.baselibs.utils.CommonUtils;
import com.lanvibex.baselibs.utils.SPUtils;
import com.google.gson.Gson;
import com.king.zxing.CaptureActivity;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseChoiceDialog;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.bean.BatteryTypeBean;
import com.zalnenex.battery.bean.DialogChioseBeatteryTypeBean;
import com.zalnenex.battery.bean.FileDeviceBean;
import com.zalnenex.battery.custom.LoadingDialog;
import com.zalnenex.battery.mvp.contract.LoginContract;
import com.zalnenex.battery.mvp.presenter.LoginPersenter;
import com.zalnenex.battery.util.FileUtil;
import com.tamsiree.rxkit.RxActivityTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

import top.androidman.SuperButton;

public class LoginActivity extends BaseMvpActivity<LoginPersenter> implements EasyPermissions.PermissionCallbacks, LoginContract.View {

    /**************选择语言**************/
    @BindView(R.id.login_flag)
    ImageView img_flag;
    /**************自动（手动）连接设备**************/
    @BindView(R.id.login_auto_connection_img)
    ImageView auto_connection_img;
    @BindView(R.id.login_auto_connection_text)
    TextView autoconnection_text;
    @BindView(R.id.login_manual_connection_img)
    ImageView manual_connection_img;
    @BindView(R.id.login_manual_connection_text)
    TextView manual_connection_text;
    /**************搜索设备**************/
    @BindView(R.id.login_search_device_bt)
    SuperButton search_device_et;
    @BindView(R.id.login_recycler)
    RecyclerView recyclerview;
    /**
     * Supplied by the presenter through DeviceAdapter. Its rows must line up with bleDeviceList,
     * because item clicks index that list by position.
     */
    BaseQuickAdapter recyclerviewadapter;//适配器
    /**
     * Replaced as a whole on each finished scan. It is read by showdevice, by the mode 2 and mode
     * 3 matches, and by the list click handler.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();//保存扫描结果
    /**************二维码扫描**************/
    public static final int REQUEST_CODE_SCAN = 0x01;//调用二维码的参数
    /**
     * Set from the SCAN_RESULT extra in onActivityResult and compared by exact equality against
     * device names in scan mode 3.
     */
    private String blename = "";//二维码扫描的设备名称
    //自动、手动
    private int isauto = 1;
    public static final int RC_CAMERA = 0x01;//相机权限
    public static final int BIT_FIEL = 0x02;//读取存储权限
    public static final int BIT_LOCATION = 0x03;//定位权限
    /**
     * Saved MAC from the "user" preferences. Scan mode 2 opens the first scanned device whose MAC
     * equals it.
     */
    private String blemac = "";//mac
    /**
     * True once the intro dialog was confirmed; only then does initView start a scan by itself.
     */
    private boolean donttips = false;
    /**
     * Parsed in initView. Each entry's name is matched as a substring of device names in
     * showbatterytype, and its type fills BatteryApplication.datalist.
     */
    private BatteryTypeBean batterytypebean;//电池类型
    List<FileDeviceBean> listdata = new ArrayList<>();

    @Override
    protected LoginPersenter createPresenter() {
        return new LoginPersenter();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    /**
     * Shown just before a scan starts and dismissed in onScanFinished, so the user cannot act on
     * the screen mid-scan.
     */
    private LoadingDialog mLoading;
    /**
     * Kept across the permission request so that locationGranted reruns the same scan mode.
     */
    private int locationmode;//等待定位权限的扫描方式

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RxActivityTool.addActivity(this);
        mLoading = new LoadingDialog(this);
        mLoading.setCanceledOnTouchOutside(false);
        //判断自动（手动）连接
        isauto = SPUtils.getInstance("user").getInt("isauto");
        // A stored -1 is treated as no choice yet, so manual (1) is written and used.
        if (isauto == -1) {
            SPUtils.getInstance("user").put("isauto", 1, true);
            isauto = 1;
        }
        blemac = SPUtils.getInstance("user").getString("blemac");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.recycler_login_recycler)));
        recyclerview.addItemDecoration(decoration);
        // The Language preference picks both the flag image and the battery-type asset. Any value
        // other than "German" falls back to the English file.
        String json = "";
        if (SPUtils.getInstance("Language").getString("type").equals("German")) {
            Glide.with(this).load(R.drawable.german_flag).into(img_flag);
            json = "BatteryType_de.json";
        } else {
            Glide.with(this).load(R.drawable.usa_icon).into(img_flag);
            json = "BatteryType.json";
        }
        //获取电池类型
        String s = FileUtil.JsonFiel2bean(json, this);
        // The asset text is mapped onto BatteryTypeBean with Gson. The loop below and
        // showbatterytype both rely on its getData() list.
        batterytypebean = new Gson().fromJson(s, BatteryTypeBean.class);
        // The shared list is cleared before refilling so a repeated initView does not duplicate
        // entries. Each new entry carries a type name, no device, and is unselected.
        if (BatteryApplication.datalist.size() > 0) {
            BatteryApplication.datalist.clear();
        }
        for (int i = 0; i < batterytypebean.getData().size(); i++) {
            DialogChioseBeatteryTypeBean dialogChioseBeatteryTypeBean = new DialogChioseBeatteryTypeBean(
                    batterytypebean.getData().get(i).getType(), null, false);
            BatteryApplication.datalist.add(dialogChioseBeatteryTypeBean);
        }
        donttips = SPUtils.getInstance("user").getBoolean("donttips");
        // Until the intro dialog has been confirmed, only the dialog appears and no scan starts.
        if (!donttips) {
            showdata(getResources().getString(R.string.app_name), getResources().getString(R.string.login_show_str));
        }
        // Stored 0 (automatic) highlights the automatic option and scans in mode 2 to reconnect by
        // saved MAC. Otherwise the manual option is highlighted and mode 0 only refreshes the
        // device list.
        if (donttips) {
            if (isauto == 0) {
                isauto(1);
                chackLocationPermissions(2, null);
            } else {
                isauto(2);
                chackLocationPermissions(0, null);
            }
        }
    }

    /**
     * Choosing automatic stores 0 and choosing manual stores 1; initView reads that value on the
     * next start. Search scans in mode 1, which opens a choice dialog, and the QR button first
     * checks camera permission.
     */
    @OnClick({R.id.login_flag, R.id.login_auto_connection_img, R.id.login_auto_connection_text,
            R.id.login_manual_connection_img, R.id.login_manual_connection_text, R.id.login_search_device_bt, R.id.login_qrcode_bt})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.login_flag:
                mPresenter.showlanguage(this);
                break;
            case R.id.login_auto_connection_img:
            case R.id.login_auto_connection_text:
                isauto(1);
                SPUtils.getInstance("user").put("isauto", 0, true);
                break;
            case R.id.login_manual_connection_img:
            case R.id.login_manual_connection_text:
                SPUtils.getInstance("user").put("isauto", 1, true);
                isauto(2);
                break;
            case R.id.login_search_device_bt://搜索设备
                chackLocationPermissions(1, null);
                break;
            case R.id.login_qrcode_bt://二维码
                checkCameraPermissions();
                break;
        }
    }

    /*自动(手动)连接*/
    private void isauto(int auto) {
        // auto 1 marks the automatic image and text as selected and the manual pair as not; any
        // other value does the reverse.
        ImageView btimg = null;
        ImageView btimg2 = null;
        TextView tv = null;
        TextView tv2 = null;
        if (auto == 1) {
            btimg = auto_connection_img;
            btimg2 = manual_connection_img;
            tv = autoconnection_text;
            tv2 = manual_connection_text;
        } else {
            btimg = manual_connection_img;
            btimg2 = auto_connection_img;
            tv = manual_connection_text;
            tv2 = autoconnection_text;
        }
        Glide.with(this).load(R.drawable.login_auto_true).into(btimg);
        Glide.with(this).load(R.drawable.login_auto_false).into(btimg2);
        tv.setTextColor(ContextCompat.getColor(this, R.color.login_connection_true));
        tv2.setTextColor(ContextCompat.getColor(this, R.color.login_connection_false));
    }

    //显示设备信息的弹窗
    private void showdevice() {
        // Builds a fresh single-choice list from bleDeviceList, each row labelled by device name
        // with the device attached. listposition leaves only the tapped row chosen. Confirm passes
        // the chosen row's device to showbatterytype, so nothing happens if no row was tapped.
        List<DialogChioseBeatteryTypeBean> datalist = new ArrayList<>();
        for (int i = 0; i < bleDeviceList.size(); i++) {
            datalist.add(new DialogChioseBeatteryTypeBean(bleDeviceList.get(i).getName(), bleDeviceList.get(i), false));
        }
        BaseChoiceDialog baseChoiceDialog = new BaseChoiceDialog(this, getResources().getString(R.string.login_device_doalog_title), datalist,
                getResources().getString(R.string.dialog_confirm),
                getResources().getString(R.string.dialog_cancel));
        baseChoiceDialog.show();
        baseChoiceDialog.setClicklistener(new BaseChoiceDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                baseChoiceDialog.dismiss();
                for (int i = 0; i < datalist.size(); i++) {
                    if (datalist.get(i).getChiose()) {
                        showbatterytype(datalist.get(i).getDevice());
                    }
                }
            }

            @Override
            public void doCancel() {
                baseChoiceDialog.dismiss();
            }

            @Override
            public void listposition(int position) {
                for (int i = 0; i < datalist.size(); i++) {
                    if (i == position) {
                        datalist.get(i).setChiose(true);
                    } else {
                        datalist.get(i).setChiose(false);
                    }
                }
            }
        });
    }

    //按设备名称匹配电池类型并进入主页
    private void showbatterytype(BleDevice bleDevice) {
        // Checks battery types in order and takes the first whose name occurs inside the device
        // name; for example, device "XY-BAT12" matches type name "BAT12". A match sets the global
        // BATTERYTYPE_STR and BATTERYBEAN before MainActivity opens with the device as a
        // parcelable. A null name or no match shows error_text1 instead.
        boolean isdetype = false;//是否含有这种电池,默认：没有
        for (int i = 0; i < batterytypebean.getData().size(); i++) {
            if (bleDevice.getName() != null && bleDevice.getName().contains(batterytypebean.getData().get(i).getName())) {
                BatteryApplication.BATTERYTYPE_STR = batterytypebean.getData().get(i).getType();
                BatteryApplication.BATTERYBEAN = batterytypebean.getData().get(i).getBattery();
                isdetype = true;
                break;
            }
        }
        if (isdetype) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bleDevice", bleDevice);
            jumpToWithData(MainActivity.class, bundle);
        } else {
            CommonUtils.showMessage(this, R.string.error_text1);
        }
    }

    /*定位权限*/
    private void chackLocationPermissions(int mode, FileDeviceBean binFileBean) {
        // mode is the scan mode passed to scan(). A scan starts only when Bluetooth is on;
        // otherwise this call asks the adapter to turn on and returns without scanning. Without
        // permission the mode is kept for locationGranted.
        if (BleManager.getInstance().getBluetoothAdapter().isEnabled()) {
            // Both fine and coarse location must already be granted for scanning to start at once.
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (EasyPermissions.hasPermissions(this, perms)) {
                mLoading.show();
                scan(mode, binFileBean);//扫描设备
            } else {
                locationmode = mode;
                EasyPermissions.requestPermissions(this, getResources().getString(R.string.app_permission_location), BIT_LOCATION, perms);
            }
        } else {
            // Only asks the adapter to turn on; nothing here resumes the scan afterwards, so the
            // user has to search again.
            BleManager.getInstance().getBluetoothAdapter().enable();
        }
    }

    /*定位权限授予后继续扫描*/
    @AfterPermissionGranted(BIT_LOCATION)
    private void locationGranted() {
        // EasyPermissions calls this once the BIT_LOCATION request is granted. It reruns the
        // stored mode, checking Bluetooth state again first.
        chackLocationPermissions(locationmode, null);
    }

    /*搜索设备*/
    private void scan(int scode, FileDeviceBean binFileBean) {
        // Acts only when the scan finishes. scode 1 opens the choice dialog, 2 matches the saved
        // MAC, 3 matches the QR name, and any other value just refreshes the list.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {

            }

            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Results replace, rather than add to, those of the previous scan.
                if (bleDeviceList != null && bleDeviceList.size() > 0) {
                    bleDeviceList.clear();
                }
                bleDeviceList.addAll(scanResultList);
                // The presenter builds the list adapter from these results and hands it back
                // through DeviceAdapter.
                mPresenter.getDeViceAdapter(bleDeviceList);
                switch (scode) {
                    case 1://弹出信息提示框
                        showdevice();
                        break;
                    case 2://按保存的mac自动连接
                        if (bleDeviceList != null && bleDeviceList.size() > 0) {
                            for (int i = 0; i < bleDeviceList.size(); i++) {
                                // The first MAC match wins. With no match the user stays here with
                                // only the refreshed list.
                                if (bleDeviceList.get(i).getMac().equals(blemac)) {
                                    showbatterytype(bleDeviceList.get(i));
                                    break;
                                }
                            }
                        }
                        break;
                    case 3://通过二维码查找
                        if (bleDeviceList != null && bleDeviceList.size() > 0) {
                            for (int i = 0; i < bleDeviceList.size(); i++) {
                                // Needs an exact, non-empty name equal to the scanned QR text.
                                if (bleDeviceList.get(i).getName() != null && bleDeviceList.get(i).getName().length() > 0
                                        && bleDeviceList.get(i).getName().equals(blename)) {
                                    showbatterytype(bleDeviceList.get(i));
                                    break;
                                }
                            }
                        }
                        break;
                }
                // Dismissed for every mode, including after showbatterytype has started
                // MainActivity.
                mLoading.dismiss();
            }
        });
    }

    /*相机权限*/
    private void checkCameraPermissions() {
        // With permission, CaptureActivity opens and its result arrives in onActivityResult under
        // REQUEST_CODE_SCAN. Without it, permission is only requested, and no grant callback
        // reopens the scanner.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.app_permission_photos), RC_CAMERA, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to EasyPermissions, which dispatches to onPermissionsGranted,
        // onPermissionsDenied and any matching @AfterPermissionGranted method. Errors from that
        // dispatch are logged, not rethrown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            Log.e("权限", e.toString());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are only logged here; a pending location search resumes in locationGranted.
        for (int i = 0; i < perms.size(); i++) {
            Timber.d(perms.get(i));
        }
    }

    /**
     * Denials are ignored, so the screen simply stays idle.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_CODE_SCAN result with an intent counts. It stores the QR text
        // as blename, toasts it and starts a mode 3 scan.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SCAN) {
                blename = data.getStringExtra("SCAN_RESULT");
                Toast.makeText(this, blename, Toast.LENGTH_SHORT).show();
                chackLocationPermissions(3, null);

            }
        }
    }

    /**
     * Presenter callback; code is not used and the message text is shown as-is.
     */
    @Override
    public void inputfileresult(int code, String result) {
        CommonUtils.showMessage(this, result);
    }

    //首页选择设备的适配器
    @Override
    public void DeviceAdapter(BaseQuickAdapter baseQuickAdapter) {
        // A row click indexes bleDeviceList by position, which relies on the adapter having been
        // built from that same list in onScanFinished.
        recyclerviewadapter = baseQuickAdapter;
        recyclerview.setAdapter(recyclerviewadapter);
        recyclerviewadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (bleDeviceList != null && bleDeviceList.size() > 0) {
                    showbatterytype(bleDeviceList.get(position));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Confirm stores donttips true, so later launches skip the dialog and scan at start; cancel
     * stores false, so the dialog shows again. The following onResume call only runs the
     * superclass onResume.
     */
    private void showdata(String title, String content) {
        BaseDialog baseDialog = new BaseDialog(this, title, content, getResources().getString(R.string.setting_one_confirm_ok));
        baseDialog.show();
        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                baseDialog.dismiss();
                SPUtils.getInstance("user").put("donttips", true);
                onResume();
            }

            @Override
            public void doCancel() {
                baseDialog.dismiss();
                SPUtils.getInstance("user").put("donttips", false);
                onResume();
            }
        });
    }
}
