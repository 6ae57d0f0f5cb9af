/*
 * Phases of a TimePeriod relative to now, as reported by TimePeriod.getState.
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PeriodState {
    Invalid,
    Upcoming,
    Active,
    Passed;

    private static final EnumEntries<PeriodState> entries = EnumEntriesKt.enumEntries(values());
}
