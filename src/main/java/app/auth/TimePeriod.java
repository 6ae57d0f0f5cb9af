/*
 * Holds a start and a stop time, classifies them against the current clock, and serialises the
 * pair into a compact Base64 token.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;

public final class TimePeriod {
    private final ZonedDateTime start;
    private final ZonedDateTime stop;

    public TimePeriod(ZonedDateTime start, ZonedDateTime stop) {
        Intrinsics.checkNotNullParameter(start, "Start");
        Intrinsics.checkNotNullParameter(stop, "Stop");
        this.start = start;
        this.stop = stop;
    }

    /**
     * Writes both instants as whole epoch seconds, big-endian, into 16 bytes, so the zone and
     * sub-second precision are dropped; 16 bytes always encode to 24 Base64 characters ending in
     * ==, with no line break.
     */
    public final String encode() {
        long[] longArray = new long[]{this.start.toEpochSecond(), this.stop.toEpochSecond()};
        ByteBuffer buffer = ByteBuffer.allocate(16);
        Intrinsics.checkNotNullExpressionValue(buffer, "allocate(...)");
        buffer.asLongBuffer().put(longArray);
        String encoded = Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        Intrinsics.checkNotNull(encoded);
        return encoded;
    }

    public final ZonedDateTime getStart() {
        return this.start;
    }

    /**
     * True once the start is at most one day away, including when it has already passed: a start
     * 23 hours ahead gives true, and one 25 hours ahead gives false.
     */
    public final boolean isStartingSoon() {
        ZonedDateTime nowPlusDay = ZonedDateTime.now().plusDays(1);
        return nowPlusDay.compareTo(this.start) >= 0;
    }

    public final PeriodState getState() {
        ChronoZonedDateTime now = ZonedDateTime.now();
        // A start after the stop is Invalid whatever the current time.
        if (this.start.compareTo(this.stop) > 0) {
            return PeriodState.Invalid;
        }

        if (now.compareTo(this.start) < 0) {
            return PeriodState.Upcoming;
        }

        return now.compareTo(this.start) >= 0 && now.compareTo(this.stop) <= 0
                ? PeriodState.Active
                : (now.compareTo(this.stop) > 0
                        ? PeriodState.Passed
                        : PeriodState.Invalid);

    }

    public final ZonedDateTime getStop() {
        return this.stop;
    }

}
