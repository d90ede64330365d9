/*
 * Splits a SELECT on any of four pick-list metadata tables into one query per TableName value
 * found in its WHERE clause. expand passes the fixed table list and key column to resolveTables.
 * resolveTables returns null when the statement is not a SELECT, the table is not in the list,
 * there is no WHERE clause, or no values are collected.
 */
package BrameNia;

import java.util.ArrayList;

public class PickListTableResolver implements QueryExpander {
   private static final String[] SUPPORTED_TYPES = new String[]{"PickListAttributeMetadata", "PickListOptions", "MultiSelectPickListAttributeMetaData", "MultiSelectPickListOptions"};

   public QueryRequest[] expand(final QueryContext context, final QueryRequest request) {
      return this.resolveTables(request, SUPPORTED_TYPES, "TableName");
   }

   private QueryRequest[] resolveTables(final QueryRequest request, final String[] tableNames, final String keyColumn) {
      boolean matched = false;
      QueryRequest[] requests = null;
      SqlStatement statement = request.getStatement();
      if (statement.getType() != StatementType.SELECT) {
         return requests;
      } else {
         SelectStatement select = statement.getSelect();
         String tableName = select.getTableName();
         // Table matching ignores case, so picklistoptions matches PickListOptions.
         for(String candidate : tableNames) {
            if (StringUtil.equalsIgnoreCase(tableName, candidate)) {
               matched = true;
               break;
            }
         }

         if (select.getWhere() != null && matched) {
            ArrayList<String> values = new ArrayList<String>();
            // Fills values with what the WHERE tree holds for keyColumn; an empty list leaves
            // requests null.
            ConditionUtil.collectValues(select.getWhere(), values, keyColumn);
            if (values.size() > 0) {
               requests = new QueryRequest[values.size()];

               for(int i = 0; i < values.size(); ++i) {
                  // Each value becomes its own query: values A and B on PickListOptions give two
                  // SELECT * queries filtered on TableName='A' and TableName='B'. The bracketed
                  // table name keeps the spelling from the original statement.
                  statement = SqlStatement.parse("SELECT * FROM [" + tableName + "] WHERE [" + keyColumn + "]='" + escapeLiteral(values.get(i)) + "'");
                  requests[i] = new QueryRequest(statement, 1);
               }
            }
         }

         return requests;
      }
   }

   // Doubles single quotes so the value stays inside the string literal.
   private static String escapeLiteral(final String value) {
      // A null value stays null, and O'Brien becomes O''Brien.
      return value == null ? null : value.replace("'", "''");
   }
}
