/*
 * Stand-in for the NativeBass binding of the BASS sound library, which no package registry
 * serves. It plays nothing: it keeps the streams it opened and prints what it is asked to play.
 */
package jouvieje.bass;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jouvieje.bass.structures.HSTREAM;

public class Bass {

	private static final Map<Integer, String> myStreams = new HashMap<Integer, String>();

	private static boolean isInitialized = false;

	public static boolean BASS_Init(int device, int freq, int flags, Object win, Object guid) {
		isInitialized = true;
		System.out.println("Sound device " + device + " opened at " + freq + " Hz");
		return true;
	}

	/**
	 * Opens a stream on a file; null when the device is not initialized or the file cannot be
	 * read.
	 */
	public static synchronized HSTREAM BASS_StreamCreateFile(boolean mem, String file, long offset, long length, int flags) {
		File aFile = new File(file);
		if (!isInitialized || !aFile.isFile() || !aFile.canRead()) {
			return null;
		}
		int aHandle = myStreams.size() + 1;
		myStreams.put(aHandle, file);
		return new HSTREAM(aHandle);
	}

	/**
	 * False for a handle that no stream has.
	 */
	public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
		String aFile = myStreams.get(handle);
		if (aFile == null) {
			return false;
		}
		System.out.println("Playing " + aFile + (restart ? " from the start" : ""));
		return true;
	}
}
