package BrameNia;

/**
 * Called per request; a null result keeps the request unchanged.
 */
public interface QueryExpander {
   // The requests that stand for request, or null where it isn't expanded.
   QueryRequest[] expand(QueryContext context, QueryRequest request);
}
