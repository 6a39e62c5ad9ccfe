/*
 * Builds the About screen. onCreateView inflates the binding and fills the translator credits from
 * a raw resource, sorted by name. It then sets summaries and click handlers, shows or hides items
 * by the China-build flag and the running package name, and shows the app's version. The
 * Customization that holds that flag comes from the lazy config field, which ScopeGetter resolves
 * once and every later read reuses. The binding field is assigned at the start of onCreateView and
 * read by every later step and by getScrollView, so getScrollView only works after the view has
 * been created.
 */
package obnotix.android.shared.minipiano.about;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nl.obnotix.tools.credits.translators.Translator;
import nl.obnotix.tools.credits.translators.TranslatorsParser;
import obnotix.android.shared.Promotions;
import obnotix.android.shared.StoreLinks;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.AboutScreenBinding;
import obnotix.android.shared.minipiano.config.Customization;
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ScrollRestoringFragment;
import obnotix.android.shared.minipiano.visualisation.AboutItemView;

public final class AboutFragment extends ScrollRestoringFragment {
    /**
     * Stays null until onCreateView assigns it. Every read checks for null and throws an
     * uninitialized-property exception in that case, so the null assignments that follow those
     * throws never take effect.
     */
    private AboutScreenBinding binding;
    /**
     * Resolved on the first getValue by ScopeGetter, with this fragment as its owner. The
     * SYNCHRONIZED mode makes concurrent first reads share one instance, and the repeated getValue
     * calls in onCreateView all return that same Customization.
     */
    private final Lazy config = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            (Function0) new ScopeGetter((ComponentCallbacks) this));

    static {
        new Companion();
    }

    /**
     * Takes the target address from string resource ct and wraps the intent in a chooser titled
     * with string fP, so the user picks which app opens it.
     */
    private static void openTranslationProject(final AboutFragment aboutFragment, final View view) {
        final Context context;
        context = aboutFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "");
        final Intent intent = new Intent("android.intent.action.VIEW");
        final String string = context.getString(R.string.ct);
        Intrinsics.checkNotNullExpressionValue(string, "");
        intent.setData(Uri.parse(string));
        aboutFragment.startActivity(Intent.createChooser(intent, aboutFragment.getString(R.string.fP)));
    }

    /**
     * Works like openTranslationProject but with a fixed address. It is only attached as a
     * listener outside the China build.
     */
    private static void openRealisticPiano(final AboutFragment aboutFragment, final View view) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://www.example-app.example"));
        aboutFragment.startActivity(Intent.createChooser(intent, aboutFragment.getString(R.string.fP)));
    }

    /**
     * Opens the in-app feedback screen directly, with no chooser. It is only attached outside the
     * China build.
     */
    private static void openFeedback(final AboutFragment aboutFragment, final View view) {
        aboutFragment.startActivity(new Intent(aboutFragment.getContext(), FeedbackActivity.class));
    }

    /**
     * Unlike the other link handlers this starts the view intent without a chooser. It is only
     * attached in the China build.
     */
    private static void openBeianRecord(final AboutFragment aboutFragment, final View view) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        aboutFragment.startActivity(intent);
    }

    /**
     * Builds a store referrer from the key-chord package id, the names of the MiniPianoLite,
     * UpgradeToPaid and MenuItem enum constants, and the label "RemoveAds", then opens the store
     * with it.
     */
    private static void launchUpgradeLite(final AboutFragment aboutFragment, final View view) {
        final Activity activity = aboutFragment.getActivity();
        final Promotions.AppListing miniPianoLite = Promotions.AppListing.MiniPianoLite;
        final Promotions.Action upgradeToPaid = Promotions.Action.UpgradeToPaid;
        final Promotions.Source menuItem = Promotions.Source.MenuItem;
        StoreLinks.openStore(activity, "n/a", StoreLinks.withReferrer("obnotix.android.keychord", miniPianoLite.name(), upgradeToPaid.name(), menuItem.name(), "RemoveAds"));
    }

    /**
     * Passes a null referrer, so the store opens with no campaign fields.
     */
    private static void launchDefaultDialog(final AboutFragment aboutFragment, final View view) {
        StoreLinks.openStore(aboutFragment.getActivity(), "n/a", null);
    }

    /**
     * Uses the same referrer fields as launchUpgradeLite; only the target package id differs.
     */
    private static void launchUpgradePro(final AboutFragment aboutFragment, final View view) {
        final Activity activity = aboutFragment.getActivity();
        final Promotions.AppListing miniPianoLite = Promotions.AppListing.MiniPianoLite;
        final Promotions.Action upgradeToPaid = Promotions.Action.UpgradeToPaid;
        final Promotions.Source menuItem = Promotions.Source.MenuItem;
        StoreLinks.openStore(activity, "n/a", StoreLinks.withReferrer("obnotix.android.minipiano_pro", miniPianoLite.name(), upgradeToPaid.name(), menuItem.name(), "RemoveAds"));
    }

    @Override
    public final String getScreenName() {
        return "About";
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "");
        AboutScreenBinding inflated;
        LinearLayout translatorsContainer;
        Customization customization;
        LinearLayout translatorsSection;
        AboutScreenBinding binding2;
        String string;
        CharSequence summary;
        AboutScreenBinding binding3;
        AboutScreenBinding binding4;
        AboutScreenBinding binding5;
        AboutScreenBinding binding6;
        AboutScreenBinding binding7;
        AboutScreenBinding binding8;
        AboutScreenBinding binding9;
        LinearLayout upgradeSection;
        AboutScreenBinding binding10;
        PackageInfo packageInfo;
        AboutScreenBinding binding11;
        AboutScreenBinding binding12;
        AboutScreenBinding binding13;
        // Stored first because every later step reaches its views through this.binding.
        inflated = AboutScreenBinding.inflate(layoutInflater, viewGroup);
        Intrinsics.checkNotNullParameter(inflated, "");
        AboutScreenBinding binding0;
        binding0 = (this.binding = inflated);
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }
        translatorsContainer = binding0.translatorsContainer;
        Intrinsics.checkNotNullExpressionValue(translatorsContainer, "");
        customization = (Customization)this.config.getValue();
        // Credits are listed only outside the China build; in that build both the container and
        // its section are hidden instead.
        if (!customization.getChinaBuild()) {
            // Any IOException from opening or reading the resource is thrown before the loop
            // starts, so the container stays empty and the rest of the screen still builds.
            try {
                final TranslatorsParser parser = new TranslatorsParser(Locale.getDefault());
                final ArrayList translators;
                // The whole resource is read into one string, and try-with-resources closes the
                // stream even when reading or parsing throws.
                try (final InputStream rawStream = this.requireContext().getResources().openRawResource(R.raw.cp)) {
                    translators = parser.parse(org.apache.commons.io.IOUtils.toString(rawStream));
                }
                Intrinsics.checkNotNullExpressionValue(translators, "");
                // Sorts by name with null names first, using case-sensitive String ordering; for
                // example the names "Bo", null, "ana" come out as null, "Bo", "ana".
                final List sorted = CollectionsKt.sortedWith((Iterable)translators, (Comparator)new TranslatorComparator());
                final Iterator iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    final Translator translator = (Translator)iterator.next();
                    final Context context = this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "");
                    // Adds one item per translator in sorted order, with the name as title and the
                    // description as summary.
                    final AboutItemView aboutItemView = new AboutItemView(context);
                    aboutItemView.setTitle(translator.getName());
                    aboutItemView.setSummary(translator.getDescription());
                    translatorsContainer.addView((View)aboutItemView);
                }
            }
            catch (IOException ex) {}
        }
        else {
            // 8 is View.GONE, so the hidden views take up no layout space.
            translatorsContainer.setVisibility(8);
            binding13 = this.binding;
            if (binding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding13 = null;
            }

            translatorsSection = binding13.translatorsSection;
            Intrinsics.checkNotNullExpressionValue(translatorsSection, "");
            translatorsSection.setVisibility(8);
        }
        final String description = this.getString(R.string.eP);
        Intrinsics.checkNotNullExpressionValue(description, "");
        // Turns every newline into a space so the text fits a one-line summary; for example
        // "Chords\nfor all" becomes "Chords for all".
        final String summaryText = StringsKt.replace(description, "\n", " ", false);
        binding12 = this.binding;
        if (binding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding12 = null;
        }

        binding12.keyChordItem.setSummary(summaryText);
        binding11 = this.binding;
        if (binding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding11 = null;
        }

        // Appends a space and the invitation address to the summary the layout gave translateItem.
        // A new binding is inflated on each call, so the address is appended once per inflation.
        // If that summary were null, StringBuilder would append the text "null".
        summary = binding11.translateItem.getSummary();
        final StringBuilder sb = new StringBuilder();
        sb.append(summary);
        sb.append(" ");
        sb.append("http://crowdin.net/project/example-apps/invite");
        string = sb.toString();
        binding10 = this.binding;
        if (binding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding10 = null;
        }

        binding10.translateItem.setSummary(string);
        binding9 = this.binding;
        if (binding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding9 = null;
        }

        // The translation link is attached in every build.
        binding9.translateItem.setOnClickListener(view -> openTranslationProject(this, view));
        customization = (Customization)this.config.getValue();
        // Outside the China build the realistic-piano item gets its click handler; in the China
        // build it has none.
        if (!customization.getChinaBuild()) {
            binding8 = this.binding;
            if (binding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding8 = null;
            }

            binding8.realisticPianoItem.setOnClickListener(view -> openRealisticPiano(this, view));
        }
        binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding7 = null;
        }

        final AboutItemView feedbackItem = binding7.feedbackItem;
        // A blank or whitespace-only feedback text, such as "  ", is passed on as null rather than
        // as empty text.
        Customization customization2 = (Customization)this.config.getValue();
        string = customization2.getFeedbackSummaryText();
        if (StringsKt.isBlank(string)) {
            string = null;
        }
        feedbackItem.setSummary(string);
        customization2 = (Customization)this.config.getValue();
        if (!customization2.getChinaBuild()) {
            binding6 = this.binding;
            if (binding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding6 = null;
            }

            binding6.feedbackItem.setOnClickListener(view -> openFeedback(this, view));
        }
        customization2 = (Customization)this.config.getValue();
        // Only the China build fills in, attaches and shows the ICP record item; 0 is
        // View.VISIBLE.
        if (customization2.getChinaBuild()) {
            binding5 = this.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding5 = null;
            }

            binding5.icpRecordItem.setTitle("ICP\u5907\u6848\u53f7");
            binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding4 = null;
            }

            binding4.icpRecordItem.setSummary("\u4eacICP\u5907XXXXXXXX\u53f7-XXX");
            binding0 = this.binding;
            if (binding0 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding0 = null;
            }

            binding0.icpRecordItem.setOnClickListener(view -> openBeianRecord(this, view));
            binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                binding3 = null;
            }

            final AboutItemView icpRecordItem = binding3.icpRecordItem;
            Intrinsics.checkNotNullExpressionValue(icpRecordItem, "");
            icpRecordItem.setVisibility(0);
        }
        binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding2 = null;
        }

        // The key-chord item starts the lite upgrade in every build and for every package.
        binding2.keyChordItem.setOnClickListener(view -> launchUpgradeLite(this, view));
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }

        binding0.storeItem.setOnClickListener(view -> launchDefaultDialog(this, view));
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }

        final AboutItemView storeItem = binding0.storeItem;
        Intrinsics.checkNotNullExpressionValue(storeItem, "");
        // The store item is hidden (8) in the China build and visible (0) otherwise.
        final int visibility = ((Customization)this.config.getValue()).getChinaBuild() ? 8 : 0;
        storeItem.setVisibility(visibility);
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }

        binding0.upgradeProItem.setOnClickListener(view -> launchUpgradePro(this, view));
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }
        upgradeSection = binding0.upgradeSection;
        Intrinsics.checkNotNullExpressionValue(upgradeSection, "");
        int visibility2;
        // The upgrade section is visible only when the running package id equals one of the two
        // listed ids; any other id hides it.
        if (this.requireContext().getPackageName().equals("obnotix.android.minipiano") || this.requireContext().getPackageName().equals("obnotix.android.keychord_lite")) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        upgradeSection.setVisibility(visibility2);
        try {
            // Reads the app's own package info with flags 0, so no optional data is requested.
            // NameNotFoundException escapes unchecked through rethrow, and the outer throw ends
            // that branch, so packageInfo counts as assigned afterwards.
            packageInfo = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            throw rethrow(ex);
        }
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }

        // The title reads "versionName - versionCode", for example "2.1 - 57", and the summary
        // shows the package id.
        binding0.versionItem.setTitle(packageInfo.versionName + " - " + packageInfo.versionCode);
        binding0 = this.binding;
        if (binding0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            binding0 = null;
        }

        binding0.versionItem.setSummary(packageInfo.packageName);
        binding13 = this.binding;
        if (binding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }

        return binding13.getRoot();
    }

    @Override
    public final ScrollView getScrollView() {
        // Calling this before onCreateView has run throws, because binding is still null.
        final AboutScreenBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }

        return (ScrollView)binding.scrollView;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it checks nothing and the original exception propagates
        // unchanged; no RuntimeException is ever returned.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
