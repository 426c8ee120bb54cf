/*
 * Checks on creation that the app holds every permission in Config.PERMISSIONS. If any is missing,
 * it shows a non-cancelable dialog: confirming requests the whole array, cancelling closes the
 * Activity. The request result is judged by the first permission alone. A denial that the system
 * will no longer prompt for leads to a dialog offering the app's settings screen. A denial with a
 * rationale finishes the Activity, and a grant shows a toast. Coming back from settings rechecks
 * that first permission and shows the settings dialog again until it is granted or cancelled.
 */
package com.cyvonex.iscp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class IscpActivity extends AppCompatActivity {
    private static String TAG = "com.cyvonex.iscp.activity.IscpActivity";

    /**
     * The same code is used for the permission request and for the settings screen, so both result
     * callbacks react to it.
     */
    private final int mRequestCode = 100;

    // permissions
    private String[] permissions = Config.PERMISSIONS;
    /**
     * Rebuilt on every check. It is filled only on API 23 or higher, so below that it stays empty
     * and no dialog is shown.
     */
    List<String> mPermissionList = new ArrayList<>();
    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermission();
    }

    private void initPermission() {
        mPermissionList.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            LogUtils.d(TAG, "正在检查权限是否获取");
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            LogUtils.d(TAG, "有权限没有通过，需要申请");
            //请求权限方法
            showDialogTipUserRequestPermission();
        } else {
            LogUtils.d(TAG, "权限都已经通过");
        }
    }

    /**
     * 提示用户该请求权限的弹出框
     */
    private void showDialogTipUserRequestPermission() {

        // Because the dialog is non-cancelable, the user has to press one of the two buttons.
        new AlertDialog.Builder(this)
                .setTitle("权限不足")
                .setMessage("您将无法正常使用该功能")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        // Requests the full permissions array, including any already granted, rather than only the
        // entries in mPermissionList.
        ActivityCompat.requestPermissions(this, permissions, mRequestCode);
    }

    /**
     * 用户权限 申请的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == mRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the first permission's result decides the outcome. The results for the others
            // are not read.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                // After a denial, the rationale check returns false when the user has chosen not
                // to be asked again. The only way forward then is the settings screen.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // 表示用户点击了禁止
                    showDialogTipUserGoToAppSettting();
                } else {
                    // 表示用户点击了取消
                    finish();
                }

            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {

        // Kept in a field so onActivityResult can dismiss it once the permission is granted.
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens the details screen for this app specifically.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The result code from settings is ignored; onActivityResult checks the permission state
        // directly instead.
        startActivityForResult(intent, mRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the first permission is rechecked. If it is still denied, the settings dialog
            // is shown again.
            if (ContextCompat.checkSelfPermission(this, permissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
