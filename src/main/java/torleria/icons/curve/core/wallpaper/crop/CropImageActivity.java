package torleria.icons.curve.core.wallpaper.crop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the centre of the image in the intent data to the aspect_x:aspect_y ratio, scales it down
 * to fit max_x by max_y, writes it as PNG to the "output" file Uri and sets it as the system
 * wallpaper. There is no crop frame: the work starts at once and the screen shows only a spinner.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        // Also after a configuration change: the old instance is gone, so this one redoes the work.
        new CropTask(this).execute();
    }

    /**
     * Returns width and height of the largest aspectX:aspectY area that fits in width by height.
     */
    private static int[] cropSize(int width, int height, int aspectX, int aspectY) {
        if ((long) width * aspectY > (long) height * aspectX) {
            return new int[]{(int) Math.max(1, (long) height * aspectX / aspectY), height};
        }
        return new int[]{width, (int) Math.max(1, (long) width * aspectY / aspectX)};
    }

    /**
     * Returns width and height scaled down, keeping the ratio, to fit in maxX by maxY, never up.
     */
    private static int[] fitSize(int width, int height, int maxX, int maxY) {
        float scale = Math.min(1f, Math.min((float) maxX / width, (float) maxY / height));
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /**
     * Decodes, crops, writes and applies the wallpaper off the main thread, then sets the result and
     * finishes the activity; doInBackground returns the output Uri, or null on an error.
     */
    private static final class CropTask extends AsyncTask<Void, Void, Uri> {

        private final Activity activity;
        private final Intent intent;

        CropTask(Activity activity) {
            this.activity = activity;
            this.intent = activity.getIntent();
        }

        @Override
        protected Uri doInBackground(Void... params) {
            Uri source = intent.getData();
            Uri output = intent.getParcelableExtra("output");
            try {
                if (source == null || output == null) {
                    throw new IOException("No source or output Uri");
                }
                Bitmap bitmap = crop(source);
                write(bitmap, new File(output.getPath()));
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                return output;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri output) {
            if (output == null) {
                activity.setResult(RESULT_CANCELED);
            } else {
                activity.setResult(RESULT_OK, new Intent().setData(output));
            }
            activity.finish();
        }

        /**
         * Reads the source, then cuts out its centre and scales that down.
         */
        private Bitmap crop(Uri source) throws IOException {
            InputStream in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Unreadable image " + source);
            }
            int[] crop = cropSize(bitmap.getWidth(), bitmap.getHeight(),
                    intent.getIntExtra("aspect_x", 0), intent.getIntExtra("aspect_y", 0));
            int[] target = fitSize(crop[0], crop[1], intent.getIntExtra("max_x", 0), intent.getIntExtra("max_y", 0));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - crop[0]) / 2,
                    (bitmap.getHeight() - crop[1]) / 2, crop[0], crop[1]);
            if (cropped.getWidth() == target[0] && cropped.getHeight() == target[1]) {
                return cropped;
            }
            return Bitmap.createScaledBitmap(cropped, target[0], target[1], true);
        }

        /**
         * Writes the bitmap as PNG, creating the missing parent folders.
         */
        private static void write(Bitmap bitmap, File file) throws IOException {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot write " + file);
                }
            } finally {
                out.close();
            }
        }
    }
}
