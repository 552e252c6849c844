/*
 * Holds the changeable state of one POS terminal session as fields with plain getters and setters:
 * connection flag, keys, identifiers and firmware details. Every String field starts as an empty
 * string rather than null. buildHeader reads mode and macAddress to produce a three-character
 * header, so both should be set before it is called.
 */
package com.ixdevo.mach.android.mpos;

import android.text.TextUtils;

import com.imagpay.enums.BluetoothType;

public class PosDeviceConfig {
	
	/**
	 * Mode codes that buildHeader maps to the header prefixes 02, 05 and 07. Matching ignores
	 * case.
	 */
	public static String KIND_ZERO = "0";
	public static String KIND_ONE = "1";
	public static String KIND_SEVEN = "7";
	
	/**
	 * 是否已连接
	 */
	private boolean connected = false;
	/**
	 * 设备终端号
	 */
	private String terminalNo = "";
	/**
	 * 公钥
	 */
	private String publicKey = "";
	/**
	 * session_id
	 */
	private String sessionId = "";
	/**
	 * 设备的MAC地址
	 */
	private String macAddress = "";
	/**
	 * PIN码
	 */
	private String pinCode = "";
	/**
	 * ksn
	 */
	private String ksn = "";	
	/**
	 * 工作密钥
	 */
	private String workingKey = "";	
	/**
	 * 超时时间
	 */
	private int timeout = 1;	
	/**
	 * 设备的型号名称
	 */
	private String deviceName = "";	
	/**
	 * Starts at zero. This class only stores the value and never changes it on its own.
	 */
	private int retryCount = 0;
	/**
	 * 手机的型号
	 */
	private String deviceModel = "";
	/**
	 * 模式，决定header的类型
	 */
	private String mode = "";
	/**
	 * POS固件版本
	 */
	private String firmwareVersion = "";
	/**
	 * mpos key信息
	 */
	private String keyInfo = "";

	/**
	 * POS 序列号
	 */
	private String serialNumber = "";

	private boolean ready = false;

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Alias for getSerialNumber; both read serialNumber.
	 */
	public String getSn() {
		return serialNumber;
	}

	/**
	 * Alias that returns terminalNo, the same value as getTerminalNo.
	 */
	public String getPinpadId() {
		return terminalNo;
	}


	/**
	 * Stays null until setBluetoothType is called, because no default is assigned.
	 */
	private BluetoothType bluetoothType;

	public BluetoothType getBluetoothType() {
		return bluetoothType;
	}

	public void setBluetoothType(BluetoothType bluetoothType) {
		this.bluetoothType = bluetoothType;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getKeyInfo() {
		return keyInfo;
	}

	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getPinCode() {
		return pinCode;
	}
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	public String getKsn() {
		return ksn;
	}
	public void setKsn(String ksn) {
		this.ksn = ksn;
	}
	public String getWorkingKey() {
		return workingKey;
	}
	public void setWorkingKey(String workingKey) {
		this.workingKey = workingKey;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public String getTerminalNo() {
		return terminalNo;
	}
	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}
	public boolean isConnected() {
		return connected;
	}
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	/**
	 * 构造header:
	 * 按mode取 02 / 05 / 07（默认 02），
	 * macAddress 有效（非空且不全为F）时追加 1，否则追加 0
	 */
	public String buildHeader() {
		// Fallback prefix: an empty, null or unrecognised mode keeps 02. Calling equalsIgnoreCase
		// on the constant avoids a NullPointerException when mode is null.
		String header = "02";
		
		if (KIND_ZERO.equalsIgnoreCase(mode)) {
			header = "02";
		} else if (KIND_ONE.equalsIgnoreCase(mode)) {
			header = "05";
		} else if (KIND_SEVEN.equalsIgnoreCase(mode)) {
			header = "07";
		}
		
		// Only exactly 16 or exactly 32 F characters, in either case, count as an unset address;
		// all-F values of other lengths still append 1. Example: mode 1 with macAddress 0011AABB
		// gives 051, and mode 5 with sixteen F's gives 020.
		if (!TextUtils.isEmpty(macAddress) && !"FFFFFFFFFFFFFFFF".equalsIgnoreCase(macAddress) && !"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF".equalsIgnoreCase(macAddress)) {
			header += "1";
		} else {
			header += "0";
		}
		
		// The result is always three characters: a two-digit prefix plus one flag digit.
		return header;
	}

			
}
