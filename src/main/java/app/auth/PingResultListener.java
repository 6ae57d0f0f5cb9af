/*
 * Single-method callback that delivers one PingResult to the listener.
 */
package app.auth;

import com.norlelor.education.weeducationappkotlin.PingResult;

public interface PingResultListener {

    void onPingResult(PingResult result);
}
