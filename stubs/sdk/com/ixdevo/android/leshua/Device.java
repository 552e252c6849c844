// Stand-in for the leshua SDK's Device: the bank-support tables of the card-payment web pages.
package com.ixdevo.android.leshua;

import java.util.Map;

public class Device {
    public String bankSupportJson;
    public Map<String, String> cardTypeNames;
    public Map<String, String> bankEnterMap;
    public Map<String, int[]> bankPayTypes;
    public Map<String, int[]> bankCardTypes;
    public Map<String, String> defaultPayTypes;
    public String[] creditBankCodes;
    public String[] creditBankNames;
    public String[] debitBankCodes;
    public String[] debitBankNames;
    public boolean bankSelected;
    private String selectedBankCode;
    private String selectedBankName;
    private String cardNumber;
    private String cardHolderName;
    private String idCardNumber;
    private String mobile;

    public void setSelectedBankCode(String selectedBankCode) { this.selectedBankCode = selectedBankCode; }

    public void setSelectedBankName(String selectedBankName) { this.selectedBankName = selectedBankName; }

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }

    public void setIdCardNumber(String idCardNumber) { this.idCardNumber = idCardNumber; }

    public void setMobile(String mobile) { this.mobile = mobile; }
}
