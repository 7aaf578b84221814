package oz.auctions.libs.xseries.reflection;

import org.jetbrains.annotations.ApiStatus;

import oz.auctions.libs.xseries.reflection.jvm.NamedReflectiveHandle;

/**
 * Processes a value based on its reference kind and name.
 */
@ApiStatus.Experimental
public interface ReflectiveMapping {
    /**
     * Category and name identify this mapping; process rewrites a value for the given handle.
     */
    boolean shouldBeChecked();

    String category();

    String name();

    String process(NamedReflectiveHandle handle, String value);
}
