/*
 * Decodes an image file at reduced resolution: it reads the file once for its bounds only, works
 * out a whole-number sample factor against a target size, then reads the file again with that
 * factor.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
	public static Bitmap decodeFile(String path) {
		int w = 400;     /* Ideal_Normal_Width */
		int h = 300;     /* Ideal_Normal_Height */

		return decodeSampledFile(path, w, h);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		// Small images are measured against a larger 600x450 target.
		if (width < 200 || height < 150) {
			reqWidth  = 600;
			reqHeight = 450;
			// For example, a 150x100 image fits inside 600x450 and is decoded at full size.
			if(width <= reqWidth && height <= reqHeight) {
				return 1;
			}
		}

		if ((height > reqHeight) || (width > reqWidth)) {

			// For example, 1000x500 against 400x300 gives a height ratio of round(1.67) = 2 and a
			// width ratio of round(2.5) = 3, so the larger value, 3, is used.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);
	}

}
