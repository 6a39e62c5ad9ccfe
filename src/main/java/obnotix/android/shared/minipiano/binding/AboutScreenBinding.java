package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.AboutItemView;

public final class AboutScreenBinding implements ViewBinding {
    public ScrollView getScrollView() {
        return this.rootScroll;
    }

    /**
     * Inflates against parent without attaching; the caller must add getRoot() itself. Views are
     * checked in a fixed order, and the first one that is missing aborts with a
     * NullPointerException naming its resource.
     */
    public static AboutScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.b, parent, false);
        // id is set before each lookup so the error message names the view that failed, not the
        // last one that succeeded.
        int id = R.id.a;
        AboutItemView versionItem = ViewBindings.findChildViewById(root, R.id.a);
        if (versionItem != null) {
            id = R.id.b;
            AboutItemView licenseItem = ViewBindings.findChildViewById(root, R.id.b);
            if (licenseItem != null) {
                id = R.id.c;
                AboutItemView privacyItem = ViewBindings.findChildViewById(root, R.id.c);
                if (privacyItem != null) {
                    id = R.id.d;
                    AboutItemView termsItem = ViewBindings.findChildViewById(root, R.id.d);
                    if (termsItem != null) {
                        id = R.id.e;
                        AboutItemView feedbackItem = ViewBindings.findChildViewById(root, R.id.e);
                        if (feedbackItem != null) {
                            id = R.id.f;
                            AboutItemView rateItem = ViewBindings.findChildViewById(root, R.id.f);
                            if (rateItem != null) {
                                id = R.id.g;
                                LinearLayout linksSection = ViewBindings.findChildViewById(root, R.id.g);
                                if (linksSection != null) {
                                    id = R.id.h;
                                    TextView titleText = ViewBindings.findChildViewById(root, R.id.h);
                                    if (titleText != null) {
                                        id = R.id.E;
                                        LinearLayout supportSection = ViewBindings.findChildViewById(root, R.id.E);
                                        if (supportSection != null) {
                                            id = R.id.aJ;
                                            AboutItemView shareItem = ViewBindings.findChildViewById(root, R.id.aJ);
                                            if (shareItem != null) {
                                                id = R.id.bk;
                                                LinearLayout footerSection = ViewBindings.findChildViewById(root, R.id.bk);
                                                if (footerSection != null) {
                                                    // The cast assumes the layout's root is a
                                                    // ScrollView. If it is not, a ClassCastException is
                                                    // thrown before contactItem is checked.
                                                    ScrollView scrollView = (ScrollView) root;
                                                    id = R.id.cC;
                                                    AboutItemView contactItem = ViewBindings.findChildViewById(root, R.id.cC);
                                                    if (contactItem != null) {
                                                        // scrollView is passed for both the root and the
                                                        // scrollView slots, so getRoot(), getScrollView()
                                                        // and the scrollView field all give the same view.
                                                        return new AboutScreenBinding(
                                                                scrollView, versionItem, licenseItem, privacyItem, termsItem, feedbackItem,
                                                                rateItem, linksSection, titleText, supportSection, shareItem, footerSection,
                                                                scrollView, contactItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(
                id));
    }

    private final ScrollView rootScroll;
    public final AboutItemView versionItem;
    public final AboutItemView licenseItem;
    public final AboutItemView privacyItem;
    public final AboutItemView termsItem;
    public final AboutItemView feedbackItem;
    public final AboutItemView rateItem;
    public final LinearLayout linksSection;
    private TextView titleText;
    public final LinearLayout supportSection;
    public final AboutItemView shareItem;
    public final LinearLayout footerSection;
    public final ScrollView scrollView;
    public final AboutItemView contactItem;

    private AboutScreenBinding(ScrollView rootScroll, AboutItemView versionItem, AboutItemView licenseItem, AboutItemView privacyItem,
                               AboutItemView termsItem, AboutItemView feedbackItem, AboutItemView rateItem,
                               LinearLayout linksSection,
                               TextView titleText,
                               LinearLayout supportSection, AboutItemView shareItem, LinearLayout footerSection,
                               ScrollView scrollView,
                               AboutItemView contactItem) {
        this.rootScroll = rootScroll;
        this.versionItem = versionItem;
        this.licenseItem = licenseItem;
        this.privacyItem = privacyItem;
        this.termsItem = termsItem;
        this.feedbackItem = feedbackItem;
        this.rateItem = rateItem;
        this.linksSection = linksSection;
        this.titleText = titleText;
        this.supportSection = supportSection;
        this.shareItem = shareItem;
        this.footerSection = footerSection;
        this.scrollView = scrollView;
        this.contactItem = contactItem;
    }

    @Override
    public View getRoot() {
        return this.rootScroll;
    }
}
