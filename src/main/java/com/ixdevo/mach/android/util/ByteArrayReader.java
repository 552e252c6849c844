/*
 * Reads successive 32-bit ints from a byte array in big- or little-endian order. Both methods
 * share one position cursor, so each call consumes the next four bytes.
 */
package com.ixdevo.mach.android.util;

public class ByteArrayReader {
	
	private int position = 0;
	private byte[]  data = null;
	
	public ByteArrayReader(byte[] data) {
		this.data = data;
	}
	
	/**
		大端规则，从左到右，低位依次递增
	*/
	public int readIntBigEndian(){
		int value = (	(((int)data[position++]&0xff)<<8|
			    	((int)data[position++]&0xff))<<8|
			    	((int)data[position++]&0xff))<<8|
			    	((int)data[position++]&0xff);
		return value;
	}
	
	/**
		小端规则，从右到左，低位依次递增
	*/
	public int readIntLittleEndian(){
		int value = (	((int)data[position++]&0xff)|
			    	((int)data[position++] << 8&0xff00)|
			    	((int)data[position++] << 16&0xff0000)|
			    	((int)data[position++] << 24&0xff000000));
		return value;
	}
}
