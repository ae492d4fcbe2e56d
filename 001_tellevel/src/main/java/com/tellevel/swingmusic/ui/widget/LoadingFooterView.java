/*
 * A footer row that shows either a progress indicator with a loading message or a no-more-data
 * message. Every constructor builds it by inflating item_load_more into this layout. Callers
 * switch between the two states with the show methods; hideProgress hides only the indicator and
 * keeps the current text.
 */
package com.tellevel.swingmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevel.swingmusic.R;

public class LoadingFooterView extends RelativeLayout {

    private View mProgressBar;
    private TextView mStatusText;

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingFooterView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // Inflating with no parent drops the layout's root layout parameters, so full width and
        // wrapped height are set explicitly before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both views must exist in item_load_more; otherwise these fields stay null and the show
        // methods fail.
        mProgressBar = view.findViewById(R.id.pbLoading);
        mStatusText = (TextView) view.findViewById(R.id.tvLoadStatus);
        addView(view);
    }

    public void showNoMoreData() {
        mProgressBar.setVisibility(GONE);
        mStatusText.setText(getResources().getString(R.string.no_more_data));
    }

    public void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mStatusText.setText(getResources().getString(R.string.loading));
    }

    public void hideProgress() {
        mProgressBar.setVisibility(GONE);
    }
}
