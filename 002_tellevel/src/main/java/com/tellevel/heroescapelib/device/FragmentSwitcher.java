/*
 * Changes which fragment is visible in a container by hiding the current one and showing or first
 * adding the target, all in one transaction. A fragment added once stays in the manager and keeps
 * its state; later switches only change its visibility.
 */
package com.tellevel.heroescapelib.device;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 在同一个容器中切换显示的 Fragment：隐藏当前的，显示（首次时添加）目标
 */
public class FragmentSwitcher {

    /**
     * @return 现在显示的 Fragment，即 to
     */
    public static Fragment showFragment(FragmentActivity activity, int containerId, Fragment from, Fragment to) {
        // When the same instance is passed twice there is nothing to change, and skipping also
        // keeps the target from being hidden.
        if (from == to)
            return to;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (from != null)
            transaction.hide(from);
        if (to.isAdded())
            transaction.show(to);
        else
            transaction.add(containerId, to);
        // commitAllowingStateLoss lets the switch run after the activity has saved its state, at
        // the risk that the change is lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        return to;
    }
}
