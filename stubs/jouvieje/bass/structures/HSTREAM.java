/*
 * Stand-in for the NativeBass binding of the BASS sound library, which no package registry
 * serves: the handle of an opened stream.
 */
package jouvieje.bass.structures;

public class HSTREAM {

	private final int myHandle;

	public HSTREAM(int theHandle) {
		myHandle = theHandle;
	}

	public int asInt() {
		return myHandle;
	}
}
