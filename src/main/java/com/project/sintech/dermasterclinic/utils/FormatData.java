package com.project.sintech.dermasterclinic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Menyediakan fungsi-fungsi yang berguna untuk memodifikasi formatting data
 */

public final class FormatData {

    /**
     * Memformat angka jam dan menit
     *
     * @param time angka jam atau menit
     * @return return string format waktu
     */
    public static String formatTime(int time) {
        // Pads to at least two digits: 7 gives "07", 12 stays "12", 123 gives "123" untruncated.
        DecimalFormat timeFormat = new DecimalFormat("00");

        // Format time as a string using the formatter
        return timeFormat.format(time);
    }

    /**
     * Memformat tanggal
     *
     * @param date tanggal
     * @return return string format tanggal
     */
    public static String formatDate(String date) {
        String result = null;
        // Reads yyyy-MM-dd and keeps only the two-digit month and year, as MM/yy.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = dateFormat.format(inputDateFormat.parse(date));
        } catch (ParseException e) {
            // On unparseable input the error is logged and null is returned; callers must handle
            // null. A null argument is not caught here.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Memformat bulan dan tanggal
     *
     * @param date bulan&tanggal
     * @return return format
     * */
    public static String formatDateMonth(String date){
        String result = null;
        // MMMM gives the full month name in the device's default locale, so the language follows
        // the device.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = dateFormat.format(inputDateFormat.parse(date));
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Memformat jam HH:mm:ss menjadi HH:mm
     *
     * @param time waktu hari ini
     * @return return string jam HH:mm
     */
    public static String formatTime(String time) {
        String result = null;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat inputTimeFormat = new SimpleDateFormat("HH:mm:ss");

        try {
            // Seconds are dropped, not rounded: "14:05:59" gives "14:05".
            result = timeFormat.format(inputTimeFormat.parse(time));
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Konversi dari pixel ke dp
     *
     * @param px      pixel
     * @param context context
     * @return return float dari pixel to dp
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The scale is densityDpi/160; at 480 dpi, 30 px gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


    /**
     * Konversi dari dp ke pixel
     *
     * @param dp dp
     * @return return float dari dari dp to px
     */
    public static float convertDpToPixel(float dp) {
        // Uses system resources, so this needs no context and reflects the default display
        // density.
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        // Rounded to whole pixels, yet returned as float; at 420 dpi, 10 dp is 26.25 and becomes
        // 26.
        return Math.round(px);
    }

    public static String convertToRupiah(int harga) {
        // The currency pattern and fraction digits come from the default locale; only the symbols
        // are replaced. Under a US locale, 15000 gives "Rp. 15.000,00".
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        kursIndonesia.setDecimalFormatSymbols(formatRp);
        return kursIndonesia.format(harga);
    }

}
