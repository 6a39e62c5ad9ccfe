/*
 * Formats counter and gauge metrics with optional tags and sends each one as a single UDP datagram
 * to an address resolved once. The cipher is static, so setting it affects every client.
 */
package obnotix.android.shared.tools.analytics.reporter.crypto;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import obnotix.android.shared.tools.analytics.stats.crypto.StringCipher;

/**
 * Sends StatsD metrics ("bucket:value|type|#tag:value,...") as UDP datagrams. While a cipher is
 * set, each payload goes out in its encrypted form.
 */
public final class StatsdClient {
    private static StringCipher cipher = null;

    private final InetAddress address;
    private final int port;

    public StatsdClient(String host, int port) throws IOException {
        // The host is resolved here, so an unknown host fails the constructor with an IOException
        // instead of failing at send time.
        this.address = InetAddress.getByName(host);
        this.port = port;
    }

    public static void setCipher(StringCipher stringCipher) {
        cipher = stringCipher;
    }

    public void increment(String bucket, String... tags) throws IOException, GeneralSecurityException {
        send(bucket + ":1|c", tags);
    }

    public void gauge(String bucket, long value, String... tags) throws IOException, GeneralSecurityException {
        send(bucket + ":" + value + "|g", tags);
    }

    private void send(String metric, String[] tags) throws IOException, GeneralSecurityException {
        // Example: gauge("mem", 42, "a:b", "c:d") gives "mem:42|g|#a:b,c:d". With no tags the "|#"
        // part is left out.
        String payload = tags.length == 0 ? metric : metric + "|#" + String.join(",", tags);
        // The cipher is read into a local so that a concurrent setCipher cannot change it between
        // the null check and encrypt.
        StringCipher current = cipher;
        if (current != null) payload = current.encrypt(payload);
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        // A fresh socket is opened for each metric, and try-with-resources closes it even when
        // send throws.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, address, port));
        }
    }
}
