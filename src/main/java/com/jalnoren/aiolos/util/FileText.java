package com.jalnoren.aiolos.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 读取整个文本文件
 */
public class FileText {
    public static String readText(File file) throws IOException {
        // Loads the whole file into memory; a missing file throws IOException to the caller.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
