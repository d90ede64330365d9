package BrameNia;

/**
 * The parser that builds function calls over expression nodes.
 */
class ExpressionParser {
}
