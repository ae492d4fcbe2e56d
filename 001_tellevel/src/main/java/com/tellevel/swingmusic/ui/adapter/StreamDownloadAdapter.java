/*
 * Lists the available streams of one song as buttons and downloads the chosen stream. Tapping a
 * button asks the hosting BaseActivity for storage write permission. Once it is granted,
 * MusicDownloader starts the download of the song at the adapter's current quality, and the
 * optional listener is told which stream was picked. The listener is also called when permission
 * is denied, but not when the stream or its URL is missing.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.ui.activity.BaseActivity;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.Stream;
import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.KiviMusic;
import com.tellevel.kivi.remote.MusicDownloader;
import com.tellevel.kivi.ui.adapter.MusicQualityAdapter;

import java.util.List;

public class StreamDownloadAdapter extends BaseAdapter{

    private static final String TAG = StreamDownloadAdapter.class.getSimpleName();
    /**
     * Optional; a null listener is skipped.
     */
    private OnDownloadListener downloadListener;

    public interface OnDownloadListener {
        void onStreamDownload(int position, Stream stream);
    }

    /**
     * Cast to KiviMusic when a download starts.
     */
    private Music music;
    private List<Stream> streams;
    private Context context;
    /**
     * Read when a grant arrives, not when the row is drawn, so setQuality also affects later taps
     * on rows already shown.
     */
    private int quality = MusicQualityAdapter.MusicQuality.HIGH;

    public StreamDownloadAdapter(Music music, List<Stream> streams, Context context) {
        this.music = music;
        this.streams = streams;
        this.context = context;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int getCount() {
        return streams == null ? 0 : streams.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download, null);
            holder = new DownloadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        // The stream is captured by a click listener that is replaced on each bind, so a recycled
        // row downloads its current stream.
        final Stream stream = streams.get(position);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadWithPermission(context, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A missing stream or empty URL is logged and stops here, with no toast
                        // and no listener call.
                        if(null == stream || TextUtils.isEmpty(stream.getUrl())) {
                            Logger.error(getTag(), "stream is null or stream url is empty");
                            return;
                        }

                        Toast.makeText(context,
                                context.getResources().getString(R.string.download_start_now),
                                Toast.LENGTH_SHORT).show();
                        MusicDownloader.getInstance().startDownload(context, (KiviMusic) music, stream.getUrl(), quality);
                        if(null != downloadListener) {
                            downloadListener.onStreamDownload(position, stream);
                        }
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(context,
                                context.getResources()
                                        .getString(R.string.can_not_download_without_required_permission)
                                , Toast.LENGTH_SHORT)
                                .show();
                        // The listener gets the same position and stream as on a successful start.
                        if(null != downloadListener) {
                            downloadListener.onStreamDownload(position, stream);
                        }
                    }
                });
            }
        });

        // Examples: an audio stream at 128 kbit/s in m4a reads "Audio 128 kbit/s(m4a)", and a
        // 720-pixel-high dash video in webm reads "720p(webm) dash".
        String streamDescription = stream.isAudio() ? "Audio " + stream.getAudioBitrate() + " kbit/s" : stream.getHeight() + "p";
        streamDescription += "(" + stream.getExt() + ")";
        streamDescription += stream.isDashContainer() ? " dash" : "";
        holder.downloadButton.setText(streamDescription);

        return convertView;
    }

    /**
     * The permission request goes through the context, so it must be a BaseActivity. Any other
     * context fails the cast.
     */
    private void downloadWithPermission(Context context, BaseActivity.PermissionCallback callback) {
        ((BaseActivity) context).requestPermission(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    }

    private class DownloadViewHolder{
        public Button downloadButton;

        public DownloadViewHolder(View view) {
            downloadButton = (Button)view.findViewById(R.id.btnStream);
        }
    }

    /**
     * Static so the anonymous callbacks can use it as their log tag.
     */
    static String getTag() {
        return TAG;
    }
}
