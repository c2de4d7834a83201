/*
 * Stand-in for the Emojicon library's Emojicon (com.rockerhieu.emojicon.emoji): one emoji, as the
 * text it puts into an EditText.
 */
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
