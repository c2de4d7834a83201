/*
 * Pairs an integer view id with a File, both in public fields.
 */
package com.galratro.android.events;

import java.io.File;

public class AudioDonwloadedEvent {
    public int ViewId;
    public File file;
}
