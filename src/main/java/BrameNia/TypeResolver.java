package BrameNia;

/**
 * Resolves type names for a class source; the caller hands it in.
 */
interface TypeResolver {
}
