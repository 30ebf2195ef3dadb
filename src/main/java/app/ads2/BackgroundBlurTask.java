/*
 * Loads a bitmap through zzv.zzv().zza using zzf from the overlay's zzl options. If the options
 * allow it, the bitmap is blurred with RenderScript's intrinsic blur. The result is wrapped in a
 * BitmapDrawable and posted in a zzj, together with this task, through zzs.zza. The blur runs only
 * when blurEnabled is set and blurRadius is in range. A RuntimeException during the blur leaves
 * the unblurred bitmap in use.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.internal.overlay.zzj;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.ads.internal.zzv;

public final class BackgroundBlurTask extends zzb {
    public final zzm overlayAd;

    public BackgroundBlurTask(zzm adOverlay) {
        this.overlayAd = adOverlay;
    }

    @Override
    public final void zza() {
        // A null bitmap ends the task without posting anything.
        Bitmap bitmap = zzv.zzv().zza(this.overlayAd.i.zzo.zzf);
        if (bitmap != null) {
            zzv.zzq();
            zzl adOptions = this.overlayAd.i.zzo;
            boolean blurEnabled = adOptions.zzd;
            float blurRadius = adOptions.zze;
            Context context = this.overlayAd.b;
            BitmapDrawable bitmapDrawable = null;
            // ScriptIntrinsicBlur accepts radii in (0, 25]. A blurRadius of 25.0 is blurred, while
            // 0.0 or 25.5 skips the blur, just as a false blurEnabled does, and leaves
            // bitmapDrawable null.
            if (blurEnabled && !(blurRadius <= 0.0f) && !(blurRadius > 25.0f)) {
                try {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    // This is the output target, with the input's dimensions. The blur reads
                    // inputAllocation and writes outputAllocation, and copyTo then fills this
                    // bitmap.
                    Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap);
                    RenderScript renderScript = RenderScript.create(context);
                    // U8_4 matches bitmaps with four 8-bit channels per pixel.
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                    Allocation inputAllocation = Allocation.createFromBitmap(renderScript, createScaledBitmap);
                    Allocation outputAllocation = Allocation.createFromBitmap(renderScript, createBitmap);
                    blurScript.setRadius(blurRadius);
                    blurScript.setInput(inputAllocation);
                    blurScript.forEach(outputAllocation);
                    outputAllocation.copyTo(createBitmap);
                    inputAllocation.destroy();
                    outputAllocation.destroy();
                    blurScript.destroy();
                    renderScript.destroy();
                    bitmapDrawable = new BitmapDrawable(context.getResources(), createBitmap);
                } catch (RuntimeException unused) {
                    // Falls back to the unblurred bitmap below.
                }
            }
            if (bitmapDrawable == null) {
                bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            zzs.zza.post(new zzj(this, bitmapDrawable));
        }
    }
}
