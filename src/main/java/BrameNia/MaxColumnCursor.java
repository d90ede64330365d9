/*
 * Wraps another result cursor and, as rows are advanced with next, keeps the largest value seen in
 * one key column and, for composite keys, the current row's key values joined into one string. The
 * constructor finds the key column and its SQL type, so the wrapped cursor's columns must be
 * readable up front. When skipKeyColumn is set, the key column is hidden from getColumns, getValue
 * and getTypedValue by shifting indexes past it; every other cursor call passes straight through.
 */
package BrameNia;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

//
// This class retrieves the max value for a specific column.
//
class MaxColumnCursor implements ResultCursor {

    private QueryInfo query;
    private ResultCursor cursor;

    private ColumnInfo[] columns;

    private boolean skipKeyColumn;
    private Object maxValue;

    /**
     * Stays -1 when no column matches query.keyColumn, and then no maximum is tracked.
     */
    private int keyIndex = -1;

    /**
     * Kept as TIMESTAMP unless the key is composite or a key column was found.
     */
    private int keyType = Types.TIMESTAMP;

    private String[] keyNames;
    private int[] keyIndexes;
    private StringBuilder keyBuffer;
    /**
     * True only when a composite key string is built on each row.
     */
    private boolean useKeyBuffer = false;

    public MaxColumnCursor(ResultCursor cursor, QueryInfo query, boolean skipKeyColumn) throws Exception {
        this.cursor = cursor;
        this.query = query;
        this.skipKeyColumn = skipKeyColumn;

        // The composite key string is built only when the key columns are kept and the key column
        // list is non-empty.
        if (this.query.compositeKey && !this.skipKeyColumn &&
                query.keyColumns != null &&
                query.keyColumns.length > 0) {
            keyNames = query.keyColumns;
            keyIndexes = new int[keyNames.length];
            keyBuffer = new StringBuilder();

            resolveKeyIndexes();
            useKeyBuffer = true;
        }

        // findKeyColumn must run first because computeKeyType reads keyIndex.
        findKeyColumn();
        computeKeyType();
    }

    @Override
    public boolean hasData() throws Exception {
        return cursor.hasData();
    }

    @Override
    public boolean next() throws Exception {
        boolean res = cursor.next();

        // The key value is read only after a successful advance, so it belongs to a real row.
        if (keyIndex > -1 && res) {
            updateMax(cursor.getTypedValue(keyIndex, keyType));
        }
        if (useKeyBuffer && res) {
            // The buffer is rebuilt each row, so getKeyString reflects only the current row; keys
            // with values 7 and x give 7,,x.
            keyBuffer.setLength(0);
            for (int i = 0; i < keyIndexes.length; i++) {
                keyBuffer.append(cursor.getTypedValue(keyIndexes[i], Types.VARCHAR));
                if (i < keyIndexes.length - 1) {
                    keyBuffer.append(",,");
                }
            }
        }
        return res;
    }


    @Override
    public boolean reset(int forwardOnly) throws Exception {
        return cursor.reset(forwardOnly);
    }

    @Override
    public void close() throws Exception {
        cursor.close();
    }


    @Override
    public ColumnInfo[] getColumns() throws Exception {
        if (columns == null) {
            if (skipKeyColumn) {
                ColumnInfo[] superCols = cursor.getColumns();

                // The key column that findKeyColumn found, by alias or name, is left out; this
                // assumes it was found, since the array is sized one shorter than the source.
                columns = new ColumnInfo[superCols.length - 1];
                int index = 0;

                for (int i = 0 ; i < superCols.length; i++) {
                    if (i == keyIndex) {
                        // Skip key column;
                    } else {
                        columns[index++] = superCols[i];
                    }
                }
            } else {
                columns = cursor.getColumns();
            }
        }
        return columns;
    }

    @Override
    public Object getValue(int index) throws Exception {
        // Caller indexes at or after the hidden column shift by one: with keyIndex 2, index 2
        // reads source column 3 and index 1 reads column 1.
        if (skipKeyColumn && index >= keyIndex) {
            index++;
        }
        return cursor.getValue(index);
    }

    @Override
    public Object getTypedValue(int index, int type) throws Exception {
        if (skipKeyColumn && index >= keyIndex) {
            index++;
        }
        return cursor.getTypedValue(index, type);
    }

    @Override
    public int getRowNumber() {
        return cursor.getRowNumber();
    }


    @Override
    public int getRowCount() throws Exception {
        return cursor.getRowCount();
    }

    @Override
    public void setContext(ExecutionContext executionContext) {
        cursor.setContext(executionContext);
    }

    public Object getMaxValue() {
        return maxValue;
    }

    /**
     * Null when no composite key buffer was set up.
     */
    public String getKeyString() {
        if (keyBuffer == null) {
            return null;
        }

        return keyBuffer.toString();
    }

    //
    // Compute key type.
    //
    private void computeKeyType() throws Exception {
        // Composite keys are compared as text; otherwise the found column's own SQL type decides
        // the comparison.
        if (query.compositeKey) {
            keyType = Types.VARCHAR;
        } else if (keyIndex > -1) {
            ColumnInfo[] columns = cursor.getColumns();
            keyType = columns[keyIndex].getSqlType();
        }
    }

    //
    // Find key column position.
    //
    private void findKeyColumn() throws Exception {
        // For each column the alias is tried first and then the name, and the first match wins.
        ColumnInfo[] columns = cursor.getColumns();

        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getAlias() != null &&
                    TextUtil.isEqual(query.keyColumn, columns[i].getAlias())) {

                keyIndex = i;
                break;
            } else if (TextUtil.isEqual(query.keyColumn, columns[i].getName())) {
                keyIndex = i;
                break;
            }
        }
    }


    /**
     * Dates become DateValue and Timestamps become TimestampValue before comparing, so maxValue
     * always holds the wrapped form; the first non-null value becomes the max.
     */
    private void updateMax(Object currObject) throws DataException {
        if (currObject == null) return;

        if (keyType == Types.DATE) {
            currObject = DateValue.fromDate((Date)currObject);
        } else if (currObject instanceof Timestamp) {
            currObject = new TimestampValue((Timestamp)currObject);
        }

        if (maxValue == null) {
            maxValue = currObject;
            return;
        }

        if (keyType == Types.TIMESTAMP) {
            if (((TimestampValue)currObject).compareTo((TimestampValue)maxValue) > 0) {
                maxValue = currObject;
            }
        } else if (keyType == Types.DATE) {
            if (((DateValue)currObject).compareTo((DateValue)maxValue) > 0) {
                maxValue = currObject;
            }
        } else if (keyType == Types.BIGINT) {
            Long currValue = (Long)currObject;

            if (currValue > (Long)maxValue) {
                maxValue = currObject;
            }
        } else if (keyType == Types.INTEGER) {
            Integer currValue = (Integer)currObject;

            if (currValue > (Integer)maxValue) {
                maxValue = currObject;
            }
        } else if (keyType == Types.VARCHAR) {
            String currValue = (String)currObject;
            String currMax = (String)maxValue;

            // Hex-like strings replace the max only at equal length, compared as text: 0x0A beats
            // 0x09 because A sorts after 9.
            if (currValue.startsWith("0x")
                    && currMax.startsWith("0x")) {
                if (currValue.length() == currMax.length() && currValue.compareTo(currMax) > 0) {
                    maxValue = currObject;
                }
            } else if (currValue.startsWith("mysql_cdc")
                    && currMax.startsWith("mysql_cdc")) {
                // Support online sequence number...
                String[] maxSegments = CdcPosition.split(currMax);
                // Segment 1 is compared as text first, and segment 2 is compared as an integer
                // only when segment 1 matches; an unparsable sequence counts as 0.
                String[] currSegments = CdcPosition.split(currValue);

                int logOrder = currSegments[1].compareTo(maxSegments[1]);

                if (logOrder == 0) {
                    // Based on Sequence number...
                    int maxSeq = TextUtil.toInt(maxSegments[2], 0);
                    int currSeq = TextUtil.toInt(currSegments[2], 0);
                    if (currSeq > maxSeq) {
                        maxValue = currObject;
                    }
                } else if (logOrder > 0) {
                    maxValue = currObject;
                }
            } else if (TextUtil.isNumeric(currValue) &&
                    TextUtil.isNumeric(currMax)) {
                // Numeric strings compare as longs, so 10 beats 9 even though 9 sorts higher as
                // text; pairs of different kinds leave the max unchanged.
                long currv = TextUtil.toLong(currValue, Long.MIN_VALUE);
                long currmax = TextUtil.toLong(currMax, Long.MIN_VALUE);

                if (currv > currmax) {
                    maxValue = currObject;
                }
            }
        }
    }

    private void resolveKeyIndexes() throws Exception {
        // Matches by column name only, not alias; a key name with no match keeps the array default
        // of 0.
        ColumnInfo[] myColumns = cursor.getColumns();
        for (int i = 0; i < keyNames.length; i++) {
            for (int j = 0; j < myColumns.length; j++) {
                if (TextUtil.isEqual(keyNames[i], myColumns[j].getName())) {
                    keyIndexes[i] = j;
                    break;
                }
            }
        }
    }
}
