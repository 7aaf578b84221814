package oz.auctions.libs.xseries.reflection.jvm;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Any kind of java reference of value which has, or can have, a name.
 */
public interface NamedReflectiveHandle {
    /**
     * Every name the reference may be found under; the set is never null.
     */
    @NotNull
    Set<String> getPossibleNames();
}
