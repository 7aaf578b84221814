package oz.auctions.libs.xseries.reflection.minecraft;

/**
 * Naming schemes under which a member may be looked up.
 */
public enum MinecraftMapping {

    /**
     * Mojang's mapped name of the member.
     */
    MOJANG,

    /**
     * The obfuscated name of the member as used in a given version of Minecraft.
     */
    OBFUSCATED,

    /**
     * Spigot's mapped name of the member.
     */
    SPIGOT,
}
