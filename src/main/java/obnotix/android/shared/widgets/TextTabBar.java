/*
 * Builds a horizontal row of text tabs from XML attributes and colors the selected one. The
 * constructor creates one TextView child per tab, in list order, and gives each child the id of
 * its index. A click then passes that index to selectTab, which stores it and recolors every child
 * by position.
 */
package obnotix.android.shared.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnotix.android.shared.R;

public class TextTabBar extends LinearLayout {
    private String[] tabs;
    private int selectedIndex = 0;
    private int selectedColor;
    private int unselectedColor;
    private TabSelectedListener listener;

    public TextTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.m);
        // The tab list attribute must be present, since split is called directly on the returned
        // string.
        String tabsString = typedArray.getString(R.styleable.m_s);
        // tab names may be separated by Latin, Arabic or CJK commas
        tabs = tabsString.split(",|\u060c|\uff0c|\uff0c|\u3001");
        // If no default is given or no tab matches it, selectedIndex stays 0, the first tab.
        String defaultTab = typedArray.getString(R.styleable.m_r);
        // getDimension returns pixels, and the fallbacks 20 and 10 are used as raw pixel values,
        // which is why the text size below is set in COMPLEX_UNIT_PX.
        float fontSize = typedArray.getDimension(R.styleable.m_n, 20);
        selectedColor = typedArray.getColor(R.styleable.m_p, 0xFF000000);
        unselectedColor = typedArray.getColor(R.styleable.m_q, Color.parseColor("#999999"));
        int fontWeight = typedArray.getInt(R.styleable.m_o, Typeface.BOLD);
        float spacing = typedArray.getDimension(R.styleable.m_t, 10);

        for (int i = 0; i < tabs.length; i++) {
            TextView tabView = new TextView(context);
            // Trimming before the comparison lets " B" in the list match a default of "B"; if
            // several tabs match, the last one wins.
            tabs[i] = tabs[i].trim();
            String tab = tabs[i];
            if (tab.equals(defaultTab)) {
                selectedIndex = i;
            }
            tabView.setText(tab);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            tabView.setTypeface(null, fontWeight);

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // Spacing goes only on the right, so the last tab also carries a trailing margin.
            params.setMargins(0, 0, (int) spacing, 0);

            tabView.setLayoutParams(params);
            // the view id is the tab index
            tabView.setId(i);
            tabView.setClickable(true);
            // The click hands over the view id, which equals the tab index.
            tabView.setOnClickListener(view -> {
                selectTab(view.getId());
            });

            addView(tabView);
        }
        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();
        // Runs after all children exist, because updateTabColors reads them by position and casts
        // each one to TextView.
        updateTabColors();
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.length; i++) {
            TextView tabView = (TextView) this.getChildAt(i);
            if (i == this.selectedIndex) {
                tabView.setTextColor(this.selectedColor);
            } else {
                tabView.setTextColor(this.unselectedColor);
            }
        }
    }

    /**
     * An index outside 0..tabs.length-1 matches no child, so every tab then shows the unselected
     * color.
     */
    public final void selectTab(int index) {
        this.selectedIndex = index;
        updateTabColors();
    }
}
