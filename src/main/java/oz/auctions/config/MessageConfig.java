/*
 * Resolves message texts by key from a messages configuration, applies the shared prefix from
 * Settings, formats them through TextUtil, and either delivers them to senders or returns them as
 * strings. A key holding a list becomes one multi-line text, and the send methods split it back on
 * newlines so each line arrives as its own chat message. broadcastListing builds a clickable,
 * hoverable chat component from the listing-broadcast section and sends it to every online player
 * allowed to see it.
 */
package oz.auctions.config;

import java.util.Collections;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import oz.auctions.util.TextUtil;

public class MessageConfig {

    /**
     * Swapped by reload; the prefix itself comes from the shared Settings instance, so it follows
     * that object's own reload.
     */
    private FileConfiguration config;
    private final Settings settings;

    public MessageConfig(FileConfiguration config, Settings settings) {
        this.config = config;
        this.settings = settings;
    }

    public void reload(FileConfiguration config) {
        this.config = config;
    }

    /**
     * A missing key returns a visible "Missing message: <key>" marker rather than null. The result
     * is therefore empty only when the key is configured as an empty string or an empty list, and
     * callers use that emptiness to suppress a message entirely.
     */
    public String getRaw(String key) {
        if (config.isList(key)) {
            return String.join("\n", config.getStringList(key));
        }
        return config.getString(key, "Missing message: " + key);
    }

    public void sendMessage(CommandSender sender, String key) {
        this.sendMessage(sender, key, Collections.emptyMap());
    }

    public void sendMessage(CommandSender sender, String key, Map<String, String> placeholders) {
        String raw = getRaw(key);
        if (raw.isEmpty()) return;

        // Prefixing rule: every %prefix% token is replaced with the prefix. If use-prefix is on
        // and the text neither contains the token nor starts with the prefix, the prefix is
        // prepended instead. So "Sold!" becomes prefix + "Sold!", while "%prefix%Sold!" is
        // substituted once and not prefixed twice. The split happens later, so a prepended prefix
        // appears only on the first line.
        boolean usePrefix = config.getBoolean("use-prefix", true);
        String withPrefix = raw.replace("%prefix%", settings.getPrefix());
        
        if (usePrefix && !raw.contains("%prefix%") && !raw.startsWith(settings.getPrefix())) {
            withPrefix = settings.getPrefix() + raw;
        }

        // Console and other non-player senders pass null as the player to TextUtil.format.
        Player player = (sender instanceof Player) ? (Player) sender : null;
        String finalMsg = TextUtil.format(player, withPrefix, placeholders);
        
        // Multi-line messages are split and each line is sent individually.
        for (String line : finalMsg.split("\n")) {
            sender.sendMessage(line);
        }
    }

    /**
     * Unlike sendMessage, this adds or substitutes no prefix and fills no placeholders.
     */
    public void sendRawMessage(CommandSender sender, String key) {
        String raw = getRaw(key);
        if (raw.isEmpty()) return;
        
        Player player = (sender instanceof Player) ? (Player) sender : null;
        String finalMsg = TextUtil.format(player, raw, Collections.emptyMap());
        
        for (String line : finalMsg.split("\n")) {
            sender.sendMessage(line);
        }
    }

    /**
     * Only colorized: %prefix% is not substituted here and no prefix is prepended.
     */
    public String getMessageNoPrefix(String key) {
        String raw = getRaw(key);
        return TextUtil.colorize(raw);
    }

    public String getMessage(String key) {
        String raw = getRaw(key);
        boolean usePrefix = config.getBoolean("use-prefix", true);
        String withPrefix = raw.replace("%prefix%", settings.getPrefix());
        
        if (usePrefix && !raw.contains("%prefix%") && !raw.startsWith(settings.getPrefix())) {
            withPrefix = settings.getPrefix() + raw;
        }
        
        return TextUtil.colorize(withPrefix);
    }

    /**
     * Same prefix rule as sendMessage, but formatted with a null player even when the text
     * concerns one.
     */
    public String getMessage(String key, Map<String, String> placeholders) {
        String raw = getRaw(key);
        boolean usePrefix = config.getBoolean("use-prefix", true);
        String withPrefix = raw.replace("%prefix%", settings.getPrefix());
        
        if (usePrefix && !raw.contains("%prefix%") && !raw.startsWith(settings.getPrefix())) {
            withPrefix = settings.getPrefix() + raw;
        }
        
        return TextUtil.format(null, withPrefix, placeholders);
    }

    public void broadcastListing(Player seller, Map<String, String> placeholders) {
        // Does nothing unless listing-broadcast.enabled is true.
        if (!config.getBoolean("listing-broadcast.enabled", false)) return;
        
        String permission = config.getString("listing-broadcast.permission", "");
        String clickCmd = config.getString("listing-broadcast.click-action", "/ah");

        String msgStr = getRaw("listing-broadcast.message");
        String hoverStr = getRaw("listing-broadcast.hover");

        // An empty message aborts the broadcast before any component is built.
        if (msgStr.isEmpty()) return;

        String formattedMsg = TextUtil.format(seller, msgStr, placeholders);
        String formattedHover = TextUtil.format(seller, hoverStr, placeholders);

        BaseComponent[] components = TextComponent.fromLegacyText(formattedMsg);
        BaseComponent[] hoverComponents = TextComponent.fromLegacyText(formattedHover);

        HoverEvent hoverEvent = null;
        if (!formattedHover.isEmpty()) {
            hoverEvent = new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverComponents);
        }

        ClickEvent clickEvent = null;
        if (!clickCmd.isEmpty()) {
            clickEvent = new ClickEvent(ClickEvent.Action.RUN_COMMAND, clickCmd);
        }

        // Events are attached to every component produced by the legacy-text split, so the whole
        // line is hoverable and clickable, not just its first colour run. An empty hover text or
        // click-action setting leaves that event off.
        for (BaseComponent bc : components) {
            if (hoverEvent != null) bc.setHoverEvent(hoverEvent);
            if (clickEvent != null) bc.setClickEvent(clickEvent);
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            // An empty permission setting sends the broadcast to all online players.
            if (permission.isEmpty() || p.hasPermission(permission)) {
                p.spigot().sendMessage(components);
            }
        }
    }
}
