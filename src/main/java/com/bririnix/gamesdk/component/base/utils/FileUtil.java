/*
 * Reads an asset fully into memory as text. It copies the asset in 1 KB chunks into a byte buffer
 * and decodes once at the end.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Returns the whole asset as UTF-8 text, or null when there is no such asset.
     */
    public static String readAssetsFile(Context context, String fileName) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // Decoding after all bytes are gathered keeps a multi-byte UTF-8 character intact when
            // it is split across two chunks.
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            // A failure while reading, not only a missing asset, also ends here with null.
            LogUtil.w("read assets '" + fileName + "' fail: " + e.getMessage());
            return null;
        } finally {
            // Runs on both paths; inputStream is still null when open failed, and closeIO skips
            // it.
            IOUtil.closeIO(inputStream, outputStream);
        }
    }
}
