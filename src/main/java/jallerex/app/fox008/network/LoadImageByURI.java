/*
 * Background task that turns an image path into a local file Uri and shows it on the UI thread.
 * getImageURI expands relative paths against a logo or server base, names the cache file by the
 * MD5 of the full path plus its extension, and downloads with HttpURLConnection when no fresh copy
 * exists. Cached files older than 14 days are deleted and fetched again. onPostExecute puts the
 * result into an ImageView, decoded as a downscaled thumbnail when isThumb is set, or as the
 * background of a plain View.
 */
package jallerex.app.fox008.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.util.MD5;

public class LoadImageByURI extends AsyncTask<String, Integer, Uri> {

    /**
     * A "cache" folder on external storage, created by either constructor if missing.
     */
    private File cache = new File(Environment.getExternalStorageDirectory(),
            "cache");
    private boolean isThumb = false;
    private View iv_view;
    private ImageView iv_header;
    private final String TAG = this.getClass().toString();

    /**
     * 14 days in milliseconds, 1,209,600,000, which still fits in an int.
     */
    private final int OVER_TIME = 1000 * 60 * 60 * 24 * 14;

    /**
     * Each constructor sets one target, leaving the other null, and onPostExecute serves whichever
     * is set.
     */
    public LoadImageByURI(View iv_view) {
        this.iv_view = iv_view;
        if (!cache.exists())
            cache.mkdirs();
    }

    public LoadImageByURI(ImageView iv_header) {
        this.iv_header = iv_header;
        if (!cache.exists())
            cache.mkdirs();
    }

    public Uri getImageURI(String originPath, File cache) throws Exception {
        String path = originPath;
        // logo， 的特殊处理
        if (path.indexOf("http://") == -1) {
            if (path.indexOf("cute") > 0) {
                path = LotteryApplication.getLogoIP() + path;
            }else{
                path = LotteryApplication.getServerIP() + path;
            }
        }

        // For example, a path ending ".png" is stored as the MD5 hex plus ".png". A path with no
        // "." makes substring(-1) throw, and doInBackground then returns null.
        String name = MD5.getMD5(path)
                + path.substring(path.lastIndexOf("."));
        File file = new File(cache, name);

        // The age check runs before the existence check, so an expired file is downloaded again in
        // the same call.
        if (file.exists()
                && System.currentTimeMillis() - file.lastModified() > OVER_TIME) {
            Log.i(TAG, "Clear some expiredcache files");
            file.delete();
        }
        if (file.exists()) {
            return Uri.fromFile(file);
        } else {
            Log.v("sdsfsf", path);
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Any non-OK status returns the remote Uri instead of a file.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    is.close();
                    conn.disconnect();
                    return Uri.parse(path);
                }
                byte[] buffer = new byte[1024];
                int len;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // a broken download must not stay in the cache as a whole image
                    file.delete();
                    conn.disconnect();
                    throw e;
                } finally {
                    // Runs on both success and failure, closing the network stream and the file.
                    is.close();
                    fos.close();
                }

                return Uri.fromFile(file);
            } else {
                return Uri.parse(path);
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds. The second decodes with a
     * power-of-two sample size that keeps halving while either half-dimension is still at least
     * 280 wide or 300 high. For example, 1200x1600 passes through 600x800 and 300x400 and stops at
     * scale 4, because 150x200 is below both limits. An IOException returns null.
     */
    public static Bitmap decodeThumb(File mContent) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(mContent);
            BitmapFactory.decodeStream(in, null, opt);
            in.close();

            int obj_w = 280;
            int obj_h = 300;
            int width_tmp = opt.outWidth;
            int height_tmp = opt.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < obj_w && height_tmp / 2 < obj_h) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = scale;
            op.inJustDecodeBounds = false;
            in = new FileInputStream(mContent);
            bitmap = BitmapFactory.decodeStream(in, null, op);
            in.close();
            return bitmap;

        } catch (IOException e) {
            return bitmap;
        }
    }

    /**
     * Any failure is printed and yields null, which makes onPostExecute skip both targets.
     */
    @Override
    protected Uri doInBackground(String... params) {
        Uri uri = null;
        try {
            uri = getImageURI(params[0], cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    protected void onPostExecute(Uri result) {
        super.onPostExecute(result);

        if (iv_header != null && result != null) {
            if (isThumb) {
                iv_header.setImageBitmap(decodeThumb(new File(result.getPath())));
            } else {
                iv_header.setImageDrawable(Drawable.createFromPath(new File(
                        result.getPath()).getAbsolutePath()));
            }

        }

        if (iv_view != null && result != null) {
            Drawable d = Drawable.createFromPath(result.getPath());
            iv_view.setBackgroundDrawable(d);
        }
    }

    public boolean isThumb() {
        return isThumb;
    }

    /**
     * Read in onPostExecute, so it takes effect only if set before the task completes.
     */
    public void setThumb(boolean isThumb) {
        this.isThumb = isThumb;
    }
}
