/*
 * Element type of the song entry list; it has no fields and overrides equals, hashCode and
 * toString.
 */
package nl.obnotix.android.shared.miditools;

public final class StubState
{
    
	@Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StubState)) return false;

        StubState stubState = (StubState) other;
        
        throw null;
    }
	
	@Override
    public final int hashCode() {
        throw null;
    }
	
	@Override
    public final String toString() {
        throw null;
    }
}
