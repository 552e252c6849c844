/*
 * License check response extending OACMDBaseBean, with its payload under D holding
 * checking_licence, and a toString that prints JSON through Gson.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;

public class ResponseCheckLicenseBean extends OACMDBaseBean {
	
	private CheckLicense D;

	public CheckLicense getD() {
		return D;
	}

	public void setD(CheckLicense D) {
		this.D = D;
	}

	public static class CheckLicense {
		private String checking_licence;

		public String getChecking_licence() {
			return checking_licence;
		}

		public void setChecking_licence(String checking_licence) {
			this.checking_licence = checking_licence;
		}

	}

	/**
	 * Value "1" for checking_licence; it is not compared anywhere in this class.
	 */
	public static final String DO_CHECK = "1";


	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}

}
