package BrameNia;

/**
 * Handed to functions so they can see the caller's wanted result type.
 */
interface FunctionContext {
   // The type the caller wants the result in, or null for the function's own.
   TypeInfo getResultType();
}
