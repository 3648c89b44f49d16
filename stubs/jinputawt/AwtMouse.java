// Stand-in: part of the JInput plugin that feeds keyboard and mouse from the program's own AWT
// window, because this machine has no input devices. The mouse.
package jinputawt;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import net.java.games.input.Component;
import net.java.games.input.Component.Identifier.Axis;
import net.java.games.input.Component.Identifier.Button;
import net.java.games.input.Controller;
import net.java.games.input.Event;
import net.java.games.input.Mouse;
import net.java.games.input.Rumbler;

/**
 * Axes x and y are the pointer's motion in screen pixels (y grows downwards) and z the wheel
 * (+1 per notch away from the user), all relative: motion is summed between polls and each poll
 * queues one event per axis that moved. Buttons Left, Right and Middle report 1 while held.
 * The pointer only moves within the screen, so motion stops at its edges; leaving and re-entering
 * a window starts afresh instead of counting the jump.
 */
class AwtMouse extends Mouse {
    private final AwtComponent x;
    private final AwtComponent y;
    private final AwtComponent wheel;
    private final AwtComponent left;
    private final AwtComponent right;
    private final AwtComponent middle;
    private final EventBuffer events = new EventBuffer();

    // Written on the AWT event thread, taken by pollDevice; guarded by this.
    private boolean hasLast;
    private int lastX;
    private int lastY;
    private int pendingX;
    private int pendingY;
    private int pendingWheel;

    AwtMouse() {
        this(new AwtComponent[] {
            new AwtComponent(Axis.X, true), new AwtComponent(Axis.Y, true),
            new AwtComponent(Axis.Z, true), new AwtComponent(Button.LEFT, false),
            new AwtComponent(Button.RIGHT, false), new AwtComponent(Button.MIDDLE, false)});
    }

    private AwtMouse(AwtComponent[] parts) {
        super("AWT mouse (stand-in)", parts, new Controller[0], new Rumbler[0]);
        x = parts[0];
        y = parts[1];
        wheel = parts[2];
        left = parts[3];
        right = parts[4];
        middle = parts[5];
    }

    /** Called on the AWT event thread. */
    void handle(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_MOVED:
            case MouseEvent.MOUSE_DRAGGED:
                moveTo(e.getXOnScreen(), e.getYOnScreen());
                break;
            case MouseEvent.MOUSE_ENTERED:
            case MouseEvent.MOUSE_EXITED:
                forgetPosition();
                break;
            case MouseEvent.MOUSE_PRESSED:
                button(e.getButton(), 1f);
                break;
            case MouseEvent.MOUSE_RELEASED:
                button(e.getButton(), 0f);
                break;
            default:
                break;
        }
    }

    /** Called on the AWT event thread. */
    synchronized void handleWheel(MouseWheelEvent e) {
        pendingWheel -= e.getWheelRotation();
    }

    private synchronized void moveTo(int screenX, int screenY) {
        if (hasLast) {
            pendingX += screenX - lastX;
            pendingY += screenY - lastY;
        }
        lastX = screenX;
        lastY = screenY;
        hasLast = true;
    }

    private synchronized void forgetPosition() {
        hasLast = false;
    }

    private void button(int awtButton, float value) {
        AwtComponent button;
        if (awtButton == MouseEvent.BUTTON1) {
            button = left;
        } else if (awtButton == MouseEvent.BUTTON3) {
            button = right;
        } else if (awtButton == MouseEvent.BUTTON2) {
            button = middle;
        } else {
            return;
        }
        if (button.setState(value)) {
            events.add(button, value, System.nanoTime());
        }
    }

    /** Runs at the start of each poll: turns the motion summed since the last poll into events. */
    @Override
    protected synchronized void pollDevice() {
        long now = System.nanoTime();
        if (pendingX != 0) {
            events.add(x, pendingX, now);
        }
        if (pendingY != 0) {
            events.add(y, pendingY, now);
        }
        if (pendingWheel != 0) {
            events.add(wheel, pendingWheel, now);
        }
        pendingX = 0;
        pendingY = 0;
        pendingWheel = 0;
    }

    @Override
    protected boolean getNextDeviceEvent(Event event) {
        return events.next(event);
    }
}
