package oz.auctions.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import oz.auctions.OzAuctions;

public class TimeUtil {

    /**
     * Non-zero units only, largest first: 93780000 ms gives "1d 2h 3m", 45000 gives "45s", and
     * anything under a second (or negative) gives "0s".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        long[] values = {seconds / 86400L, seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L};
        String[] units = {"d", "h", "m", "s"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 0) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(values[i]).append(units[i]);
        }
        return sb.length() == 0 ? "0s" : sb.toString();
    }

    /**
     * Time left until the given epoch millis; a past time gives "0s".
     */
    public static String formatTimeRemaining(long expiresAt) {
        return formatDuration(expiresAt - System.currentTimeMillis());
    }

    /**
     * Formats with general.date-format, read on each call so a reload takes effect.
     */
    public static String formatDate(long timestamp) {
        String pattern = OzAuctions.getConfigManager().getSettings().getDateFormat();
        return new SimpleDateFormat(pattern).format(new Date(timestamp));
    }
}
