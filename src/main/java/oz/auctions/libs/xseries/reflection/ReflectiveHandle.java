package oz.auctions.libs.xseries.reflection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Access to reflective types' objects.
 */
public interface ReflectiveHandle<T> extends Cloneable {

    /**
     * Attempt to reflect the handle and determine if
     * the reflected object exists.
     *
     * @return returns true if the reflected object exists.
     */
    default boolean exists() {
        // Every call reflects again; no result is kept by this method.
        try {
            reflect();
            return true;
        } catch (@SuppressWarnings("unused") ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Catch the reflected error if an exception was thrown.
     *
     * @return the {@link ReflectiveOperationException} thrown if any.
     */
    @Deprecated
    @Nullable
    default ReflectiveOperationException catchError() {
        // Hands back the exception instead of throwing it; null means reflection succeeded.
        try {
            reflect();
            return null;
        } catch (ReflectiveOperationException ex) {
            return ex;
        }
    }

    /**
     * Un-reflect the referenced object and rethrow any reflective error
     * through {@link XReflection#throwCheckedException}.
     *
     * @return a non-null unreflected object.
     */
    @NotNull
    default T unreflect() {
        try {
            return reflect();
        } catch (ReflectiveOperationException e) {
            // Written as a throw so the compiler sees this branch end without a return value.
            throw XReflection.throwCheckedException(e);
        }
    }

    /**
     * Attempt to reflect the handle and fall back to {@code null} upon
     * a reflective exception.
     *
     * @return the reflected object, or {@code null} if it does not exist.
     */
    @Nullable
    default T reflectOrNull() {
        // Only ReflectiveOperationException becomes null; runtime exceptions from reflect() still
        // propagate, here and in exists().
        try {
            return reflect();
        } catch (@SuppressWarnings("unused") ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Attempt to reflect the handle.
     *
     * @return the reflected object.
     * @throws ReflectiveOperationException if an error occurs while reflecting the object.
     *                                      Could also be a {@link ClassNotFoundException} if the class does not exist.
     */
    @NotNull
    T reflect() throws ReflectiveOperationException;

    /**
     * Clone the reflective handle.
     *
     * @return a new handle.
     */
    @ApiStatus.Experimental
    ReflectiveHandle<T> clone();
}
