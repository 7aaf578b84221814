package oz.auctions.libs.xseries.profiles.mojang;

/**
 * Configuration for Mojang API requests.
 */
public interface ProfileRequestConfiguration {
    /**
     * Implementations apply their settings to the given Mojang request session.
     */
    void configure(MinecraftClient.Session builder);
}
