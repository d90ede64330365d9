package BrameNia;

/**
 * Where written metadata goes; callers supply the implementation.
 */
public interface OutputSink {
}
