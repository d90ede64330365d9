/*
 * Converts a JDBC Blob into its binary stream and wraps any read failure in a DataException; null
 * and non-Blob values pass through unchanged.
 */
package BrameNia;

import java.sql.Blob;

class BlobConverter implements ValueConverter {

  @Override
  public Object convert(Object data, QueryInfo q) throws Exception {
    if (data == null) return null;

    try {
      if (data instanceof Blob) {
        return ((Blob)data).getBinaryStream();
      }

    } catch (Exception ex) {
      throw new DataException("Blob2BinaryStreamCast", ex.getMessage());
    }

    return data;
  }
}
