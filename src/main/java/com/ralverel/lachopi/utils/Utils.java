/*
 * Gathers app-wide helpers and mutable static state. The state covers thread and database names,
 * cached product and category lists, the current selection and province, and the metadata. The
 * helpers cover bitmap decoding, screen metrics, date gaps, file copying and the province list.
 * The static fields are plain shared fields with no synchronization here, so every caller in the
 * process sees and changes the same values. decode2Bitmap depends on calculateInSampleSize, which
 * needs a bounds-only decode to run first; the remaining helpers stand alone.
 */
package com.ralverel.lachopi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.Province;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {

    public static final String EXCECUTOR_THREAD_NAMED = "executor_thread";
    public static final String UI_THREAD_NAMED = "ui_thread";
    public static final String LOCAL_DATABASE_NAMED = "local_database";
    public static final String PREFERENCES_DATABASE_NAMED = "pref_database";
    public static final String PREF_DIR = "com.ralverel.lachopi.preferences";
    public static final int DB_PREFERENCES = 9002;
    public static final int DB_LOCAL = 9001;

    public static String emailAccount = "";
    /**
     * favorites starts as an empty list, while the other lists stay null until assigned, so code
     * that reads them must handle null.
     */
    public static List<ProductBo> favorites = new ArrayList<>();
    public static List<CategoryBo> categories;
    public static List<ProductBo> products;
    public static List<ProductBo> coverFirstProducts;
    public static List<ProductBo> productBanner;
    public static List<ProductBo> coverPageBanner;
    /**
     * -1 is the starting value, before any category index has been stored.
     */
    public static int categorySelectedIndex = -1;
    public static CategoryBo categorySelected;
    public static Province currentProvince;
    public static boolean ACTIVE_DOWNLOAD = false;
    public static ProductBo selectedProduct;
    public static MetaBo metaInformation;

    /**
     * Drops the last '/' and everything after it, so "a/b/c.db" becomes "a/b". A path with no '/'
     * makes lastIndexOf return -1, and substring then throws.
     */
    public static String removeLastDirectory(String path) {
        return path.substring(0, path.lastIndexOf('/'));
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds, only fills outWidth and outHeight,
     * which set the sample size; the second pass builds the scaled bitmap. Any exception,
     * including null data, is printed and null is returned, and BitmapFactory also gives null for
     * data it cannot decode.
     */
    public static Bitmap decode2Bitmap(byte[] data, int reqWidth,
                                       int reqHeight) {
        Bitmap bitmap = null;
        try {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns 1 when neither side exceeds the request. Otherwise it takes the smaller of the
     * rounded ratios: a 4000x3000 image with a 1000x1000 request gives widthRatio 4 and
     * heightRatio 3, so the result is 3. A zero request makes the float division infinite, and
     * Math.round clamps that to Integer.MAX_VALUE.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options,
                                      final int reqWidth, final int reqHeight) {
        int result = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee a final image
            // with both dimensions larger than or equal to the requested height
            // and width.
            result = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return result;
    }

    /**
     * Walks backward so that removing an element does not shift indices still to be visited. Every
     * header entry is removed whatever its id, along with each product whose id matches.
     */
    public static void removeFavorite(long id) {
        for (int index = favorites.size() - 1; index >= 0; --index) {
            if (favorites.get(index).isHeader()) {
                favorites.remove(favorites.get(index));
                continue;
            } else if (favorites.get(index).getId() == id) favorites.remove(favorites.get(index));
        }
    }

    /**
     * Width in pixels of the activity's default display, read from fresh metrics on each call.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Gives the diagonal in inches: pixel width and height are divided by densityDpi, then
     * combined with Pythagoras. For example, 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, a
     * diagonal of about 4.59.
     */
    public static double getScreenDimension(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(x + y);
    }

    private static final int DOUBLE_CLICK_TIME = 1500;
    private static long back_pressed = 0;

    /**
     * Returns true when the previous call came less than 1500 ms ago, and every call restarts the
     * window. Three quick calls therefore give false, true, true. The first call compares against
     * 0 and returns false.
     */
    public static boolean doubleClick() {
        if (back_pressed + DOUBLE_CLICK_TIME > System.currentTimeMillis()){
            back_pressed = System.currentTimeMillis();
            return true;
        } else {
            back_pressed = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Both calendars passed in are modified: each is set to the start of its day. The result is
     * the gap in ms when tempDate is later, otherwise 0. context is not used.
     */
    public static long computeDateDifference(Context context, Calendar tempDate, Calendar currentDate){


        tempDate.set(Calendar.MILLISECOND, 0);
        tempDate.set(Calendar.SECOND, 0);
        tempDate.set(Calendar.MINUTE, 0);
        tempDate.set(Calendar.HOUR_OF_DAY, 0);

        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);

        // Only a strictly later tempDate gives a positive result; the same day or an earlier one
        // returns 0. For example, two days ahead gives 172800000 ms, unless a daylight saving
        // change lies between the dates.
        if (currentDate.before(tempDate))
        {
            long difference = tempDate.getTimeInMillis() - currentDate.getTimeInMillis();
            return difference;
        }
        return 0;
    }

    /**
     * Truncates rather than rounds: 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4, since
     * 4.5 is cut down.
     */
    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int)(dp * density);
        return px;
    }

    /**
     * Creates PreferencesDataBase.DB_PATH, not the parent directory of destinationPath. Open and read
     * errors propagate to the caller, so false is never returned.
     */
    public static boolean copyDataBase(String sourcePath, String destinationPath) throws IOException {
        File dir = new File(PreferencesDataBase.DB_PATH);
        if (!dir.exists())
            dir.mkdirs();

        InputStream in = new FileInputStream(new File(sourcePath));

        OutputStream out = new FileOutputStream(destinationPath);

// Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // Stops when read returns 0 or -1; with a non-empty buffer, a FileInputStream returns -1
        // only at end of file.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
        in.close();
        return true;
    }

    /**
     * Builds 17 entries in a fixed order, and entry i takes its display name from index i of
     * R.array.provinces. That array needs at least 17 items in matching order, or the indexing
     * throws. The array is fetched again for every entry, and the first entry is the one with id 0
     * and slug "todas".
     */
    public static List<Province> fillProvinces(Context context) {
        List<Province> provinces = new ArrayList<>();
        provinces.add(new Province(0L, context.getResources().getStringArray(R.array.provinces)[0], "todas"));
        provinces.add(new Province(737552L, context.getResources().getStringArray(R.array.provinces)[1], "pinar-del-rio"));
        provinces.add(new Province(782052L, context.getResources().getStringArray(R.array.provinces)[2], "artemisa"));
        provinces.add(new Province(737586L, context.getResources().getStringArray(R.array.provinces)[3], "la-habana"));
        provinces.add(new Province(309L, context.getResources().getStringArray(R.array.provinces)[4], "mayabeque"));
        provinces.add(new Province(737550L, context.getResources().getStringArray(R.array.provinces)[5], "isla-de-la-juventud"));
        provinces.add(new Province(737602L, context.getResources().getStringArray(R.array.provinces)[6], "matanzas"));
        provinces.add(new Province(737626L, context.getResources().getStringArray(R.array.provinces)[7], "villa-clara"));
        provinces.add(new Province(737617L, context.getResources().getStringArray(R.array.provinces)[8], "cienfuegos"));
        provinces.add(new Province(737640L, context.getResources().getStringArray(R.array.provinces)[9], "sancti-spiritus"));
        provinces.add(new Province(737649L, context.getResources().getStringArray(R.array.provinces)[10], "ciego-deavila"));
        provinces.add(new Province(737660L, context.getResources().getStringArray(R.array.provinces)[11], "camaguey"));
        provinces.add(new Province(737674L, context.getResources().getStringArray(R.array.provinces)[12], "las-tunas"));
        provinces.add(new Province(737697L, context.getResources().getStringArray(R.array.provinces)[13], "holguin"));
        provinces.add(new Province(737683L, context.getResources().getStringArray(R.array.provinces)[14], "granma"));
        provinces.add(new Province(737712L, context.getResources().getStringArray(R.array.provinces)[15], "santiago-de-cuba"));
        provinces.add(new Province(737722L, context.getResources().getStringArray(R.array.provinces)[16], "guantanamo"));
        return provinces;
    }

    /**
     * Maps 2 through 11 to string resources. Any other value, such as 0, 1 or 12, leaves the
     * result null, so callers must handle null.
     */
    public static String getCountDatesByInteger(Context context, int integer) {
        String count = null;

            switch (integer) {
                case 2:
                    count = context.getString(R.string.two);
                    break;
                case 3:
                    count = context.getString(R.string.three);
                    break;
                case 4:
                    count = context.getString(R.string.four);
                    break;
                case 5:
                    count = context.getString(R.string.five);
                    break;
                case 6:
                    count = context.getString(R.string.six);
                    break;
                case 7:
                    count = context.getString(R.string.seven);
                    break;
                case 8:
                    count = context.getString(R.string.eight);
                    break;
                case 9:
                    count = context.getString(R.string.nine);
                    break;
                case 10:
                    count = context.getString(R.string.ten);
                    break;
                case 11:
                    count = context.getString(R.string.eleven);
                    break;
            }
        return count;
    }
}
