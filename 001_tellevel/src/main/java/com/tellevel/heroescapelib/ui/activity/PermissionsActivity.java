/*
 * Requests a set of runtime permissions for the starting activity and ends with a result code.
 * start packs the permission array and force flag into the intent. onResume checks them and asks
 * the system for any that are missing. onRequestPermissionsResult turns the answer into RESULT_OK
 * or RESULT_DENIED2. checkPending decides whether a given resume should check again.
 */
package com.tellevel.heroescapelib.ui.activity;

import android.app.Activity;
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
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.device.PermissionUtils;

/**
 * Asks for the given permissions and reports through its result. RESULT_OK means all were
 * granted. RESULT_DENIED2 (1), with a "force" extra, means a refusal.
 */
public class PermissionsActivity extends Activity {
    /**
     * Code for the system permission prompt, separate from the request code the caller passes to
     * start.
     */
    public static final int REQUEST_CODE = 0;
    public static final int RESULT_DENIED2 = 1;
    private static final int DEFAULT_REQUEST_CODE = 0;
    private static final String PACKAGE_PREFIX = "package:";
    // onResume时是否需要检查权限
    private boolean checkPending;
    //是否强制获取权限,当权限检测没通过时，不允许其他操作
    private boolean forced;
    /**
     * The permissions go in as a String array, which getRequestedPermissions reads back.
     * requestCode is what the caller's onActivityResult will see.
     */
    public static void start(Activity activity, boolean forced,int requestCode, String... permissions) {
        Intent starter = new Intent(activity, PermissionsActivity.class);
        starter.putExtra("permissions", permissions);
        starter.putExtra("force", forced);
        ActivityCompat.startActivityForResult(activity, starter, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops launches that bypass start, which always sets the "permissions" extra.
        if (getIntent() == null || !getIntent().hasExtra("permissions")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        forced = getIntent().getBooleanExtra("force",false);
        setContentView(R.layout.activity_permissions);
        checkPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPending) {
            String[] permissions = getRequestedPermissions();
            // If nothing is denied, the activity ends with RESULT_OK at once, so a caller that
            // already holds the permissions returns immediately.
            if (PermissionUtils.anyPermissionDenied(this, permissions)) {
                // 只有在Android6.0以上的系统采取动态授权，否则使用静态授权
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissions);
            } else
                finishGranted();
        } else
            checkPending = true;
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra("permissions");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // After a refusal checkPending is false, so the resume that follows the system prompt only
        // resets it instead of checking and prompting again.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            // 当用户通过弹出的授权对话框中授权后则不再从权限设置界面修改权限，所以将checkPending设为true
            checkPending = true;
            finishGranted();
        } else {
            // 当通过弹出对话框拒绝后，需要到权限设置界面修改权限，所以将checkPending设为false
            checkPending = false;
            // The force flag goes back in the result so BaseActivity can decide whether to finish
            // itself.
            Intent intent = new Intent();
            intent.putExtra("force",forced);
            setResult(RESULT_DENIED2,intent);
            finish();
            if(forced){
                Toast.makeText(this,getResources().getString(R.string.app_can_not_work_without_the_permission),Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Builds a dialog whose confirm button reports RESULT_DENIED2 and finishes, showing a toast
     * when forced. Its settings button opens this app's system settings page.
     */
    private void showHelpDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(PermissionsActivity.this, android.support.v7.appcompat.R.style.Base_Theme_AppCompat_Dialog));
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);

        DialogInterface.OnClickListener onOkButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("force",forced);
                setResult(RESULT_DENIED2);
                finish();
                if(forced){
                    Toast.makeText(PermissionsActivity.this,getResources().getString(R.string.app_can_not_work_without_the_permission),Toast.LENGTH_LONG).show();
                }
            }
        };
        builder.setPositiveButton(R.string.confirm,onOkButtonClickListener);
        builder.setNegativeButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                openAppSettings();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a URI of "package:" followed by this app's
        // package name.
        Uri uri = Uri.parse(PACKAGE_PREFIX + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * An empty array counts as all granted, since no entry equals PERMISSION_DENIED.
     */
    private boolean allGranted(@NonNull int[] results) {
        for (int result : results) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * RESULT_OK is what BaseActivity reads as granted; back gives RESULT_CANCELED (0).
     */
    private void finishGranted() {
        setResult(RESULT_OK);
        finish();
    }
}
