/*
 * Blurs a bitmap with the RenderScript intrinsic blur after fitting it to a maximum side length.
 * Instances come from create with radius 25 and max size 800, and both can be changed through
 * chainable setters.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurProcessor {
    private Context context;
    private float maxSize;
    private int radius;

    private BlurProcessor(Context context){
        this.context=context;
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        setRadius(25);
        setMaxSize(800);
    }

    public static BlurProcessor create(Context context){
        return new BlurProcessor(context);
    }

    public int getRadius() {
        return radius;
    }

    public float getMaxSize() {
        return maxSize;
    }

    public BlurProcessor setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public Bitmap blur(Bitmap bitmap) {
        // A fresh RenderScript context is made for each call and destroyed before returning.
        RenderScript renderScript = RenderScript.create(context);
        // A max size of zero or less skips scaling, and the bitmap is blurred at its original
        // size.
        if (getMaxSize() > 0)
            bitmap = scaleBitmap(bitmap);

        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);
        final Allocation output2 = Allocation.createFromBitmap(renderScript, output);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, input.getElement());
        blurScript.setRadius(getRadius());
        blurScript.setInput(input);
        blurScript.forEach(output2);

        output2.copyTo(output);

        renderScript.destroy();
        return output;
    }

    public Bitmap scaleBitmap(Bitmap bitmap) {
        float maxSize = getMaxSize();
        // The longer side is fitted to maxSize, scaling up as well as down. 1600x1200 gives ratio
        // min(0.5, 0.667) = 0.5, so 800x600; 400x200 gives ratio 2, so 800x400.
        float ratio = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());
        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public BlurProcessor setMaxSize(float maxSize) {
        this.maxSize = maxSize;
        return this;
    }
}
