package BrameNia;

/**
 * A type described by name rather than loaded; sources that only load classes return none.
 */
class TypeDefinition {
}
