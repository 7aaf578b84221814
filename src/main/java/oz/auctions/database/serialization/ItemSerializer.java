package oz.auctions.database.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Turns an item into Base64 text of its Bukkit object stream and back, the form stored in
 * item_data. Both directions log a failure and answer null.
 */
public final class ItemSerializer {

    private static final Logger LOGGER = Logger.getLogger("ozAuctions");

    private ItemSerializer() {
    }

    public static String serialize(ItemStack item) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(item);
            out.flush();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Failed to serialize item", e);
            return null;
        }
    }

    public static ItemStack deserialize(String data) {
        if (data == null) return null;
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            return (ItemStack) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
            LOGGER.log(Level.WARNING, "Failed to deserialize item", e);
            return null;
        }
    }
}
