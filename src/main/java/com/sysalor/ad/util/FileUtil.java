/*
 * Loads text from the app's bundled assets and turns a JSON array string into a list of strings.
 * Both methods absorb failures. getAssetsFile returns whatever bytes were read before an error,
 * and jsonToList returns an empty list when its input cannot be read as a JSON array.
 */
package com.sysalor.ad.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import kotlin.collections.EmptyList;

public final class FileUtil {
    public static final FileUtil INSTANCE = new FileUtil();

    public final String getAssetsFile(Context context, String assetsFilePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            AssetManager assets = context.getAssets();
            // A null path throws here; the catch below swallows it, so the method returns the
            // empty output.
            Intrinsics.checkNotNull(assetsFilePath);
            bufferedInputStream = new BufferedInputStream(assets.open(assetsFilePath));
            // Copies the asset in 4 KB chunks, so assets of any size are read without one large
            // allocation.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 at end of stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The stream is closed on both success and failure; null means the asset was never
            // opened.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Decodes the collected bytes with the platform default charset.
        String result = byteArrayOutputStream.toString();
        Intrinsics.checkNotNullExpressionValue(result, "bos.toString()");
        return result;
    }

    public final List<String> jsonToList(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        try {
            ArrayList list = new ArrayList();
            // Throws JSONException if json is not a JSON array; getString turns number and boolean
            // elements into strings.
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Throwable e) {
            return EmptyList.INSTANCE;
        }
    }
}
