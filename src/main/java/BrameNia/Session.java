package BrameNia;

import java.util.Hashtable;

/**
 * The session that readers of one connection share: what is attached to it, by name.
 */
class Session {
   private final Hashtable<String, Object> attached = new Hashtable<String, Object>();

   public Object get(final String name) {
      return this.attached.get(name);
   }

   /**
    * Being a Hashtable, a null name or value throws NullPointerException, and the same name again
    * replaces the old value.
    */
   public void put(final String name, final Object value) {
      this.attached.put(name, value);
   }
}
