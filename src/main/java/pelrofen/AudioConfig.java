/*
 * Holds the output sample rate and buffer size for a sampler, both taken from the device through
 * JellyBeanHelper.
 */
package pelrofen;

import android.content.Context;

public final class AudioConfig {
    public int bufferSize;
    public int sampleRate;
    private AudioConfig(int sampleRate,int bufferSize){
        this.bufferSize = bufferSize;
        this.sampleRate = sampleRate;
    }

    public static AudioConfig fromContext(Context context){
        int sampleRate = new JellyBeanHelper().getSampleRate(context);
        // Shifting left by two multiplies the reported frames per buffer by four, so 192 becomes
        // 768.
        int bufferSize = new JellyBeanHelper().getFramesPerBuffer(context)<<2;
        return new AudioConfig(sampleRate,bufferSize);
    }
}
