package BrameNia;

public interface DataProvider {
   // Runs the request: reads the query attribute and hands the rows to the request's output.
   void configure(RequestContext p) throws DataException;

   String getDescription();
}
