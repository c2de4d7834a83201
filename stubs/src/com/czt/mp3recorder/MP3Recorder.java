/*
 * Stand-in for the MP3 recorder library's recorder (com.czt.mp3recorder.MP3Recorder): records the
 * microphone into the file with android.media.MediaRecorder (AAC in an ADTS stream, which
 * MediaPlayer plays back).
 */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private MediaRecorder recorder;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file, replacing what it held. */
    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // The library's recorder encodes AudioRecord samples to MP3 with LAME, whereas this file
        // holds AAC.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /** Stops recording; the file then holds what was recorded. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder throws here when it received no audio yet: nothing was recorded.
        }
        recorder.release();
        recorder = null;
    }
}
