/*
 * Click listener that flips the given PlayControlView between its play and pause icons on each
 * click.
 */
package com.tellevel.kivi.ui.widget;

import android.view.View;

class PlayControlClickListener implements View.OnClickListener {
    final PlayControlView view;

    PlayControlClickListener(PlayControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.toggleState();
    }
}
