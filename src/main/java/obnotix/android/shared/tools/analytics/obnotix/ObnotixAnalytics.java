/*
 * Queues analytics events in memory and sends them over HTTP as one JSON document. trackEvent
 * appends to the payload in toSubmit, capped at 500 events. submit serializes the whole payload,
 * including its context object, and POSTs it to a fixed URL; on a success status it swaps in an
 * empty payload. Both methods lock the instance, so they never interleave.
 */
package obnotix.android.shared.tools.analytics.obnotix;

import android.content.Context;

import com.google.a.a_2;
import com.google.a.b.a.n;
import com.google.a.b.k;
import com.google.a.d.c_2;
import com.google.a.f;
import com.google.a.g;
import com.google.a.l;
import com.google.a.m;
import com.google.a.t;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.u;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;
import okhttp3.z;

public class ObnotixAnalytics implements AnalyticsInterface {
    private Context context;

    private u okHttpClient;
    private AnalyticsPayload toSubmit;


    public ObnotixAnalytics(Context context) {
        this.context = context;
        u.a_2 builder = new u.a_2();
        this.okHttpClient = new u(builder);
        this.toSubmit = new AnalyticsPayload(context);
    }

    /**
     * Because both methods lock the same instance, this blocks while submit runs on another
     * thread, including during its network call.
     */
    public synchronized void trackEvent(String category, String action, String label, Long optionalValue) {
        // Once 500 events are queued, new ones are silently dropped until a submit succeeds; e.g.
        // after a failed send with 500 queued, the 501st call adds nothing.
        if (this.toSubmit.items.size() < 500) {
            this.toSubmit.items.add(new AnalyticsEvent(category, action, label, optionalValue));
        }
    }

    public synchronized void submit() {
        try {
            String.format("Submitting %d items", this.toSubmit.items.size());
            AnalyticsPayload payload = this.toSubmit;

            // Gson builder with null serialization enabled
            g builder = new g();
            builder.g = true;
            // The capacity leaves three extra slots for the Date, Timestamp and java.sql.Date
            // adapters that may be appended below.
            List factories = new ArrayList<>(builder.e.size() + builder.f.size() + 3);
            factories.addAll(builder.e);
            // Both lists are copied before they are reversed, so the builder's own lists keep
            // their order.
            Collections.reverse(factories);
            ArrayList hierarchyFactories = new ArrayList<>(builder.f);
            Collections.reverse(hierarchyFactories);
            factories.addAll(hierarchyFactories);
            String datePattern = builder.h;
            int dateStyle = builder.i;
            int timeStyle = builder.j;
            a_2 dateAdapter;
            a_2 timestampAdapter;
            a_2 sqlDateAdapter;
            // A non-blank pattern takes priority over the styles; a whitespace-only pattern counts
            // as blank after trim and falls through to the style check.
            if (datePattern != null && !"".equals(datePattern.trim())) {
                dateAdapter = new a_2(Date.class, datePattern);
                timestampAdapter = new a_2(Timestamp.class, datePattern);
                sqlDateAdapter = new a_2(java.sql.Date.class, datePattern);
                factories.add(n.a(Date.class, dateAdapter));
                factories.add(n.a(Timestamp.class, timestampAdapter));
                factories.add(n.a(java.sql.Date.class, sqlDateAdapter));
            } else if (dateStyle != 2 && timeStyle != 2) {
                // This runs only when the pattern is blank and neither style equals 2; if either
                // style is 2, no date adapters are added at all.
                dateAdapter = new a_2(Date.class, dateStyle, timeStyle);
                timestampAdapter = new a_2(Timestamp.class, dateStyle, timeStyle);
                sqlDateAdapter = new a_2(java.sql.Date.class, dateStyle, timeStyle);
                factories.add(n.a(Date.class, dateAdapter));
                factories.add(n.a(Timestamp.class, timestampAdapter));
                factories.add(n.a(java.sql.Date.class, sqlDateAdapter));
            }
            // It is built from the builder's settings plus the assembled factory list, and is made
            // fresh on every submit call.
            f gson = new f(builder.a, builder.c, builder.d, builder.g, builder.k, builder.o, builder.m, builder.n,
                    builder.p, builder.l, builder.b, builder.h, builder.i, builder.j, builder.e, builder.f,
                    factories);

            // Serialize the payload to JSON
            String serializedJson;
            if (payload == null) {
                m jsonNull = m.a;
                StringWriter writer = new StringWriter();
                try {
                    c_2 jsonWriter = gson.a((Writer) writer);
                    boolean oldLenient = jsonWriter.e;
                    jsonWriter.e = true;
                    boolean oldHtmlSafe = jsonWriter.f;
                    jsonWriter.f = gson.h_3;
                    boolean oldSerializeNulls = jsonWriter.g;
                    jsonWriter.g = gson.e;
                    try {
                        k.a(jsonNull, jsonWriter);
                    } catch (IOException e) {
                        throw new l(e);
                    } catch (AssertionError e) {
                        AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                        error.initCause(e);
                        throw error;
                    } finally {
                        jsonWriter.e = oldLenient;
                        jsonWriter.f = oldHtmlSafe;
                        jsonWriter.g = oldSerializeNulls;
                    }
                } catch (IOException e) {
                    throw new l(e);
                }
                serializedJson = writer.toString();
            } else {
                Class payloadClass = payload.getClass();
                StringWriter writer = new StringWriter();
                try {
                    c_2 jsonWriter = gson.a((Writer) writer);
                    // The adapter is chosen by the payload's runtime class rather than by a
                    // declared type.
                    t adapter = gson.a(com.google.a.c.a_2.a((Type) payloadClass));
                    // The writer's three boolean settings are saved here, overridden for this
                    // write, and restored in the finally block even when writing throws.
                    boolean oldLenient = jsonWriter.e;
                    jsonWriter.e = true;
                    boolean oldHtmlSafe = jsonWriter.f;
                    jsonWriter.f = gson.h_3;
                    boolean oldSerializeNulls = jsonWriter.g;
                    jsonWriter.g = gson.e;
                    try {
                        adapter.a(jsonWriter, payload);
                    } catch (IOException e) {
                        throw new l(e);
                    } catch (AssertionError e) {
                        AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                        error.initCause(e);
                        throw error;
                    } finally {
                        jsonWriter.e = oldLenient;
                        jsonWriter.f = oldHtmlSafe;
                        jsonWriter.g = oldSerializeNulls;
                    }
                } catch (IOException e) {
                    throw new l(e);
                }
                serializedJson = writer.toString();
            }

            // Sends the JSON text as an application/json body in a POST to a fixed endpoint.
            x request = new x.a_2().
                    a("https://www.vendor.example/analytics/submit").
                    a("POST", y.a(okhttp3.t.a("application/json"), serializedJson)).
                    a();

            // The response comes back on this thread, so the instance lock stays held for the
            // whole round trip.
            z response = w.a(this.okHttpClient, request, false).a();
            try {
                // Only a code c from 200 to 299 clears the queue; e.g. 204 clears it, while 503
                // keeps every event.
                if ((response.c >= 200) && (response.c < 300)) {
                    // No events are lost here, since trackEvent cannot run until submit returns.
                    this.toSubmit = new AnalyticsPayload(context);
                }
            } finally {
                // Closed in finally, so the response is released even if building the new payload
                // throws.
                response.close();
            }
        } catch (Exception e) {
            // Failures are ignored; queued items are kept for the next attempt
        }
    }
}
