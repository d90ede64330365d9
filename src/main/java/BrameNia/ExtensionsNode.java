/*
 * Encodes a DER SEQUENCE whose elements must all be extension nodes, writing each one into a
 * buffer that is then wrapped with the sequence tag.
 */
package BrameNia;

class ExtensionsNode extends AsnSequenceNode {
  public void encode(DerWriter output) throws AsnException {
    DerWriter content = new DerWriter();

    for(int i = 0; i < this.elements.size(); ++i) {
      // Any other element type aborts with error 222 before anything reaches output.
      if (!(this.elements.get(i) instanceof ExtensionNode)) {
        throw new AsnException(222, "Type validation error in Extensions.");
      }

      this.elements.get(i).encode(content);
    }

    content.wrap(this.tag);
    output.write(content.toByteArray());
  }

  public ExtensionsNode() {
    // 0x30: constructed SEQUENCE
    this.tag = 48;
  }

  protected AsnNode createElement() {
    return new ExtensionNode();
  }
}
