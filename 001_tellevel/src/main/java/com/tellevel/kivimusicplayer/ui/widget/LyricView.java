/*
 * Draws timed lyric lines with the current line centred, earlier lines stacked above and later
 * ones below. An animator slides the text upward whenever the current line changes. Lyrics come
 * from a URI, a file or a string, and file and string loads are parsed in AsyncTasks before being
 * merged on the main thread. When no lyrics exist, a single label such as a loading or no-lyrics
 * message is drawn instead. prepareLayouts sorts the entries and builds their layouts once the
 * view has a width. The seek methods move currentIndex2 to match a playback time.
 */
package com.tellevel.kivimusicplayer.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tellevel.heroescapelib.core.AppExecutor;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.pojo.lyrics.LrcEntry;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LyricView extends View {


    private static final String TAG = LyricView.class.getSimpleName();

    /**
     * Entries of the loaded lyrics. They are sorted and laid out by prepareLayouts and emptied by
     * clearLyrics.
     */
    List<LrcEntry> lrcEntries=new ArrayList<>();

    private int currentColor;

    private int normalColor;

    private float textSize;

    private float lineGap;


    private float dividerHeight;

    private TextPaint paint=new TextPaint();

    /**
     * Vertical shift applied to the whole drawing. The scroll animator runs it from one line's
     * height plus the divider down to 0.
     */
    float scrollOffset2;

    private ValueAnimator scrollAnimator;

    private long animationDuration;

    /**
     * Start time of the line after the current one, or Long.MAX_VALUE when no later line exists.
     */
    long nextLineTime=0;

    /**
     * Index of the highlighted, centred line. It is reset to 0 whenever lyrics are cleared.
     */
    int currentIndex2=0;

    private float padding;

    String label;

    /**
     * Identity tag of the pending file or string load, compared with == when its parse finishes.
     */
    private Object flag;

    private float scrollBase;

    public LyricView(Context context){
        this(context,null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }



    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);

        float defaultSize=DeviceInfo.spToPx(getContext(),12f);
        //textSize
        textSize=typedArray.getDimension(R.styleable.LrcView_lrcTextSize,defaultSize);

        //dividerHeight
        float defaultPadding=DeviceInfo.dpToPixels(getContext(),16f);
        dividerHeight=typedArray.getDimension(R.styleable.LrcView_lrcDividerHeight,defaultPadding);

        //animationDuration
        animationDuration=typedArray.getInt(R.styleable.LrcView_lrcAnimationDuration,1000);
        // Negative durations fall back to the 1000 ms default, while zero is kept.
        animationDuration=animationDuration<0?1000:animationDuration;

        //normal current Color
        normalColor=typedArray.getColor(R.styleable.LrcView_lrcNormalTextColor,0xffffffff);
        currentColor=typedArray.getColor(R.styleable.LrcView_lrcCurrentTextColor,getResources().getColor(R.color.kivimusicplayer_vice_color));

        //normal label
        label=typedArray.getString(R.styleable.LrcView_lrcLabel);
        label=TextUtils.isEmpty(label)?getResources().getString(R.string.no_lyrics):label;

        //padding
        padding=typedArray.getDimension(R.styleable.LrcView_lrcPadding,0);
        typedArray.recycle();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

    }



    private void showLoading() {
        label=getResources().getString(R.string.lyrics_loading);
        invalidate();
    }

    public void showNoLyrics(){
        clearLyrics();
        label=getResources().getString(R.string.no_lyrics);
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts depend on the width, so each layout pass rebuilds them.
        prepareLayouts();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shift moves every line drawn below, so during a scroll the whole block starts lower
        // and rises to its resting place.
        canvas.translate(0,scrollOffset2);
        float centerLine=getHeight()/2;
        float top;
        paint.setColor(currentColor);
        if(hasLyrics()){
            // The current line is centred vertically, with its top half its own height above the
            // middle.
            top=centerLine-lrcEntries.get(currentIndex2).getTextHeight()/2f;
            drawLayout(canvas,lrcEntries.get(currentIndex2).getStaticLayout(),top);
        }else {
            StaticLayout staticLayout=new StaticLayout(label,paint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER,1.0f,0,false);
            // Label height is estimated as line count times textSize. With height 400, textSize 36
            // and two lines, top is 200 - 36 = 164.
            top=centerLine-staticLayout.getLineCount()* textSize /2;
            drawLayout(canvas,staticLayout,top);
            return;
        }

        paint.setColor(normalColor);
        //drawUpperLines
        float upLineTop=top;
        // Earlier lines are placed upward, each one its own height plus dividerHeight above the
        // previous top. Drawing stops after the first line whose top reaches 0.
        for(int i=currentIndex2-1;i>=0;i--){
            upLineTop-=(lrcEntries.get(i).getTextHeight()+dividerHeight);
            drawLayout(canvas,lrcEntries.get(i).getStaticLayout(),upLineTop);
            if(upLineTop<=0){
                break;
            }
        }

        // Later lines start one divider below the current line's bottom. Drawing stops once a
        // line's bottom reaches the view height.
        float downTop=top+lrcEntries.get(currentIndex2).getTextHeight()+dividerHeight;
        for(int i=currentIndex2+1;i< lrcEntries.size();i++){
            drawLayout(canvas,lrcEntries.get(i).getStaticLayout(),downTop);
            if(downTop+lrcEntries.get(i).getTextHeight()>=getHeight()){
                break;
            }
            downTop+=lrcEntries.get(i).getTextHeight()+dividerHeight;
        }

    }


    private void drawLayout(Canvas canvas, StaticLayout staticLayout, float top) {
        canvas.save();
        // padding shifts every line right, and getLrcWidth removes it from both sides, so the text
        // wraps within the remaining width.
        canvas.translate(padding,top);
        staticLayout.draw(canvas);
        canvas.restore();
    }


    private float getLrcWidth(){
        return getWidth()-padding*2;
    }


    public void setLabel(final String label){
        // Posted to the main handler, so the label can be set from any thread.
        post2(new Runnable() {
            @Override
            public void run() {
                LyricView.this.label=label;
                invalidate();
            }
        });
    }



    public void loadFromUri(URI uri){
        showLoading();

        // A successful result is posted to the main handler before it touches the entries. A
        // failure calls showNoLyrics directly.
        LrcEntry.parseLrc(uri,new Callback<List<LrcEntry>>() {
            @Override
            public void onSuccess(final List<LrcEntry> lyrics, String... extra) {
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        clearLyrics();
                        addLyrics2(lyrics);
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {
                showNoLyrics();
            }
        });
    }


    public void addLyrics(List<LrcEntry> lrcEntries){
        // If the list is empty, the loading label stays on screen, because addLyrics2 only draws
        // lines when entries exist.
        showLoading();
        clearLyrics();
        addLyrics2(lrcEntries);
    }

    public void loadFromFile(final File file){
        post2(new Runnable() {
            @Override
            public void run() {
                clearLyrics();
                // The file becomes this load's tag. A later load replaces the tag, and this task's
                // result is then ignored.
                setFlag(file);
                // execute uses AsyncTask's serial executor, while string loads use the thread
                // pool.
                new AsyncTask<File ,Void,List<LrcEntry>>() {

                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return parseFiles(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> result) {
                        deliverLyrics(result);
                    }

                    protected List<LrcEntry> parseFiles(File... files){
                        return LrcEntry.parseLrc(files[0]);
                    }

                    protected void deliverLyrics(List<LrcEntry> lyrics){
                        // Only a load whose tag is still current is applied, and the tag is then
                        // cleared.
                        if(getFlag()==file){
                            addLyrics2(lyrics);
                            setFlag(null);
                        }
                    }

                }.execute(file);

            }
        });
    }

    public void loadFromString(final String lrc){
        post2(new Runnable() {
            @Override
            public void run() {
                clearLyrics();
                // The string itself is the tag, and delivery compares by reference, so an equal
                // but distinct string from a later call does not match.
                setFlag(lrc);

                new AsyncTask<String, Void,List<LrcEntry>>() {

                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        return parseString(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> result) {
                        deliverLyrics(result);
                    }

                    protected List<LrcEntry> parseString(String... string){
                        return LrcEntry.parseLrc(string[0]);
                    }

                    protected void deliverLyrics(List<LrcEntry> result){
                        if(getFlag()==lrc){
                            addLyrics2(result);
                            setFlag(null);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lrc);

            }
        });
    }


    private void addLyrics2(List<LrcEntry> lrcEntries) {
        // Entries are appended, not replaced, so callers clear first. Null or empty input leaves
        // the list unchanged and only triggers a redraw.
        if (lrcEntries!=null&&!lrcEntries.isEmpty()){
            this.lrcEntries.addAll(lrcEntries);
        }

        // After new entries arrive, layouts are rebuilt and the next-line time is reset from the
        // second entry.
        if(hasLyrics()){
            prepareLayouts();
            updateNextLineTime();
        }

        invalidate();
    }


    public void seekForward(final long time){
        post2(new Runnable() {
            @Override
            public void run() {
                // Scans from the current line for the first entry starting after time. The line to
                // show is the one before it.
                for(int i=currentIndex2;i<lrcEntries.size();i++){
                    if(lrcEntries.get(i).getTime()>time){
                        // With entries at 0, 5000 and 9000 ms, currentIndex2 0 and time 6000,
                        // entry 2 is the first later one. currentIndex2 becomes 1 and nextLineTime
                        // becomes 9000. If the current entry itself starts after time, lineIndex
                        // drops below currentIndex2 and seekFromStart searches again from the
                        // beginning.
                        int lineIndex=i<1?0:i-1;

                        if(lineIndex!=currentIndex2){
                            if(lineIndex<currentIndex2){
                                seekFromStart(time);
                            }else {
                                nextLineTime=lrcEntries.get(i).getTime();
                                currentIndex2=lineIndex;
                                animateToLine(i);
                            }
                        }
                        break;
                    }
                    // Reaching the last entry without finding a later one makes the last entry
                    // current, with no next line.
                    if(i==lrcEntries.size()-1){
                        currentIndex2=lrcEntries.size()-1;
                        nextLineTime=Long.MAX_VALUE;
                        animateToLine(i);
                        break;
                    }
                }
            }
        });
    }


    public void seekFromStart(final long time){
        post2(new Runnable() {
            @Override
            public void run() {
                // If every entry starts at or before time, nothing changes.
                for(int i=0;i<lrcEntries.size();i++){
                    if(lrcEntries.get(i).getTime()>time){
                        if(i==0){
                            currentIndex2=i;
                            updateNextLineTime();
                        }else {
                            currentIndex2=i-1;
                            nextLineTime=lrcEntries.get(i).getTime();
                        }
                        animateToLine(i);
                        break;
                    }
                }
            }
        });
    }

    public boolean hasLyrics(){
        return !lrcEntries.isEmpty();
    }


    void clearLyrics(){
        lrcEntries.clear();
        currentIndex2=0;
        nextLineTime=0;
        cancelScroll();
        invalidate();
    }

    private void prepareLayouts() {
        // Skipped until the view has a width. onLayout calls it again once it does.
        if(getWidth()==0) return;

        // Entries are sorted by LrcEntry's own ordering, then each one's init receives the paint
        // and the text width.
        Collections.sort(lrcEntries);
        for(LrcEntry entry:lrcEntries){
            entry.init(paint,(int)getLrcWidth());
        }


    }


    void updateNextLineTime(){
        if(lrcEntries.size()>1){
            nextLineTime=lrcEntries.get(1).getTime();
        }else {
            nextLineTime=Long.MAX_VALUE;
        }
    }

    void animateToLine(int lineIndex){
        cancelScroll();
        // Animates the offset from the target line's height plus the divider down to 0, so the
        // text rises by one line step.
        scrollAnimator=ValueAnimator.ofFloat(lrcEntries.get(lineIndex).getTextHeight()+ dividerHeight,0);
        StaticLayout staticLayout=lrcEntries.get(lineIndex).getStaticLayout();
        if(staticLayout!=null){
            int lineCount=staticLayout.getLineCount();
            // Duration grows with the wrapped line count: a three-line entry with the 1000 ms
            // default takes 3000 ms. Without a layout, the animator keeps its default duration.
            scrollAnimator.setDuration(animationDuration*lineCount);
        }else {
            Logger.error(TAG,"staticLayout is null index:"+lineIndex);
        }

        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset2 =(Float)animation.getAnimatedValue();
                invalidate();
            }
        });
        scrollAnimator.start();

    }

    private void cancelScroll(){
        // end() jumps a running animation to its final value of 0, so the offset is not left
        // mid-scroll.
        if(scrollAnimator!=null&&scrollAnimator.isRunning())
            scrollAnimator.end();
    }

    private void post2(Runnable runnable){
        // Runs the task on the main handler, where the seek, label, file and string methods change
        // the view's state.
        AppExecutor.getInstance().getMainHandler().post(runnable);
    }

    Object getFlag() {
        return flag;
    }

    void setFlag(Object flag) {
        this.flag = flag;
    }
}
