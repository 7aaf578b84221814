// Stand-in for a SignGUI version wrapper (the NMS part a real server version has), for the stand-in
// server; written for this project's tests and console. Packed into server-standin-signgui.jar, which
// the stand-in adds to a plugin's class loader, since VersionWrapper is the plugin's relocated copy.
package oz.auctions.libs.signgui.version;

import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.standin.server.StandInPlayer;

import oz.auctions.libs.signgui.SignEditor;

/** Opens the stand-in player's sign editor. */
public class WrapperStandIn implements VersionWrapper {

    @Override
    public Material getDefaultType() {
        return Material.OAK_SIGN;
    }

    @Override
    public List<Material> getSignTypes() {
        return List.of(Material.OAK_SIGN);
    }

    @Override
    public void openSignEditor(Player player, String[] lines, Object[] adventureLines, Material type, DyeColor color,
            boolean glow, Location location, BiConsumer<SignEditor, String[]> onFinish) {
        SignEditor editor = new SignEditor(null, location, null, null);
        ((StandInPlayer) player).openSignEditor(lines, entered -> onFinish.accept(editor, entered));
    }

    /** Never asked: the plugin's sign handlers answer no actions. */
    @Override
    public void displayNewLines(Player player, SignEditor signEditor, String[] lines, Object[] adventureLines) {
    }

    @Override
    public void closeSignEditor(Player player, SignEditor signEditor) {
        ((StandInPlayer) player).closeSignEditor();
    }
}
