/*
 * Decodes the first audio track of a file into one in-memory buffer of 16-bit PCM, and can write
 * any range of frames from it as a WAV file. create feeds a MediaExtractor's samples into a
 * MediaCodec decoder and drains its output in the same loop until the decoder flags end of stream.
 * The output goes into a byte buffer that grows when needed, which is then viewed as little-endian
 * shorts. The sample rate and channel count end as the decoder reports them. The getters and the
 * WAV header both read those values.
 */
package com.garnelin.ringdevotionalnowring.ui.widget.soundfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An audio file decoded to 16-bit PCM with the platform's MediaExtractor and MediaCodec. A frame
 * holds one sample per channel; a run of frames can be written out as a WAV file.
 */
public class SoundFile {

    /**
     * Each dequeue waits at most 10 ms, so the loop keeps alternating between feeding input and
     * draining output instead of blocking on either one.
     */
    private static final long TIMEOUT_US = 10000;

    private ShortBuffer samples;
    private int sampleRate;
    private int channels;
    private int numFrames;

    /** Decodes the first audio track of the file; IOException if it has none or can't be decoded. */
    public static SoundFile create(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Setting format ends the loop, so only the first track whose MIME type starts with
            // audio/ is selected and decoded.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    format = extractor.getTrackFormat(i);
                    extractor.selectTrack(i);
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + path);
            }
            SoundFile file = new SoundFile();
            file.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            file.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            // The starting capacity is estimated from the container's duration: µs × rate /
            // 1,000,000 × channels × 2 bytes. For example, 3 s at 44100 Hz in stereo gives 529200
            // bytes, plus 4096 bytes of slack. The estimate is capped at 1<<28 bytes. Without a
            // duration key the buffer starts at 4096 bytes and grows.
            ByteBuffer pcm = ByteBuffer.allocate((int) Math.min(durationUs * file.sampleRate / 1000000 * file.channels * 2, 1 << 28) + 4096);

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        // readSampleData returns a negative size once the track is exhausted. That
                        // empty buffer is then queued with the end-of-stream flag. Size and sample
                        // time are clamped to 0 because queueInputBuffer takes no negative values.
                        inputDone = size < 0;
                        codec.queueInputBuffer(index, 0, Math.max(size, 0), Math.max(extractor.getSampleTime(), 0),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                // Output is drained on every pass, even after input has ended. The loop only ends
                // when an output buffer carries the end-of-stream flag.
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The decoder's real output rate and channel count can differ from the
                // container's. They override the earlier values so the frame count and the WAV
                // header match the decoded data.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat output = codec.getOutputFormat();
                    file.sampleRate = output.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    file.channels = output.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (index >= 0) {
                    if (pcm.remaining() < info.size) {
                        // The buffer grows to 1.5 times the bytes needed. For example, 4000 bytes
                        // already written plus 4096 incoming gives 12144.
                        ByteBuffer larger = ByteBuffer.allocate((pcm.position() + info.size) * 3 / 2);
                        // Flipping limits the copy to the bytes written so far and leaves larger
                        // positioned just after them.
                        pcm.flip();
                        pcm = larger.put(pcm);
                    }
                    ByteBuffer out = codec.getOutputBuffer(index);
                    // Narrows the codec buffer to its valid region, so put copies exactly
                    // info.size bytes.
                    out.limit(info.offset + info.size).position(info.offset);
                    pcm.put(out);
                    // Each output buffer goes back to the codec after the copy; otherwise the
                    // decoder runs out of buffers to fill.
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            pcm.flip();
            // Flipping first makes the short view span only the decoded bytes, not the unused
            // capacity.
            file.samples = pcm.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            // The short view's capacity is bytes / 2, and frames are samples / channels. For
            // example, 529200 bytes give 264600 samples, which is 132300 stereo frames.
            file.numFrames = file.samples.capacity() / file.channels;
            return file;
        } catch (RuntimeException e) {
            // MediaCodec and MediaFormat throw unchecked exceptions for what they can't handle.
            throw new IOException("Can't decode " + path, e);
        } finally {
            // Runs on every path, including failures, so the codec and extractor are always
            // released.
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    public ShortBuffer getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** The number of PCM frames, one sample per channel each. */
    public int getNumFrames() {
        return numFrames;
    }

    /** Writes numFrames frames from startFrame as a 16-bit PCM WAV file. */
    public void writeWav(File file, int startFrame, int numFrames) throws IOException {
        // Two bytes per sample. For example, 44100 stereo frames give 176400 bytes of data.
        int dataSize = numFrames * channels * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // Builds the standard 44-byte header. The RIFF size counts everything after its first 8
        // bytes (36 + data). Next comes a 16-byte fmt chunk with format 1 for PCM, the channel
        // count, the sample rate, a byte rate and block align derived from those, and 16 bits per
        // sample. Then comes the data chunk's size.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        // Copies the interleaved samples. startFrame + numFrames must not exceed getNumFrames, or
        // ShortBuffer.get throws IndexOutOfBoundsException.
        for (int i = startFrame * channels; i < (startFrame + numFrames) * channels; i++) {
            wav.putShort(samples.get(i));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // array() is usable because the buffer was heap-allocated and has been filled exactly
            // to its capacity.
            out.write(wav.array());
        }
    }
}
