package BrameNia;

/**
 * Provider settings read through getProperty; each is the connection property of its name.
 */
public enum ProviderProperty {
   /**
    * Renaming a constant changes the connection property key read.
    */
   BatchOperationMode
}
