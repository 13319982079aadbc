package app.remote.control.input.touch;

/**
 * Gets the finger's relative moves from TouchGestureDetector. LongPressTask casts the listener to
 * MouseFragment.PadMoveListener to reach the fragment.
 */
public interface TouchGestureListener {
    void onMove(float xDiff, float yDiff);
}
