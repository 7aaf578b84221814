/*
 * Replacement for FoliaLib's WrappedTask: the type of a scheduled task's handle.
 */
package oz.auctions.libs.folialib.wrapper.task;

/** A scheduled task; this plugin never cancels one through it, so it has no members. */
public interface WrappedTask {
}
