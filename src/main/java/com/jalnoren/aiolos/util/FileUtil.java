package com.jalnoren.aiolos.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

/**
 * Aiolos缓存文件（应用文件目录下）
 */
public class FileUtil {

    public static File getFile(Context context, String name) {
        // The file is created empty if absent; a failed create is only logged, and the File is
        // still returned.
        File file = new File(context.getFilesDir(), name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void appendLine(File file, String line, boolean newline) {
        writeText(file, newline ? line + "\n" : line, true);
    }

    public static void writeText(File file, String text, boolean append) {
        try {
            // CREATE makes the file if needed; without append, TRUNCATE_EXISTING replaces the
            // whole content.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            // Unlike getFile and readLines, write errors are not swallowed and reach the caller
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static void clearFile(File file) {
        // Truncates to zero bytes but keeps the file.
        writeText(file, "", false);
    }

    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            if (file != null && file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // Blank lines are dropped, so a trailing newline never yields an empty record.
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
            }
        } catch (IOException e) {
            // On a read error, returns whatever was collected so far, normally an empty list.
            e.printStackTrace();
        }
        return lines;
    }
}
