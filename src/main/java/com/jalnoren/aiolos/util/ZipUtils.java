package com.jalnoren.aiolos.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把一个文件压缩为zip（目标目录不存在时创建）
 */
public class ZipUtils {
    public static void zipFile(String srcPath, String destZipPath) throws IOException {
        File src = new File(srcPath);
        File dest = new File(destZipPath);
        // Creates missing parent directories for the zip.
        dest.getParentFile().mkdirs();
        // An existing zip at destZipPath is overwritten; closing the stream writes the zip
        // directory.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            // The entry is named by the source's file name only, without its directories.
            out.putNextEntry(new ZipEntry(src.getName()));
            Files.copy(src.toPath(), out);
            out.closeEntry();
        }
    }
}
