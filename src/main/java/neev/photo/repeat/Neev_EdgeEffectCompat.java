/*
 * Offers the edge-effect call surface with fixed results: isFinished and draw both return false,
 * so a caller never sees the effect end or ask for a redraw.
 */
package neev.photo.repeat;

import android.content.Context;
import android.graphics.Canvas;

/**
 * No-op edge effect; every method does nothing.
 */
public class Neev_EdgeEffectCompat {
    public Neev_EdgeEffectCompat(Context context) {}
    public boolean isFinished() { return false; }
    public void onRelease() {}
    public void onPull(float deltaDistance) {}
    public void onAbsorb(int determineFlingAbsorbVelocity) {}
    public void setSize(int renderHeight, int renderWidth) {}
    public boolean draw(Canvas canvas) {return false;}
}
