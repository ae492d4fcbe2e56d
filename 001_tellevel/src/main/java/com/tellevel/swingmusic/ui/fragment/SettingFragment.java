/*
 * Builds the settings screen: each stored value is read from AppSettings to set the initial widget
 * state, and the listeners write changes straight back. The screen covers playback quality chosen
 * through a dialog, a toggle of the default play format between audio and video, switches for
 * cellular use and screen lock, a link to message settings, and a cache row. The cache row shows
 * the size of the core storage directory. refreshCachesSize both updates that size label and
 * rebinds the row's click, so the cleaning action is tied to the size measured at the last
 * refresh.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.FileCacheDataSource;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.heroescapelib.settings.AppSettings;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.ui.activity.MessageSettingActivity;
import com.tellevel.swingmusic.ui.views.MusicQualityChooseDialog;

public class SettingFragment extends Fragment
{

    private TextView qualityView;
    private View cleanCacheRow;
    private TextView cachesSizeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View settingView = mInflater.inflate(R.layout.fragment_setting, container, false);
        // This label is captured by the dialog listener below, so it must stay effectively final.
        TextView mTvMusicQuality = (TextView) settingView.findViewById(R.id.tvCurrentChoosedQuality);
        View mRlMusicQuality = settingView.findViewById(R.id.rlMusicQuality);
        View mRlNetWork = settingView.findViewById(R.id.rlNetWork);
        View rlDefaultPlayFormat = settingView.findViewById(R.id.rlDefaultPlayFormat);
        qualityView = (TextView) settingView.findViewById(R.id.tvCurrentPlayFormat);
        //Announce:设置播放质量
        mRlMusicQuality.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MusicQualityChooseDialog qualityChooseDialog = new MusicQualityChooseDialog();
                // This listener writes nothing to AppSettings; it only relabels the row with the
                // quality the dialog reports.
                qualityChooseDialog.createDialog(getActivity(), new MusicQualityChooseDialog.OnQualityChosenListener()
                {
                    @Override
                    public void onQualitySelected(int quality)
                    {
                        showQuality(mTvMusicQuality, quality);
                    }
                }).show();
            }
        });
        // The initial quality label comes from AppSettings.getVideoQuality and is decoded by
        // showQuality. A value outside 0 to 2 leaves the layout's own text.
        int mQuality = AppSettings.getVideoQuality(getActivity());
        showQuality(mTvMusicQuality, mQuality);
        int playFormat = AppSettings.getPlayFormat(getActivity());
        // 1 = audio, 0 = video
        if (playFormat == 1)
        {
            // A stored format that is neither 1 nor 0 leaves the label with its layout text.
            qualityView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_audio));
        }
        else if (playFormat == 0)
        {
            qualityView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_video));
        }
        //Announce:设置默认播放格式
        rlDefaultPlayFormat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleDefaultPlayFormat();
            }
        });
        //Announce:设置网络
        Switch mSwitchNetWork = (Switch) settingView.findViewById(R.id.switchUseWithCelluar);
        // The switch is set before its listener is attached, so this initial setChecked does not
        // write the same value back.
        mSwitchNetWork.setChecked(AppSettings.isUseMobileNetwork(getActivity()));
        mSwitchNetWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                AppSettings.setUseMobileNetwork(getActivity(), isChecked);
            }
        });
        //Announce:设置锁屏
        Switch mSwitchAudioQuality = (Switch) settingView.findViewById(R.id.switchScreenLock);
        // The same order applies to the screen-lock switch: the stored state is set first and the
        // listener is attached after.
        mSwitchAudioQuality.setChecked(AppSettings.isScreenLock(getActivity()));
        mSwitchAudioQuality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                AppSettings.setScreenLock(getActivity(), isChecked);
            }
        });
        //Announce:设置推送
        View messageSettingView = settingView.findViewById(R.id.rlPushMessage);
        messageSettingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MessageSettingActivity.launch(getActivity());
            }
        });
        // The cache views are kept in fields because refreshCachesSize updates them again after
        // each clean.
        cleanCacheRow = settingView.findViewById(R.id.llCleanCaches);
        cachesSizeView = (TextView) settingView.findViewById(R.id.tvCachesSize);
        refreshCachesSize();
        return settingView;
    }

    // 0 = high, 1 = medium, 2 = low
    private void showQuality(TextView textView, int quality)
    {
        // Any quality other than 0, 1 or 2 leaves the text view unchanged.
        if (quality == 0)
        {
            textView.setText(getResources().getString(R.string.music_high_quality));
        }
        else if (quality == 1)
        {
            textView.setText(getResources().getString(R.string.music_medium_quality));
        }
        else if (quality == 2)
        {
            textView.setText(getResources().getString(R.string.music_low_quality));
        }
    }

    private void toggleDefaultPlayFormat()
    {
        // The stored format is read again here instead of being cached, so each tap flips the
        // latest saved value: 1 becomes 0 with the video label, and 0 becomes 1 with the audio
        // label. Any other stored value changes neither storage nor label, but the format-changed
        // toast still shows.
        int playFormat = AppSettings.getPlayFormat(getActivity());
        if (playFormat == 1)
        {
            AppSettings.setDefaultPlayFormat(getActivity(), 0);
            qualityView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_video));
        }
        else if (playFormat == 0)
        {
            AppSettings.setDefaultPlayFormat(getActivity(), 1);
            qualityView.setText(getActivity().getResources().getString(R.string.kivimusicplayer_audio));
        }
        Toast.makeText(getActivity(), getResources().getString(R.string.default_play_format_changed_tips), Toast.LENGTH_SHORT).show();
    }

    private void cleanCaches()
    {
        // A false result from FileCacheDataSource.refreshCacheSize shows the fail toast. Either
        // way, refreshCachesSize then measures the directory again and rebinds the row.
        if (!FileCacheDataSource.refreshCacheSize(getContext()))
        {
            Toast.makeText(getContext(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
        }
        refreshCachesSize();
    }

    private void refreshCachesSize()
    {
        // size is final because the click listener captures it. It is measured once per refresh,
        // so an empty directory gives 0 and the row ignores taps until the next refresh.
        final long size = FileUtils.getSize(StorageDirs.getCoreDir(getContext()));
        String sizeString = FileUtils.formatSize(size);
        // The formatted size is wrapped in parentheses.
        cachesSizeView.setText("(" + sizeString + ")");
        cleanCacheRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This checks the size from the last refresh, not the current one, so cleaning
                // runs only if that measurement was above zero.
                if (size > 0)
                {
                    cleanCaches();
                }
            }
        });
    }
}
