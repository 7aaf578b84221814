// Stand-in server part: a player (online or known offline); written for this project's tests and console.
package org.standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.standin.server.vStandIn.StandInServer;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

/**
 * A player with an op flag, explicit permission grants, an inventory and an open view. Every
 * message, component message and sound it receives while online is recorded (one line each, § codes
 * kept) and echoed by the server as {@code [Name] text} without colour codes.
 */
public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final UUID id;
    private volatile String name;
    private volatile boolean op;
    private volatile boolean online;
    private final Map<String, Boolean> grants = new ConcurrentHashMap<>();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final StandInView craftingView = new StandInView(new StandInInventory(this, 5, "Crafting"), this, "Crafting");
    private volatile StandInView openView;
    private volatile String[] signLines;
    private volatile Consumer<String[]> signDone;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Items dropped at this player's feet; the stand-in keeps them there. */
    private final List<ItemStack> dropped = Collections.synchronizedList(new ArrayList<>());
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) {
            receive(describe(components));
        }
    };

    public StandInPlayer(StandInServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        this.id = id;
    }

    /** The UUID an offline-mode server gives the name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private void receive(String text) {
        if (!online) {
            return;
        }
        for (String line : text.split("\n", -1)) {
            received.add(line);
            server.echo("[" + name + "] " + ChatColor.stripColor(line));
        }
    }

    private static String describe(BaseComponent[] components) {
        StringBuilder sb = new StringBuilder(BaseComponent.toLegacyText(components));
        HoverEvent hover = null;
        ClickEvent click = null;
        for (BaseComponent c : components) {
            hover = hover != null ? hover : c.getHoverEvent();
            click = click != null ? click : c.getClickEvent();
        }
        if (hover != null) {
            StringBuilder text = new StringBuilder();
            for (Content content : hover.getContents()) {
                text.append(BaseComponent.toLegacyText((BaseComponent[]) ((Text) content).getValue()));
            }
            sb.append(" [hover: ").append(text.toString().replace("\n", " / ")).append(']');
        }
        if (click != null) {
            sb.append(" [click: ").append(click.getValue()).append(']');
        }
        return sb.toString();
    }

    /** Everything received while online, one line each, with § codes. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void clearReceived() {
        received.clear();
    }

    /** Sets an explicit permission grant (true or false) for the node. */
    public void setPermission(String node, boolean value) {
        grants.put(node.toLowerCase(Locale.ROOT), value);
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The open menu view, or null when none is open. */
    public StandInView getOpenView() {
        return openView;
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            receive(message);
        }
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        receive("sound " + sound);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String node) {
        return server.getPluginManager().hasPermission(grants, op, node);
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public World getWorld() {
        return (location, item) -> {
            dropped.add(item.clone());
            return null;
        };
    }

    /** The items dropped at this player's feet. */
    public List<ItemStack> getDropped() {
        synchronized (dropped) {
            return new ArrayList<>(dropped);
        }
    }

    @Override
    public Location getEyeLocation() {
        return new Location();
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        StandInView view = new StandInView(inv, this, inv instanceof StandInInventory s ? s.getTitle() : "");
        openView = view;
        return view;
    }

    @Override
    public InventoryView getOpenInventory() {
        StandInView view = openView;
        return view != null ? view : craftingView;
    }

    @Override
    public void closeInventory() {
        StandInView view = openView;
        if (view != null) {
            openView = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /** Shows a sign editor with the four lines; done gets the lines the player sends back. */
    public void openSignEditor(String[] lines, Consumer<String[]> done) {
        signLines = lines.clone();
        signDone = done;
        receive("sign editor: " + String.join(" | ", lines));
    }

    public void closeSignEditor() {
        signDone = null;
    }

    /** Types the text on the first line of the open sign editor and sends the lines, as the client does. */
    public void completeSignEditor(String text) {
        Consumer<String[]> done = signDone;
        if (done == null) {
            throw new IllegalStateException(name + " has no sign editor open");
        }
        String[] lines = signLines.clone();
        lines[0] = text;
        done.accept(lines);
    }
}
