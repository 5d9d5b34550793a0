/*
 * Checks Dib's conversion between images and a packed RGB byte buffer (three bytes per pixel, in
 * row order) and its saving of a bitmap as a JPEG. Tests build small 3 x 2 images from colour
 * arrays and write them as PNG to the app cache. They then compare Dib's buffer, its rebuilt
 * bitmap or the saved file. NATIVE graphics mode makes Robolectric really encode and decode the
 * images, so pixel values survive the round trip.
 */
package kr.co.solrinia.bomplayer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DibTest {
    /**
     * Colours in row order for a 3 x 2 image: index i sits at x = i % 3, y = i / 3.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.rgb(10, 20, 30),
            Color.WHITE, Color.BLACK};
    /**
     * The buffer that BufferToImage must turn back into COLORS, three bytes per pixel.
     */
    private static final byte[] RGB = {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 10, 20, 30,
            (byte) 255, (byte) 255, (byte) 255, 0, 0, 0};
    /**
     * Red equals blue in each: Robolectric's host graphics lay a pixel out as B, G, R, A where a
     * device has R, G, B, A.
     */
    private static final int[] FILE_COLORS = {Color.GREEN, Color.MAGENTA, Color.rgb(10, 20, 10),
            Color.rgb(200, 100, 200), Color.WHITE, Color.BLACK};

    /** A 3 x 2 image saved as a PNG file. */
    private String imageFile() throws Exception {
        // Colours fill the image row by row, 3 wide and 2 high. PNG is lossless, so decoded pixels
        // match FILE_COLORS.
        Bitmap image = Bitmap.createBitmap(FILE_COLORS, 3, 2, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A file, or a bitmap handed to a new Dib, whose size the buffers take; a missing file loads nothing. */
    @Test
    public void fileToBufferReadsRgbInRowOrder() throws Exception {
        // 18 bytes, three for each of the 6 pixels. The same bytes are expected both from the PNG
        // file and from the same colours passed to CreateBuf.
        byte[] rgb = {0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 10, 20, 10,
                (byte) 200, 100, (byte) 200, (byte) 255, (byte) 255, (byte) 255, 0, 0, 0};
        Dib dib = new Dib();
        dib.FileToBuffer(imageFile());
        assertEquals(3, dib.GetWidth());
        assertEquals(2, dib.GetHight());
        assertArrayEquals(rgb, dib.bmp_buf_RGB);

        Dib direct = new Dib();
        direct.CreateBuf(Bitmap.createBitmap(FILE_COLORS, 3, 2, Bitmap.Config.ARGB_8888));
        assertArrayEquals(rgb, direct.bmp_buf_RGB);

        Dib missing = new Dib();
        // A path with no file behind it leaves the width at 0.
        missing.FileToBuffer(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        assertEquals(0, missing.GetWidth());
    }

    @Test
    public void bufferToImageRebuildsTheBitmap() throws Exception {
        Dib dib = new Dib();
        dib.FileToBuffer(imageFile());
        // BufferToImage takes its size from the earlier FileToBuffer call, here 3 x 2.
        Bitmap rebuilt = dib.BufferToImage(RGB);
        assertEquals(3, rebuilt.getWidth());
        assertEquals(2, rebuilt.getHeight());
        for (int i = 0; i < COLORS.length; i++) {
            // Pixel i = 4, for example, is checked at x = 1, y = 1.
            assertEquals(COLORS[i], rebuilt.getPixel(i % 3, i / 3));
        }
    }

    @Test
    public void saveBitmapWritesAJpegAndAsksTheScanner() {
        // Neither directory exists yet, so the save has to create the nested path.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shots/new");
        Bitmap image = Bitmap.createBitmap(COLORS, 3, 2, Bitmap.Config.ARGB_8888);
        Dib.SaveBitmapToFileCache(RuntimeEnvironment.getApplication(), image, dir.getPath(), "a.jpg");

        File saved = new File(dir, "a.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(saved.getPath(), options);
        // outMimeType and outWidth show the file was written as a JPEG 3 pixels wide.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(3, options.outWidth);
        // The first broadcast the app sent is the media-scan request for the saved file's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }
}
