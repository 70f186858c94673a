/*
 * Produces the bytes that precede raw AAC frames so that, together, they form a playable M4A file.
 * getMP4Header trims trailing zero frame sizes, then sums the frames for the mdat size. It
 * assembles the nested boxes through moov(), which relies on box, concat and the small big-endian
 * encoders ints, shorts, bytes and str. The moov box is built twice: the chunk offset it records
 * depends on its own length.
 */
package de.torvaro.app.tool.audiohelper;

import java.nio.ByteBuffer;

/**
 * The header of an M4A file whose AAC-LC frames follow it directly: ftyp, moov with one audio
 * track whose single chunk starts right after the header, and the head of the mdat box. Unused
 * trailing frame slots (size 0) are left out.
 */
public class MP4Header {

    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int[] SAMPLING_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public static byte[] getMP4Header(int sampleRate, int numChannels, int[] frameSizes, int bitRate) {
        // Only trailing zeros are trimmed. A zero size in the middle stays in the sample table as
        // a real entry.
        int numFrames = frameSizes.length;
        while (numFrames > 0 && frameSizes[numFrames - 1] == 0) numFrames--;
        int dataSize = 0;
        int maxFrame = 0;
        for (int i = 0; i < numFrames; i++) {
            dataSize += frameSizes[i];
            maxFrame = Math.max(maxFrame, frameSizes[i]);
        }
        // 28 bytes: an 8-byte box header plus 20 bytes of content.
        byte[] ftyp = box("ftyp", str("M4A "), ints(0), str("M4A "), str("mp42"), str("isom"));
        // This first pass only measures moov. stco holds the offset as a fixed 4-byte int, so
        // passing 0 does not change the box length.
        byte[] moov = moov(sampleRate, numChannels, frameSizes, numFrames, bitRate, maxFrame, 0);
        // Frame data starts after ftyp, moov and the 8-byte mdat header. Example: a 500-byte moov
        // gives 28 + 500 + 8 = 536.
        int dataOffset = ftyp.length + moov.length + 8;
        moov = moov(sampleRate, numChannels, frameSizes, numFrames, bitRate, maxFrame, dataOffset);
        // Returns the header only; the mdat size (8 + dataSize) already counts the frames the
        // caller appends.
        return concat(ftyp, moov, ints(8 + dataSize), str("mdat"));
    }

    private static byte[] moov(int sampleRate, int channels, int[] frameSizes, int numFrames, int bitRate,
                               int maxFrame, int dataOffset) {
        // Counted in the sample rate as timescale. Example: 100 frames at 44100 Hz gives 102400
        // units, about 2.32 s.
        int duration = numFrames * SAMPLES_PER_FRAME;
        int time = (int) (System.currentTimeMillis() / 1000 + 2082844800L); // seconds since 1904
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, time, time, sampleRate, duration, 0x10000), shorts(0x100, 0),
                ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(7, time, time, 1, 0, duration, 0, 0), shorts(0, 1, 0x100, 0), matrix, ints(0, 0));
        byte[] mdhd = box("mdhd", ints(0, time, time, sampleRate, duration), shorts(0x55C4, 0)); // language "und"
        byte[] hdlr = box("hdlr", ints(0, 0), str("soun"), ints(0, 0, 0), "SoundHandler\0".getBytes());

        int frequencyIndex = 0;
        while (frequencyIndex < SAMPLING_RATES.length - 1 && SAMPLING_RATES[frequencyIndex] != sampleRate) frequencyIndex++;
        // Example: 44100 Hz is index 4. With 2 channels, (2<<11)|(4<<7)|(2<<3) = 4096+512+16 =
        // 4624 (0x1210).
        int audioSpecificConfig = (2 << 11) | (frequencyIndex << 7) | (channels << 3); // AAC LC
        byte[] esds = box("esds", ints(0),
                bytes(0x03, 25, 0, 1, 0),                                  // ES descriptor, ES_ID 1
                bytes(0x04, 17, 0x40, 0x15, maxFrame >> 16, maxFrame >> 8, maxFrame), // decoder config: AAC, audio
                ints(bitRate, bitRate),
                bytes(0x05, 2, audioSpecificConfig >> 8, audioSpecificConfig),
                bytes(0x06, 1, 0x02));                                     // SL config
        byte[] mp4a = box("mp4a", bytes(0, 0, 0, 0, 0, 0), shorts(1), ints(0, 0), shorts(channels, 16, 0, 0),
                ints(sampleRate << 16), esds);
        // stsz content: version/flags 0, default sample size 0 (meaning per-sample sizes follow),
        // the count, then one int per frame.
        ByteBuffer sizes = ByteBuffer.allocate(12 + 4 * numFrames);
        sizes.putInt(0).putInt(0).putInt(numFrames);
        for (int i = 0; i < numFrames; i++) sizes.putInt(frameSizes[i]);
        // All frames sit in one chunk (stsc) at dataOffset (stco), and every frame lasts
        // SAMPLES_PER_FRAME samples (stts).
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), mp4a),
                box("stts", ints(0, 1, numFrames, SAMPLES_PER_FRAME)),
                box("stsc", ints(0, 1, 1, numFrames, 1)),
                box("stsz", sizes.array()),
                box("stco", ints(0, 1, dataOffset)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    /**
     * The 4-byte size counts the 8-byte header itself plus the content.
     */
    private static byte[] box(String type, byte[]... parts) {
        byte[] content = concat(parts);
        return concat(ints(8 + content.length), str(type), content);
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] p : parts) length += p.length;
        ByteBuffer b = ByteBuffer.allocate(length);
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] str(String fourCC) {
        // Uses the platform default charset. The box type strings passed here are plain ASCII.
        return fourCC.getBytes();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
