/*
 * Footer row for a list that shows either a progress indicator with a loading message or an
 * end-of-data message. Each constructor inflates item_load_more and adds it as the only child,
 * keeping references to its progress view and status text. The public methods then toggle those
 * two views.
 */
package com.tellevel.kivi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevel.kivi.R;

public class LoadingFooterView extends RelativeLayout {

    private View progressView;
    private TextView statusText;

    public LoadingFooterView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its layout params are set by hand on the next
        // line to fill the width and wrap the height before it is added.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_load_more, null);
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both ids must exist in the inflated layout, because the show and hide methods
        // dereference these fields directly.
        progressView = rootView.findViewById(R.id.pbLoading);
        statusText = (TextView) rootView.findViewById(R.id.tvLoadStatus);
        addView(rootView);
    }

    public void showNoMoreData() {
        progressView.setVisibility(View.GONE);
        statusText.setText(getResources().getString(R.string.no_more_data));
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.loading));
    }

    /**
     * This only hides the spinner and leaves the status text as it was.
     */
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

}
