/*
 * Touch interceptor for the playlist popup. An ACTION_OUTSIDE event dismisses the popup and is
 * consumed; any other event returns false, so the popup handles it as usual.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class OutsideTouchClose implements View.OnTouchListener {
    final /*synthetic*/ PlayListPopup owner;
    final /*synthetic*/ PopupWindow window;

    OutsideTouchClose(PlayListPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();
            return true;
        }
        return false;
    }
}
