package BrameNia;

/**
 * What a statement runs with.
 */
class ExecutionContext {
}
