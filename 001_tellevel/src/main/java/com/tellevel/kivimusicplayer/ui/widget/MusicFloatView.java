/*
 * Inflates the floating player layout and adds it as the single child of this LinearLayout; every
 * constructor does the same.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevel.kivimusicplayer.R;

public class MusicFloatView extends LinearLayout {

    private static final String TAG = MusicFloatView.class.getSimpleName();

    public MusicFloatView(Context context) {
        super(context);

        initView(context);
    }

    public MusicFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MusicFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so when added the child gets this LinearLayout's default
        // layout params rather than the layout_ attributes of the layout's root element.
        View rootView = inflater.inflate(R.layout.view_float_player, null);
        addView(rootView);
    }
}
