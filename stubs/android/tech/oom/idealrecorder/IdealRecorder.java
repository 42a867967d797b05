/*
 * Stand-in for IdealRecorder (tech.oom.idealrecorder), which no registry here serves. Records 16-bit
 * PCM from android.media.AudioRecord into a WAV file at the path given, and reports the start, the
 * samples, the volume (in dB, every volume interval), errors, the stop and the saved file through
 * the StatusListener on the main thread. stop() returns once the file is complete.
 */
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class IdealRecorder {
    private static final IdealRecorder instance = new IdealRecorder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config = new RecordConfig(1, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private String filePath;
    private StatusListener listener;
    private long maxRecordTime = 6000;
    private long volumeInterval = 200;
    private volatile boolean recording;
    private Thread thread;

    public static IdealRecorder getInstance() {
        return instance;
    }

    /** AudioRecord needs no context. */
    public static void init(Context context) {
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    public IdealRecorder setVolumeInterval(long volumeInterval) {
        this.volumeInterval = volumeInterval;
        return this;
    }

    public IdealRecorder setRecordFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener listener) {
        this.listener = listener;
        return this;
    }

    public synchronized boolean start() {
        if (recording) {
            return false;
        }
        recording = true;
        RecordConfig config = this.config;
        String path = filePath;
        StatusListener listener = this.listener;
        long max = maxRecordTime;
        long interval = volumeInterval;
        thread = new Thread(() -> record(config, path, listener, max, interval));
        thread.start();
        return true;
    }

    public synchronized void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    private void record(RecordConfig c, String path, StatusListener l, long max, long interval) {
        int channels = c.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int size = Math.max(AudioRecord.getMinBufferSize(c.sampleRate, c.channelConfig, c.audioFormat), 2048);
        AudioRecord audio = null;
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            audio = new AudioRecord(c.audioSource, c.sampleRate, c.channelConfig, c.audioFormat, size);
            if (audio.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("录音设备初始化失败");
            }
            out.setLength(0);
            out.write(new byte[44]);
            audio.startRecording();
            post(l, x -> x.onStartRecording());
            short[] buffer = new short[size / 2];
            ByteBuffer bytes = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            long start = System.currentTimeMillis();
            long lastVolume = 0;
            int dataLength = 0;
            while (recording && System.currentTimeMillis() - start < max) {
                int n = audio.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IllegalStateException("录音读取失败: " + n);
                }
                if (n == 0) {
                    Thread.sleep(10);
                    continue;
                }
                double sum = 0;
                bytes.clear();
                for (int i = 0; i < n; i++) {
                    bytes.putShort(buffer[i]);
                    sum += buffer[i] * (double) buffer[i];
                }
                out.write(bytes.array(), 0, 2 * n);
                dataLength += 2 * n;
                short[] data = Arrays.copyOf(buffer, n);
                post(l, x -> x.onRecordData(data, n));
                long now = System.currentTimeMillis();
                if (now - lastVolume >= interval) {
                    lastVolume = now;
                    int volume = (int) (10 * Math.log10(Math.max(sum / n, 1)));
                    post(l, x -> x.onVoiceVolume(volume));
                }
                // a device delivers samples at the sample rate; keep to it where reads don't block
                long due = start + dataLength / 2 * 1000L / (c.sampleRate * channels);
                if (due > now) {
                    Thread.sleep(due - now);
                }
            }
            audio.stop();
            post(l, x -> x.onStopRecording());
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) channels).putInt(c.sampleRate)
                    .putInt(c.sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataLength);
            out.seek(0);
            out.write(header.array());
            post(l, x -> x.onFileSaveSuccess(path));
        } catch (IOException e) {
            post(l, x -> x.onFileSaveFailed(e.toString()));
        } catch (InterruptedException e) {
            post(l, x -> x.onRecordError(-1, e.toString()));
        } catch (RuntimeException e) {
            post(l, x -> x.onRecordError(-1, e.getMessage()));
        } finally {
            recording = false;
            if (audio != null) {
                audio.release();
            }
        }
    }

    private interface Event {
        void to(StatusListener listener);
    }

    private void post(StatusListener listener, Event event) {
        if (listener != null) {
            main.post(() -> event.to(listener));
        }
    }

    public static class RecordConfig {
        final int audioSource;
        final int sampleRate;
        final int channelConfig;
        final int audioFormat;

        /** audioFormat must be AudioFormat.ENCODING_PCM_16BIT: the file holds 16-bit samples. */
        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }
}
