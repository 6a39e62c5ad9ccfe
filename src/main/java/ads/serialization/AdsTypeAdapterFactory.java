/*
 * Picks an adapter object for a requested class. The method compares the class returned by the
 * token's a() against a fixed list of classes. On a match it builds the paired adapter from the
 * gson argument and the two shared name tables. Every branch passes the same indexLookup and
 * nameArray, so all adapters built here read and write property names through one index space. Any
 * class not in the list gets null.
 */
package ads.serialization;

import dramerex.mv2;

import com.google.android.libraries.ads.mobile.sdk.internal.config.l;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.aa;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ab;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ac;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ad;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ae;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.as;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.h;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.i;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.j;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.k;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.m;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.n;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.o;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.p;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.q;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.r;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.s;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.u;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.v;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.w;
import com.google.android.libraries.ads.mobile.sdk.internal.signals.x;
import com.google.c.y;
import com.google.c.z;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentRepository;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingTypeAdapter;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.TrackTypeAdapter;

public final class AdsTypeAdapterFactory implements z {
    /**
     * One instance is shared by every adapter this factory creates. It has no instance state, so
     * sharing it needs no coordination. It turns property names read from JSON into the indices
     * that nameArray writes back.
     */
    private static final FieldIndexLookup indexLookup = new FieldIndexLookup();
    /**
     * Pairs with indexLookup: the name written here for index n is the name that indexLookup maps
     * to n. For example, 86 writes "name" and "name" reads back as 86.
     */
    private static final FieldNameArray nameArray = new FieldNameArray();

    /**
     * Each check tests exact class identity with ==, so a subclass of a listed class falls through
     * to null. The listed class literals are all distinct, so at most one branch can match, and
     * reordering the checks does not change the result. A new adapter is built on every call, and
     * nothing is cached here.
     */
    @Override // com.google.c.z
    public final <T> y<T> a(com.google.c.f gson, com.google.c.c.a_2<T> typeToken) {
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.a.c_2.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.a.a_2(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.d_2.class) {
            return new n(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.g.class) {
            return new q(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == ab.class) {
            return new v(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == MidiAdjustmentRepository.MidiAdjustmentStorage.class) {
            return new TrackTypeAdapter(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == h.class) {
            return new r(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == as.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.d.z(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == l.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.a.b_2(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == j.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.d.t(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.f.class) {
            return new p(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == aa.class) {
            return new u(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == ac.class) {
            return new w(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.b.a_2.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.b.b_2(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.e.class) {
            return new o(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.b_2.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.d.l(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.c_2.class) {
            return new m(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == ad.class) {
            return new x(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == i.class) {
            return new s(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment.class) {
            return new RecordingTypeAdapter(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == ae.class) {
            return new com.google.android.libraries.ads.mobile.sdk.internal.d.y(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == mv2.class) {
            return new dramerex.f(gson, indexLookup, nameArray);
        }
        if (typeToken.a() == com.google.android.libraries.ads.mobile.sdk.internal.d.a_2.class) {
            return new k(gson, indexLookup, nameArray);
        }
        // Reached for every class not listed above. Supporting another class means adding a branch
        // here. Any new property names it uses must be added to both FieldIndexLookup and
        // FieldNameArray at the same index.
        return null;
    }
}
