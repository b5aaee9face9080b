package com.example.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: the app's file folder, phone number check and formatting.
 */
public class CommonMethods {
    static String m_filePath;

    /**
     * Keeps the folder that the settings and the database live in, and creates it.
     */
    public static void InitialFilePath(String path) {
        // Must run before elConfig.Instance, which builds its paths from this folder. mkdirs also
        // creates missing parents; its false result, e.g. when the folder exists, is ignored.
        m_filePath = path;
        new File(path).mkdirs();
    }

    public static String getFilePath() {
        return m_filePath;
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNO(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static String FormatTime(Date date, String pattern) {
        // A new SimpleDateFormat on each call, since an instance is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String FormatTime(Date date) {
        return FormatTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * At most two decimals, without trailing zeros: 2.5 gives "2.5".
     */
    public static String FormatDouble(double d) {
        // DecimalFormat rounds half to even: 2.125 gives "2.12".
        return new DecimalFormat("0.##").format(d);
    }
}
