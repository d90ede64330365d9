package BrameNia;

/**
 * Supplies a provider with the columns of its table.
 */
public interface MetadataSource {
   // Puts the columns of the request's table into settings as element maps.
   void load(RequestContext p, ConnectionSettings settings) throws DataException;

   ColumnInfo[] getMetadata(RequestContext p) throws DataException;
}
