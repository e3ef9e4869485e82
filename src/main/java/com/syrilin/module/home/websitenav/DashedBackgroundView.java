/*
 * A plain View whose background is a dashed bitmap tiled in both directions. It holds one drawable
 * for night and one for day. The constructor picks the first one, and setNightMode swaps between
 * them later.
 */
package com.syrilin.module.home.websitenav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syrilin.NightModeListener;
import com.jisu2345.R;

public class DashedBackgroundView extends View implements NightModeListener {
    /**
     * Field initializers run after super(context) and before the constructor body, so
     * getResources() already works here. Each bitmap is decoded once per view and reused on every
     * mode switch.
     */
    Bitmap nightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dashed_night);
    BitmapDrawable nightDrawable = new BitmapDrawable(nightBitmap);
    Bitmap dayBitmap;
    BitmapDrawable dayDrawable;

    public DashedBackgroundView(Context context, boolean night) {
        super(context);
        // Without REPEAT tiling, the bitmap would be stretched to fill the view instead of
        // repeating as a pattern.
        nightDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        dayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dashed);
        dayDrawable = new BitmapDrawable(dayBitmap);
        dayDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        if (night) {
            this.setBackgroundDrawable(nightDrawable);
        } else {
            this.setBackgroundDrawable(dayDrawable);
        }
    }

    @Override
    public void setNightMode(Boolean night) {
        if (night) {
            this.setBackgroundDrawable(nightDrawable);
        } else {
            this.setBackgroundDrawable(dayDrawable);
        }
    }
}
