/*
 * Gives expressions the shared default DataConverter and holds no state.
 */
package BrameNia;

class EvaluationContext {
   public DataConverter getConverter() {
      return DataConverter.DEFAULT;
   }
}
