/*
 * Records about three seconds of 16-bit mono 44.1 kHz microphone audio on its own thread, writes
 * the raw samples to a file in external storage and turns the loudest sample into a 0–100 level.
 * init starts the worker, and record owns the AudioRecord for that run. Whatever happens, the
 * worker closes the file, stops and releases the recorder, and only then posts the result to the
 * handler given to setHandler. The static volume and isRecording fields are shared across threads:
 * stop() clearing isRecording, or volume set to -1, ends the loop early.
 */
package com.ixdevo.mach.android.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 刷卡器音量检测：从音频口采音 3 秒存为 PCM 文件（/sdcard/PCMSave.data），记下最大音量（0-100），
 * 完成后给 handler 发 what=21（arg1 为 1 表示采音成功，可以上传）。volume 被置为 -1 时中止。
 */
public class VolumeRecorder {

	/**
	 * arg1 is 1 on success and 0 otherwise; arg2 carries the value of volume when the run ends.
	 */
	public static final int MSG_RECORD_DONE = 21;

	private static final int SAMPLE_RATE = 44100;
	private static final long RECORD_MILLIS = 3000L;

	/**
	 * Read by the loop as an abort flag when it is -1, and overwritten with the 0–100 peak on
	 * success. Volatile so writes from other threads reach the worker.
	 */
	public static volatile int volume;
	public static volatile boolean isRecording;

	private static Handler handler;
	private static AudioRecord audioRecord;

	public static void setHandler(Handler h) {
		handler = h;
	}

	/** 开始采音（在后台线程），environment 为手机环境，这里不需要其内容 */
	public static void init(Object environment) {
		// isRecording is set inside the worker, so this only skips calls made after a running
		// worker has marked itself as recording.
		if (isRecording) {
			return;
		}
		new Thread("VolumeRecorder") {
			@Override
			public void run() {
				record();
			}
		}.start();
	}

	private static void record() {
		boolean ok = false;
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code for unsupported parameters, so a fixed
		// 4096-byte buffer is used instead.
		if (bufferSize <= 0) {
			bufferSize = 4096;
		}
		FileOutputStream out = null;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			File file = new File(Environment.getExternalStorageDirectory(), "PCMSave.data");
			out = new FileOutputStream(file);
			// Set before startRecording so a stop() from another thread can already end the loop.
			isRecording = true;
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			int peak = 0;
			long end = System.currentTimeMillis() + RECORD_MILLIS;
			// 3 秒的采样（16 位单声道）录满即止
			long remaining = SAMPLE_RATE * 2L * RECORD_MILLIS / 1000;
			while (isRecording && volume != -1 && remaining > 0 && System.currentTimeMillis() < end) {
				// Asking for at most the remaining bytes keeps the file from going past the budget
				// on the last read.
				int n = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, remaining));
				// Empty reads and negative error codes write nothing; the loop keeps trying until
				// one of its limits ends it.
				if (n <= 0) {
					continue;
				}
				remaining -= n;
				out.write(buffer, 0, n);
				for (int i = 0; i + 1 < n; i += 2) {
					// Little-endian: the low byte is masked to stop sign extension and the high
					// byte keeps its sign, so bytes 0x00, 0x80 give -32768, and its absolute value
					// 32768.
					int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
					peak = Math.max(peak, sample);
				}
			}
			// An abort through volume = -1 counts as failure and leaves -1 in volume, while an
			// early stop() still counts as success with the peak found so far.
			ok = volume != -1;
			if (ok) {
				// Example: a peak of 16384 gives 1638400 / 32767 = 50; a peak of 32768 still gives
				// 100 through integer division.
				volume = peak * 100 / Short.MAX_VALUE;
			}
		} catch (IOException e) {
			ok = false;
		} catch (RuntimeException e) {
			// 没有录音权限或没有麦克风
			ok = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
			// Stop comes before release, and release also clears the shared recorder field.
			stop();
			release();
		}
		Handler h = handler;
		if (h != null) {
			// After an exception, arg2 is whatever volume held before this run, since it is only
			// overwritten on success.
			h.obtainMessage(MSG_RECORD_DONE, ok ? 1 : 0, volume).sendToTarget();
		}
	}

	public static void stop() {
		isRecording = false;
		// A local copy is taken because release may clear the field from another thread at the
		// same moment.
		AudioRecord record = audioRecord;
		// stop is only called on a recorder that is actually recording; AudioRecord.stop throws
		// IllegalStateException on an uninitialized recorder.
		if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			record.stop();
		}
	}

	public static void release() {
		AudioRecord record = audioRecord;
		// The field is cleared before releasing, so a second release call finds null and does
		// nothing.
		audioRecord = null;
		if (record != null) {
			record.release();
		}
	}
}
