/*
 * Custom view that draws time-stamped lyric entries with the current line centred, earlier lines
 * above it and later lines below, and a text label when there are none. Loads and seeks run as
 * runnables posted to a handler. File and string loads clear the view, set a flag and parse in
 * AsyncTasks, while URI loads report through LyricLoadCallback. Seek tasks choose a new current
 * line and call animateToLine. prepareLayouts sorts the entries and builds their layouts, but only
 * at a non-zero width, so it also reruns on every layout pass.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tellevel.heroescapelib.core.VideoLoader;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.AppResources;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scrolling lyrics view for song playing
 */
public class LyricView extends View {
    private static final String TAG = LyricView.class.getSimpleName();
    private float textSize;
    private float dividerHeight;
    private long animationDuration;
    private int normalColor;
    private int currentColor;
    String label;
    private float padding;

    /**
     * Sorted by prepareLayouts. onDraw indexes this list with currentIndex, so that index has to
     * stay in range whenever the list is non-empty.
     */
    List<LrcEntry> lrcEntries = new ArrayList<LrcEntry>();
    private TextPaint textPaint = new TextPaint();
    private float lineGap;
    private float scrollBase;
    /**
     * Start time of the line after the current one, in milliseconds. Long.MAX_VALUE means the
     * current line is the last.
     */
    long nextLineTime2 = 0;
    /**
     * Vertical translation applied to the whole canvas at the start of onDraw.
     */
    float scrollOffset;
    int currentIndex = 0;
    private ValueAnimator scrollAnimator2;
    /**
     * Source object (file or lyric string) identifying the latest load operation
     */
    private Object flag;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray atts = getContext().obtainStyledAttributes(attrs, AppResources.StyleableIds.LrcView);
        // When an attribute is absent, the defaults are a 12 sp text size, a 16 dp gap between
        // entries and 1000 ms per wrapped line of scroll animation.
        textSize = atts.getDimension(AppResources.StyleableIds.LrcView_lrcTextSize, DeviceInfo.spToPx(getContext(), 12));
        dividerHeight = atts.getDimension(AppResources.StyleableIds.LrcView_lrcDividerHeight, DeviceInfo.dpToPixels(getContext(), 16));
        animationDuration = atts.getInt(AppResources.StyleableIds.LrcView_lrcAnimationDuration, 1000);
        // A negative duration from XML falls back to 1000 ms, because ValueAnimator rejects
        // negative durations.
        animationDuration = animationDuration < 0 ? 1000 : animationDuration;
        normalColor = atts.getColor(AppResources.StyleableIds.LrcView_lrcNormalTextColor, 0xFFFFFFFF);
        currentColor = atts.getColor(AppResources.StyleableIds.LrcView_lrcCurrentTextColor, getResources().getColor(AppResources.ColorIds.kivimusicplayer_vice_color));
        label = atts.getString(AppResources.StyleableIds.LrcView_lrcLabel);

        // An empty or missing label falls back to the no-lyrics string, so the empty state still
        // has text to draw.
        label = TextUtils.isEmpty(label) ? getResources().getString(AppResources.StringIds.no_lyrics) : label;

        padding = atts.getDimension(AppResources.StyleableIds.LrcView_lrcPadding, 0);
        // The TypedArray is recycled only after every value above has been read into a field.
        atts.recycle();

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * Show loading for lyric file
     */
    private void showLoading() {
        label = getResources().getString(AppResources.StringIds.lyrics_loading);
        invalidate();
    }

    /**
     * Show no lyric message
     */
    public void showNoLyrics() {
        clearLyrics();
        label = getResources().getString(AppResources.StringIds.no_lyrics);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layouts are rebuilt on every layout pass. This covers entries added while the width was
        // still 0 and keeps layouts in step with width changes.
        super.onLayout(changed, left, top, right, bottom);
        // Prepares the static layouts
        prepareLayouts();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(0, scrollOffset);
        // Current line center Y
        float centerY = getHeight() / 2;

        textPaint.setColor(currentColor);
        if (hasLyrics()) {
            // getHeight() / 2 is integer division. With a height of 800 and a 40 px current entry,
            // the entry's top is 400 - 20 = 380.
            float offsetY = centerY - lrcEntries.get(currentIndex).getTextHeight() / 2;
            float upOffsetY = offsetY;
            drawLayout(canvas, lrcEntries.get(currentIndex).getStaticLayout(), offsetY);

            // Draws previous lines
            textPaint.setColor(normalColor);
            for (int i = currentIndex - 1; i >= 0; i--) {
                // Each earlier entry sits one divider plus its own height above the entry below
                // it. With a 16 px divider and 40 px entries, the first one is drawn at 380 - 16 -
                // 40 = 324. The loop stops once an entry's top reaches the view's top, because
                // further entries would be off screen.
                upOffsetY = upOffsetY - dividerHeight - lrcEntries.get(i).getTextHeight();
                drawLayout(canvas, lrcEntries.get(i).getStaticLayout(), upOffsetY);
                if (upOffsetY <= 0) {
                    break;
                }
            }

            // Draws next lines
            float nextOffsetY = offsetY + lrcEntries.get(currentIndex).getTextHeight() + dividerHeight;
            for (int i = currentIndex + 1; i < lrcEntries.size(); i++) {
                drawLayout(canvas, lrcEntries.get(i).getStaticLayout(), nextOffsetY);
                // Stops after drawing the first entry whose bottom reaches the view's bottom edge.
                if (nextOffsetY + lrcEntries.get(i).getTextHeight() >= getHeight()) {
                    break;
                }
                nextOffsetY = nextOffsetY + dividerHeight + lrcEntries.get(i).getTextHeight();
            }

        } else {
            // The label is laid out again on every draw, centred within the padded width.
            StaticLayout staticLayout = new StaticLayout(label, textPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0, false);
            // Vertically centres the label by treating each line as textSize high. For example,
            // two lines at 24 px start 24 px above the centre.
            drawLayout(canvas, staticLayout, centerY - staticLayout.getLineCount() * textSize / 2);
        }
    }

    private void drawLayout(Canvas canvas, StaticLayout layout, float y) {
        canvas.save();
        // Applies the left padding and the entry's top. save/restore keeps this translation from
        // carrying over to the next entry.
        canvas.translate(padding, y);
        layout.draw(canvas);
        canvas.restore();
    }

    private float getLrcWidth() {
        return getWidth() - padding * 2;
    }

    /**
     * Sets text label displayed on this view when no lyrics. If lyrics are
     * loaded, the label is not shown
     * 
     * @param label
     *            label text
     */
    public void setLabel(String label) {
        postToHandler(new SetLyricLabelTask(this, label));
    }

    // ------------------------------------------
    // Lyric loading methods
    // ------------------------------------------

    public void loadFromUri(URI uri) {
        // Unlike file and string loads, this path neither clears the list nor sets the flag here.
        // ApplyLyricsTask clears the list just before it adds the results.
        showLoading();
        LrcEntry.parseLrc(uri, new LyricLoadCallback(this));
    }

    public void loadFromFile(File file) {
        // Posted rather than run directly, so the clear, the flag change and the task start happen
        // on the handler's thread in call order.
        postToHandler(new LoadLyricFileTask(this, file));
    }

    public void loadFromString(String src) {
        postToHandler(new LoadLyricStringTask(this, src));
    }

    // ------------------------------------------
    // Accessors for LyricEntry list
    // ------------------------------------------
    void addLyrics(List<LrcEntry> entries) {
        // Null or empty input adds nothing. The existing list is kept, and the label shows if that
        // list is empty.
        if (entries != null && !entries.isEmpty()) {
            lrcEntries.addAll(entries);
        }
        // Layouts and the next-line time are prepared only when there is something to draw.
        if (hasLyrics()) {
            prepareLayouts();
            updateNextLineTime();
        }
        invalidate();
    }

    // ------------------------------------------
    // Playback method
    // ------------------------------------------

    public void seekForward(long time) {
        // Scans forward from the current line. If the time falls before the current line, the task
        // falls back to seekFromStart.
        postToHandler(new SeekFromCurrentTask(this, time));
    }

    public void seekFromStart(long time) {
        postToHandler(new SeekFromStartTask(this, time));
    }

    public boolean hasLyrics() {
        return !lrcEntries.isEmpty();
    }

    final void clearLyrics() {
        // Index and next-line time are reset together with the list, so a stale position never
        // indexes into new entries.
        lrcEntries.clear();
        currentIndex = 0;
        nextLineTime2 = 0;
        cancelScroll();
        invalidate();
    }

    /**
     * Preparing static layout for each lyric entry
     * 
     */
    private void prepareLayouts() {
        if (getWidth() == 0) {
            // view hasn't initialized do nothing
            return;
        }
        // Sorting uses LrcEntry's natural order. It runs here so that entries merged by addLyrics
        // are in order before they are drawn.
        Collections.sort(lrcEntries);
        for (LrcEntry entry : lrcEntries) {
            // Each entry builds its layout for the current padded width, so a width change
            // rebuilds every entry.
            entry.init(textPaint, (int) getLrcWidth());
        }
    }

    /**
     * Updates the time of the next lyric line in millisecond
     */
    final void updateNextLineTime() {
        if (lrcEntries.size() > 1) {
            // Treats entry 0 as the current line, as after a load. With one entry or none there is
            // no next line.
            nextLineTime2 = lrcEntries.get(1).getTime();
        } else {
            nextLineTime2 = Long.MAX_VALUE;
        }
    }

    /**
     * Scroll lyrics view to specific position with animation
     * 
     * @param index
     *            position index of lyric list
     */
    void animateToLine(int index) {
        // cancel existed animation
        cancelScroll();
        // there will be a scroll animation from offset at one line height to
        // zero
        scrollAnimator2 = ValueAnimator.ofFloat(lrcEntries.get(index).getTextHeight() + dividerHeight, 0);
        StaticLayout staticLayout = lrcEntries.get(index).getStaticLayout();
        if (staticLayout != null) {
            // Duration scales with the entry's wrapped line count, so a two-line entry at 1000 ms
            // takes 2000 ms. Without a layout, the animator keeps its default duration.
            scrollAnimator2.setDuration(animationDuration * staticLayout.getLineCount());
        } else {
            Logger.error(TAG, "staticLayout is null index:" + index);
        }

        // Linear motion from one entry height plus the divider down to 0. The content starts one
        // row lower and slides up into place.
        scrollAnimator2.setInterpolator(new LinearInterpolator());
        scrollAnimator2.addUpdateListener(new LyricScrollListener(this));
        scrollAnimator2.start();
    }

    private void cancelScroll() {
        if (scrollAnimator2 != null && scrollAnimator2.isRunning()) {
            // end() rather than cancel() jumps the animator to its final value of 0 and notifies
            // the listener. This means a new scroll never starts from a half-shifted offset.
            scrollAnimator2.end();
        }
    }

    private void postToHandler(Runnable runnable) {
        // Posted work runs later on the handler's thread, in posting order, not on the caller's
        // thread.
        VideoLoader.getInstance().getHandler().post(runnable);
    }

    final Object getFlag() {
        return flag;
    }

    /**
     * The flag holds the load's source object. The parse tasks compare it by identity before they
     * apply their results.
     */
    final void setFlag(Object file) {
        flag = file;
    }

}
