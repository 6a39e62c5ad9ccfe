/*
 * Built-in addon device with the fixed id 1001, a display name read from a string resource and a
 * fixed parameter pack. Its main job is to map a MIDI note number to the matching raw sample
 * resource and open it as a file descriptor, one resource per key from note 21 to note 108, the 88
 * keys of a standard piano. The context given to the constructor is kept for resource access on
 * every later call, so it should live as long as the addon; the registry passes the application
 * context.
 */
package nl.obnotix.android.shared.miditools.addons;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import kotlin.jvm.internal.Intrinsics;

import pelrofen.ParamPacker;
import nl.obnotix.android.shared.miditools.R;

public final class DefaultAddon implements MidiDevice2
{
    
    /**
     * Built once in the constructor and returned as the same object on every getConfig call.
     */
    private final ParamPacker config;
    
    /**
     * Always 1001, which falls in the 1000-and-up range that the synth factory treats as an addon
     * instrument.
     */
    private final int id;
    
    private final String name;
    
    /**
     * Held for its resources; both the name lookup and every sample open go through it.
     */
    private final Context context;
    
    @Override
    public final int getId() {
        return this.id;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }

	@Override
    public final ParamPacker getConfig() {
        return this.config;
    }
	
	/**
	 * Returns a descriptor for the sample of note resid, or null when resid lies outside 21 to
	 * 108. The caller owns the returned descriptor and should close it when done.
	 */
	@Override
    public final AssetFileDescriptor openRawResource(int resid) {
        int rawId;
        // Each case maps one note number to the resource with the same number, so note 60, middle
        // C in MIDI numbering, opens note_60.
        switch(resid) {
        // Lowest key of the range: note 21 is A0, the bottom key of an 88-key piano.
        case 21:
            rawId = R.raw.note_21;
            break;
        case 22:
            rawId = R.raw.note_22;
            break;
        case 23:
            rawId = R.raw.note_23;
            break;
        case 24:
            rawId = R.raw.note_24;
            break;
        case 25:
            rawId = R.raw.note_25;
            break;
        case 26:
            rawId = R.raw.note_26;
            break;
        case 27:
            rawId = R.raw.note_27;
            break;
        case 28:
            rawId = R.raw.note_28;
            break;
        case 29:
            rawId = R.raw.note_29;
            break;
        case 30:
            rawId = R.raw.note_30;
            break;
        case 31:
            rawId = R.raw.note_31;
            break;
        case 32:
            rawId = R.raw.note_32;
            break;
        case 33:
            rawId = R.raw.note_33;
            break;
        case 34:
            rawId = R.raw.note_34;
            break;
        case 35:
            rawId = R.raw.note_35;
            break;
        case 36:
            rawId = R.raw.note_36;
            break;
        case 37:
            rawId = R.raw.note_37;
            break;
        case 38:
            rawId = R.raw.note_38;
            break;
        case 39:
            rawId = R.raw.note_39;
            break;
        case 40:
            rawId = R.raw.note_40;
            break;
        case 41:
            rawId = R.raw.note_41;
            break;
        case 42:
            rawId = R.raw.note_42;
            break;
        case 43:
            rawId = R.raw.note_43;
            break;
        case 44:
            rawId = R.raw.note_44;
            break;
        case 45:
            rawId = R.raw.note_45;
            break;
        case 46:
            rawId = R.raw.note_46;
            break;
        case 47:
            rawId = R.raw.note_47;
            break;
        case 48:
            rawId = R.raw.note_48;
            break;
        case 49:
            rawId = R.raw.note_49;
            break;
        case 50:
            rawId = R.raw.note_50;
            break;
        case 51:
            rawId = R.raw.note_51;
            break;
        case 52:
            rawId = R.raw.note_52;
            break;
        case 53:
            rawId = R.raw.note_53;
            break;
        case 54:
            rawId = R.raw.note_54;
            break;
        case 55:
            rawId = R.raw.note_55;
            break;
        case 56:
            rawId = R.raw.note_56;
            break;
        case 57:
            rawId = R.raw.note_57;
            break;
        case 58:
            rawId = R.raw.note_58;
            break;
        case 59:
            rawId = R.raw.note_59;
            break;
        case 60:
            rawId = R.raw.note_60;
            break;
        case 61:
            rawId = R.raw.note_61;
            break;
        case 62:
            rawId = R.raw.note_62;
            break;
        case 63:
            rawId = R.raw.note_63;
            break;
        case 64:
            rawId = R.raw.note_64;
            break;
        case 65:
            rawId = R.raw.note_65;
            break;
        case 66:
            rawId = R.raw.note_66;
            break;
        case 67:
            rawId = R.raw.note_67;
            break;
        case 68:
            rawId = R.raw.note_68;
            break;
        case 69:
            rawId = R.raw.note_69;
            break;
        case 70:
            rawId = R.raw.note_70;
            break;
        case 71:
            rawId = R.raw.note_71;
            break;
        case 72:
            rawId = R.raw.note_72;
            break;
        case 73:
            rawId = R.raw.note_73;
            break;
        case 74:
            rawId = R.raw.note_74;
            break;
        case 75:
            rawId = R.raw.note_75;
            break;
        case 76:
            rawId = R.raw.note_76;
            break;
        case 77:
            rawId = R.raw.note_77;
            break;
        case 78:
            rawId = R.raw.note_78;
            break;
        case 79:
            rawId = R.raw.note_79;
            break;
        case 80:
            rawId = R.raw.note_80;
            break;
        case 81:
            rawId = R.raw.note_81;
            break;
        case 82:
            rawId = R.raw.note_82;
            break;
        case 83:
            rawId = R.raw.note_83;
            break;
        case 84:
            rawId = R.raw.note_84;
            break;
        case 85:
            rawId = R.raw.note_85;
            break;
        case 86:
            rawId = R.raw.note_86;
            break;
        case 87:
            rawId = R.raw.note_87;
            break;
        case 88:
            rawId = R.raw.note_88;
            break;
        case 89:
            rawId = R.raw.note_89;
            break;
        case 90:
            rawId = R.raw.note_90;
            break;
        case 91:
            rawId = R.raw.note_91;
            break;
        case 92:
            rawId = R.raw.note_92;
            break;
        case 93:
            rawId = R.raw.note_93;
            break;
        case 94:
            rawId = R.raw.note_94;
            break;
        case 95:
            rawId = R.raw.note_95;
            break;
        case 96:
            rawId = R.raw.note_96;
            break;
        case 97:
            rawId = R.raw.note_97;
            break;
        case 98:
            rawId = R.raw.note_98;
            break;
        case 99:
            rawId = R.raw.note_99;
            break;
        case 100:
            rawId = R.raw.note_100;
            break;
        case 101:
            rawId = R.raw.note_101;
            break;
        case 102:
            rawId = R.raw.note_102;
            break;
        case 103:
            rawId = R.raw.note_103;
            break;
        case 104:
            rawId = R.raw.note_104;
            break;
        case 105:
            rawId = R.raw.note_105;
            break;
        case 106:
            rawId = R.raw.note_106;
            break;
        case 107:
            rawId = R.raw.note_107;
            break;
        // Highest key of the range: note 108 is C8, the top key of an 88-key piano.
        case 108:
            rawId = R.raw.note_108;
            break;
        // Numbers below 21 or above 108, negative ones included, have no sample and give null
        // without touching resources.
        default:
            return null;
        }

        // openRawResourceFd throws Resources.NotFoundException when the id is unknown or the
        // resource is stored compressed, since only uncompressed resources can be opened as a file
        // descriptor.
        return this.context.getResources().openRawResourceFd(rawId);
    }


    /**
     * Reads the name once at construction, so a later locale change does not update getName.
     */
    public DefaultAddon(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        this.context = context;
        this.id = 1001;
        String addonName = context.getResources().getString(R.string.addon_name);
        Intrinsics.checkNotNullExpressionValue(addonName, "");
        this.name = addonName;
        // Three one-element arrays are handed to the parameter pack as they are; every instance
        // gets the same values.
        this.config = new ParamPacker(new long[]{500L}, new long[]{500L}, new long[]{200L} );


    }

}
