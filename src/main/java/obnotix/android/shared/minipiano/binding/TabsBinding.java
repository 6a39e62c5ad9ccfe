/*
 * Inflates a FrameLayout-rooted layout holding an icon, a title, a ViewPager, two RecyclerViews, a
 * TabLayout and a content frame, and bundles them into a binding. inflate checks the seven
 * children in order and remembers the ID under lookup, so the NullPointerException names the first
 * one absent. The root is cast only after all seven are found. Every child field is private with
 * no getter, so outside code can use only getRoot or getRootFrame.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import obnotix.android.shared.minipiano.R;

public final class TabsBinding implements ViewBinding {
    public FrameLayout getRootFrame() {
        return this.rootFrame;
    }

    public static TabsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so the root is not added to parent here; parent only informs
        // layout parameters.
        View root = inflater.inflate(R.layout.y, parent, false);
        int id = R.id.aa;
        ImageView iconView = ViewBindings.findChildViewById(root, R.id.aa);
        if (iconView != null) {
            id = R.id.ac;
            TextView titleText = ViewBindings.findChildViewById(root, R.id.ac);
            if (titleText != null) {
                id = R.id.bf;
                ViewPager viewPager = ViewBindings.findChildViewById(root, R.id.bf);
                if (viewPager != null) {
                    id = R.id.bg;
                    RecyclerView firstList = ViewBindings.findChildViewById(root, R.id.bg);
                    if (firstList != null) {
                        id = R.id.bh;
                        RecyclerView secondList = ViewBindings.findChildViewById(root, R.id.bh);
                        if (secondList != null) {
                            id = R.id.bi;
                            TabLayout tabLayout = ViewBindings.findChildViewById(root, R.id.bi);
                            if (tabLayout != null) {
                                id = R.id.bN;
                                FrameLayout contentFrame = ViewBindings.findChildViewById(root, R.id.bN);
                                if (contentFrame != null) {
                                    return new TabsBinding((FrameLayout) root, iconView, titleText, viewPager, firstList,
                                            secondList, tabLayout, contentFrame);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. The message carries the resource name of the last
        // assigned id.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    private final FrameLayout rootFrame;
    private ImageView iconView;
    private TextView titleText;
    private ViewPager viewPager;
    private RecyclerView firstList;
    private RecyclerView secondList;
    private TabLayout tabLayout;
    private FrameLayout contentFrame;

    /**
     * Parameter names do not match the fields they fill, so values are stored by position. The
     * first argument, the root, goes to rootFrame, the third to titleText, the fourth to
     * viewPager, and so on, with the eighth going to contentFrame. This matches inflate's argument
     * order.
     */
    private TabsBinding(FrameLayout titleText, ImageView iconView, TextView viewPager, ViewPager firstList,
            RecyclerView secondList,
                        RecyclerView tabLayout, TabLayout contentFrame, FrameLayout rootFrame) {
        this.rootFrame = titleText;
        this.iconView = iconView;
        this.titleText = viewPager;
        this.viewPager = firstList;
        this.firstList = secondList;
        this.secondList = tabLayout;
        this.tabLayout = contentFrame;
        this.contentFrame = rootFrame;
    }

    @Override
    public View getRoot() {
        return this.rootFrame;
    }
}
