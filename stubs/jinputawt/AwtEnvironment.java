// Stand-in: a JInput plugin that feeds keyboard and mouse from the program's own AWT window,
// because this machine has no input devices (no /dev/input, no native JInput library).
// Use it with -Djinput.plugins=jinputawt.AwtEnvironment (optionally -Djinput.useDefaultPlugin=false
// to skip JInput's native Linux plugin). JInput then offers exactly one keyboard and one mouse.
package jinputawt;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/**
 * JInput's DefaultControllerEnvironment creates this class by name (public no-arg constructor) and
 * adds its controllers when {@link #isSupported()} is true. One global AWT listener receives the
 * key and mouse events of every window of this program and hands them to the two controllers.
 */
public class AwtEnvironment extends ControllerEnvironment implements AWTEventListener {
    private static final long EVENT_MASK = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK;

    private final AwtKeyboard keyboard = new AwtKeyboard();
    private final AwtMouse mouse = new AwtMouse();

    public AwtEnvironment() {
        if (isSupported()) {
            Toolkit.getDefaultToolkit().addAWTEventListener(this, EVENT_MASK);
        }
    }

    /** Without a display there is no window to take events from. */
    @Override
    public boolean isSupported() {
        return !GraphicsEnvironment.isHeadless();
    }

    @Override
    public Controller[] getControllers() {
        return new Controller[] {keyboard, mouse};
    }

    /** Called on the AWT event thread for every key and mouse event of this program. */
    @Override
    public void eventDispatched(AWTEvent event) {
        if (event instanceof KeyEvent) {
            keyboard.handle((KeyEvent) event);
        } else if (event instanceof MouseWheelEvent) {
            mouse.handleWheel((MouseWheelEvent) event);
        } else if (event instanceof MouseEvent) {
            mouse.handle((MouseEvent) event);
        }
    }
}
