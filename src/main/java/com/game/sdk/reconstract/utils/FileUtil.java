package com.game.sdk.reconstract.utils;

import android.content.Context;

import com.game.sdk.Platform;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * UserData的缓存文件（应用files目录下）。
 */
public class FileUtil {

    private static final String FILE_NAME = "UserData";

    /**
     * 没有文件或读取失败时返回""，不返回null。
     */
    public static String readFileContent() {
        try (FileInputStream in = Platform.getInstance().getContext().openFileInput(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFileContent(String content) {
        try (FileOutputStream out = Platform.getInstance().getContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
