/*
 * Rounds a bitmap's corners for Glide. The radius is converted once from dp to pixels. equals,
 * hashCode and the disk cache key all come from that pixel radius, so instances with equal pixel
 * radii share memory and disk cache entries.
 */
package logging;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation rounding a bitmap's corners; the radius is in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final byte[] ID = "logging.RoundedCornersTransform".getBytes(StandardCharsets.UTF_8);
    private final int radiusPx;

    public RoundedCornersTransform(Context context, int radiusDp) {
        radiusPx = DisplayUtil.dpToPx(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the corners are rounded at the bitmap's own size.
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return 31 * radiusPx + 7;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius follows the class id as four big-endian bytes, so a radius of 24 px adds 00
        // 00 00 18 and each radius gives its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
