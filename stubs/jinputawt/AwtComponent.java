// Stand-in: part of the JInput plugin that feeds keyboard and mouse from the program's own AWT
// window, because this machine has no input devices. One key, mouse button or mouse axis.
package jinputawt;

import net.java.games.input.AbstractComponent;
import net.java.games.input.Component;

/**
 * Named after its JInput identifier ("W", "Escape", " ", "Left", "x", ...), as JInput's own
 * plugins name their components. Keys and buttons report 1 while held and 0 otherwise. Relative
 * axes (mouse x, y, wheel z) report through JInput's AbstractController, which sums the deltas
 * queued since the last poll.
 */
class AwtComponent extends AbstractComponent {
    private final boolean relative;
    private volatile float state;

    AwtComponent(Component.Identifier id, boolean relative) {
        super(id.getName(), id);
        this.relative = relative;
    }

    @Override
    public boolean isRelative() {
        return relative;
    }

    @Override
    public boolean isAnalog() {
        return relative;
    }

    /** Records a key or button state; returns whether it changed. */
    boolean setState(float value) {
        boolean changed = state != value;
        state = value;
        return changed;
    }

    @Override
    protected float poll() {
        return relative ? 0f : state;
    }
}
