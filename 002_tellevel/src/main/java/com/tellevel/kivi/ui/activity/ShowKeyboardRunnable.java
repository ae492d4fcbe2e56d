/*
 * Forces the soft keyboard open for the search view's text field. As a Runnable it can be posted
 * to run later, and SHOW_FORCED keeps the keyboard shown until it is hidden explicitly.
 */
package com.tellevel.kivi.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable
{
    final MusicSearchActivity activity;

    ShowKeyboardRunnable(MusicSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchView.getEtSearch(), InputMethodManager.SHOW_FORCED);
    }
}
