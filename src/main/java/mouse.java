import java.awt.event.MouseAdapter;

/**
 * Does nothing itself: registering a mouse listener makes AWT deliver the clicks to the frame's
 * processMouseEvent.
 */
class mouse extends MouseAdapter {
}
