/*
 * Pairs a time in milliseconds with a list of data values; equals, hashCode and toString cover
 * both fields, so messages with the same time and equal lists are equal.
 */
package pelrofen.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A message of the native sampler: its time in milliseconds and its data values.
 */
public final class PelroFenMessage
{
    
    static {
        new Marker((byte) 0);
    }

    private final List <Long> data;
    private final long milliseconds;
	
	@SuppressWarnings("unchecked")
	public PelroFenMessage(long milliseconds, List <Long> data) {
        Intrinsics.checkNotNullParameter(data, "");
        this.milliseconds = milliseconds;
        // Keeps the caller's list itself, not a copy, so later changes to that list show in
        // getData, equals and hashCode.
        this.data = data;

    }
	
	public final long getMilliseconds() {
        return this.milliseconds;
    }
	
	public final List<Long> getData() {
        return this.data;
    }
	
	@Override
	public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PelroFenMessage)) {
            return false;
        } else {
            PelroFenMessage message = (PelroFenMessage) other;
            if (this.milliseconds != message.milliseconds) {
                return false;
            } else {
                // Null-safe equals; for two lists that means the same size and equal elements in
                // the same order.
                return Intrinsics.areEqual(this.data, message.data);
            }
        }
    }
	
	@Override
	public final int hashCode() {
        return Long.hashCode(this.milliseconds) * 31 + this.data.hashCode();
    }
	
	@Override
    public final String toString() {
        return "PelroFenMessage(milliseconds=" + this.milliseconds + ", data=" + this.data + ")";
    }
	
	public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
			this();
        }
    }
}
