/*
 * Provides two helpers that read a whole stream into memory: ReadText returns the bytes as a
 * string, and LoadStreamAssetFile returns an asset as a byte array.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DodLibUtil {
    // 读取字符串
    public static String ReadText(InputStream inputStream) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until end of stream, and toString decodes with the platform
            // default charset; the stream is not closed here, so closing it is up to the caller.
            while ((ch = inputStream.read()) != -1)
                stream.write(ch);
            return stream.toString();
        } catch (Exception e) {
            // On a read error the result is this fixed text rather than an empty string, so a
            // caller that parses JSON gets a parse exception.
            return "读写失败";
        }
    }

    //读取StreamingAssets下指定的文件
    public static byte[] LoadStreamAssetFile(Context context, String url) {
        InputStream myInput = null;
        try {
            myInput = context.getResources().getAssets().open(url);
        } catch (IOException e1) {
            Log.v("unity", e1.getMessage());
            // A missing asset returns null; a later read error still returns the bytes copied
            // before it.
            return null;
        }
        BufferedInputStream bis = new BufferedInputStream(myInput);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = bis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            bis.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }
}
