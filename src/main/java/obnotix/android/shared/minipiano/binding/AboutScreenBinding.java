/*
 * Inflates the about-screen layout and gathers its required child views into one object with typed
 * fields. inflate looks up each child in a fixed nested order and sets id to the ID it is about to
 * look up before each call. When a lookup returns null, the NullPointerException thrown after the
 * nesting therefore names the first missing view. The private constructor runs only after every
 * lookup succeeds, so a constructed binding never holds a null child. getRoot and getScrollView
 * both return the inflated ScrollView root.
 */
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
    /**
     * Returns the same ScrollView as getRoot and as the public scrollView field, because inflate
     * passes the root into both constructor slots.
     */
    public ScrollView getScrollView() {
        return this.rootScroll;
    }

    /**
     * attachToParent is false, so parent only supplies layout parameters and the root is not added
     * to it here. Each lookup runs only when all earlier ones found their view.
     */
    public static AboutScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.b, parent, false);
        // id always holds the ID of the lookup in progress so the failure message can name it. For
        // example, if versionItem is found but translateItem is not, id is R.id.b when the throw
        // is reached.
        int id = R.id.a;
        AboutItemView versionItem = ViewBindings.findChildViewById(root, R.id.a);
        if (versionItem != null) {
            id = R.id.b;
            AboutItemView translateItem = ViewBindings.findChildViewById(root, R.id.b);
            if (translateItem != null) {
                id = R.id.c;
                AboutItemView realisticPianoItem = ViewBindings.findChildViewById(root, R.id.c);
                if (realisticPianoItem != null) {
                    id = R.id.d;
                    AboutItemView keyChordItem = ViewBindings.findChildViewById(root, R.id.d);
                    if (keyChordItem != null) {
                        id = R.id.e;
                        AboutItemView feedbackItem = ViewBindings.findChildViewById(root, R.id.e);
                        if (feedbackItem != null) {
                            id = R.id.f;
                            AboutItemView storeItem = ViewBindings.findChildViewById(root, R.id.f);
                            if (storeItem != null) {
                                id = R.id.g;
                                LinearLayout translatorsContainer = ViewBindings.findChildViewById(root, R.id.g);
                                if (translatorsContainer != null) {
                                    id = R.id.h;
                                    TextView titleText = ViewBindings.findChildViewById(root, R.id.h);
                                    if (titleText != null) {
                                        id = R.id.E;
                                        LinearLayout translatorsSection = ViewBindings.findChildViewById(root, R.id.E);
                                        if (translatorsSection != null) {
                                            id = R.id.aJ;
                                            AboutItemView upgradeProItem = ViewBindings.findChildViewById(root, R.id.aJ);
                                            if (upgradeProItem != null) {
                                                id = R.id.bk;
                                                LinearLayout upgradeSection = ViewBindings.findChildViewById(root, R.id.bk);
                                                if (upgradeSection != null) {
                                                    // The cast assumes the layout's root is a
                                                    // ScrollView. If it is not, a ClassCastException is
                                                    // thrown before icpRecordItem is checked.
                                                    ScrollView scrollView = (ScrollView) root;
                                                    id = R.id.cC;
                                                    AboutItemView icpRecordItem = ViewBindings.findChildViewById(root, R.id.cC);
                                                    if (icpRecordItem != null) {
                                                        return new AboutScreenBinding(
                                                                scrollView, versionItem, translateItem, realisticPianoItem, keyChordItem, feedbackItem,
                                                                storeItem, translatorsContainer, titleText, translatorsSection, upgradeProItem, upgradeSection,
                                                                scrollView, icpRecordItem);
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
        // Reached only when some lookup returned null. getResourceName turns the last assigned id
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(
                id));
    }

    /**
     * The inflated root returned by getRoot. It is the same object as scrollView.
     */
    private final ScrollView rootScroll;
    public final AboutItemView versionItem;
    public final AboutItemView translateItem;
    public final AboutItemView realisticPianoItem;
    public final AboutItemView keyChordItem;
    public final AboutItemView feedbackItem;
    public final AboutItemView storeItem;
    public final LinearLayout translatorsContainer;
    /**
     * Found and checked like the other children, but kept private with no getter, so outside code
     * can reach it only through the view tree.
     */
    private TextView titleText;
    public final LinearLayout translatorsSection;
    public final AboutItemView upgradeProItem;
    public final LinearLayout upgradeSection;
    /**
     * Public alias of the root ScrollView, so callers can scroll the screen without casting the
     * result of getRoot.
     */
    public final ScrollView scrollView;
    public final AboutItemView icpRecordItem;

    /**
     * Arguments are stored in order. inflate passes the root ScrollView twice, first as rootScroll
     * and again as scrollView.
     */
    private AboutScreenBinding(ScrollView rootScroll, AboutItemView versionItem, AboutItemView translateItem, AboutItemView realisticPianoItem,
                               AboutItemView keyChordItem, AboutItemView feedbackItem, AboutItemView storeItem,
                               LinearLayout translatorsContainer,
                               TextView titleText,
                               LinearLayout translatorsSection, AboutItemView upgradeProItem, LinearLayout upgradeSection,
                               ScrollView scrollView,
                               AboutItemView icpRecordItem) {
        this.rootScroll = rootScroll;
        this.versionItem = versionItem;
        this.translateItem = translateItem;
        this.realisticPianoItem = realisticPianoItem;
        this.keyChordItem = keyChordItem;
        this.feedbackItem = feedbackItem;
        this.storeItem = storeItem;
        this.translatorsContainer = translatorsContainer;
        this.titleText = titleText;
        this.translatorsSection = translatorsSection;
        this.upgradeProItem = upgradeProItem;
        this.upgradeSection = upgradeSection;
        this.scrollView = scrollView;
        this.icpRecordItem = icpRecordItem;
    }

    /**
     * Returns the root ScrollView, which holds every child looked up in inflate.
     */
    @Override
    public View getRoot() {
        return this.rootScroll;
    }
}
