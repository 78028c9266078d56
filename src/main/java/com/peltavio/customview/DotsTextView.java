/*
 * Text view that uses a bold font from assets, except in the layout editor, and can cycle its text
 * through the first three strings of a list. startDotAnim starts a Timer that fires after 1 ms and
 * then every 500 ms. Each tick posts a runnable, 500 ms later, to a Handler on the view's
 * constructing thread; that runnable shows the string at index i and advances i through 0, 1, 2,
 * 0. stopDotAnim cancels the timer, but runnables already posted still run.
 */
package com.peltavio.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DotsTextView extends AppCompatTextView {
Timer mTimer1;
    TimerTask mTt1;
    /**
     * Created with no looper argument, so it binds to the thread constructing the view, and
     * setText runs there.
     */
    final Handler mTimerHandler = new Handler();
   /**
    * The index lives on the view, so stopping and restarting resumes from where the cycle left
    * off.
    */
   int i = 0;
    public DotsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The font asset is skipped in the layout editor's preview mode.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold_5.ttf");
            setTypeface(tf);
        }
    }
    

    public void stopDotAnim()
    {
        // Cancel stops future ticks and purge drops cancelled tasks from the timer's queue. Both
        // are skipped if no animation was ever started.
        if(mTimer1!=null)
        {
        mTimer1.cancel();
        mTimer1.purge();
        }
    }
    /**
     * mData must hold at least three entries, or a tick throws IndexOutOfBoundsException when i
     * reaches a missing index.
     */
    public void startDotAnim(@NonNull final List<String> mData)
    {

        //set a new Timer
        mTimer1 = new Timer();
        //initialize the TimerTask's job
         mTt1 = new TimerTask() {
            public void run() {
                Runnable r = new Runnable() {
                    public void run() {
                        if(i == 0)
                        {
                            setText(mData.get(0));
                        }
                        else if(i == 1)
                        {
                            setText(mData.get(1));

                        }
                        else if(i == 2)
                        {
                            setText(mData.get(2));
                        }
                        // i wraps to 0 after 2, giving the order 0, 1, 2, 0. This way only the
                        // first three strings are ever shown.
                        if(i>=2)
                        {
                            i = 0;
                        }
                        else {
                            i++;
                        }
                    }
                };
                mTimerHandler.postDelayed(r, 500);
            }

        };

        //schedule the timer: first run after 1 ms, then every 500 ms
        mTimer1.schedule(mTt1, 1, 500);
    }


}
