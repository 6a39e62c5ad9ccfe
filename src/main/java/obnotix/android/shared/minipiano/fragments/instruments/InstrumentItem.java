package obnotix.android.shared.minipiano.fragments.instruments;

/**
 * One entry of the instrument list: its program number, name and group title.
 */
public final class InstrumentItem {
    public int program;
    public String name;
    public String group;
}
