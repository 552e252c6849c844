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

	public void parseTracks(byte trackData[]) {
		// A null array leaves the tracks untouched. Otherwise all three tracks get the same text:
		// bytes {12, -3, 5} give "12*5". A logging failure is caught, so parsing still runs.
		if (null != trackData) {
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

	
	private int cardType = 2;
	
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

	public String getServiceCode() {
		String serviceCode = "";
		// Prefix is "07" for card type 7, "05" for 5, otherwise "02", which covers the default
		// type 2. The last digit is "1" only when track3Hex is non-empty: type 5 with track 3
		// gives "051", and a new model gives "020".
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
}
