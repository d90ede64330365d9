/*
 * Builds DER bytes in one buffer: a caller writes content, then wraps everything written so far in
 * a tag and length, repeating to nest structures.
 */
package BrameNia;

import java.io.ByteArrayOutputStream;

class DerWriter {
   private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

   public void write(final byte[] data) {
      this.buffer.writeBytes(data);
   }

   // Wraps everything written so far in one tag-length-value.
   public void wrap(final int tag) {
      byte[] content = this.buffer.toByteArray();
      // A fresh buffer lets the header go in front of the old content.
      this.buffer = new ByteArrayOutputStream();
      this.buffer.write(tag);
      // Short form below 128 bytes; otherwise 0x80 plus the count of length bytes, then the length
      // big-endian, so 300 bytes gives 82 01 2C.
      if (content.length < 0x80) {
         this.buffer.write(content.length);
      } else {
         int count = 0;
         for (int n = content.length; n > 0; n >>= 8) {
            count++;
         }
         this.buffer.write(0x80 | count);
         for (int i = count - 1; i >= 0; i--) {
            this.buffer.write(content.length >> (8 * i));
         }
      }
      this.write(content);
   }

   public byte[] toByteArray() {
      return this.buffer.toByteArray();
   }
}
