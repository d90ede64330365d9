/*
 * Holds two untyped values and an int kind, all in final fields set by the constructor and read
 * through getters.
 */
package BrameNia;

public class Tuple {
   private final Object first;
   private final Object second;
   private final int kind;

   public Tuple(final Object first, final Object second, final int kind) {
      this.first = first;
      this.second = second;
      this.kind = kind;
   }

   public Object getFirst() {
      return this.first;
   }

   public Object getSecond() {
      return this.second;
   }

   public int getKind() {
      return this.kind;
   }
}
