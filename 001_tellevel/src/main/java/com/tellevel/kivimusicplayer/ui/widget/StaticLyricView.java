/*
 * Shows lyric lines as a plain list, or a no-lyrics message, and turns taps anywhere inside it
 * into a click on the view itself. showLyrics installs a new LyricAdapter over the given list,
 * hides the cover and the info text, and shows the list. showNoLyrics shows the message and makes
 * the list invisible.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.util.List;

public class StaticLyricView extends RelativeLayout {

    private ListView lyricList;
    private TextView infoText;
    /**
     * Overlay whose clicks are forwarded; showLyrics hides it and no method here shows it again.
     */
    private View coverView;

    public StaticLyricView(Context context) {
        super(context);
        initView(context);
    }

    public StaticLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StaticLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_static_lyrics_view, null);
        lyricList = (ListView) rootView.findViewById(R.id.lvLyrics);
        infoText = (TextView) rootView.findViewById(R.id.tvLyricsInfo);
        coverView = rootView.findViewById(R.id.vCoverForClick);
        addView(rootView);
        lyricList.setVerticalFadingEdgeEnabled(true);
        // Fades 100 px at the top and bottom edges of the list.
        lyricList.setFadingEdgeLength(100);

        // Root, list items and cover all call performClick, so a single OnClickListener set on
        // this view receives every tap.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticLyricView.this.performClick();
            }
        });

        lyricList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticLyricView.this.performClick();
            }
        });

        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticLyricView.this.performClick();
            }
        });
    }

    public void showLyrics(List<LrcEntry> lyrics) {
        coverView.setVisibility(GONE);
        lyricList.setAdapter(new LyricAdapter(lyrics));
        infoText.setVisibility(GONE);
        lyricList.setVisibility(VISIBLE);
    }

    public void showNoLyrics() {
        infoText.setText(getResources().getString(R.string.no_lyrics));
        infoText.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the list's layout space; the cover view's visibility is
        // left unchanged.
        lyricList.setVisibility(INVISIBLE);
    }

    private class LyricAdapter extends BaseAdapter {

        private List<LrcEntry> lyrics;

        public LyricAdapter(List<LrcEntry> lyrics) {
            this.lyrics = lyrics;
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return lyrics == null ? 0 : lyrics.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads the lyrics list directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LyricViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_static_lyrics, null);
                TextView tvLyricLine = (TextView) convertView.findViewById(R.id.tvLyricsLine);
                holder = new LyricViewHolder(tvLyricLine);
                convertView.setTag(holder);
            } else {
                holder = (LyricViewHolder) convertView.getTag();
            }
            // Each row shows only the entry's text.
            LrcEntry lyric = lyrics.get(position);
            holder.textView.setText(lyric.getText());
            return convertView;
        }

        private class LyricViewHolder {
            public TextView textView;

            public LyricViewHolder(TextView textView) {
                this.textView = textView;
            }
        }
    }
}
