package BrameNia;

/**
 * What an expander knows of the query being run.
 */
public class QueryContext {
}
