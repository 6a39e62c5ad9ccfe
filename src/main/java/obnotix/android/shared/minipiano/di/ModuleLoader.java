/*
 * Callback that KoinStarter runs to add further modules while Koin starts.
 */
package obnotix.android.shared.minipiano.di;

public interface ModuleLoader
{
    void loadModules();
}
