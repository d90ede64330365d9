package BrameNia;

/**
 * The header record nested in field 5 of a config record.
 */
class RecordHeader extends FieldRecord {
}
