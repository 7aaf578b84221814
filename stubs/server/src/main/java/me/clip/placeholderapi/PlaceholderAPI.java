// Stand-in for PlaceholderAPI: only the member ozAuctions looks up by reflection, filling two common
// placeholders from the stand-in server's state; written for this project's tests and console.
package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

import net.milkbowl.vault.economy.Economy;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    /** Fills %player_name% and, with an economy, %vault_eco_balance%; other placeholders stay. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null || player == null) {
            return text;
        }
        text = text.replace("%player_name%", String.valueOf(player.getName()));
        RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economy != null) {
            text = text.replace("%vault_eco_balance%", String.valueOf(economy.getProvider().getBalance(player)));
        }
        return text;
    }
}
