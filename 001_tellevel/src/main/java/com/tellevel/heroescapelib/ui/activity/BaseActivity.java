/*
 * Tracks the resumed instance in a static field, routes runtime permission checks through
 * PermissionsActivity and back to a callback, and offers progress dialog and soft keyboard
 * helpers. requestPermission calls checkPermission, which starts PermissionsActivity when
 * something is denied, and the callback waits in pendingCallback until onActivityResult reads the
 * outcome. onDestroy calls invokeAll on presenter when one is set.
 */
package com.tellevel.heroescapelib.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tellevel.kivi.R;
import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.device.PermissionUtils;
import com.tellevel.heroescapelib.download.CallbackList;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Receives the outcome of requestPermission; at most one method fires per result.
     */
    public static interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
    protected CallbackList presenter;

    /**
     * Takes a View so a layout can name it as an onClick handler.
     */
    public void back(View v){
        finish();
    }

    /**
     * Set in onResume and cleared in onPause, so getCurrent gives the foreground instance or null.
     * The outgoing activity pauses before the next resumes, so the clear does not wipe the
     * newcomer.
     */
    private static BaseActivity current;

    public static BaseActivity getCurrent(){
        return current;
    }
    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        current = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        current = null;
    }

    // 请求码固定
    private static final int REQUEST_CODE_PERMISSION = 0;
    /**
     * Replaced only when a request starts PermissionsActivity; it is not cleared after firing.
     */
    private PermissionCallback pendingCallback = null;

    /**
     * If every permission is already held, the callback fires at once; otherwise it waits for
     * onActivityResult.
     */
    public void requestPermission(PermissionCallback callback, String permission,boolean force) {
        if (checkPermission(permission,force)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            pendingCallback = callback;
        }
    }

    /**
     * Returns false once PermissionsActivity has been started, and true when nothing is denied.
     */
    public boolean checkPermission(String permission,boolean force) {
        boolean granted = true;
        if (PermissionUtils.anyPermissionDenied(this, permission)) {
            PermissionsActivity.start(this, force,REQUEST_CODE_PERMISSION, permission);

            granted = false;
        }
        return granted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (resultCode ==  PermissionsActivity.RESULT_DENIED2) {
                if (pendingCallback != null) {
                    pendingCallback.onDenied();
                }
                // The force flag is read back from the result, so a forced refusal also closes
                // this activity.
                boolean isForce = data.getBooleanExtra("force",false);
                if(isForce){
                    finish();
                }
            } else if (resultCode ==  RESULT_OK) {
                // Any other code, such as RESULT_CANCELED from back, fires neither callback.
                if (pendingCallback != null)
                    pendingCallback.onGranted();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.invokeAll();
        }
    }

    /**
     * Holds only the latest dialog; each show call creates a new one, so dismissProgressDialog
     * closes just that one.
     */
    private Dialog progressDialog2 = null;

    public void showLoading(){
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setTitle(R.string.loading);
        progressDialog2.show();
    }


    public void showProgressDialog(String title){
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setTitle(title);
        progressDialog2.show();
    }

    public void dismissProgressDialog(){
        if(progressDialog2 != null && progressDialog2.isShowing()){
            try{
                progressDialog2.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public boolean hideKeyboard(){
        View view = getWindow().getDecorView();
        InputMethodManager immr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return immr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void showSoftKeyBoard(final View view){
        // Focus is taken first and the show request is posted 50 ms later on the main handler, so
        // the view holds focus when the keyboard is asked for.
        view.requestFocus();
        AppExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
            }
        }, 50);
    }
}
