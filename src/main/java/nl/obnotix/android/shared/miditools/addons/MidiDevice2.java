/*
 * Contract for an addon device: an id, a name, a parameter pack and opening a sample by number.
 */
package nl.obnotix.android.shared.miditools.addons;

import android.content.res.AssetFileDescriptor;

import pelrofen.ParamPacker;

public interface MidiDevice2
{
    
    public int getId();
    
    public String getName();


	public ParamPacker getConfig();
	
    public AssetFileDescriptor openRawResource(int resid);
}
