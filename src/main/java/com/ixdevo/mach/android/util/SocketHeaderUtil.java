/*
 * Blocks on a socket, reading one byte at a time until a four-byte marker has arrived in a row.
 * waitForMagic looks for magicInts, and waitForHeader asks headerFor for the marker of a command
 * path. Both return false when the stream ends or a read times out or fails; on success the stream
 * is left just past the marker.
 */
package com.ixdevo.mach.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketHeaderUtil {
    /**
     * Compared against each byte masked to 0–255, so these values are in unsigned form; magicBytes
     * holds the same marker as signed bytes for headerFor.
     */
    private static int[] magicInts = {38, 152, 20, 55};
    private static final byte[] magicBytes = {38, -104, 20, 55};
    public static final byte[] frameHeadA = {-1, 0, 67, 33};
    public static final byte[] frameHeadB = {-16, 0, 0, 32};
    public static final byte[] frameHeadC = {-16, 0, 0, 112};
    public static final byte[] frameHeadD = {-16, 0, 0, 48};

    public SocketHeaderUtil() {
    }

    public static boolean waitForMagic(Socket socket) {
        boolean detected = false;

        try {
            InputStream in = socket.getInputStream();
            byte[] tmp_buf = new byte[1];
            int read_len = in.read(tmp_buf);

            // i counts the bytes matched so far. On a mismatch it restarts at 1 if that byte is
            // the marker's first byte, else at 0; for example, after 38, 152 a further 38 sets i
            // to 1. A read of -1 (end of stream) ends the loop.
            for(int i = 0; read_len == 1; read_len = in.read(tmp_buf)) {
                if(magicInts[i] == (tmp_buf[0] & 255)) {
                    ++i;
                    if(i >= magicInts.length) {
                        detected = true;
                        break;
                    }
                } else {
                    i = (magicInts[0] == (tmp_buf[0] & 255)) ? 1 : 0;
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detected;
    }

    public static boolean waitForHeader(Socket socket, int cmd_path) {
        boolean detected = false;

        try {
            InputStream in = socket.getInputStream();
            byte[] tmp_buf = new byte[1];
            // One byte is read before the header is looked up, so an unknown cmd_path still
            // consumes a byte before returning false.
            int read_len = in.read(tmp_buf);
            byte[] cmd_path_header = headerFor(cmd_path);

            if(cmd_path_header != null) {
                for(int i = 0; read_len == 1; read_len = in.read(tmp_buf)) {
                    if(cmd_path_header[i] == (byte)(tmp_buf[0] & 255)) {
                        ++i;
                        if(i >= cmd_path_header.length) {
                            detected = true;
                            break;
                        }
                    } else {
                        i = (cmd_path_header[0] == (byte)(tmp_buf[0] & 255)) ? 1 : 0;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // A timeout returns false quietly; other errors are printed.
            ;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detected;
    }

    public static byte[] headerFor(int cmd_path) {
        byte[] retval = null;
        if(cmd_path == 1) {
            retval = magicBytes;
        } else if(cmd_path == 2) {
            retval = frameHeadA;
        }

        return retval;
    }

    /**
     * Both arrays need at least four bytes; the first differing byte returns false.
     */
    public static boolean sameFirstFourBytes(byte[] a, byte[] b) {
        boolean is_same = false;
        int i = 0;

        while(true) {
            if(i < 4) {
                if(a[i] == b[i]) {
                    ++i;
                    continue;
                }
            } else {
                is_same = true;
            }

            return is_same;
        }
    }
}
