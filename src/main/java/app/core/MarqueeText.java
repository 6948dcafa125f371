/*
 * Scrolls a series of strings through one TextView, one at a time and in a loop. Each string is
 * padded with spaces to 64 characters, measured with TextMeasurer, shown, and moved by a
 * TranslateAnimation. When that animation ends, the listener moves to the next string, builds a
 * new animation for it and starts it. The constructor only prepares the first string, so start()
 * must be called to begin scrolling.
 */
package app.core;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class MarqueeText {

    String [] texts ;

    int index = 0;

    Animation animation ;

    /**
     * Milliseconds per string, so each pass lasts 50 seconds by default.
     */
    int duration = 50000 ;

    TextMeasurer measurer ;

    TextView textView ;

    public MarqueeText(TextView tv , String [] texts, TextMeasurer measurer) {

        this.texts = texts ;

        this.measurer = measurer ;

        this.textView = tv ;

        int width = 0 ;

        if(this.texts.length > 0) {

            index = 0 ;

            // Pad short texts with spaces up to 64 characters
            if(this.texts[index].length() < 64){

                // Appends to the array entry itself, which changes the caller's array; "Hi" gains
                // 62 spaces to reach 64 characters. Strings of 64 or more are left as they are.
                for (int i = this.texts[index].length(); i < 64; i++) {

                    this.texts[index] = this.texts[index] + " ";

                }
            }

            measurer.measure(this.texts[index]);

            width = measurer.getWidth();

            tv.setText(this.texts[index]);

        }

        // fromX uses type 0, absolute pixels, so the text starts width pixels left of its place
        // and ends one view-width to its right; Y stays put. With an empty array, width stays 0
        // and the animation runs only once.
        animation = new TranslateAnimation(0, -width, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0);

        animation.setInterpolator(new LinearInterpolator());

        animation.setDuration(duration);

        animation.setFillAfter(true);

        animation.setRepeatMode(Animation.RESTART);

        attachAnimationListener();

    }

    public void attachAnimationListener() {

        /*Listen For Animation End*/

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

                if (texts.length>0) {

                    // Wraps to 0 after the last string; with three texts the index runs 0, 1, 2,
                    // 0.
                    index = index + 1 < texts.length ? index + 1 : 0 ;

                    if(texts[index].length() < 64){

                        for (int i = texts[index].length(); i < 64; i++) {

                            texts[index] = texts[index] + " ";

                        }
                    }

                    measurer.measure(texts[index]);

                    int width = measurer.getWidth();

                    textView.setText(texts[index]);

                    // A new animation is built for each string so that it uses that string's width
                    // and the current duration, which means setDuration takes effect from the next
                    // string on.
                    MarqueeText.this.animation = new TranslateAnimation(0, -width, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0);

                    MarqueeText.this.animation.setInterpolator(new LinearInterpolator());

                    MarqueeText.this.animation.setDuration(duration);

                    MarqueeText.this.animation.setFillAfter(true);

                    MarqueeText.this.animation.setRepeatMode(Animation.RESTART);

                    // The new animation object has no listener until this call, and without it the
                    // loop would stop after one string.
                    attachAnimationListener();

                    start() ;

                }

            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

    }

    public void setDuration(int duration) {

        this.duration = duration ;

    }

    public void start(){

        textView.setSelected(true);

        textView.startAnimation(animation);

    }

}
