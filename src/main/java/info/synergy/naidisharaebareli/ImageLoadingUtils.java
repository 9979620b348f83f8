package info.synergy.naidisharaebareli;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Sizes camera photos down before they are decoded and compressed.
 */
public class ImageLoadingUtils {
	public ImageLoadingUtils(Context context) {
	}

	/**
	 * The largest power of two that keeps both sides of the decoded image at or above the
	 * requested size.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
