/*
 * Adapts the OData provider for Prefer options and change tracking. configure captures the query
 * and loads navigation metadata through the base class. initialize turns properties into Prefer
 * options, enables delta tracking when asked and merges the options into the Prefer request
 * header. With tracking on, the delta token taken from the query filter is sent as a URL
 * parameter, and processRow marks deleted rows and copies their id into the single key column.
 * rewriteUrl drops the $filter parameter from request URLs, and getColumnAliases maps internal
 * column names to exposed names.
 */
package BrameNia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ODataChangeTracker extends ODataProvider implements DataProvider {
  private boolean includeFormattedValues = false;

  private boolean trackChanges = false;
  /**
   * Maps each Prefer option name to its value; an empty value yields a bare option name. Hashtable
   * order is unspecified, so option order in the header is not fixed.
   */
  private Hashtable<String, String> odataParams = new Hashtable<String, String>();

  private SelectQuery query;
  private StringBuilder preferHeader = null;

  /**
   * Set only by enableChangeTracking: QUERY_ALL with no delta token, QUERY_CHANGES with one.
   */
  private QueryMode queryMode;

  private ColumnList<ColumnInfo> keyColumns;

  @Override
  public void configure(RequestContext p) throws DataException {
    // The query must be captured here, because enableChangeTracking and getDeltaToken read it.
    query = ((QueryHolder)p.getAttribute("query")).getQuery();
    super.readNavigations(p, new ODataMetadataLoader());
  }

  @Override
  protected void initialize() throws DataException {
    //
    // Read the propeties.
    // During the phase, we have to initialize this object...
    //
    includeFormattedValues = properties.getBoolean("IncludeFormattedValues", false);
    trackChanges = properties.getBoolean("EnableChangeTracking", false);
    boolean lookupdisplay = properties.getBoolean("IncludeLookUpLogicalName", false);

    String annotationType = lookupdisplay ? "*" : "OData.Community.Display.V1.FormattedValue";
    int pageSize = properties.getInt("pagesize", 5000);

    // The page size is sent only when it differs from the 5000 default.
    if (pageSize != 5000) {
      odataParams.put("odata.maxpagesize", TextUtil.intToString(pageSize));
    }

    if (includeFormattedValues || lookupdisplay) {
      // The annotation value is quoted; IncludeLookUpLogicalName widens it from the
      // formatted-value annotation to every annotation.
      odataParams.put("odata.include-annotations", "\"" + annotationType + "\"");
    }

    if (trackChanges) {
      enableChangeTracking();
    }

    int preferPos = -1;
    int nbheader = settings.count("header:name");
    // Header slots are 1-based. A Prefer header's value is kept, and options it already names are
    // not added again; with several Prefer headers, the last one wins.
    for (int i = 1; i <= nbheader; i++) {
      String hname = settings.get("header:name#" + i);
      if (TextUtil.isEqual(hname, "Prefer")) {
        String hval = settings.get("header:value#" + i);

        preferHeader = new StringBuilder();
        preferHeader.append(hval);
        appendPreferHeader(hval);
        preferPos = i;
      }
    }

    // With no Prefer header, the header is built from the options alone.
    if (preferPos == -1) {
      // Create prefered parameters.
      preferHeader = new StringBuilder();
      appendPreferHeader("");
    }

    if (!TextUtil.isEmpty(preferHeader.toString())) {
      // A new header goes in the next free slot: with two headers and none named Prefer, it is
      // written as header:name#3. An existing one is overwritten in place.
      settings.set("header:name#" + (preferPos == -1 ? (nbheader + 1) : preferPos), "Prefer");
      settings.set("header:value#" + (preferPos == -1 ? (nbheader + 1) : preferPos), preferHeader.toString());
    }
  }

  @Override
  public String rewriteUrl(String query) {
    // Only update if we have a filter.
    if (!TextUtil.contains(query, "$filter", false)) return query;

    // Drop the $filter parameter from the query string.

    final char AND_OPERATOR = '&';
    final char EQUAL_OPERATOR = '=';

    // True inside parentheses, where & and = are kept as part of the value.
    boolean opened = false;
    // True after a name's = until the next &, so further = signs stay in the value.
    boolean startOper = false;
    char[] tokens = new char[] {AND_OPERATOR, EQUAL_OPERATOR};

    // Counts the names written so far, so & is put only between kept parameters.
    int condpos = 0;
    // True while the current parameter is $filter, so its value is dropped.
    boolean found = false;

    try {
      StringBuilder res = new StringBuilder();

      // Find ? first instance.
      int pos = query.indexOf('?');

      // Write query without the parameters.
      res.append(query.substring(0, pos + 1));

      // Skip the condition...
      char[] queryToken = query.substring(pos + 1).toCharArray();

      // Read the condition string.
      StringBuilder part = new StringBuilder();

      for (char c : queryToken) {
        if (c == '(') {
          opened = true;
          part.append(c);
        } else if (c == ')') {
          opened = false;
          part.append(c);
        } else if (c == tokens[0] &&
                opened == false) {

          // An & ends a value: it is written after = unless it belongs to $filter.
          if (part.length() > 0) {
            startOper = false;

            if (!found) {
              res.append(tokens[1]).append(part);
            }

            // Reset part.
            part = new StringBuilder();
          }
        } else if ( c == tokens[1] &&
                opened == false &&
                startOper == false ) {
          // The first = ends a name, which decides whether this parameter is dropped.
          if (part.length() > 0) {
            startOper = true;
            found = TextUtil.isEqual(part.toString(), "$filter");

            if (!found) {
              if (condpos > 0) {
                res.append(tokens[0]);
              }
              res.append(part);
              condpos++;
            }
            part = new StringBuilder();
          }
        } else {
          part.append(c);
        }
      }

      // The last value has no & after it, so it is flushed here.
      if (part.length() > 0 && !found) {
        res.append(tokens[1]).append(part);
      }

      return res.toString();
    } catch (Exception ex) {
      // Degrading
    }

    // Any failure while rewriting returns the URL unchanged.
    return query;
  }

  /**
   * Needs the table to support change tracking, or it throws. Two element-map entries are added
   * after the existing ones, reading the next delta link and each row's reason field.
   */
  private void enableChangeTracking() throws DataException {
    String table = query.getTableName();

    if (ODataMetadataLoader.supportsChangeTracking(properties, table)) {
      odataParams.put("odata.track-changes", "");

      int nbCols = settings.count("elementmap:path");
      settings.setAt("elementmap:name", "nextdeltatoken", nbCols);
      settings.setAt("elementmap:path", "[@odata.deltaLink]", nbCols);

      settings.setAt("elementmap:name", "deltaoperation", nbCols + 1);
      settings.setAt("elementmap:path", "value/reason", nbCols + 1);

      // A token found in the filter switches the query to changes only; without one every row is
      // loaded.
      String deltatoken = getDeltaToken();

      if (deltatoken != null) {
        int nbCustomUrlParams = settings.count("customurlparams");
        settings.setAt("customurlparams", "$deltatoken=" + deltatoken, nbCustomUrlParams);
      }

      queryMode = deltatoken == null ? QueryMode.QUERY_ALL : QueryMode.QUERY_CHANGES;
    } else {
      throw ODataErrors.create("500", "The change tracking feature is not supported for the [{0}] table.", table);
    }
  }

  /**
   * No condition means no token. Any other condition must be a delta comparison whose right
   * operand holds a query string with $deltatoken: accounts?$deltatoken=42 yields 42. Anything
   * else throws.
   */
  private String getDeltaToken() throws DataException {
    Condition condition = query.getCondition();
    String delta = null;

    if (condition == null) return delta;

    if (ODataMetadataLoader.isDeltaCondition(properties, condition, query.getTableName())) {
      Comparison comparison = (Comparison)condition;
      String value = comparison.getRightOperand().getValue().asString(null);

      int pos = value.indexOf("?");
      if (pos != -1) {
        Vector<String> tokens = new Vector<String>();
        Vector<String> values = new Vector<String>();

        TextUtil.parseQueryString(value.substring(pos+1), tokens, values);
        int index = tokens.indexOf("$deltatoken");

        if (index != -1) {
          delta = values.get(index);
        }
      }

      if (delta == null) {
        throw ODataErrors.create("500", "Error when trying to retrieve the delta token. Error: {0}", "-1");
      }

      // Carefull we could have the path.
      delta = TextUtil.decodeValue(delta);
    } else {
      throw ODataErrors.create("500", "The filters are not supported when change tracking is enabled.");
    }

    return delta;
  }

  /**
   * Adds each option not already named in pref, comma-separated as name=value or bare name: with
   * an existing return=minimal and a page size of 100, the header becomes
   * return=minimal,odata.maxpagesize=100.
   */
  private void appendPreferHeader(String pref) {
    Enumeration<String> elems = odataParams.keys();
    String k = null;
    String val = null;

    while (elems.hasMoreElements()) {
      k = elems.nextElement();
      if (!TextUtil.contains(pref, k, true)) {
        if (!TextUtil.isEmpty(preferHeader.toString())) {
          preferHeader.append(",");
        }

        preferHeader.append(k);
        val = odataParams.get(k);

        if (!TextUtil.isEmpty(val)) {
          preferHeader.append("=").append(val);
        }
      }
    }
  }

  @Override
  public Hashtable<String, String> getColumnAliases(ColumnInfo[] cols, boolean removeIntAliased, boolean isDoc) throws DataException {
    Hashtable<String, String> tblAliases = new Hashtable<String, String>();

    if (supportsEtag) {
      tblAliases.put("_@etag", "etag");
      tblAliases.put("entry:entry_etag", "etag");
      tblAliases.put("odata.etag", "etag");
    }

    for (ColumnInfo c : cols) {
      // Display columns map their internal name plus the formatted-value suffix when formatted
      // values are on.
      if (TextUtil.endsWith(c.getName(), "_display", false) &&
              includeFormattedValues) {
        String nam = c.getProperty("other:internalcolumnname") + "@OData.Community.Display.V1.FormattedValue";
        tblAliases.put(nam.toLowerCase(), c.getName().toLowerCase());
      } else {
        String nm = c.getProperty("other:internalcolumnname");

        // Columns with no internal name, names starting with CData., or navigation columns get no
        // alias.
        if (TextUtil.isEmpty(nm) ||
                nm.indexOf("CData.") == 0 ||
                TextUtil.toBoolean(c.getProperty("other:isnavigation"), false)) {
          continue;
        }

        // Slashes become underscores before comparing with the column name; a name equal to the
        // column name needs no alias.
        nm = nm.replace("/", "_");

        if (TextUtil.isEqual(nm, c.getName())) {
          continue;
        }

        nm = nm.toLowerCase();

        // Internal names etag or etag followed by digits, such as etag2, are left out unless
        // removeIntAliased is set.
        if (!removeIntAliased &&
                supportsEtag &&
                nm.indexOf("etag") == 0 &&
                (nm.length() == 4 || TextUtil.isNumeric(nm.substring(4)))) {
          // Ignore etag.
        } else {
          tblAliases.put(nm.toLowerCase(), c.getName().toLowerCase());
        }
      }
    }

    return tblAliases;
  }

  @Override
  public void processRow(DataRow row) throws DataException {
    // Only delta queries mark rows: a deleted reason sets deltaisdeleted to true and copies the id
    // into the key column, and every other row gets false.
    if (trackChanges && queryMode == QueryMode.QUERY_CHANGES) {
      if (TextUtil.isEqual(row.get("deltaoperation"), "deleted")) {
        row.set("deltaisdeleted", "true");
        setDeltaKey(row, row.get("id"));
      } else {
        row.set("deltaisdeleted", "false");
      }
    }

    super.processRow(row);
  }

  private void setDeltaKey(DataRow row, String id) throws DataException {
    if (!TextUtil.isEmpty(id)) {
      if (keyColumns == null) {
        loadKeyColumns();
      }

      // Composite keys are left unset; only a single key column receives the id.
      if (keyColumns.size() > 1) {
        return;
      }

      row.set(keyColumns.get(0).getName().toLowerCase(), id);
    }
  }

  /**
   * Loaded once and kept for later rows; the scan stops at a second key, since only whether there
   * is more than one matters.
   */
  private void loadKeyColumns() throws DataException {
    keyColumns = new ColumnList<ColumnInfo>();

    for (ColumnInfo col : SchemaCache.getColumns(properties, query.getTableName())) {
      if (col.isKey()) {
        keyColumns.add(col);
      }
      if (keyColumns.size() > 1) {
        break;
      }
    }
  }

  @Override
  public String getDescription() {
    return "";
  }

  enum QueryMode {
    QUERY_ALL, QUERY_CHANGES
  }
}
