/*
 * Measures the pixel bounds of a string drawn with a given typeface and size through
 * Paint.getTextBounds, storing them in width and height. getWidth returns 0 until measure runs,
 * and after that the width from the most recent call. The constructor sets unit to FLOAT, so
 * measure uses textSize directly as a pixel size. The SP path converts textSizeSp first.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

public class TextMeasurer {

    enum TextUnit{

        SP,
        FLOAT

    }

    int width = 0 ;
    int height = 0 ;

    Context context ;
    Typeface typeface ;
    float textSize ;
    TextUnit unit ;
    int textSizeSp;

    public TextMeasurer(Context context , Typeface typeface, float textSize){

        this.context = context ;
        this.typeface = typeface ;
        this.textSize = textSize ;
        this.unit = TextUnit.FLOAT;

    }

    private void measureWithTextSize(String text , float textSize) {

        Paint textPaint = new Paint();

        textPaint.setTypeface(typeface);

        textPaint.setTextSize(textSize);

        Rect bounds = new Rect();

        // The bounds enclose the drawn glyphs, which is not the same as the text's advance width.
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        width = bounds.width();

        height = bounds.height();

    }

    private void measureWithSp(String text , int textSize) {

        Paint textPaint = new Paint();

        textPaint.setTypeface(typeface);

        // applyDimension scales sp by the display's scaled density; at a scaled density of 2.0, 14
        // sp becomes 28 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));

        Rect bounds = new Rect();

        textPaint.getTextBounds(text, 0, text.length(), bounds);

        width = bounds.width();

        height = bounds.height();

    }

    public int getWidth() {

        return width;

    }

    public void measure(String text){

        if(unit == TextUnit.SP){

            measureWithSp( text , textSizeSp ) ;

        }

        else{

            measureWithTextSize( text , textSize ) ;

        }

    }

}
