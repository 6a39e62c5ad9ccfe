/*
 * Estimates an export's size in bytes from a fixed bitrate per format: bitrate / 8 × seconds, so
 * 10 s of AAC gives 200000.
 */
package pelrofen;

public final class AudioFormatSizes {
    public enum ExportFormat {
        WAV,
        AAC,
        MP3
    }

    public static int estimateBytes(ExportFormat format, float seconds) {
        int bitrate;
        if (format == ExportFormat.AAC) {
            bitrate = 160000;
        } else if (format == ExportFormat.MP3) {
            bitrate = 180000;
        } else {
            // WAV is the default branch, so any other format value is also sized at this rate.
            bitrate = 1411200;
        }
        return (int) (bitrate / 8f * seconds);
    }
}
