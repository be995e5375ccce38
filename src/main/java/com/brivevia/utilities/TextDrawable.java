/*
 * A Drawable that paints a red filled circle of radius 50 centred at (50, 0), then draws bold
 * white text with a black shadow over the circle's centre. setAlpha and setColorFilter reach only
 * the text paint, so the circle stays fully red.
 */
package com.brivevia.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class TextDrawable extends Drawable {

    private final String text;
    private final Paint paint;
    Paint circle;

    public TextDrawable(String text) {
        this.text = text;

        this.paint = new Paint();
        this.circle=new Paint();
       circle.setColor(Color.RED);
        circle.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(50f);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(6f, 0, 0, Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
    }




    @Override
    public void draw(Canvas canvas) {

        canvas.drawCircle(50,0,50, circle);

        Rect rect = new Rect();
        // The bounds are measured at draw time. For example, a box from x 2 to 58 has exactCenterX
        // 30, so drawing at x 20 puts its centre at 50, and y uses -exactCenterY the same way.
        paint.getTextBounds(text, 0, text.length(), rect);
        // The text is centred on the circle.
        canvas.drawText(text, 50 - rect.exactCenterX(), -rect.exactCenterY(), paint);
        Log.i("x",""+rect.top);
        Log.i("y",""+paint.getTextSkewX());


    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
