/*
 * Base ad error carrying an identifier, optional info text, an optional hash and a shouldReport
 * flag that starts true. toString() prints the identifier, then the message, then the info, and
 * generateHash sets the hash from an MD5 digest of a string.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class AdException extends Exception {
	private final String identifier;
	private String info;
	private String hash;
	private boolean shouldReport;

	public final String getInfo() {
		return this.info;
	}

	public final void setInfo(String str) {
		this.info = str;
	}

	public final String getHash() {
		return this.hash;
	}

	public final void setHash(String str) {
		this.hash = str;
	}

	public AdException(String str) {
		super(str);
		this.shouldReport = true;
		// getClass() returns the runtime class, so a subclass instance stores its own simple name
		// here.
		String simpleName = getClass().getSimpleName();
		this.identifier = simpleName;
	}

	public AdException(String str, Throwable th) {
		super(str, th);
		this.shouldReport = true;
		String simpleName = getClass().getSimpleName();
		this.identifier = simpleName;
	}

	public final boolean getShouldReport() {
		return this.shouldReport;
	}

	public final void setShouldReport(boolean z) {
		this.shouldReport = z;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * A null input leaves hash unchanged; MessageDigest.getInstance throws
	 * NoSuchAlgorithmException if MD5 is unavailable.
	 */
	public final void generateHash(String str) throws NoSuchAlgorithmException {
		if (str != null) {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] bytes = str.getBytes(Charsets.UTF_8);
			byte[] digest = messageDigest.digest(bytes);
			// Hex bytes joined with the default separator, prefix, postfix, limit and truncation
			String joined = ArraysKt.joinToString(digest, ", ", "", "", -1, "...", new Function1<Byte, CharSequence>() {
				@Override
				public final CharSequence invoke(Byte value) {
					// For a Byte, %02x prints the unsigned value, so -1 becomes "ff" and 10
					// becomes "0a".
					return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value.byteValue())}, 1));
				}
			});
			// An MD5 digest has 16 bytes, so the joined text is 16 hex pairs with 15 ", "
			// separators, 62 characters in all.
			if (joined.length() > 0) {
				this.hash = joined;
			}
		}
	}

	public String toString() {
		String identifier = getIdentifier();
		String message = getMessage();
		if (message == null) {
			message = "";
		}
		String str = this.info;
		// A null message or info prints as empty, so a NetworkError with neither gives
		// "NetworkError: : ".
		return identifier + ": " + message + ": " + (str != null ? str : "");
	}
}
