/*
 * Static helpers that read boolean and color theme attributes, and that make, fill and name files.
 * A typical path is createTempFile for an empty cache file, then copyResourceToFile or copyToFile
 * to fill it. Every stream is closed through closeQuietly, so a failing close never changes a
 * copy's result. The methods share no state.
 */
package util;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    /**
     * The boolean the context's theme gives the attribute, or the default when it gives none.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        android.util.TypedValue value = new android.util.TypedValue();
        // resolveAttribute follows references (true), so an attribute that points at a bool
        // resource still ends as TYPE_INT_BOOLEAN; any other type falls back to the default.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == android.util.TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    /**
     * The color the context's theme gives the attribute, or the default when it gives none.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A reference to a color resource leaves a non-zero resourceId, which is read through
        // getColor; an inline color has resourceId 0 and its value sits in data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /**
     * Returns the wanted file when its name is free, else a free one beside it: "a.pdf" becomes
     * "a(1).pdf", then "a(2).pdf" and so on.
     */
    public static File resolveFile(File wanted, String name) {
        File file = wanted;
        // lastIndexOf splits only at the last dot, so "a.tar.gz" gives base "a.tar" and extension
        // ".gz"; a name with no dot, or whose only dot is first (dot 0), keeps the whole name as
        // base.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // The loop starts from wanted, so a free wanted is returned as is even when name differs
        // from it; every later candidate is built from name in wanted's parent.
        for (int i = 1; file.exists(); i++) {
            file = new File(wanted.getParentFile(), base + "(" + i + ")" + extension);
        }
        return file;
    }

    /** Closes the stream, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A new empty file in the cache directory, or null when none can be made. */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids go into the prefix, so callers on different threads try different
        // names.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // createNewFile returns false when the name is taken, so up to 100 names are tried; an
        // IOException counts as a miss, and after 100 misses the result is null.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /** Copies the stream into the file; false on any write error. The stream stays open. */
    public static boolean copyToFile(File file, InputStream in) {
        FileOutputStream out = null;
        try {
            // false opens for overwrite, which truncates anything already in the file.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on success and on failure; out is still null when the FileOutputStream
            // constructor threw, and closeQuietly skips null.
            closeQuietly(out);
        }
    }

    /** Copies a raw resource into the file; false when it cannot be read or written. */
    public static boolean copyResourceToFile(File file, Resources resources, int resId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(resId);
            // copyToFile leaves the stream open, so the finally below closes it; a read or write
            // error returns false through copyToFile, and a missing resource through the catch.
            return copyToFile(file, in);
        } catch (Resources.NotFoundException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }
}
