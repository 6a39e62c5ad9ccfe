/*
 * Public subclass that exposes ByteCodec's static readLong and writeLong outside the package.
 */
package util.uuid;

public final class UuidBytes extends ByteCodec {
}
