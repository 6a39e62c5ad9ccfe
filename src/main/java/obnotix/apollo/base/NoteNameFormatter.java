/*
 * Turns a pitch into display text for a chosen naming option. Three options are handled first:
 * German B flat is written as B, Hindustani names come from a fixed table indexed by the pitch's
 * semitone, and the MIDI option returns the bare semitone number. Every other case, including each
 * other German pitch, joins the localized letter name with the localized sign. The two parts are
 * joined in the order Sign.orderOf gives for the option.
 */
package obnotix.apollo.base;

import kotlin.jvm.internal.Intrinsics;

import obnotix.apollo.contract.NameFormatter;

public final class NoteNameFormatter implements NameFormatter {
    @Override
    public final String format(LocalizedOption option, Pitch pitch, boolean useFlats) {
        Intrinsics.checkNotNullParameter(option, "");
        Intrinsics.checkNotNullParameter(pitch, "");

        if (Intrinsics.areEqual(option, LocalizedOption.GERMAN.INSTANCE)) {
            // This must come before the general path, where B maps to H under GERMAN and would be
            // joined with the flat sign.
            if (pitch.getLetter() == Letter.B && pitch.getSign() == Sign.FLAT) {
                return "B";
            }
        } else if (Intrinsics.areEqual(option, LocalizedOption.HINDUSTANI.INSTANCE)) {
            // Semitones outside 0..11 throw IllegalArgumentException; for example 6 gives M2.
            switch (pitch.getSemitone()) {
                case 0:
                    return "S";
                case 1:
                    return "R1";
                case 2:
                    return "R2";
                case 3:
                    return "G1";
                case 4:
                    return "G2";
                case 5:
                    return "M1";
                case 6:
                    return "M2";
                case 7:
                    return "P";
                case 8:
                    return "D1";
                case 9:
                    return "D2";
                case 10:
                    return "N1";
                case 11:
                    return "N2";
                default:
                    throw new IllegalArgumentException();
            }
        } else if (Intrinsics.areEqual(option, LocalizedOption.MIDI.INSTANCE)) {
            // Only the pitch is passed in, so no octave is part of this number.
            return String.valueOf(pitch.getSemitone());
        }

        Sign sign = pitch.getSign();
        if (Sign.orderOf(option) == Sign.SignPlacement.After) {
            String letterName = pitch.getLetter().localizedName(option);

            String space = "";
            // A separator goes between the parts only when the sign is not natural: a space for
            // KOREAN, a hyphen for ARABIC, nothing for other options.
            if (pitch.getSign() != Sign.NATURAL) {
                if (option == LocalizedOption.KOREAN.INSTANCE) {
                    space = " ";
                } else if (option == LocalizedOption.ARABIC.INSTANCE) {
                    space = "-";
                }
            }

            return letterName + space + pitch.getSign().localize(option);
        } else {
            // Prefix order: the sign text comes first, then the same separator rule, then the
            // letter name.
            String signName = pitch.getSign().localize(option);

            String space = "";
            if (pitch.getSign() != Sign.NATURAL) {
                if (option == LocalizedOption.KOREAN.INSTANCE) {
                    space = " ";
                } else if (option == LocalizedOption.ARABIC.INSTANCE) {
                    space = "-";
                }
            }

            return signName + space + pitch.getLetter().localizedName(option);
        }
    }
}
