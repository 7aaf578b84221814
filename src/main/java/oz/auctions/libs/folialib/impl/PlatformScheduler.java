/*
 * Adds no members; implementors simply carry the ServerImplementation contract.
 */
package oz.auctions.libs.folialib.impl;

public interface PlatformScheduler extends ServerImplementation {

}
