// Stand-in for the bundled ads SDK's marker of its generated Gson adapters (the signal adapters
// implement it; RuntimeTypeAdapters treats such adapters like reflective ones).
package ads.serialization.codegen;

public interface SerializationAdapter {
}
