/*
 * Encodes and decodes one certificate extension as DER. encode builds the fields in a separate
 * DerWriter, wraps them in the SEQUENCE tag and appends the result to the caller's writer; decode
 * reads the same fields back in order, taking the BOOLEAN as optional. Object identifiers move
 * between dotted text and base-128 bytes through encodeOid and decodeOid.
 */
package BrameNia;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * An X.509 Extension: SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE,
 * extnValue OCTET STRING }.
 */
class ExtensionNode extends AsnNode {
   private String oid;
   private boolean critical;
   private byte[] value;

   public ExtensionNode() {
      // 48 is 0x30, the DER tag of a constructed SEQUENCE.
      this.tag = 48;
   }

   public ExtensionNode(final String oid, final boolean critical, final byte[] value) {
      this();
      this.oid = oid;
      this.critical = critical;
      this.value = value;
   }

   public String getOid() {
      return this.oid;
   }

   public boolean isCritical() {
      return this.critical;
   }

   public byte[] getValue() {
      return this.value;
   }

   public void encode(final DerWriter output) throws AsnException {
      DerWriter content = new DerWriter();
      // Tag 6 is OBJECT IDENTIFIER.
      content.write(tlv(6, encodeOid(this.oid)));
      // DEFAULT FALSE is left out, as DER requires.
      if (this.critical) {
         // Tag 1 is BOOLEAN; DER writes TRUE as the single byte 0xff.
         content.write(tlv(1, new byte[]{(byte)0xff}));
      }
      // Tag 4 is OCTET STRING, around the raw value bytes.
      content.write(tlv(4, this.value));
      content.wrap(this.tag);
      output.write(content.toByteArray());
   }

   public int decode(final byte[] data, final int offset) throws AsnException {
      int[] header = readHeader(data, offset, this.tag);
      // The OID must come first in the content, or readHeader throws code 201.
      int[] part = readHeader(data, header[0], 6);
      this.oid = decodeOid(Arrays.copyOfRange(data, part[0], part[0] + part[1]));
      int pos = part[0] + part[1];
      this.critical = false;
      // A BOOLEAN tag next means critical is present; otherwise it stays false, as its DEFAULT
      // says.
      if (pos < data.length && data[pos] == 1) {
         part = readHeader(data, pos, 1);
         // Any nonzero byte reads as true, and an empty BOOLEAN as false.
         this.critical = part[1] > 0 && data[part[0]] != 0;
         pos = part[0] + part[1];
      }
      part = readHeader(data, pos, 4);
      this.value = Arrays.copyOfRange(data, part[0], part[0] + part[1]);
      // Returns the end of the whole SEQUENCE, past any bytes left after extnValue inside it.
      return header[0] + header[1];
   }

   private static byte[] tlv(final int tag, final byte[] content) {
      DerWriter writer = new DerWriter();
      writer.write(content);
      writer.wrap(tag);
      return writer.toByteArray();
   }

   private static byte[] encodeOid(final String oid) throws AsnException {
      String[] arcs = oid.split("\\.");
      // At least two arcs are needed because the first two share one encoded value.
      if (arcs.length < 2) {
         throw new AsnException(203, "Invalid object identifier.");
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int i = 1; i < arcs.length; i++) {
         long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
         // Base 128, high bit set on every byte but the last.
         int count = 1;
         // Counts 7-bit groups; an arc of 0 still takes one byte.
         for (long n = arc >> 7; n > 0; n >>= 7) {
            count++;
         }
         for (int j = count - 1; j >= 0; j--) {
            // Example: arc 840 is 6 times 128 plus 72, written 0x86 0x48.
            out.write((int)((arc >> (7 * j)) & 0x7f) | (j > 0 ? 0x80 : 0));
         }
      }
      return out.toByteArray();
   }

   private static String decodeOid(final byte[] data) {
      StringBuilder res = new StringBuilder();
      long arc = 0;
      for (byte b : data) {
         // Gathers 7 bits per byte until a byte without the high bit ends the arc.
         arc = (arc << 7) | (b & 0x7f);
         if ((b & 0x80) == 0) {
            if (res.length() == 0) {
               // Values under 40 give first arc 0, under 80 first arc 1, and higher ones first arc
               // 2 with the rest as the second: 43 gives 1.3, 120 gives 2.40.
               long first = Math.min(arc / 40, 2);
               res.append(first).append('.').append(arc - 40 * first);
            } else {
               res.append('.').append(arc);
            }
            arc = 0;
         }
      }
      return res.toString();
   }
}
