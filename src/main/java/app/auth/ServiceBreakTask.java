/*
 * Timer task that, when fired on the break timer's thread, recomputes and reschedules service
 * breaks.
 */
package app.auth;

import java.util.TimerTask;

public final class ServiceBreakTask extends TimerTask {
    ServiceBreakTask() {
    }

    @Override
    public void run() {
        ServiceBreakManager.INSTANCE.refreshServiceBreaks();
    }
}
