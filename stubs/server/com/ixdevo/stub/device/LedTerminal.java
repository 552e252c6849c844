package com.ixdevo.stub.device;

import com.ixdevo.android.lepos.device.DeviceStateUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the LED terminal (商惠宝): the box on the shop's counter that shows the merchant's
 * advertisements, reached over a Bluetooth serial link (SPP). It keeps what it was told to show.
 *
 * Frames from the app (DataSyncUtil): 0x02, command, length (2 bytes), GBK text, check (the 16-bit
 * sum of command, length and text, DeviceStateUtil.calcCheckValue), 0x03. Its answer: 0x02,
 * command, status (0 done, 2 not supported), length (2 bytes), content, check (over command,
 * status, length and content), 0x03.
 * Commands: 0x01 the advertisements to show (one a line); 0x02 swap the slogan row and the welcome
 * row; 0x03 its run info (one byte: 1 the slogan is on the upper row, else 0).
 */
public final class LedTerminal {

	private static final Charset GBK = Charset.forName("GBK");

	private final List<String> ads = new ArrayList<>();
	private volatile boolean adOnUpRow;

	/** The advertisements it shows, in order. */
	public synchronized List<String> ads() {
		return new ArrayList<>(ads);
	}

	/** Whether the slogan is on the upper row. */
	public boolean adOnUpRow() {
		return adOnUpRow;
	}

	/** Serves the link on a thread of its own: reads the app's frames and answers each, until the link ends. */
	public void serve(final InputStream fromApp, final OutputStream toApp) {
		Thread t = new Thread("led-terminal") {
			@Override
			public void run() {
				try {
					byte[] frame;
					while ((frame = readFrame(fromApp)) != null) {
						byte[] answer = answer(frame);
						if (answer != null) {
							toApp.write(answer);
							toApp.flush();
						}
					}
				} catch (Exception e) {
					// the link ended
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private byte[] answer(byte[] frame) {
		int cmd = frame[1] & 0xff;
		int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
		String text = new String(frame, 4, length, GBK);
		byte[] content = new byte[0];
		int status = 0;
		if (!check(frame, 1, frame.length - 3)) {
			return null;
		} else if (cmd == 0x01) {
			synchronized (this) {
				ads.clear();
				for (String line : text.split("\n")) {
					if (!line.isEmpty()) {
						ads.add(line);
					}
				}
			}
		} else if (cmd == 0x02) {
			adOnUpRow = !adOnUpRow;
		} else if (cmd == 0x03) {
			content = new byte[] { (byte) (adOnUpRow ? 1 : 0), 0, 0, 0 };
		} else {
			status = 2;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(cmd);
		body.write(status);
		body.write((content.length >> 8) & 0xff);
		body.write(content.length & 0xff);
		body.write(content, 0, content.length);
		byte[] b = body.toByteArray();
		int sum = Integer.parseInt(DeviceStateUtil.calcCheckValue(hex(b, 0, b.length)), 16);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x02);
		out.write(b, 0, b.length);
		out.write((sum >> 8) & 0xff);
		out.write(sum & 0xff);
		out.write(0x03);
		return out.toByteArray();
	}

	/** Whether the two bytes after frame[from..to) are its check value. */
	private static boolean check(byte[] frame, int from, int to) {
		String value = hex(frame, to, to + 2);
		return value.equalsIgnoreCase(DeviceStateUtil.calcCheckValue(hex(frame, from, to)));
	}

	/** Reads a frame: 0x02, command, length (2 bytes), text, check (2 bytes), 0x03; null at the link's end. */
	private static byte[] readFrame(InputStream in) throws Exception {
		int b;
		do {
			b = in.read();
			if (b < 0) {
				return null;
			}
		} while (b != 0x02);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(b);
		for (int i = 0; i < 3; i++) {
			out.write(in.read());
		}
		byte[] head = out.toByteArray();
		int rest = (((head[2] & 0xff) << 8) | (head[3] & 0xff)) + 3;
		for (int i = 0; i < rest; i++) {
			out.write(in.read());
		}
		return out.toByteArray();
	}

	private static String hex(byte[] data, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(String.format("%02X", data[i] & 0xff));
		}
		return sb.toString();
	}
}
