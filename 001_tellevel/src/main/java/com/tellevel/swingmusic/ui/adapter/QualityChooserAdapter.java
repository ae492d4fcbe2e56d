/*
 * Feeds a three-row list of video quality choices and marks the one stored in the app settings
 * with a check image. Row positions match the QualityLevel constants: 0 is high, 1 is medium and 2
 * is low. The setting is read again on every getView call, so after it changes, redrawing the list
 * moves the mark.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.swingmusic.R;

public class QualityChooserAdapter extends BaseAdapter {

    private Context context;

    /**
     * Values compared with AppSettings.getVideoQuality, each equal to the row position of its
     * label.
     */
    public interface QualityLevel {
        int HIGH = 0;
        int MEDIUM = 1;
        int LOW = 2;
    }

    public QualityChooserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at the three QualityLevel rows.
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
        // A new row is inflated on every call, and convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_music_quality_choose, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tvQuality);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.ivChoosed);
        // Read for each row, so every row reflects the current setting.
        int quality = AppSettings.getVideoQuality(context);
        switch (position) {
            case 0:
                textView.setText(context.getResources().getString(R.string.music_high_quality));
                // Only the row whose level equals the stored setting shows the image. A stored
                // value outside 0 to 2 marks no row.
                if(quality == QualityLevel.HIGH) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;

            case 1:
                textView.setText(context.getResources().getString(R.string.music_medium_quality));
                if(quality == QualityLevel.MEDIUM) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;

            case 2:
                textView.setText(context.getResources().getString(R.string.music_low_quality));
                if(quality == QualityLevel.LOW) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        return convertView;
    }
}
