/*
 * Shows a bitmap with rounded corners, any of which can be left square. RoundedDrawable paints the
 * bitmap through a shader stretched to its bounds and draws a rounded rectangle. It then overdraws
 * with plain squares the corners whose bit is not set in the corner mask.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * cornerMark selects which corners stay rounded, using the bits tested in draw; for example,
     * 0x3 rounds only the two upper corners.
     */
    public void setRoundedBitmap(Bitmap bitmap, int cornerRadius, int cornerMark) {
        setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, cornerMark));
    }

    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final RectF bounds = new RectF();
        protected final BitmapShader shader;
        protected final RectF bitmapRect;
        protected final Paint paint;
        private int corners;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int cornerMark) {
            this.cornerRadius = cornerRadius;
            corners = cornerMark;
            // The shader carries the bitmap. Its local matrix is only set in onBoundsChange, so
            // the bitmap is fitted to the drawable once bounds are assigned.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Bounds are kept from 0,0 with the given width and height. The FILL matrix stretches
            // the bitmap to exactly that size, ignoring its aspect ratio.
            this.bounds.set(0, 0, bounds.width(), bounds.height());

            Matrix matrix = new Matrix();
            matrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // Square again the corners that are not marked as rounded
            int cornerMarks = ~corners & 0xF;
            if ((cornerMarks & 0x1) != 0) { // Upper left
                canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
            }
            if ((cornerMarks & 0x2) != 0) { // Upper right
                canvas.drawRect(bounds.right - cornerRadius, 0, bounds.right, cornerRadius, paint);
            }
            if ((cornerMarks & 0x4) != 0) { // Lower left
                canvas.drawRect(0, bounds.bottom - cornerRadius, cornerRadius, bounds.bottom, paint);
            }
            if ((cornerMarks & 0x8) != 0) { // Lower right
                canvas.drawRect(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, paint);
            }
        }

        @Override
        public int getOpacity() {
            return -3;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
