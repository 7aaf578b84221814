package oz.auctions.libs.xseries.profiles.objects.cache;

import java.time.Duration;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * {@link CacheableProfileable} with its cache
 * checked against a {@link #expiresAfter() duration}.
 */
@ApiStatus.Internal
public abstract class TimedCacheableProfileable extends CacheableProfileable {
    /**
     * The timestamp at which the cache was last updated.
     */
    private long lastUpdate;

    /**
     * Get the duration since the {@link #lastUpdate} which should mark the
     * cache as expired. A zero duration means it never expires.
     *
     * @return a non-null duration.
     */
    @NotNull
    protected Duration expiresAfter() {
        // Default lifetime of six hours, which is 21,600,000 ms in the check below.
        return Duration.ofHours(6);
    }

    @Override
    public final boolean hasExpired(boolean renew) {
        // A parent expiry is returned before any timing, leaving lastUpdate untouched.
        if (super.hasExpired(renew)) return true;
        // Nothing has been cached and no error recorded yet.
        if (cache == null && lastError == null) {
            return true;
        }

        Duration expiresAfter = expiresAfter();
        // A zero duration disables timed expiry, so lastUpdate is never stamped.
        if (expiresAfter.isZero()) {
            return false;
        }

        long now = System.currentTimeMillis();
        // Zero means never stamped: report expired, and stamp only when renew is set.
        if (lastUpdate == 0) {
            if (renew) lastUpdate = now;
            return true;
        }

        long diff = now - lastUpdate;
        // Stamped at hour 0 and checked at hour 6, diff equals the limit, so it counts as expired.
        if (diff >= expiresAfter.toMillis()) {
            if (renew) lastUpdate = now;
            return true;
        }

        return false;
    }
}
