package oz.auctions.libs.xseries.profiles.exceptions;

/**
 * Thrown when a profile cannot be changed properly due to an unexpected error.
 */
public final class ProfileChangeException extends ProfileException {
    /**
     * Carries only a message; no cause is attached.
     */
    public ProfileChangeException(String message) {
        super(message);
    }
}
