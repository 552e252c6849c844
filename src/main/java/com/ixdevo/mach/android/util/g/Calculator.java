/*
 * Turns key presses into a running sum for an amount display and returns the text to show after
 * each key. Two static buffers hold one shared state for the whole process: inputBuffer holds the
 * number being typed and operandBuffer holds the total so far. '+' folds the input into the total,
 * and '=' moves the total back into the input.
 */
package com.ixdevo.mach.android.util.g;

import com.ixdevo.mach.android.util.LogUtil2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Calculator {
	private static StringBuilder inputBuffer = new StringBuilder();
	private static StringBuilder operandBuffer = new StringBuilder();

	/**
	 * Unknown keys return an empty string and leave both buffers unchanged.
	 */
	public static String handleKey(char keyCode) {
		String result;
		LogUtil2.logDebug("Calculator", "onKeyEvent [" + keyCode + "]");
		switch (keyCode){
			case '=': result = calculate();break;
			case '+': result = add2();break;
			case 'c': result = clear();break;
			case 'b': result = backspace();break;
			case '.':case'0':case'1':case'2':case'3':
			case'4':case'5':case'6':case'7':case'8':case'9': result = appendDigit(keyCode); break;
			default: result = "";break;
		}
		return result;

	}

	/**
	 * Allows one point and at most two decimals, so "1.2" plus '3' gives "1.23" and further digits
	 * are dropped. The integer part grows only while it is below 10000000, which caps it at eight
	 * digits.
	 */
	private static String appendDigit(char c) {
		if(inputBuffer.length() == 0) {
			if (c == '.') {
				inputBuffer.append("0");
			}
			inputBuffer.append(c);
		} else {
			if (inputBuffer.toString().contains(".")) {
				if(c != '.' && (inputBuffer.length() - inputBuffer.indexOf(".") <= 2)) {
					inputBuffer.append(c);
				}
			} else{
				// A leading "0" is replaced by the next digit, so "0" then '5' gives "5", while
				// "0" then '.' gives "0.".
				if(inputBuffer.charAt(0) == '0'){
					if (c != '.') {
						inputBuffer.deleteCharAt(0);
					}
				}
				if(inputBuffer.length() == 0 || Double.parseDouble(inputBuffer.toString()) < 10000000) {
					inputBuffer.append(c);
				}
			}
		}
		return inputBuffer.toString();
	}

	/**
	 * value should be a plain decimal string, because calculate and add2 parse operandBuffer with
	 * new BigDecimal.
	 */
	public static String setOperand(String value) {
		// 此会清空inputBuffer
		inputBuffer = new StringBuilder();
		operandBuffer = new StringBuilder(value);
		return value;
	}

	public static String clear() {
		inputBuffer = new StringBuilder();
		operandBuffer = new StringBuilder();
		return "0";
	}
	public static  String calculate(){
		// Locale.US fixes '.' as the separator, so the stored result parses back into BigDecimal
		// on any device. "#.##" rounds to two places and drops trailing zeros: 12 + 3.50 shows
		// "15.5".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		BigDecimal value1 = new BigDecimal(0);
		BigDecimal value2 = new BigDecimal(0);
		if (inputBuffer.length() > 0) {
			value1 = new BigDecimal(inputBuffer.toString());
		}
		if (operandBuffer.length() > 0) {
			value2 = new BigDecimal(operandBuffer.toString());
		}
		value1 = value1.add(value2);
		operandBuffer = new StringBuilder();
		inputBuffer = new StringBuilder(df.format(value1.doubleValue()));
		return inputBuffer.toString();
	}

	/**
	 * Computes the same sum as calculate, but the total goes to operandBuffer and the input is
	 * cleared, so the next digit starts a new addend.
	 */
	public static String add2() {
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		BigDecimal value1 = new BigDecimal(0);
		BigDecimal value2 = new BigDecimal(0);
		if (inputBuffer.length() > 0) {
			value1 = new BigDecimal(inputBuffer.toString());
		}
		if (operandBuffer.length() > 0) {
			value2 = new BigDecimal(operandBuffer.toString());
		}
		value1 = value1.add(value2);
		operandBuffer = new StringBuilder(df.format(value1.doubleValue()));
		inputBuffer = new StringBuilder();
		return operandBuffer.toString();
	}

	/**
	 * Deletes from the number being typed first and touches the total only when no number is being
	 * typed. When a buffer becomes empty, the display falls back to the total or to "0".
	 */
	private static String backspace() {
		String res;
		if (inputBuffer.length() > 0) {
			inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			if (inputBuffer.length() == 0) {
				if (operandBuffer.length() == 0) {
					res = "0";
				} else {
					res = operandBuffer.toString();
				}
			} else {
				res = inputBuffer.toString();
			}
		} else if (operandBuffer.length() > 0) {
			operandBuffer.deleteCharAt(operandBuffer.length() - 1);
			if (operandBuffer.length() == 0) {
				res = "0";
			} else {
				res = operandBuffer.toString();
			}
		} else {
			res = "0";
		}
		return res;
	}

}
