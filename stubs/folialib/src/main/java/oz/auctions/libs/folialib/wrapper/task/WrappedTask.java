/*
 * Replacement for FoliaLib's WrappedTask: a scheduled task that can be cancelled.
 */
package oz.auctions.libs.folialib.wrapper.task;

public interface WrappedTask {

    void cancel();

    boolean isCancelled();
}
