package BrameNia;

/**
 * One DER-encoded ASN.1 value.
 */
abstract class AsnNode {
   /**
    * The expected identifier byte; subclasses set it in their constructors, as 48 for a SEQUENCE.
    */
   protected int tag;

   public abstract void encode(DerWriter output) throws AsnException;

   // Reads this node from data at offset and returns the offset just after it.
   public abstract int decode(byte[] data, int offset) throws AsnException;

   // Checks the tag at offset and returns the start and the length of the value's content.
   protected static int[] readHeader(final byte[] data, final int offset, final int expectedTag) throws AsnException {
      // At least the tag byte and one length byte must be present at offset.
      if (offset + 1 >= data.length || (data[offset] & 0xff) != expectedTag) {
         throw new AsnException(201, "Unexpected tag in the DER data.");
      }
      int pos = offset + 1;
      int length = data[pos++] & 0xff;
      // Long form: the low seven bits count the big-endian length bytes that follow, so 0x82 0x01
      // 0x00 gives 256.
      if (length >= 0x80) {
         int count = length & 0x7f;
         length = 0;
         for (int i = 0; i < count && pos < data.length; i++) {
            length = (length << 8) | (data[pos++] & 0xff);
         }
      }
      // A negative length comes from four length bytes with the top bit set.
      if (length < 0 || pos + length > data.length) {
         throw new AsnException(202, "The DER length runs past the data.");
      }
      return new int[]{pos, length};
   }
}
