/*
 * Empty package-private base class that only this package can extend.
 */
package util.uuid;

class ByteCodecBase {
    ByteCodecBase() {
    }
}
