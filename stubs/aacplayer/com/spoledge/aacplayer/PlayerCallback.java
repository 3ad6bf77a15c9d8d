/*
 * Stand-in for the native AAC player library, which no registry serves: only what the app calls.
 */
package com.spoledge.aacplayer;

/**
 * What a player reports while it plays.
 */
public interface PlayerCallback {

	void playerStarted();

	void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs);

	void playerStopped(int perf);

	void playerException(Throwable t);
}
