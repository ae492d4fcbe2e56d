/*
 * Draws a record-style button of two concentric circles and tells a short tap from a long press. A
 * touch down posts a delayed message. If it fires before release, the circles animate larger and
 * smaller, and if the finger is still down when that ends, a progress arc sweeps 0 to 360 degrees
 * over maxTime seconds. On release the view reports a short click, a press shorter than minTime,
 * or the end of a long press; the arc finishing by itself also ends the press. The pressed and
 * completed flags are shared by touch handling and the animator callbacks, and they keep the end
 * event from being reported twice.
 */
package com.tellevel.kivimedialib.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellevel.kivimedialib.R;

public class CircleButtonView extends View {


    /**
     * The message code for the delayed long-press trigger. A quick release uses it to remove the
     * pending message.
     */
    private static final int longPressMessage = 1;
    private Context context;
    private Paint outerPaint,innerPaint,progressPaint;
    /**
     * pressed tracks whether a finger is down. completed is set when the arc finishes by itself,
     * so the later release does not report the end again.
     */
    private boolean pressed,completed;
    private boolean progressVisible;
    private ValueAnimator progressAnimator;
    private int width,height;
    private float defaultOuterRadius,outerRadius;
    private float defaultInnerRadius,innerRadius;
    /**
     * Milliseconds a touch must last before it counts as a long press.
     */
    private long longPressThreshold=500;
    private long pressStartTime,pressEndTime;
    /**
     * Both values are in seconds and are overwritten in init from the attributes, with defaults 3
     * and 10.
     */
    private int maxTime=5,minTime=3;

    // 创建一个 Handler 对象
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 处理消息
            switch (msg.what) {
                // Fires longPressThreshold ms after touch down unless a release removed it. It
                // notifies the listener, then grows the outer radius by a third and shrinks the
                // inner radius to 70%; for example, 100 becomes 133 and 75 becomes 52.5.
                case longPressMessage:
                    if(longPressListener!=null){
                        longPressListener.onLongPressStart();
                    }
                    animateCircles(outerRadius,outerRadius*1.33f,innerRadius,innerRadius*0.7f);
                    break;
            }
        }
    };

    /**
     * Arc stroke width in pixels. init replaces it with the progressWidth attribute, which
     * defaults to 12.
     */
    private float progressWidth=18;
    private int progressColor;
    /**
     * Current sweep in degrees, from 0 to 360, set by progressAnimator and read by drawProgress.
     */
    private float progressAngle;

    public CircleButtonView(Context context) {
        super(context);
        init(context,null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CircleButtonView);
        // When attrs is null, each value falls back to the default given here.
        minTime=typedArray.getInt(R.styleable.CircleButtonView_minTime,3);
        maxTime=typedArray.getInt(R.styleable.CircleButtonView_maxTime,10);
        progressWidth=typedArray.getDimension(R.styleable.CircleButtonView_progressWidth,12);
        progressColor=typedArray.getColor(R.styleable.CircleButtonView_progressColor,Color.parseColor("#6ABF66"));
        typedArray.recycle();

        outerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#DDDDDD"));
        innerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.parseColor("#FFFFFF"));
        progressPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        // One animator is reused for every press. Its duration sets how long a full sweep takes;
        // for example, maxTime 10 gives 10000 ms.
        progressAnimator= ValueAnimator.ofFloat(0,360);
        progressAnimator.setDuration(maxTime* 1000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
        // Both radii come from the width alone, and the integer division runs first. For example,
        // a 301 px width gives 150*0.75 = 112.5 for the outer radius and 84.375 for the inner one.
        // The defaults are kept so a release can animate back to them.
        defaultOuterRadius=outerRadius=width/2*0.75f;
        defaultInnerRadius=innerRadius=outerRadius*0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer circle is drawn first so the smaller inner one covers its middle and only a
        // ring of it shows.
        canvas.drawCircle(width/2,height/2,outerRadius,outerPaint);
        canvas.drawCircle(width/2,height/2,innerRadius,innerPaint);
        if(progressVisible){
            drawProgress(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The bounds are inset by half the stroke so the arc's outer edge lines up with the outer
        // circle. Starting at -90 puts the start at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(new RectF(width / 2 - (outerRadius - progressWidth / 2),
                height / 2 - (outerRadius - progressWidth / 2),
                width / 2 + (outerRadius - progressWidth / 2),
                height / 2 + (outerRadius - progressWidth / 2)), -90, progressAngle,
                false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                completed = false;
                // On release, the elapsed time from here is compared with longPressThreshold.
                pressStartTime=System.currentTimeMillis();
                Message message=Message.obtain();
                message.what=longPressMessage;
                handler.sendMessageDelayed(message,longPressThreshold);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                progressVisible = false;
                pressEndTime=System.currentTimeMillis();
                // Quick release: removing the pending message means the grow animation and the
                // sweep never start.
                if(pressEndTime-pressStartTime<longPressThreshold){
                    handler.removeMessages(longPressMessage);
                    if(shortClickListener!=null){
                        shortClickListener.onShortClick();
                    }
                }else{
                    // Long press: the circles shrink back to their measured defaults.
                    animateCircles(outerRadius,defaultOuterRadius,innerRadius,defaultInnerRadius);
                    // Integer division truncates the play time to whole seconds, so with minTime 3
                    // a release at 2.9 s counts as too short. When completed is set, the arc
                    // already ended and this branch is skipped.
                    if (progressAnimator!=null && progressAnimator.getCurrentPlayTime() / 1000 < minTime&&!completed) {
                        if(longPressListener!=null){
                            longPressListener.onPressTooShort(minTime);
                        }
                        // Cancelling still triggers the sweep's end callback. Because pressed is
                        // already false there, that callback does nothing.
                        progressAnimator.cancel();
                    }else{
                        // When completed is true, the arc's end callback has already reported the
                        // end.
                        if(longPressListener!=null&&!completed){
                            longPressListener.onLongPressEnd();
                        }
                        progressAnimator.cancel();
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Animates both radii over 150 ms and hides the arc while they change. It serves both for
     * growing and for shrinking back. After a shrink, pressed is false, so no new sweep starts.
     */
    private void animateCircles(float outerRadiusStart,float outerRadiusEnd,float innerRadiusStart,float innerRadiusEnd) {
       ValueAnimator outerAnimator= ValueAnimator.ofFloat(outerRadiusStart,outerRadiusEnd);
        outerAnimator.setDuration(150);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerRadius= (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator innerAnimator= ValueAnimator.ofFloat(innerRadiusStart,innerRadiusEnd);
        innerAnimator.setDuration(150);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius= (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        outerAnimator.start();
        innerAnimator.start();
        innerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                progressVisible=false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a press still held when the resize finishes starts the sweep. A release
                // during the 150 ms leaves the arc hidden.
                if(pressed){
                    progressVisible=true;
                    completed=false;
                    startProgressAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }

    /**
     * Clears the listeners from any earlier run, so each sweep reports through exactly one set.
     * start() begins again from 0.
     */
    private void startProgressAnimation() {
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
        progressAnimator.start();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // invalidate() makes onDraw pick up the new angle through drawProgress.
                progressAngle= (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs when the sweep reaches 360 with the finger still down. It marks completion,
                // reports the end, and resets the circles and the arc. The pressed check skips all
                // of this when release has already cancelled the sweep.
                if(longPressListener!=null&&pressed){
                    pressed=false;
                    completed=true;
                    longPressListener.onLongPressEnd();
                    animateCircles(outerRadius,defaultOuterRadius,innerRadius,defaultInnerRadius);
                    // Reset so the next sweep starts from an empty arc.
                    progressAngle=0;
                    invalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
    public LongPressListener longPressListener;
    public ShortClickListener shortClickListener;
    /**
     * These overload View's setOnLongClickListener and setOnClickListener with other parameter
     * types. They only store the listeners that onTouchEvent calls, and onTouchEvent consumes
     * every event itself.
     */
    public void setOnLongClickListener(LongPressListener listener){
        this.longPressListener=listener;
    }

    public void setOnClickListener(ShortClickListener listener) {
        this.shortClickListener=listener;
    }

    public interface LongPressListener{
        void onLongPressStart();
        /**
         * minTime is passed in seconds.
         */
        void onPressTooShort(int minTime);
        void onLongPressEnd();
    }

    public interface ShortClickListener{
        void onShortClick();
    }
}
