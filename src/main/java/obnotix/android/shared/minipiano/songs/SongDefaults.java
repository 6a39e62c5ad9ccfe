/*
 * Declares an empty final class with no fields or methods.
 */
package obnotix.android.shared.minipiano.songs;

public final class SongDefaults {
}
