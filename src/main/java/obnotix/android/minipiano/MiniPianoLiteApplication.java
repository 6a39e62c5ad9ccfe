/*
 * Concrete application class; all startup work comes from its parent.
 */
package obnotix.android.minipiano;

public final class MiniPianoLiteApplication extends MiniPianoLiteSharedApplication {
}
