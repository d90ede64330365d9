package BrameNia;

/**
 * What the parser hands to the expressions it builds.
 */
class ParseContext {
}
