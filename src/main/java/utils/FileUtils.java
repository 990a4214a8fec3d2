/*
 * Formats byte counts for display and loads drawables through ContextCompat; neither method keeps
 * state.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public final class FileUtils {
    /** A byte count as B, KB, MB or GB with at most two decimals: 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0d;
        int unit = 0;
        // The loop stops at GB, so larger sizes stay in GB. Example: 1048576 gives 1024.0 KB,
        // which divides once more to 1.0 and prints as "1MB".
        while (value >= 1024.0d && unit < units.length - 1) {
            value /= 1024.0d;
            unit++;
        }
        String text = String.format(Locale.ROOT, "%.2f", value);
        // Drops trailing zeros of the decimals: "1.50" -> "1.5", "2.00" -> "2".
        text = text.replaceAll("\\.?0+$", "");
        return text + units[unit];
    }

    public static Drawable loadDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
