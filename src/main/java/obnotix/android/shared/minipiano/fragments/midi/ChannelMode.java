/*
 * Says which MIDI channels apply: one channel held by SingleChannel, or every channel through the
 * single shared AllChannels instance.
 */
package obnotix.android.shared.minipiano.fragments.midi;

public interface ChannelMode {

  /**
   * Two SingleChannel objects are equal exactly when their channel numbers match, and the hash
   * comes from that number alone.
   */
  final class SingleChannel implements ChannelMode {
    private final int channel;

    public SingleChannel(int channel) {
      this.channel = channel;
    }

    public final int getChannel() {
      return this.channel;
    }

    @Override
    public final boolean equals(Object other) {
      if (this == other) {
        return true;
      } else {
        if (!(other instanceof SingleChannel)) {
          return false;
        } else {
          SingleChannel that = (SingleChannel) other;
          if (channel != that.channel) {
            return false;
          } else {
            return true;
          }
        }
      }
    }

    @Override
    public final int hashCode() {
      return Integer.hashCode(this.channel);
    }

    @Override
    public final String toString() {
      return "Single(channel=" + channel + ")";
    }
  }

  final class AllChannels implements ChannelMode {
    /**
     * Built once in the static initializer behind a private constructor, so comparing with
     * INSTANCE identifies this mode.
     */
    public static final AllChannels INSTANCE;

    private AllChannels() {
    }

    static {
      INSTANCE = new AllChannels();
    }
  }
}
