// Stand-in: part of the JInput plugin that feeds keyboard and mouse from the program's own AWT
// window, because this machine has no input devices. The keyboard.
package jinputawt;

import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import net.java.games.input.Component;
import net.java.games.input.Component.Identifier.Key;
import net.java.games.input.Controller;
import net.java.games.input.Event;
import net.java.games.input.Keyboard;
import net.java.games.input.Rumbler;

/**
 * Offers a small set of keys: the letters, the digits 0-9, space, tab, escape, return, both
 * shifts and controls, the arrows and F1-F12. Other AWT keys are ignored. A key press queues an
 * event of value 1 and a release one of value 0; auto-repeated presses of a held key queue
 * nothing.
 */
class AwtKeyboard extends Keyboard {
    /** AWT key code to JInput key; shift and control are told apart by their key location. */
    private static final Map<Integer, Key> KEYS = new LinkedHashMap<>();

    static {
        Key[] letters = {Key.A, Key.B, Key.C, Key.D, Key.E, Key.F, Key.G, Key.H, Key.I, Key.J,
                Key.K, Key.L, Key.M, Key.N, Key.O, Key.P, Key.Q, Key.R, Key.S, Key.T, Key.U,
                Key.V, Key.W, Key.X, Key.Y, Key.Z};
        for (int i = 0; i < letters.length; i++) {
            KEYS.put(KeyEvent.VK_A + i, letters[i]);
        }
        Key[] digits = {Key._0, Key._1, Key._2, Key._3, Key._4, Key._5, Key._6, Key._7, Key._8,
                Key._9};
        for (int i = 0; i < digits.length; i++) {
            KEYS.put(KeyEvent.VK_0 + i, digits[i]);
        }
        Key[] functions = {Key.F1, Key.F2, Key.F3, Key.F4, Key.F5, Key.F6, Key.F7, Key.F8,
                Key.F9, Key.F10, Key.F11, Key.F12};
        for (int i = 0; i < functions.length; i++) {
            KEYS.put(KeyEvent.VK_F1 + i, functions[i]);
        }
        KEYS.put(KeyEvent.VK_SPACE, Key.SPACE);
        KEYS.put(KeyEvent.VK_TAB, Key.TAB);
        KEYS.put(KeyEvent.VK_ESCAPE, Key.ESCAPE);
        KEYS.put(KeyEvent.VK_ENTER, Key.RETURN);
        KEYS.put(KeyEvent.VK_UP, Key.UP);
        KEYS.put(KeyEvent.VK_DOWN, Key.DOWN);
        KEYS.put(KeyEvent.VK_LEFT, Key.LEFT);
        KEYS.put(KeyEvent.VK_RIGHT, Key.RIGHT);
    }

    private static final Key[] MODIFIERS = {Key.LSHIFT, Key.RSHIFT, Key.LCONTROL, Key.RCONTROL};

    private final Map<Key, AwtComponent> keys;
    private final EventBuffer events = new EventBuffer();

    AwtKeyboard() {
        this(createKeys());
    }

    private AwtKeyboard(Map<Key, AwtComponent> keys) {
        super("AWT keyboard (stand-in)", keys.values().toArray(new Component[0]),
                new Controller[0], new Rumbler[0]);
        this.keys = keys;
    }

    private static Map<Key, AwtComponent> createKeys() {
        Map<Key, AwtComponent> keys = new LinkedHashMap<>();
        for (Key key : KEYS.values()) {
            keys.put(key, new AwtComponent(key, false));
        }
        for (Key key : MODIFIERS) {
            keys.put(key, new AwtComponent(key, false));
        }
        return keys;
    }

    /** Called on the AWT event thread. */
    void handle(KeyEvent e) {
        float value;
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            value = 1f;
        } else if (e.getID() == KeyEvent.KEY_RELEASED) {
            value = 0f;
        } else {
            return; // KEY_TYPED carries no key code
        }
        AwtComponent key = keys.get(toKey(e));
        if (key != null && key.setState(value)) {
            events.add(key, value, System.nanoTime());
        }
    }

    private static Key toKey(KeyEvent e) {
        boolean right = e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_SHIFT:
                return right ? Key.RSHIFT : Key.LSHIFT;
            case KeyEvent.VK_CONTROL:
                return right ? Key.RCONTROL : Key.LCONTROL;
            default:
                return KEYS.get(e.getKeyCode());
        }
    }

    @Override
    protected boolean getNextDeviceEvent(Event event) {
        return events.next(event);
    }
}
