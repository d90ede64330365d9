/*
 * Gives typed access to a fixed-layout field record: each property maps to a numbered field slot,
 * read through converters with defaults and written through matching from-converters. Slots 0 to
 * 6, 9 and 10 are used, and the has-methods report whether a slot is present. The constructor sets
 * a fixed record length and type before any field is written.
 */
package BrameNia;

class ConfigRecord extends FieldRecord {

    public String getText() {
        return asString(getField(0), null);
    }

    public long getSize() {
        return asLong(getField(1), 0L);
    }

    public boolean isEnabled() {
        return asBoolean(getField(2), false);
    }

    public int getWidth() {
        // No default is passed for width or height, so callers can check hasWidth or hasHeight
        // first to tell a stored value from an absent one.
        return asInt(getField(3));
    }

    public int getHeight() {
        return asInt(getField(4));
    }

    public long getOffset() {
        return asLong(getField(9), 0L);
    }

    public long getLimit() {
        // Field 10 is read and written as unsigned, unlike the signed offset in field 9.
        return asUnsignedLong(getField(10), 0L);
    }

    public boolean hasWidth() {
        return hasField(3);
    }

    public boolean hasHeight() {
        return hasField(4);
    }

    public boolean hasHeader() {
        return hasField(5);
    }

    public boolean hasOffset() {
        return hasField(9);
    }

    public boolean hasLimit() {
        return hasField(10);
    }

    public void setText(String text) {
        setField(fromString(text), 0);
    }

    public void setSize(long size) {
        setField(fromLong(size), 1);
    }

    public void setEnabled(boolean enabled) {
        setField(fromBoolean(enabled), 2);
    }

    public void setWidth(int width) {
        setField(fromInt(width), 3);
    }

    public void setHeight(int height) {
        setField(fromInt(height), 4);
    }

    /**
     * The header and payload objects are stored as they are, without a from-converter, and have no
     * getters here.
     */
    public void setHeader(RecordHeader header) {
        setField(header, 5);
    }

    public void setPayload(RecordPayload payload) {
        setField(payload, 6);
    }

    public void setOffset(long offset) {
        setField(fromLong(offset), 9);
    }

    public void setLimit(long limit) {
        setField(fromUnsignedLong(limit), 10);
    }

    public ConfigRecord() {
        // Every new record gets this length and type before any setter runs.
        setRecordLength(fromUnsignedLong(18L));
        setRecordType(192);
    }
}
