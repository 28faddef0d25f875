// Stand-in for the Facebook SDK (com.facebook.internal.instrument.InstrumentData): one crash report,
// made from a throwable (Builder.build) or read back from its file (Builder.load), saved as a JSON
// file under InstrumentUtility.getInstrumentReportDir() and deleted again by clear(). Reports sort
// newest first.
package com.facebook.internal.instrument;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentData implements Comparable<InstrumentData> {
    private static final String KEY_TYPE = "type";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_REASON = "reason";
    private static final String KEY_CALLSTACK = "callstack";

    public enum Type {
        CrashReport("crash_report", InstrumentUtility.CRASH_REPORT_PREFIX);

        private final String name;
        private final String filePrefix;

        Type(String name, String filePrefix) {
            this.name = name;
            this.filePrefix = filePrefix;
        }

        static Type fromName(String name) {
            for (Type type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final String filename;
    private final Type type;
    private final Long timestamp;
    private final String reason;
    private final String callstack;

    private InstrumentData(String filename, Type type, Long timestamp, String reason, String callstack) {
        this.filename = filename;
        this.type = type;
        this.timestamp = timestamp;
        this.reason = reason;
        this.callstack = callstack;
    }

    public static final class Builder {
        private Builder() {
        }

        /** A new report of the given type for the throwable, stamped with the current time. */
        public static InstrumentData build(Throwable e, Type type) {
            long timestamp = System.currentTimeMillis() / 1000;
            Throwable root = e;
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            return new InstrumentData(type.filePrefix + timestamp + ".json", type, timestamp,
                    root.toString(), Log.getStackTraceString(e));
        }

        /** The report saved in the file; it is not valid when the file cannot be read as one. */
        public static InstrumentData load(File file) {
            String filename = file.getName();
            try {
                JSONObject json = new JSONObject(read(file));
                Type type = Type.fromName(json.optString(KEY_TYPE));
                Long timestamp = json.has(KEY_TIMESTAMP) ? json.getLong(KEY_TIMESTAMP) : null;
                return new InstrumentData(filename, type, timestamp,
                        json.optString(KEY_REASON, null), json.optString(KEY_CALLSTACK, null));
            } catch (IOException | JSONException e) {
                return new InstrumentData(filename, null, null, null, null);
            }
        }
    }

    /** A report is valid when it has a type, a timestamp and a call stack. */
    public boolean isValid() {
        return type != null && timestamp != null && callstack != null;
    }

    /** Writes the report to its file; invalid reports are not written. */
    public void save() {
        File dir = InstrumentUtility.getInstrumentReportDir();
        if (!isValid() || dir == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, filename))) {
            out.write(toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the report is lost, as the app is crashing anyway
        }
    }

    /** Deletes the report's file. */
    public void clear() {
        File dir = InstrumentUtility.getInstrumentReportDir();
        if (dir != null) {
            new File(dir, filename).delete();
        }
    }

    /** Newest first; reports without a timestamp come last. */
    @Override
    public int compareTo(InstrumentData other) {
        if (timestamp == null) {
            return other.timestamp == null ? 0 : 1;
        }
        if (other.timestamp == null) {
            return -1;
        }
        return other.timestamp.compareTo(timestamp);
    }

    /** The report as JSON text. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            if (type != null) {
                json.put(KEY_TYPE, type.name);
            }
            json.put(KEY_TIMESTAMP, timestamp);
            json.put(KEY_REASON, reason);
            json.put(KEY_CALLSTACK, callstack);
        } catch (JSONException e) {
            // only plain strings and numbers are put
        }
        return json.toString();
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
