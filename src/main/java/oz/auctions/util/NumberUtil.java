/*
 * Formats prices for display and parses typed price strings back into doubles. formatPrice always
 * gives two decimals with grouping commas, formatCompact scales by thousands and appends a suffix,
 * and parsePrice strips commas and one trailing k, m, b or t multiplier before parsing.
 */
package oz.auctions.util;

import java.text.DecimalFormat;
import java.util.Optional;

public class NumberUtil {
    private static final DecimalFormat COMMA_FORMAT = new DecimalFormat("#,##0.00");
    /**
     * Index i stands for a factor of 1000^i; the last entry caps scaling, so 10^18 stops after
     * five divisions and prints "1,000Q".
     */
    private static final String[] SUFFIXES = { "", "K", "M", "B", "T", "Q" };

    public static String formatPrice(double price) {
        return COMMA_FORMAT.format(price);
    }

    public static String formatCompact(double price) {
        if (price < 1000) {
            return formatPrice(price);
        }

        int suffixIndex = 0;
        double value = price;
        // Values under 1000 took the early return, so at least one division happens: 1,500,000
        // divides twice to 1.5 at index 2, giving "1.5M", and 2,000,000 prints "2M" because the
        // pattern drops trailing zeros.
        while (value >= 1000 && suffixIndex < SUFFIXES.length - 1) {
            value /= 1000;
            suffixIndex++;
        }

        return new DecimalFormat("#,##0.##").format(value) + SUFFIXES[suffixIndex];
    }

    /**
     * Parse a price string into a double.
     * Supports raw numbers ("50000"), comma-separated ("50,000"),
     * and shorthand suffixes ("50k", "1.5m", "2b").
     *
     * @return the parsed value, or empty if the input is invalid
     */
    public static Optional<Double> parsePrice(String input) {
        if (input == null || input.trim().isEmpty()) {
            return Optional.empty();
        }

        String cleanInput = input.trim().toLowerCase().replace(",", "");

        double multiplier = 1.0;
        if (cleanInput.endsWith("k")) {
            multiplier = 1_000.0;
            cleanInput = cleanInput.substring(0, cleanInput.length() - 1);
        } else if (cleanInput.endsWith("m")) {
            multiplier = 1_000_000.0;
            cleanInput = cleanInput.substring(0, cleanInput.length() - 1);
        } else if (cleanInput.endsWith("b")) {
            multiplier = 1_000_000_000.0;
            cleanInput = cleanInput.substring(0, cleanInput.length() - 1);
        } else if (cleanInput.endsWith("t")) {
            multiplier = 1_000_000_000_000.0;
            cleanInput = cleanInput.substring(0, cleanInput.length() - 1);
        }

        try {
            // For example "1.5m" becomes "1.5" times 1,000,000, giving 1,500,000.0. Zero,
            // negative, NaN and infinite results are rejected, so any present value is strictly
            // positive and finite.
            double value = Double.parseDouble(cleanInput) * multiplier;
            if (value <= 0 || Double.isNaN(value) || Double.isInfinite(value)) {
                return Optional.empty();
            }
            return Optional.of(value);
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
