// Stand-in: part of the JInput plugin that feeds keyboard and mouse from the program's own AWT
// window, because this machine has no input devices. Events waiting for the controller's poll.
package jinputawt;

import java.util.ArrayDeque;

import net.java.games.input.Event;

/**
 * Filled on the AWT event thread, drained by AbstractController.poll() (through
 * getNextDeviceEvent) on the thread that polls. Bounded so that an unpolled controller cannot
 * grow it without end; the oldest events are dropped first.
 */
class EventBuffer {
    private static final int LIMIT = 256;
    private final ArrayDeque<Event> events = new ArrayDeque<>();

    synchronized void add(AwtComponent component, float value, long nanos) {
        if (events.size() >= LIMIT) {
            events.removeFirst();
        }
        Event event = new Event();
        event.set(component, value, nanos);
        events.addLast(event);
    }

    /** Copies the oldest waiting event into {@code into}; false when none is waiting. */
    synchronized boolean next(Event into) {
        Event event = events.pollFirst();
        if (event == null) {
            return false;
        }
        into.set(event);
        return true;
    }
}
