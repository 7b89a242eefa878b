/*
 * Reads an ANR trace file to find when the dump was taken and which process it belongs to.
 * isTraceFile screens by name. parseRecord then scans lines once through a single reader: first
 * the pid header, then a Cmd line after it. It returns an AnrRecord whose time is epoch
 * milliseconds as a string.
 */
package com.jalnoren.aiolos.anr;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <traces 文件解析>
 */
public class TraceFileParser {
    /**
     * 是否是ANR文件，文件名包含trace
     *
     * @param file 文件
     */
    public static boolean isTraceFile(File file) {
        // Any regular file whose name contains "trace", such as traces.txt or trace_00, passes;
        // the content is not checked.
        return file.isFile() && file.getName().contains("trace");
    }

    /**
     * 解析ANR文件
     *
     * @param file 文件
     */
    public static AnrRecord parseRecord(File file) throws IOException, ParseException {
        try (FileReader fileReader = new FileReader(file); BufferedReader reader = new BufferedReader(fileReader);) {
            String time = "";
            String processName = "";
            Object[] result = findMatchingLine(reader, Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}"));
            if (result != null) {
                // A header shaped like ----- pid <n> at yyyy-MM-dd HH:mm:ss ----- splits into
                // seven tokens, so indices 4 and 5 are the date and the clock time.
                String[] headInfo = result[1].toString().split("\\s");
                // 转为毫秒
                time = formatTime(headInfo[4] + " " + headInfo[5]) + "";

                Pattern cmdLineRegex = Pattern.compile("Cmd\\sline:\\s(\\S+)");
                // The same reader continues after the header, so only a Cmd line below the first
                // header can be found.
                result = findMatchingLine(reader, cmdLineRegex);
                if (result != null) {
                    Matcher matcher = cmdLineRegex.matcher(result[1].toString());
                    if (matcher.find()) {
                        processName = matcher.group(1);
                    }
                }
            }
            // Returns null unless both the header time and a Cmd line process name were found.
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(processName)) {
                return new AnrRecord(file.getAbsolutePath(), time, processName);
            }
            return null;
        }
    }

    /**
     * 查找第一条完整匹配的行
     */
    private static Object[] findMatchingLine(BufferedReader reader, Pattern pattern) throws IOException {
        String line = reader.readLine();
        while (line != null) {
            Matcher matcher = pattern.matcher(line);
            // matches() requires the whole line to fit the pattern, not just part of it.
            if (matcher.matches()) {
                return new Object[]{pattern, line};
            }
            line = reader.readLine();
        }
        return null;
    }

    /**
     * 时间转化为毫秒
     *
     * @param time yyyy-MM-dd HH:mm:ss
     */
    private static long formatTime(String time) throws ParseException {
        // Parsed in the device's default time zone, with Locale.US for the digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = format.parse(time);
        return date.getTime();
    }
}
