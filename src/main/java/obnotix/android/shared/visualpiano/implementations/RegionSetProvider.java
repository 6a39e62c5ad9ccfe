package obnotix.android.shared.visualpiano.implementations;

import obnotix.android.shared.visualpiano.RegionList;

/**
 * Hands the keys of a layout to each of its keys, read at call time.
 */
public interface RegionSetProvider {
    RegionList getRegionList();
}
