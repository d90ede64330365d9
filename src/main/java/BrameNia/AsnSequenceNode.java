/*
 * Decodes a SEQUENCE by reading its header, then decoding one new child from createElement after
 * another until the content's end.
 */
package BrameNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE whose children are all made by createElement.
 */
abstract class AsnSequenceNode extends AsnNode {
   protected List<AsnNode> elements = new ArrayList<AsnNode>();

   protected abstract AsnNode createElement();

   public int decode(final byte[] data, final int offset) throws AsnException {
      int[] header = readHeader(data, offset, this.tag);
      int pos = header[0];
      int end = header[0] + header[1];
      // Clearing first makes a second decode replace the children instead of appending to them.
      this.elements.clear();
      while (pos < end) {
         AsnNode element = this.createElement();
         pos = element.decode(data, pos);
         this.elements.add(element);
      }
      // Returns the end that the header gave, not the last child's position.
      return end;
   }
}
