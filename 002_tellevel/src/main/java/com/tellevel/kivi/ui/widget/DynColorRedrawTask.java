/*
 * Runnable that invalidates the given DynColorView so that it draws its next frame.
 */
package com.tellevel.kivi.ui.widget;

class DynColorRedrawTask implements Runnable {
    final DynColorView view;

    DynColorRedrawTask(DynColorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
