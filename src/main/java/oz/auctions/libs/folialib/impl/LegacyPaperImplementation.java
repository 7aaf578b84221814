/*
 * Paper scheduler variant inheriting all legacy Spigot behaviour, only forwarding the FoliaLib
 * instance.
 */
package oz.auctions.libs.folialib.impl;

import oz.auctions.libs.folialib.FoliaLib;

public class LegacyPaperImplementation extends LegacySpigotImplementation {

    public LegacyPaperImplementation(FoliaLib foliaLib) {
        super(foliaLib);
    }

}
