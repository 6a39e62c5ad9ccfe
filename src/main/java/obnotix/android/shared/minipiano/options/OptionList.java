/*
 * Collects Option entries in insertion order, each with an integer id and a label. Labels given as
 * string resources are resolved through the activity at the moment they are added. getOptions
 * returns the internal list itself, so changes made through it affect this OptionList.
 */
package obnotix.android.shared.minipiano.options;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

// List of selectable options, each with an id and a label
public final class OptionList {

    private FragmentActivity activity;
    private ArrayList<Option> options;

    public OptionList(FragmentActivity par0) {
        activity = par0;
        options = new ArrayList<>();
    }

    final public void addResourceOption(int par0, int par1) {
        options.add(new Option(par0, activity.getString(par1))); }

    final public void addOption(int par0, String par1) {
        options.add(new Option(par0, par1)); }

    final public ArrayList<Option> getOptions() { return options; }

    final public class Option {
        public int          id;
        public String       label;
        private boolean     enabled;

        private OptionList owner = OptionList.this;

        public Option(int par0, String par1) {
            id      = par0;
            label   = par1;
            // Every new option starts enabled.
            enabled = true;
        }
    }

}
