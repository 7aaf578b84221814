/*
 * Contract that every /ah subcommand implements. CommandManager keys each one by getName and
 * checks getPermission before execute or tabComplete receives the full argument array.
 */
package oz.auctions.command;

import java.util.List;

import org.bukkit.entity.Player;

public interface SubCommand {
    String getName();
    String getPermission();
    String getUsage();
    String getDescription();
    void execute(Player player, String[] args);
    List<String> tabComplete(Player player, String[] args);
}
