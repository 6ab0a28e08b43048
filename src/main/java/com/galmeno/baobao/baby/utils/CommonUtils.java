/*
 * Stateless static helpers: string tests, a tolerant integer parse, a days-in-month table, storage
 * and Wi-Fi checks, mm:ss formatting, and rendering text as a QR-code bitmap through zxing.
 */
package com.galmeno.baobao.baby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.galmeno.baobao.baby.app.MyApplication;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils
{
    public static boolean isSdCardMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断是否是http开头的url
     */
    public static boolean isHttpUrl(String url)
    {
        boolean httpUrl = false;
        try
        {
            httpUrl = url.substring(0, 4).equals("http");
        } catch (Exception e)
        {
        }
        return httpUrl;
    }
    
    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }
    
    public static int parseIntSafe(String s)
    {
        try
        {
            // Null, empty, non-numeric and out-of-int-range input all fall through to return 0, so
            // a result of 0 does not tell "0" apart from bad input.
            return Integer.parseInt(s);
        } catch (Exception e)
        {
        }
        
        return 0;
    }
    
    public static boolean containsChinese(String str)
    {
        // find succeeds at the first character anywhere in the string that lies between U+4E00 and
        // U+9FA5; the pattern is compiled anew on each call.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }
    
    public static int getDaysInMonth(int year, int month)
    {
        boolean isLeapYear = false;
        int days = 0;
        // A year counts as leap exactly when year % 4 == 0: 2024 gives February 29 days and 2023
        // gives 28.
        switch (year % 4)
        {
            case 0:
                isLeapYear = true;
                break;
            default:
                isLeapYear = false;
                break;
        }
        switch (month)
        {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (isLeapYear)
                {
                    days = 29;
                }
                else
                {
                    days = 28;
                }
                break;
            // Any month not listed, including out-of-range values such as 0 or 13, gets 30 days.
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 判断当前网络是否为wifi
     */
    public static boolean isWifiConnected()
    {
        ConnectivityManager connMgr = (ConnectivityManager) MyApplication.getInstance()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which reads as not on
        // Wi-Fi.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }
    
    /**
     * 格式化时间 00:00
     */
    public static String formatDuration(int duration){
        String str = "00:00";
        // Duration is in seconds, and zero or negative stays 00:00. Minutes are not wrapped into
        // hours: 125 gives 02:05 and 3725 gives 62:05.
        if(duration > 0){
            int minute = duration / 60;
            int second = duration % 60;
            str = String.format("%02d:%02d", minute, second);
        }
        return str;
    }
    
    public static Bitmap createQrCode(String text)
    {
        Bitmap mapGenerated = null;

        try
        {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            MultiFormatWriter writer = new MultiFormatWriter();
            // Requests 300x300 with UTF-8 so non-ASCII text encodes, then reads the actual matrix
            // size back instead of assuming it.
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The buffer is row-major, with pixel (x, y) at y * width + x, the layout setPixels
            // expects with stride width; set modules become opaque black and the rest opaque
            // white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // bitmap generated
            mapGenerated = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            mapGenerated.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e)
        {

        }
        // Stays null if encoding or bitmap creation threw, since the catch swallows the exception.
        return mapGenerated;
    }
}
