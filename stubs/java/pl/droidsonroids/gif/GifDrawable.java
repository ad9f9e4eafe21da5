/* Stand-in for android-gif-drawable's GifDrawable: shows the first frame of the image, decoded with BitmapFactory (no animation). */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(firstFrame(bytes));
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new IOException("no image data");
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
