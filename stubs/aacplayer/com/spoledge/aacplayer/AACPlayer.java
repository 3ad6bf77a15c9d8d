/*
 * Stand-in for the native AAC player library, which no registry serves: only what the app calls.
 * It reads the stream as the real player does, but decodes and sounds nothing.
 */
package com.spoledge.aacplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Plays one stream on its own thread until stop().
 */
public class AACPlayer {

	private PlayerCallback playerCallback;
	private volatile boolean stopped;

	public void setPlayerCallback(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	/**
	 * Opens the url on its own thread and reads it until stop(): playerStarted() once data comes,
	 * playerException(t) when it can't be opened or read before stop(), playerStopped(0) at the end.
	 */
	public void playAsync(String url) throws IOException {
		final URL stream = new URL(url);
		new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					InputStream in = stream.openStream();
					try {
						// Unlike the real player, this never calls playerPCMFeedBuffer, which
						// reports buffer fill while playing.
						for (boolean started = false; !stopped && in.read(buffer) > 0; started = true) {
							if (!started)
								playerCallback.playerStarted();
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					if (!stopped)
						playerCallback.playerException(e);
					return;
				}
				playerCallback.playerStopped(0);
			}
		}.start();
	}

	public void stop() {
		stopped = true;
	}
}
