/*
 * Passes a tap on the Twitter share row to the owning ShareFragment's shareOnTwitter.
 */
package com.tellevel.kivi.ui.fragment;

import android.view.View;

class TwitterShareClickListener implements View.OnClickListener {
    final ShareFragment owner;

    TwitterShareClickListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareOnTwitter();
    }
}
