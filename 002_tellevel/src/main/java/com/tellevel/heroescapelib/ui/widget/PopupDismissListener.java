/*
 * Clears HeroSearchView's popup reference when the suggestion popup closes, so its next non-empty
 * result builds a new popup.
 */
package com.tellevel.heroescapelib.ui.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HeroSearchView searchView;

    PopupDismissListener(HeroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onDismiss() {
        searchView.suggestionPopup = null;
    }
}
