package BrameNia;

/**
 * The payload record nested in field 6 of a config record.
 */
class RecordPayload extends FieldRecord {
}
