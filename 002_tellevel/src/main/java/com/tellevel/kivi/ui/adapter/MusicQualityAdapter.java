/*
 * Lists the three playback quality choices and marks the one stored in AppSettings. Each row's
 * position doubles as its MusicQuality constant. getView reads the stored quality on every call,
 * so calling notifyDataSetChanged after the setting changes moves the mark.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivi.R;

public class MusicQualityAdapter extends BaseAdapter {
    /**
     * These must stay 0, 1 and 2 to match the row positions getView switches on, since getCount
     * hard-codes three rows.
     */
    public interface MusicQuality {
        int HIGH = 0;
        int MEDIUM = 1;
        int LOW = 2;
    }

    private Context context;

    public MusicQualityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so nothing from a previous
        // binding carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_music_quality_choose, null);
        TextView qualityView = (TextView) convertView.findViewById(R.id.tvQuality);
        ImageView choosedView = (ImageView) convertView.findViewById(R.id.ivChoosed);

        // Compared against the constants below: a stored 1 shows the mark only on the medium row
        // at position 1, and a stored value outside 0 to 2 marks no row.
        int currentQuality = AppSettings.getVideoQuality(context);
        switch (position) {
            case MusicQuality.HIGH:
                qualityView.setText(context.getResources().getString(R.string.music_high_quality));
                if (currentQuality == MusicQuality.HIGH) {
                    choosedView.setVisibility(View.VISIBLE);
                } else {
                    choosedView.setVisibility(View.GONE);
                }
                break;
            case MusicQuality.MEDIUM:
                qualityView.setText(context.getResources().getString(R.string.music_medium_quality));
                if (currentQuality == MusicQuality.MEDIUM) {
                    choosedView.setVisibility(View.VISIBLE);
                } else {
                    choosedView.setVisibility(View.GONE);
                }
                break;
            case MusicQuality.LOW:
                qualityView.setText(context.getResources().getString(R.string.music_low_quality));
                if (currentQuality == MusicQuality.LOW) {
                    choosedView.setVisibility(View.VISIBLE);
                } else {
                    choosedView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }
}
