/*
 * Stand-in for the native AAC player library, which no registry serves: only what the app calls.
 */
package com.spoledge.aacplayer;

/**
 * A player that feeds the stream to an ArrayDecoder.
 */
public class ArrayAACPlayer extends AACPlayer {

	/**
	 * The decoder is ignored here, while the real player decodes with it.
	 */
	public ArrayAACPlayer(ArrayDecoder decoder) {
	}
}
