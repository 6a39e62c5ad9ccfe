/*
 * Inflates the main screen layout, rooted at a FrameLayout, and gathers fifteen required child
 * views into one binding: relative, linear and frame layouts, a ConstraintLayout and three
 * ComposeView hosts. inflate checks the children in a fixed nested order and sets id before each
 * lookup, so the NullPointerException thrown after the nesting names the first missing view. The
 * constructor runs only when all children are present. container is the only child readable from
 * outside; getRootFrame and getRoot return the root.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class MainScreenBinding implements ViewBinding {
    /**
     * Returns the same FrameLayout as getRoot and as the private overlayFrame field.
     */
    public FrameLayout getRootFrame() {
        return this.rootFrame;
    }

    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent, so the inflater does not apply the root's own layout
        // parameters and the caller must attach the view itself.
        View root = inflater.inflate(R.layout.l, null, false);
        // id starts at the first lookup's ID and is reassigned before each later lookup. For
        // example, if headerLayout and detailsLayout are found but footerLayout is not, id is
        // R.id.s when the throw is reached.
        int id = R.id.i;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(root, R.id.i);
        if (headerLayout != null) {
            id = R.id.j;
            RelativeLayout detailsLayout = ViewBindings.findChildViewById(root, R.id.j);
            if (detailsLayout != null) {
                id = R.id.s;
                RelativeLayout footerLayout = ViewBindings.findChildViewById(root, R.id.s);
                if (footerLayout != null) {
                    id = R.id.t;
                    LinearLayout listLayout = ViewBindings.findChildViewById(root, R.id.t);
                    if (listLayout != null) {
                        id = R.id.u;
                        LinearLayout actionsLayout = ViewBindings.findChildViewById(root, R.id.u);
                        if (actionsLayout != null) {
                            id = R.id.v;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(root, R.id.v);
                            if (bottomLayout != null) {
                                id = R.id.w;
                                FrameLayout contentFrame = ViewBindings.findChildViewById(root, R.id.w);
                                if (contentFrame != null) {
                                    id = R.id.x;
                                    LinearLayout toolbarLayout = ViewBindings.findChildViewById(root, R.id.x);
                                    if (toolbarLayout != null) {
                                        id = R.id.B;
                                        // The ComposeView hosts are required like any other child,
                                        // so a missing one aborts inflation with the same
                                        // exception.
                                        ComposeView composeTop = ViewBindings.findChildViewById(root, R.id.B);
                                        if (composeTop != null) {
                                            // The root is cast here, between two lookups. If the
                                            // layout's root is not a FrameLayout, a
                                            // ClassCastException is thrown, but only after the
                                            // first nine children have been found.
                                            FrameLayout rootFrame = (FrameLayout) root;
                                            id = R.id.D;
                                            ConstraintLayout container = ViewBindings.findChildViewById(root, R.id.D);
                                            if (container != null) {
                                                id = R.id.F;
                                                ComposeView composeMiddle = ViewBindings.findChildViewById(root, R.id.F);
                                                if (composeMiddle != null) {
                                                    id = R.id.ap;
                                                    RelativeLayout sectionLayout = ViewBindings.findChildViewById(root, R.id.ap);
                                                    if (sectionLayout != null) {
                                                        id = R.id.bn;
                                                        FrameLayout sectionFrame = ViewBindings.findChildViewById(root, R.id.bn);
                                                        if (sectionFrame != null) {
                                                            id = R.id.cp;
                                                            RelativeLayout bottomSection = ViewBindings.findChildViewById(root, R.id.cp);
                                                            if (bottomSection != null) {
                                                                id = R.id.cD;
                                                                ComposeView composeBottom = ViewBindings.findChildViewById(root, R.id.cD);
                                                                if (composeBottom != null) {
                                                                    // rootFrame is passed twice, filling both rootFrame
                                                                    // and overlayFrame.
                                                                    return new MainScreenBinding(
                                                                            rootFrame, headerLayout, detailsLayout, footerLayout, listLayout, actionsLayout,
                                                                            bottomLayout, contentFrame, toolbarLayout, composeTop, rootFrame,
                                                                            container,
                                                                            composeMiddle, sectionLayout, sectionFrame, bottomSection, composeBottom);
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
                }
            }
        }
        // Reached only after a null lookup. getResourceName converts the last assigned id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    private final FrameLayout rootFrame;
    private RelativeLayout headerLayout;
    private RelativeLayout detailsLayout;
    private RelativeLayout footerLayout;
    private LinearLayout listLayout;
    private LinearLayout actionsLayout;
    private LinearLayout bottomLayout;
    private FrameLayout contentFrame;
    private LinearLayout toolbarLayout;
    private ComposeView composeTop;
    /**
     * Set from the root FrameLayout, so it is the same view as rootFrame and not a separate child.
     */
    private FrameLayout overlayFrame;
    public final ConstraintLayout container;
    private ComposeView composeMiddle;
    private RelativeLayout sectionLayout;
    private FrameLayout sectionFrame;
    private RelativeLayout bottomSection;
    private ComposeView composeBottom;

    /**
     * Parameters map one to one onto fields in declaration order. inflate supplies the root for
     * both the first and the eleventh parameter.
     */
    private MainScreenBinding(FrameLayout rootFrame, RelativeLayout headerLayout, RelativeLayout detailsLayout,
                              RelativeLayout footerLayout,
                              LinearLayout listLayout, LinearLayout actionsLayout,
                              LinearLayout bottomLayout, FrameLayout contentFrame, LinearLayout toolbarLayout, ComposeView composeTop,
                              FrameLayout overlayFrame, ConstraintLayout container,
                              ComposeView composeMiddle, RelativeLayout sectionLayout, FrameLayout sectionFrame,
                              RelativeLayout bottomSection,
                              ComposeView composeBottom) {
        this.rootFrame = rootFrame;
        this.headerLayout = headerLayout;
        this.detailsLayout = detailsLayout;
        this.footerLayout = footerLayout;
        this.listLayout = listLayout;
        this.actionsLayout = actionsLayout;
        this.bottomLayout = bottomLayout;
        this.contentFrame = contentFrame;
        this.toolbarLayout = toolbarLayout;
        this.composeTop = composeTop;
        this.overlayFrame = overlayFrame;
        this.container = container;
        this.composeMiddle = composeMiddle;
        this.sectionLayout = sectionLayout;
        this.sectionFrame = sectionFrame;
        this.bottomSection = bottomSection;
        this.composeBottom = composeBottom;
    }

    /**
     * Returns rootFrame, which contains every child looked up in inflate.
     */
    @Override
    public View getRoot() {
        return this.rootFrame;
    }
}
