/*
 * Holds the data gathered from one card read: track strings and hex forms, card number, expiry,
 * holder name, and encrypted IC, PIN and device or merchant fields. parseTracks and the hex
 * setters fill the track fields, and most other fields are plain setters and getters. cardType and
 * track3Hex together drive getServiceCode, and cardType alone drives getIcCardFlag. Several
 * getters are aliases: the three track-2 getters all return track2Hex, and getCardNo and getCardId
 * both return pan.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import com.ixdevo.android.device.DeviceCrypto;

public class CardInfoModel {
	String track1;
	String track2;
	String track3;
	String cardholderName;
	String track1Hex = null;
	String track2Hex = null;
	String track3Hex = null;
	String pan = null;
	String expiry = null;

	private String TAG = "CardInfoModel";

	public CardInfoModel() {
		track1 = null;
		track2 = null;
		track3 = null;
	}

	/**
	 * Only non-null input changes state: all three tracks are reset to empty and then get the same
	 * text, with each non-negative byte appended as its decimal value and each negative byte as
	 * "*". Example: {5, 12, -1} gives "512*" in track1, track2 and track3.
	 */
	public void parseTracks(byte trackData[]) {
		if (null != trackData) {
			// A logging failure is caught here so it cannot stop the parsing below.
			try {
				LogUtil2.logInfo(TAG, "track data length: " + trackData.length);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

			track1 = "";
			track2 = "";
			track3 = "";

			// 非负字节按十进制拼接，负字节以"*"代替
			for (int i = 0; i <= trackData.length - 1; i++) {
				if (trackData[i] >= 0) {
					track1 += trackData[i];
					track2 += trackData[i];
					track3 += trackData[i];
				} else {
					track1 += "*";
					track2 += "*";
					track3 += "*";
				}
			}
		}
	}

	public String getTrack1() {
		return track1;
	}

	
	/**
	 * Defaults to 2, which getServiceCode treats like any type other than 5 or 7. Only 1 makes
	 * getIcCardFlag return "0".
	 */
	private int cardType = 2;
	
	/**
	 * A null array leaves the previous track1Hex in place.
	 */
	public void setTrack1Hex(int[] track1Hex) {
		if (null != track1Hex) {
			this.track1Hex = DeviceCrypto.toHexString(track1Hex);
		}
	}

	public void setTrack1Hex(String track1Hex2) {
		this.track1Hex = track1Hex2;

	}

	public String getTrack1Hex() {
		return this.track1Hex;
	}

	
	public void setTrack2Hex(byte[] track23) {
		if (null != track23) {
			this.track2Hex = DeviceCrypto.toHexString(track23);
		}
	}
	public String getTrack2Hex() {
		return this.track2Hex;
	}

	public void setTrack3Hex(int[] track3Hex) {
		this.track3Hex = DeviceCrypto.toHexString(track3Hex);
	}

	public void setTrack3Hex(String track3Hex2) {
		this.track3Hex = track3Hex2;

	}

	public String getTrack3Hex() {
		return track3Hex;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	/**
	 * Builds three characters: "07" for type 7, "05" for type 5, "02" for anything else, then "1"
	 * if track3Hex is non-empty and "0" otherwise. Example: type 5 with no track 3 gives "050",
	 * and the default type 2 with track 3 present gives "021".
	 */
	public String getServiceCode() {
		String serviceCode = "";
		switch (cardType) {
		case 7:
			serviceCode = "07";
			break;
		case 5:
			serviceCode = "05";
			break;
		default:
			serviceCode = "02";
			break;
		}

		if (TextUtils.isEmpty(track3Hex)) {
			serviceCode += "0";
		} else {
			serviceCode += "1";
		}

		return serviceCode;
	}

	public void setCardType(int type) {
		this.cardType = type;
	}

	// ---------------- 读卡结果：加密磁道、IC 数据与机具信息 ----------------

	private String iccRd3;
	private String icField55;
	private String pinBlock;
	private String orderNo;
	private String timeStamp;
	private String deviceId;
	private String merchantNo;
	private String terminalNo;
	private String orgCode;
	private String phoneNumber;

	public int getCardType() {
		return cardType;
	}

	/** "1" 为 IC 卡；磁条卡（cardType 1）为 "0" */
	public String getIcCardFlag() {
		return cardType == 1 ? "0" : "1";
	}

	public String getCardNo() {
		return pan;
	}

	public String getCardId() {
		return pan;
	}

	/** 显示用卡号：保留前 6 后 4 位 */
	public String getDisplayCardId() {
		// Null and numbers of ten characters or fewer come back unmasked. Longer ones keep the
		// first six and last four characters and star the rest, so the length is kept. Example: 16
		// digits give 6 digits, 6 stars and 4 digits.
		if (pan == null || pan.length() <= 10) {
			return pan;
		}
		StringBuilder masked = new StringBuilder(pan.substring(0, 6));
		for (int i = 0; i < pan.length() - 10; i++) {
			masked.append('*');
		}
		return masked.append(pan.substring(pan.length() - 4)).toString();
	}

	/**
	 * getTrackData, getTrack2Data and getIccEncryptedTrack2 all return track2Hex, which
	 * setTrack2Hex fills from bytes.
	 */
	public String getTrackData() {
		return track2Hex;
	}

	public String getTrack2Data() {
		return track2Hex;
	}

	public String getIccEncryptedTrack2() {
		return track2Hex;
	}

	public String getEncryptedTrack3() {
		return track3Hex;
	}

	public void setIccRd3(String iccRd3) {
		this.iccRd3 = iccRd3;
	}

	public String getIccRd3() {
		return iccRd3;
	}

	public void setIcField55(String icField55) {
		this.icField55 = icField55;
	}

	/**
	 * Returns the value stored by setIcField55.
	 */
	public String getIcData() {
		return icField55;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
