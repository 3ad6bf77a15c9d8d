/*
 * Stand-in for the native AAC player library, which no registry serves: only what the app calls.
 */
package com.spoledge.aacplayer;

/**
 * The native AAC decoder; this stand-in decodes nothing.
 */
public class ArrayDecoder {

	private ArrayDecoder() {
	}

	/**
	 * The decoder type is ignored here; the real one selects its native decoder by it.
	 */
	public static ArrayDecoder create(int decoder) {
		return new ArrayDecoder();
	}
}
