package app.remote.control.input.touch;

/**
 * Declares no methods; LongPressTask casts the listener to a concrete type instead.
 */
public interface TouchGestureListener {
}
