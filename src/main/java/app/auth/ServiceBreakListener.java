/*
 * Single-method callback that delivers one TimePeriod named currentOrNextBreak.
 */
package app.auth;

public interface ServiceBreakListener {

    void onServiceBreakChanged(TimePeriod currentOrNextBreak);
}
