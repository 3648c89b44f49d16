/*
 * Stand-in for the NativeBass binding of the BASS sound library, which no package registry
 * serves. It only has the members the program calls; no sound is made.
 */
package jouvieje.bass;

public class BassInit {

	/**
	 * The real binding loads its native libraries here; the stand-in has none to load.
	 */
	public static void loadLibraries() {
	}
}
