/*
 * Routes log lines, tab events and exception reports to a CrashReporter delegate, and does nothing
 * while enabled is false. Callers set enabled and delegate before use. Each send is wrapped in a
 * catch, so any failure inside the delegate, including one from a null delegate, is swallowed.
 */
package obnotix.android.shared.tools.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;

import obnotix.android.shared.tools.analytics.reporting.CrashReporter;
import pelrofen.PelroFenException;

import java.security.MessageDigest;
import java.util.ArrayList;

public class AnalyticsLog {
	public static boolean enabled = false;
	public static CrashReporter delegate = null;

	public static void log(String message){
		if(!enabled) return;
		try {
			delegate.log(message);
		} catch (Exception e){}
	}
	
	
	public static void logTab(String category, String subCategory, String desc){
		String msg = String.format("addToTab: '%s' '%s': '%s'", category, subCategory, desc);
		if (!enabled) return;
		try{
			delegate.recordEvent(category, subCategory, desc);
		} catch(Exception ex){}
	}
	
	public static void logException(Throwable ex){
		logExceptionWithMessage(ex, null);
	}
	
	// Reports the exception with the MD5 hex of its message as description.
	public static void logHashed(PelroFenException ex) {
		// A null or whitespace-only message goes to the plain report at the end. If the hashing
		// throws, nothing is reported.
		if (ex.getMessage() != null && ex.getMessage().trim().length() != 0) {
			try {
				Defaults.DefaultsMarker companion = Defaults.INSTANCE;
				String message = ex.getMessage();
				Intrinsics.checkNotNullParameter(message, "");
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] bytes = message.getBytes(Charsets.UTF_8);
				Intrinsics.checkNotNullExpressionValue(bytes, "");
				byte[] digest = md5.digest(bytes);
				Intrinsics.checkNotNullExpressionValue(digest, "");
				logExceptionWithMessage(ex, HexExtensionsKt.toHexString(digest, HexFormat.Companion.getDefault()));
			} catch (Exception e) {}
			return;
		}
		logExceptionWithMessage(ex, null);
	}

	public static void logExceptionWithMessage(Throwable ex, String message) {
		if (!enabled) return;
		try {
			String msg = ex.getMessage();
			delegate.reportException(ex, message);
		} catch (Exception e){}
	}
	
	public static void logMessage(String description) {
		logExceptionWithMessage(new Exception(description), null);
	}
	
	public static void logWithStackTrace(String message, Throwable exception) {
		// An empty message reports the given exception unchanged. Otherwise that exception becomes
		// the cause of a new Exception carrying the message.
		if (message.length() == 0) {
			logExceptionWithMessage(exception, null);
			return;
		}
		try {
			Exception e = new Exception(message, exception);
			
			StackTraceElement[] list  = e.getStackTrace();
		    ArrayList<StackTraceElement> trace = new ArrayList<>();

		    // Frames are dropped only when their class name matches this class, ignoring case.
		    // Frames from any other class stay, so the trace starts at the caller.
		    for ( StackTraceElement element : list ) {
		        if (element.getClassName().equalsIgnoreCase(AnalyticsLog.class.getName())) {
		        	// Drop the frames of this class.
		        	continue;
		        }
		        
		        trace.add(element);
		    }

		    StackTraceElement[] array = new StackTraceElement[ trace.size() ];

		    trace.toArray(array);

		    e.setStackTrace(array);
			logExceptionWithMessage(e, null);
		} catch (Exception ex) {
			logExceptionWithMessage(ex, null);
		}
	}
}
