package com.garnelin.ringdevotionalnowring.data.model.lyrics;

/**
 * The lyrics provider that Lyrics.find tries: the text handed to it, as read from the song's tags.
 */
public class RemoteLyrics extends Lyrics {
}
