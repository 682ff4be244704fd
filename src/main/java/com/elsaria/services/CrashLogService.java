/*
 * Records uncaught exceptions to timestamped log files and reads the newest one back. The first
 * getInstance call builds the singleton, and its constructor chains a handler in front of any
 * earlier default handler. On a crash, write gathers the optional provider's dump and the stack
 * trace into one UTF-8 file under files/crash. findLatestCrashFile and readLatestCrashLog scan
 * that folder by modification time. The folder is resolved from ContextIniter.cx, so that context
 * has to be set before a log is written or read.
 */
package com.elsaria.services;

import android.content.Context;

import com.elsaria.ContextIniter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes uncaught exceptions to crash_*.log files in the app's files/crash folder (a debug dump
 * from the extra-info provider first, then the stack) and reads the latest one back.
 */
public class CrashLogService {

    /** Supplies debug text to put in a crash log. */
    public interface ExtraInfoProvider {
        String getExtraInfo();
    }

    private static final String DUMP_MARK = "-------- debug dump --------";
    private static final String CRASH_MARK = "-------- crash --------";
    private static CrashLogService instance;

    /**
     * Synchronized so that two concurrent first calls cannot both construct an instance and chain
     * the handler twice.
     */
    public static synchronized CrashLogService getInstance() {
        if (instance == null) {
            instance = new CrashLogService();
        }
        return instance;
    }

    /**
     * Volatile because app code sets it and the handler reads it on whichever thread crashes.
     */
    private volatile ExtraInfoProvider extraInfoProvider;

    private CrashLogService() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The handler exists only after getInstance has been called once.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // Any failure while writing is swallowed, so the earlier handler still runs.
            try {
                write(thread, ex);
            } catch (Throwable ignored) {
            }
            // Passing the exception on keeps whatever the earlier default handler did with
            // crashes.
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    public void setExtraInfoProvider(ExtraInfoProvider provider) {
        extraInfoProvider = provider;
    }

    public File findLatestCrashFile() {
        // Only names of the form write produces match. listFiles returns null when the folder
        // can't be listed, which the check below turns into a null result.
        File[] files = crashDir().listFiles((dir, name) -> name.startsWith("crash_") && name.endsWith(".log"));
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // Strict greater-than keeps the first file found when two files share a timestamp.
                if (latest == null || f.lastModified() > latest.lastModified()) {
                    latest = f;
                }
            }
        }
        return latest;
    }

    /** Text of the latest crash log, or null when there is none. */
    public String readLatestCrashLog() {
        File f = findLatestCrashFile();
        if (f == null) {
            return null;
        }
        try {
            // Any read error is reported as null, the same as having no log.
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void write(Thread thread, Throwable ex) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Copied to a local so that a concurrent setExtraInfoProvider cannot swap it between the
        // null check and the call.
        ExtraInfoProvider provider = extraInfoProvider;
        if (provider != null) {
            String dump = null;
            // A provider that throws or returns null still yields the dump marker with an empty
            // body, and the stack trace follows as usual.
            try {
                dump = provider.getExtraInfo();
            } catch (Throwable ignored) {
            }
            sb.append(DUMP_MARK).append('\n').append(dump == null ? "" : dump).append('\n');
        }
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        sb.append(CRASH_MARK).append('\n').append("thread: ").append(thread.getName()).append('\n').append(stack);
        // The name is "crash_", then the epoch milliseconds, then ".log", which is the pattern
        // findLatestCrashFile filters on.
        File file = new File(crashDir(), "crash_" + System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File crashDir() {
        Context cx = ContextIniter.cx;
        File dir = new File(cx.getFilesDir(), "crash");
        // Created on first use. The read path calls this too, so merely looking for a log creates
        // the empty folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
