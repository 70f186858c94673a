/*
 * Writes the little-endian RIFF header for interleaved 16-bit PCM. numSamples counts sample
 * frames, so each one takes numChannels × 2 bytes.
 */
package de.torvaro.app.tool.audiohelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte RIFF/WAVE header of a 16-bit PCM file.
 */
public class WAVHeader {

    public static byte[] getWAVHeader(int sampleRate, int numChannels, int numSamples) {
        int blockAlign = numChannels * 2;
        int dataSize = numSamples * blockAlign;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8. Example: 1000 stereo samples give 4000 data bytes
        // and 4036 here.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1)                  // PCM
                .putShort((short) numChannels)
                .putInt(sampleRate)
                .putInt(sampleRate * blockAlign)      // byte rate
                .putShort((short) blockAlign)
                .putShort((short) 16);                // bits per sample
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }
}
