// Stand-in for Luban (top.zibin:Luban): compresses an image. Here launch() decodes the file on a background
// thread with BitmapFactory (longer side at most 1280 px), writes it as a JPEG (quality 60) to a new file in the
// cache dir and posts onSuccess with that file to the main thread; onStart is posted first, failures post onError.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Keeps only the last file in this stub, unlike Luban, which queues every loaded file and
         * reports each one.
         */
        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    // Always compresses in this stub, unlike Luban, which by default hands back
                    // files under 100 KB unchanged.
                    File result = compress(file, context.getCacheDir());
                    main.post(() -> listener.onSuccess(result));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }, "luban").start();
        }
    }

    private static File compress(File source, File dir) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("No image file: " + source);
        }
        if (!hasImageHeader(source)) {
            throw new IOException("Not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot read the size of " + source);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        File target = File.createTempFile("luban_", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot write " + target);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Whether the file starts like a JPEG, PNG, GIF, BMP, WebP or HEIF image. Checked before decoding because
     * a decoder may hand back a placeholder bitmap for data it cannot read.
     */
    private static boolean hasImageHeader(File file) throws IOException {
        byte[] h = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(h);
        }
        if (n < 4) {
            return false;
        }
        String ascii = new String(h, 0, n, "ISO-8859-1");
        return (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8
                || ascii.startsWith("\u0089PNG")
                || ascii.startsWith("GIF8")
                || ascii.startsWith("BM")
                || n >= 12 && ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)
                || n >= 8 && ascii.startsWith("ftyp", 4);
    }
}
