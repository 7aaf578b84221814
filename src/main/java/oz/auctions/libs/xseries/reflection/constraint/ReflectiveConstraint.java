package oz.auctions.libs.xseries.reflection.constraint;

import org.jetbrains.annotations.ApiStatus;

import oz.auctions.libs.xseries.reflection.ReflectiveHandle;

/**
 * Represents a constraint imposed on a reference to a value.
 */
@ApiStatus.Experimental
public interface ReflectiveConstraint {
    String category();

    String name();

    /**
     * Decides whether this constraint is imposed on the given handle.
     */
    boolean appliesTo(ReflectiveHandle<?> handle);
}
