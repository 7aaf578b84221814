package oz.auctions.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Turns MiniMessage tags, {@code &}/{@code §} legacy codes and {@code &#RRGGBB} hex colours into one
 * legacy {@code §} string, with hex colours in the {@code §x§R§R§G§G§B§B} form Spigot reads.
 */
public class ColorUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
            .character('§').hexColors().useUnusualXRepeatedCharacterHexFormat().build();
    /**
     * One legacy code: {@code &#RRGGBB}, {@code &x&R&R&G&G&B&B} or a single {@code &c}; {@code §} works
     * wherever {@code &} does.
     */
    private static final Pattern LEGACY_CODE = Pattern.compile(
            "(?i)[&§](?:#([0-9a-f]{6})|x((?:[&§][0-9a-f]){6})|([0-9a-fk-or]))");
    private static final String CODES = "0123456789abcdefklmnor";
    private static final String[] TAGS = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple",
            "yellow", "white", "obfuscated", "bold", "strikethrough", "underlined", "italic", "reset"};
    private static final Pattern SECTION_CODE = Pattern.compile("(?i)§[0-9a-fk-orx]");

    /**
     * Null gives "". Text with neither '<' nor '&' has nothing to parse and comes back as it is, so
     * an already coloured string is unchanged. Legacy codes become tags first; a colour code also
     * resets the formatting before it, as in legacy text.
     */
    public static String parseMiniMessage(String text) {
        if (text == null) return "";
        if (text.indexOf('<') < 0 && text.indexOf('&') < 0) return text;

        Matcher matcher = LEGACY_CODE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            String tag;
            if (matcher.group(1) != null) {
                tag = "<reset><#" + matcher.group(1) + ">";
            } else if (matcher.group(2) != null) {
                tag = "<reset><#" + matcher.group(2).replaceAll("[&§]", "") + ">";
            } else {
                int index = CODES.indexOf(Character.toLowerCase(matcher.group(3).charAt(0)));
                tag = (index < 16 ? "<reset><" : "<") + TAGS[index] + ">";
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        matcher.appendTail(sb);
        return LEGACY.serialize(MINI_MESSAGE.deserialize(sb.toString()));
    }

    /**
     * Removes {@code §} colour and format codes; null gives "".
     */
    public static String stripColor(String text) {
        return text == null ? "" : SECTION_CODE.matcher(text).replaceAll("");
    }
}
