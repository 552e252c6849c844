/*
 * Downloads a URL's body into memory with a GET request and can write it to a file. downloadToFile
 * calls fetchBytesSafe, which wraps fetchBytes and turns any exception into null, and then calls
 * saveBytes. fetchBytes uses readAllBytes to drain the response stream.
 */
package com.ixdevo.mach.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    public static byte[] fetchBytes(String httpurl) throws Exception {
        URL url = new URL(httpurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(6 * 1000);
        int code = conn.getResponseCode();
        // Only status 200 yields data; any other code returns null without reading the body.
        if (code == 200) {
            InputStream is = conn.getInputStream();
            byte[] data = readAllBytes(is);
            return data;
        }
        return null;
    }

    public static byte[] readAllBytes(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads in 1 KB chunks until read returns -1, so the whole body is held in memory; both
        // streams are closed afterwards.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    public static void downloadToFile(String filepath, String filename, String url) {
        byte[] data = fetchBytesSafe(url);
        // A null result from a failed or non-200 fetch means nothing is written, and no error
        // reaches the caller.
        if (data != null) {
            saveBytes(data, filepath, filename);
        }
    }

    public static byte[] fetchBytesSafe(String url) {
        byte[] data = null;
        try {
            data = fetchBytes(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean saveBytes(byte[] data, String filepath, String filename) {
        boolean isSuccess = false;
        File dir = new File(filepath);
        File file = new File(filepath, filename);
        FileOutputStream fos = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // data must be non-null. FileOutputStream truncates an existing file, so the new bytes
            // replace any earlier contents.
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            fos.close();
            // Set only after both the write and the close succeed; any IOException leaves the
            // result false.
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
