/*
 * Stand-in for the native AAC player library, which no registry serves: only what the app calls.
 */
package com.spoledge.aacplayer;

/**
 * A player that reads the stream in file chunks.
 */
public class AACFileChunkPlayer extends AACPlayer {
}
