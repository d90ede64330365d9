/*
 * Fetches an entity definition from the service once per URL and table and keeps it in a static
 * map. It then turns the definition's attributes and many-to-one relationships into ColumnInfo
 * entries. getColumns always goes through getDefinition, so only the first call per key reaches
 * the network, while the connection settings are read again on every call.
 */
package BrameNia;

import java.sql.Types;
import java.util.Hashtable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The entity definitions of the service, read once a service and table.
 */
class SchemaCache {
   private static final Hashtable<String, JSONObject> DEFINITIONS = new Hashtable<String, JSONObject>();

   public static JSONObject getDefinition(final ConnectionSettings props, final String table) throws DataException {
      // The table part is lower-cased, so Accounts and accounts share one entry, holding whichever
      // spelling was fetched first.
      String key = props.get("URL") + "|" + table.toLowerCase();
      JSONObject definition = DEFINITIONS.get(key);
      if (definition == null) {
         // Single quotes in the table are doubled for the OData string literal, so o'brien becomes
         // 'o''brien' before encoding.
         String url = props.get("URL") + "EntityDefinitions?$filter=" + RestProvider.encode("EntitySetName eq '" + table.replace("'", "''") + "'")
               + "&$expand=Attributes,ManyToOneRelationships";
         JSONArray found = RestProvider.send("GET", url, new Hashtable<String, String>(), null).getJSONArray("value");
         // A miss is not cached, so a later call for the same missing table queries the service
         // again.
         if (found.isEmpty()) {
            throw ODataErrors.create("404", "The table [{0}] does not exist.", table);
         }
         definition = found.getJSONObject(0);
         DEFINITIONS.put(key, definition);
      }
      return definition;
   }

   // The columns of the table; where formatted values are asked for (IncludeFormattedValues or
   // IncludeLookUpLogicalName) a picklist or lookup has a _display column for its formatted value,
   // and while _listNavigations is true the navigation properties come too.
   public static ColumnInfo[] getColumns(final ConnectionSettings props, final String table) throws DataException {
      JSONObject definition = getDefinition(props, table);
      ColumnList<ColumnInfo> columns = new ColumnList<ColumnInfo>();
      JSONArray attributes = definition.getJSONArray("Attributes");
      for (int i = 0; i < attributes.length(); i++) {
         JSONObject attribute = attributes.getJSONObject(i);
         String name = attribute.getString("LogicalName");
         String type = attribute.getString("AttributeType");
         // A lookup's internal name wraps the logical name, so owner is read as _owner_value.
         String internal = "Lookup".equals(type) ? "_" + name + "_value" : name;
         // A column is the key only when its logical name equals the definition's
         // PrimaryIdAttribute.
         ColumnInfo column = new ColumnInfo(name, null, sqlType(type), name.equals(definition.optString("PrimaryIdAttribute")));
         column.setProperty("other:internalcolumnname", internal);
         column.setProperty("other:attributetype", type);
         columns.add(column);
         if ((props.getBoolean("IncludeFormattedValues", false) || props.getBoolean("IncludeLookUpLogicalName", false)) && ("Picklist".equals(type) || "State".equals(type) || "Status".equals(type) || "Lookup".equals(type))) {
            ColumnInfo display = new ColumnInfo(name + "_display", null, Types.VARCHAR, false);
            // The display column reuses the source column's internal name, is VARCHAR, and is
            // never the key.
            display.setProperty("other:internalcolumnname", internal);
            columns.add(display);
         }
      }
      JSONArray relations = definition.optJSONArray("ManyToOneRelationships");
      // Navigation columns follow all attributes and appear only when the definition has
      // relationships and _listNavigations is set.
      for (int i = 0; relations != null && props.getBoolean("_listNavigations", false) && i < relations.length(); i++) {
         String name = relations.getJSONObject(i).getString("ReferencingEntityNavigationPropertyName");
         ColumnInfo navigation = new ColumnInfo(name, null, Types.VARCHAR, false);
         navigation.setProperty("other:internalcolumnname", name);
         navigation.setProperty("other:isnavigation", "true");
         columns.add(navigation);
      }
      return columns.toArray(new ColumnInfo[0]);
   }

   private static int sqlType(final String attributeType) {
      switch (attributeType) {
         case "Integer": case "Picklist": case "State": case "Status":
            return Types.INTEGER;
         case "BigInt":
            return Types.BIGINT;
         case "Decimal": case "Money":
            return Types.DECIMAL;
         case "Double":
            return Types.DOUBLE;
         case "Boolean":
            return Types.BOOLEAN;
         case "DateTime":
            return Types.TIMESTAMP;
         // Every other attribute type, Lookup included, becomes VARCHAR.
         default:
            return Types.VARCHAR;
      }
   }
}
