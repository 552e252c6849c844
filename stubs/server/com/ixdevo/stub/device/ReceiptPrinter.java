package com.ixdevo.stub.device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a receipt printer (58 mm thermal printer taking ESC/POS): the Bluetooth printer the
 * app reaches over a serial link (SPP), or the merchant's GPRS printer the platform prints to. It
 * keeps what it printed: each slip as its lines of text.
 *
 * What it reads (ESC/POS): ESC @ (0x1B 0x40) starts a slip; ESC a n (align), GS ! n (character
 * size) and ESC d n (feed n lines) take one argument and print nothing; every other byte is GBK
 * text, a line ending at '\n'.
 */
public final class ReceiptPrinter {

	private static final Charset GBK = Charset.forName("GBK");

	private final List<List<String>> slips = new ArrayList<>();
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();
	/** 0 text, 1 after ESC or GS, 2 the command's argument */
	private int state;

	/** The slips it printed, oldest first, each as its lines. */
	public synchronized List<List<String>> slips() {
		List<List<String>> copy = new ArrayList<>();
		for (List<String> slip : slips) {
			copy.add(new ArrayList<>(slip));
		}
		return copy;
	}

	/** Prints what it was sent (the GPRS printer: the platform sends it whole). */
	public synchronized void print(byte[] data) {
		for (byte d : data) {
			int b = d & 0xff;
			if (state == 1) {
				state = b == 0x40 ? 0 : 2; // ESC @ starts a slip; ESC a, GS !, ESC d take one argument
				if (b == 0x40) {
					slips.add(new ArrayList<String>());
				}
			} else if (state == 2) {
				state = 0;
			} else if (b == 0x1B || b == 0x1D) {
				state = 1;
			} else if (b == '\n') {
				if (slips.isEmpty()) {
					slips.add(new ArrayList<String>());
				}
				slips.get(slips.size() - 1).add(new String(line.toByteArray(), GBK));
				line.reset();
			} else {
				line.write(b);
			}
		}
	}

	/** Serves a serial link on a thread of its own: prints what the app sends, until the link ends. */
	public void serve(final InputStream fromApp) {
		Thread t = new Thread("receipt-printer") {
			@Override
			public void run() {
				try {
					byte[] buffer = new byte[1024];
					int n;
					while ((n = fromApp.read(buffer)) > 0) {
						byte[] data = new byte[n];
						System.arraycopy(buffer, 0, data, 0, n);
						print(data);
					}
				} catch (Exception e) {
					// the link ended
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
