/*
 * Settings page that reads each stored value from AppSettings to set up its rows, then attaches
 * listeners that write changes back. Quality and play format are shown as text, mobile data and
 * screen lock as switches. The cache row shows the size of the core storage directory. Listeners
 * in this package call back into the package-visible methods, so the views those methods touch
 * must have been set in onCreateView first.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.kivi.R;

/**
 * App settings page is here.
 */
public class SettingFragment extends Fragment {

    /**
     * Kept past onCreateView because togglePlayFormat rewrites this label on each tap.
     */
    private TextView currentFormatView;
    /**
     * Kept, together with the size label below, so refreshCachesSize can redraw the size and
     * replace the row's click listener after a clean.
     */
    private View cleanCacheRow;
    private TextView cachesSizeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, container, false);
        TextView qualityTextView = (TextView) currentView.findViewById(R.id.tvCurrentChoosedQuality);
        View musicQualityView = currentView.findViewById(R.id.rlMusicQuality);
        View mobileNetworkView = currentView.findViewById(R.id.rlNetWork);
        View defaultPlayView = currentView.findViewById(R.id.rlDefaultPlayFormat);
        currentFormatView = (TextView) currentView.findViewById(R.id.tvCurrentPlayFormat);
        //set music quality when clicked
        musicQualityView.setOnClickListener(new MusicQualityClickListener(this, qualityTextView));
        // The label is filled at once from the stored quality; later choices update it through the
        // dialog path and showQualityText.
        showQualityText(qualityTextView, AppSettings.getVideoQuality(getActivity()));
        int defaultPlayFormat = AppSettings.getPlayFormat(getActivity());
        // Stored format 1 shows audio and 0 shows video; any other value leaves the label with its
        // layout text.
        if (defaultPlayFormat == 1) {
            currentFormatView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_audio));
        } else if (defaultPlayFormat == 0) {
            currentFormatView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_video));
        }
        defaultPlayView.setOnClickListener(new PlayFormatClickListener(this));
        //set data flow usage when switched
        Switch mobileNetwork =
                (Switch) currentView.findViewById(R.id.switchUseWithCelluar);
        // The stored value is applied before the listener is attached, so restoring the switch
        // does not write the setting back.
        mobileNetwork.setChecked(AppSettings.isUseMobileNetwork(getActivity()));
        mobileNetwork.setOnCheckedChangeListener(new NetworkSwitchListener(this));
        //set screen lock when switched
        Switch screenLock = (Switch) currentView.findViewById(R.id.switchScreenLock);
        // Same order as above: the stored state is set first, then the listener attached.
        screenLock.setChecked(AppSettings.isScreenLock(getActivity()));
        screenLock.setOnCheckedChangeListener(new ScreenLockSwitchListener(this));
        // Ripple drawables need API 21, Lollipop; older devices keep the layout background, and
        // only the quality and network rows get the ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            musicQualityView.setBackgroundResource(R.drawable.ripple_bg);
            mobileNetworkView.setBackgroundResource(R.drawable.ripple_bg);
        }
        View messageSetting = currentView.findViewById(R.id.rlPushMessage);
        messageSetting.setOnClickListener(new PushMessageClickListener(this));
        cleanCacheRow = currentView.findViewById(R.id.llCleanCaches);
        cachesSizeView = (TextView) currentView.findViewById(R.id.tvCachesSize);
        // Must come after cleanCacheRow and cachesSizeView are assigned, since it writes to both.
        refreshCachesSize();
        return currentView;
    }

    /**
     * Maps 0 to high, 1 to medium and 2 to low. Any other value, for example 3, leaves whatever
     * text was shown before.
     */
    final void showQualityText(TextView qualityTextView, int quality) {
        if (quality == 0) {
            qualityTextView.setText(getResources().getString(R.string.music_high_quality));
        } else if (quality == 1) {
            qualityTextView.setText(getResources().getString(R.string.music_medium_quality));
        } else if (quality == 2) {
            qualityTextView.setText(getResources().getString(R.string.music_low_quality));
        }
    }

    /**
     * Flips between 1, audio, and 0, video, saving and relabelling in the same step. For example,
     * stored 1 becomes 0 and the label reads video. Any other stored value is left unchanged, yet
     * the changed toast is still shown.
     */
    final void togglePlayFormat() {
        int defaultFormat = AppSettings.getPlayFormat(getActivity());
        if (defaultFormat == 1) {
            AppSettings.setDefaultPlayFormat(getActivity(), 0);
            currentFormatView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_video));
        } else if (defaultFormat == 0) {
            AppSettings.setDefaultPlayFormat(getActivity(), 1);
            currentFormatView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_audio));
        }
        Toast.makeText(getActivity(), getResources().getString(R.string.default_play_format_changed_tips), Toast
                .LENGTH_SHORT).show();
    }

    final void cleanCaches() {
        // A false result from FileCacheDataSource.refreshCacheSize shows the failure toast; either
        // way, the size label and click listener are refreshed afterwards.
        if (!FileCacheDataSource.refreshCacheSize(getContext())) {
            Toast.makeText(getContext(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
        }
        refreshCachesSize();
    }

    /**
     * The size is measured once here and handed to a new click listener, so a tap acts on the size
     * from this refresh. At 0 bytes a tap does nothing.
     */
    private void refreshCachesSize() {
        // FileUtils.getSize measures the core storage directory under StorageDirs for this
        // context.
        long size = FileUtils.getSize(StorageDirs.getCoreDir(getContext()));
        // The label wraps FileUtils.formatSize's text in parentheses.
        cachesSizeView.setText("(" + FileUtils.formatSize(size) + ")");
        cleanCacheRow.setOnClickListener(new CleanCacheClickListener(this, size));
    }
}
