/*
 * Maps each LocalizedOption to a display name. Language-based options show a fixed locale's
 * language name rendered in the device's default locale, and the rest come from string resources
 * or fixed text. The Context comes from Koin on every call, so Koin must be started first.
 */
package obnotix.android.shared.minipiano.helper.language

import android.content.Context
import java.util.Locale
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.R
import obnotix.apollo.base.LocalizedOption

fun localizedName(option: LocalizedOption): String {
    val context = KoinJavaComponent.get<Context>(Context::class.java)
    val defaultLocale = Locale.getDefault()

    return when (option) {
        LocalizedOption.US -> context.getString(R.string.dL)
        // For example, with an English default locale Locale("DE") renders as "German", and with a
        // German default it renders as "Deutsch".
        LocalizedOption.ENGLISH -> Locale("EN").getDisplayLanguage(defaultLocale)
        LocalizedOption.GERMAN -> Locale("DE").getDisplayLanguage(defaultLocale)
        LocalizedOption.DOREMI -> Locale("FR").getDisplayLanguage(defaultLocale)
        LocalizedOption.JAPANESE, LocalizedOption.JAPANESE_DOREMI ->
            Locale("JA").getDisplayLanguage(defaultLocale)
        LocalizedOption.KOREAN -> Locale("KO").getDisplayLanguage(defaultLocale)
        LocalizedOption.RUSSIAN -> Locale("RU").getDisplayLanguage(defaultLocale)
        LocalizedOption.GREEK -> Locale("EL").getDisplayLanguage(defaultLocale)
        LocalizedOption.ARABIC -> Locale("AR").getDisplayLanguage(defaultLocale)
        LocalizedOption.CHINESE_DOREMI -> Locale("ZH").getDisplayLanguage(defaultLocale)
        LocalizedOption.NUMERICAL -> context.getString(R.string.fG)
        LocalizedOption.MIDI -> "MIDI"
        is LocalizedOption.CARNATIC, is LocalizedOption.CARNATIC_ALT -> {
            // alt is true for CARNATIC, which gets "1, 2, 3", while CARNATIC_ALT gets "0, 1, 2".
            val alt = option is LocalizedOption.CARNATIC
            "${context.getString(R.string.fE)} " + if (alt) "1, 2, 3" else "0, 1, 2"
        }
        LocalizedOption.HINDUSTANI -> context.getString(R.string.fF)
        LocalizedOption.BYZANTIC -> context.getString(R.string.fD)
        // Built by recursing into the two other entries, giving "<BYZANTIC name> (Greek)" under an
        // English locale.
        LocalizedOption.BYZANTIC_GREEK -> localizedName(LocalizedOption.BYZANTIC) + " (" + localizedName(LocalizedOption.GREEK) + ")"
    }
}
