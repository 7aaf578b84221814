package oz.auctions.libs.folialib.enums;

/**
 * Holds the response to an entity task (run or delay).
 * Result will return when creating the task if
 * the entity is retired at the time of task submission.
 */
public enum EntityTaskResult {

    /** Task/Delay successfully scheduled. */
    SUCCESS,

    /** Entity retired and not able to run task/delay. */
    ENTITY_RETIRED,

    /** Scheduler retired and not able to run task/delay. */
    SCHEDULER_RETIRED;

}
