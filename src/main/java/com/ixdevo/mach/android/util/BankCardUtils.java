/*
 * Formats and filters bank card data for display. String helpers shorten or mask card numbers and
 * wrap a name with a bracketed suffix, and a lookup turns numeric card type codes into Chinese
 * labels. List helpers pick bound-card items by bind id, by state or by payment flags. Two large
 * switch tables turn a lowercased bank code into a drawable resource id: one chooses between a
 * plain and a _hui image by an active flag, the other returns a single ic_bl_ image. All methods
 * are static and keep no state; appendMaskedNumber and appendCardTypeName build their brackets
 * through lastFourDigits and cardTypeName.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean.BoundQpayBankCardItem;

import java.util.ArrayList;

public class BankCardUtils {

    /**
     * 四位字符串的前两位与后两位交换位置
     */
    public static String swapHalves(String inputStr) {
        // Null, empty and any length other than exactly four all give an empty string rather than
        // a partial swap, so callers can't tell a bad input from an empty one.
        if (TextUtils.isEmpty(inputStr) || inputStr.length() != 4) {
            return "";
        }
        // substring end indexes are exclusive, so (2, 4) takes the third and fourth characters and
        // (0, 2) the first two; for "0925" this gives "25" and "09", and the result is "2509".
        String headmid = inputStr.substring(2, 4);
        String midhead = inputStr.substring(0, 2);
        String resultStr = headmid + midhead;
        return resultStr;
    }

    /**
     * 返回卡号后四位
     */
    public static String lastFourDigits(String bankCardNo) {
        // Null, empty and anything shorter than five characters give the placeholder "****", so a
        // four-character input is masked rather than returned as it is. Example:
        // "1234567890123456" has length 16, and substring(12) gives "3456".
        if (TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 5) {
            return "****";
        } else {
            return bankCardNo.substring(bankCardNo.length() - 4);
        }
    }

    /**
     * 返回卡号前六位和后四位
     */
    public static String maskCardNumber(String bankCardNo) {
        // Null, empty or fewer than six characters give "****" instead of a partial mask.
        if (TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 6) {
            return "****";
        } else {
            // Keeps the first six characters, then a fixed block of four stars whatever the
            // length, then the last four. Example: "1234567890123456" becomes "123456" + "****" +
            // "3456" = "123456****3456", so the output length does not follow the input length.
            StringBuffer maskedCardNo = new StringBuffer(bankCardNo.substring(0, 6));
            maskedCardNo.append("****");
            maskedCardNo.append(bankCardNo.substring(bankCardNo.length() - 4));
            return maskedCardNo.toString();
        }
    }

    /**
     * 拼接名称与卡号后四位
     */
    public static String appendMaskedNumber(String input, String bankCardNo) {
        // A null name adds nothing, so the result then starts with "(". The bracket content comes
        // from lastFourDigits, so a null or short card number shows as "(****)". Example: "Card"
        // and "1234567890123456" give "Card(3456)".
        StringBuffer result = new StringBuffer();
        if (null == input) {
            result.append("");
        } else {
            result.append(input);
        }
        result.append("(");
        result.append(lastFourDigits(bankCardNo));
        result.append(")");

        return result.toString();
    }

    /**
     * 拼接名称与卡种名称
     */
    public static String appendCardTypeName(String input, String bankCardType) {
        // Same shape as appendMaskedNumber, but the bracket holds cardTypeName's label; "Card"
        // with "2" gives "Card(信用卡)". bankCardType must not be null, because cardTypeName switches
        // on it.
        StringBuffer result = new StringBuffer();
        if (null == input) {
            result.append("");
        } else {
            result.append(input);
        }
        result.append("(");
        result.append(cardTypeName(bankCardType));
        result.append(")");

        return result.toString();
    }

    /**
     * 返回卡种名称
     */
    public static String cardTypeName(String bankCardType) {
        String typeName = "";
        // A switch on a String throws NullPointerException when bankCardType is null, so callers
        // must pass a value. Matching is exact: " 1" or "01" are not "1".
        switch (bankCardType) {
            case "0":
                typeName = "未知";
                break;
            case "1":
                typeName = "储蓄卡";
                break;
            case "2":
                typeName = "信用卡";
                break;
            case "3":
                typeName = "境外卡";
                break;
            case "4":
                typeName = "存折";
                break;
            // Any code outside "0" to "4", including an empty string, gets the same label as "0".
            default:
                typeName = "未知";
                break;
        }
        return typeName;
    }

    /**
     * 根据BindId查找绑卡信息
     */
    public static BoundQpayBankCardItem findBoundCardById(String bindId, ArrayList<BoundQpayBankCardItem> boundCardItems) {
        // Scans in list order and returns the first item whose bind id equals bindId, so with
        // duplicate ids only the earliest is found. An empty or null bindId, a null list or no
        // match returns null, which callers must check. Calling equals on bindId means an item
        // with a null bind id is just skipped.
        if (!TextUtils.isEmpty(bindId) && null != boundCardItems) {
            for (BoundQpayBankCardItem boundCard:
                    boundCardItems) {
                if (bindId.equals(boundCard.getBind_id())) {
                    return boundCard;
                }
            }
        }
        return null;
    }

    /**
     * True only for a non-null list with at least one element, so callers can test before
     * filtering or indexing.
     */
    public static boolean hasCards(ArrayList<BoundQpayBankCardItem> boundCardItems) {
        return boundCardItems != null && boundCardItems.size() > 0;
    }

    /**
     * 筛选状态为"3"的本人付款卡
     */
    public static ArrayList<BoundQpayBankCardItem> filterActiveMyPayCards(ArrayList<BoundQpayBankCardItem> boundCardItems) {
        // Returns a new list in every case: empty, never null, when the input is null, empty or
        // nothing matches. Kept items keep the input order and are the same objects, so changing
        // an item changes it in the caller's list too.
        ArrayList<BoundQpayBankCardItem> result = new ArrayList<>();
        if (null != boundCardItems && boundCardItems.size() >= 1) {
            for (BoundQpayBankCardItem boundCard:
                    boundCardItems) {
                // Both conditions must hold. The state test is an exact string match on "3", with
                // the literal first, so a null state is skipped rather than throwing.
                if (boundCard.isMyPayCard() && "3".equals(boundCard.getState())) {
                    result.add(boundCard);
                }
            }
        }
        return result;
    }

    /**
     * 筛选状态为"3"且支持Rpay的绑卡
     */
    public static ArrayList<BoundQpayBankCardItem> filterActiveRpayCards(ArrayList<BoundQpayBankCardItem> boundCardItems) {
        // Same contract as filterActiveMyPayCards, but the flag tested is isSupportRpay instead of
        // isMyPayCard.
        ArrayList<BoundQpayBankCardItem> result = new ArrayList<>();
        if (null != boundCardItems && boundCardItems.size() >= 1) {
            for (BoundQpayBankCardItem boundCard:
                    boundCardItems) {
                if (boundCard.isSupportRpay() && "3".equals(boundCard.getState())) {
                    result.add(boundCard);
                }
            }
        }
        return result;
    }

    /**
     * 筛选本人付款卡
     */
    public static ArrayList<BoundQpayBankCardItem> filterMyPayCards(ArrayList<BoundQpayBankCardItem> boundCardItems) {
        // filterActiveMyPayCards without the state check: cards in any state that pass isMyPayCard
        // are kept, in input order.
        ArrayList<BoundQpayBankCardItem> result = new ArrayList<>();
        if (null != boundCardItems && boundCardItems.size() >= 1) {
            for (BoundQpayBankCardItem boundCard:
                    boundCardItems) {
                if (boundCard.isMyPayCard()) {
                    result.add(boundCard);
                }
            }
        }
        return result;
    }

    /**
     * 筛选支持Rpay的绑卡
     */
    public static ArrayList<BoundQpayBankCardItem> filterRpayCards(ArrayList<BoundQpayBankCardItem> boundCardItems) {
        // filterActiveRpayCards without the state check, so every item passing isSupportRpay is
        // kept whatever its state.
        ArrayList<BoundQpayBankCardItem> result = new ArrayList<>();
        if (null != boundCardItems && boundCardItems.size() >= 1) {
            for (BoundQpayBankCardItem boundCard:
                    boundCardItems) {
                if (boundCard.isSupportRpay()) {
                    result.add(boundCard);
                }
            }
        }
        return result;
    }

    /**
     * 根据银行代码返回在界面中显示的icon
     */
    public static int getBankIconResId(String bankCode, boolean isActive) {
        // The generic bank drawable is the starting value, so an unmatched code ends up with it.
        int bankResId = R.drawable.icon_finance_bank_default;

        // The code is lowercased before matching, so "ICBC" and "icbc" pick the same icon; a null
        // bankCode throws NullPointerException here.
        switch (bankCode.toLowerCase()) {
            case "abc":
                // Every case follows this pattern: an active card gets the plain drawable, an
                // inactive one its _hui counterpart. A new bank needs both drawables here, plus a
                // matching case in getBankBlueIconResId, which lists the same codes.
                bankResId = isActive ? R.drawable.abc : R.drawable.abc_hui;
                break;
            case "bankofdl":
                bankResId = isActive ? R.drawable.bankofdl : R.drawable.bankofdl_hui;
                break;
            case "bankqh":
                bankResId = isActive ? R.drawable.bankqh : R.drawable.bankqh_hui;
                break;
            case "bea":
                bankResId = isActive ? R.drawable.bea : R.drawable.bea_hui;
                break;
            case "beeb":
                bankResId = isActive ? R.drawable.beeb : R.drawable.beeb_hui;
                break;
            case "bob":
                bankResId = isActive ? R.drawable.bob : R.drawable.bob_hui;
                break;
            case "boc":
                bankResId = isActive ? R.drawable.boc : R.drawable.boc_hui;
                break;
            case "bos":
                bankResId = isActive ? R.drawable.bos : R.drawable.bos_hui;
                break;
            case "bsb":
                bankResId = isActive ? R.drawable.bsb : R.drawable.bsb_hui;
                break;
            case "ccb":
                bankResId = isActive ? R.drawable.ccb : R.drawable.ccb_hui;
                break;
            case "cdrcb":
                bankResId = isActive ? R.drawable.cdrcb : R.drawable.cdrcb_hui;
                break;
            case "ceb":
                bankResId = isActive ? R.drawable.ceb : R.drawable.ceb_hui;
                break;
            case "cgb":
                bankResId = isActive ? R.drawable.cgb : R.drawable.cgb_hui;
                break;
            case "chengdebank":
                bankResId = isActive ? R.drawable.chengdebank : R.drawable.chengdebank_hui;
                break;
            case "cib":
                bankResId = isActive ? R.drawable.cib : R.drawable.cib_hui;
                break;
            case "citic":
                bankResId = isActive ? R.drawable.citic : R.drawable.citic_hui;
                break;
            case "cmb":
                bankResId = isActive ? R.drawable.cmb : R.drawable.cmb_hui;
                break;
            case "cmbc":
                bankResId = isActive ? R.drawable.cmbc : R.drawable.cmbc_hui;
                break;
            case "comm":
                bankResId = isActive ? R.drawable.comm : R.drawable.comm_hui;
                break;
            case "cqcbank":
                bankResId = isActive ? R.drawable.cqcbank : R.drawable.cqcbank_hui;
                break;
            case "cqrcb":
                bankResId = isActive ? R.drawable.cqrcb : R.drawable.cqrcb_hui;
                break;
            case "cscb":
                bankResId = isActive ? R.drawable.cscb : R.drawable.cscb_hui;
                break;
            case "csrcbank":
                bankResId = isActive ? R.drawable.csrcbank : R.drawable.csrcbank_hui;
                break;
            case "czcb":
                bankResId = isActive ? R.drawable.czcb : R.drawable.czcb_hui;
                break;
            case "dyccb":
                bankResId = isActive ? R.drawable.dyccb : R.drawable.dyccb_hui;
                break;
            case "fgnyx":
                bankResId = isActive ? R.drawable.fgnyx : R.drawable.fgnyx_hui;
                break;
            case "grcbank":
                bankResId = isActive ? R.drawable.grcbank : R.drawable.grcbank_hui;
                break;
            case "gyccb":
                bankResId = isActive ? R.drawable.gyccb : R.drawable.gyccb_hui;
                break;
            case "gzcb":
                bankResId = isActive ? R.drawable.gzcb : R.drawable.gzcb_hui;
                break;
            case "gzccb":
                bankResId = isActive ? R.drawable.gzccb : R.drawable.gzccb_hui;
                break;
            case "hebbank":
                bankResId = isActive ? R.drawable.hebbank : R.drawable.hebbank_hui;
                break;
            case "hnnxs":
                bankResId = isActive ? R.drawable.hnnxs : R.drawable.hnnxs_hui;
                break;
            case "hrbcb":
                bankResId = isActive ? R.drawable.hrbcb : R.drawable.hrbcb_hui;
                break;
            case "hsbank":
                bankResId = isActive ? R.drawable.hsbank : R.drawable.hsbank_hui;
                break;
            case "hxb":
                bankResId = isActive ? R.drawable.hxb : R.drawable.hxb_hui;
                break;
            case "hzb":
                bankResId = isActive ? R.drawable.hzb : R.drawable.hzb_hui;
                break;
            case "icbc":
                bankResId = isActive ? R.drawable.icbc : R.drawable.icbc_hui;
                break;
            case "jhccb":
                bankResId = isActive ? R.drawable.jhccb : R.drawable.jhccb_hui;
                break;
            case "jjccb":
                bankResId = isActive ? R.drawable.jjccb : R.drawable.jjccb_hui;
                break;
            case "jsbchina":
                bankResId = isActive ? R.drawable.jsbchina : R.drawable.jsbchina_hui;
                break;
            case "jybank":
                bankResId = isActive ? R.drawable.jybank : R.drawable.jybank_hui;
                break;
            case "ljbank":
                bankResId = isActive ? R.drawable.ljbank : R.drawable.ljbank_hui;
                break;
            case "lzbank":
                bankResId = isActive ? R.drawable.lzbank : R.drawable.lzbank_hui;
                break;
            case "mintaibank":
                bankResId = isActive ? R.drawable.mintaibank : R.drawable.mintaibank_hui;
                break;
            case "nbcb":
                bankResId = isActive ? R.drawable.nbcb : R.drawable.nbcb_hui;
                break;
            case "nccbank":
                bankResId = isActive ? R.drawable.nccbank : R.drawable.nccbank_hui;
                break;
            case "ncxs":
                bankResId = isActive ? R.drawable.ncxs : R.drawable.ncxs_hui;
                break;
            case "njcb":
                bankResId = isActive ? R.drawable.njcb : R.drawable.njcb_hui;
                break;
            case "ordosbank":
                bankResId = isActive ? R.drawable.ordosbank : R.drawable.ordosbank_hui;
                break;
            case "pingan":
                bankResId = isActive ? R.drawable.pingan : R.drawable.pingan_hui;
                break;
            case "psbc":
                bankResId = isActive ? R.drawable.psbc : R.drawable.psbc_hui;
                break;
            case "qlbchina":
                bankResId = isActive ? R.drawable.qlbchina : R.drawable.qlbchina_hui;
                break;
            case "sdebank":
                bankResId = isActive ? R.drawable.sdebank : R.drawable.sdebank_hui;
                break;
            case "spdb":
                bankResId = isActive ? R.drawable.spdb : R.drawable.spdb_hui;
                break;
            case "srbank":
                bankResId = isActive ? R.drawable.srbank : R.drawable.srbank_hui;
                break;
            case "srcb":
                bankResId = isActive ? R.drawable.srcb : R.drawable.srcb_hui;
                break;
            case "tzbank":
                bankResId = isActive ? R.drawable.tzbank : R.drawable.tzbank_hui;
                break;
            case "uccb":
                bankResId = isActive ? R.drawable.uccb : R.drawable.uccb_hui;
                break;
            case "wffccb":
                bankResId = isActive ? R.drawable.wffccb : R.drawable.wffccb_hui;
                break;
            case "whccb":
                bankResId = isActive ? R.drawable.whccb : R.drawable.whccb_hui;
                break;
            case "wjrcb":
                bankResId = isActive ? R.drawable.wjrcb : R.drawable.wjrcb_hui;
                break;
            case "wrcb":
                bankResId = isActive ? R.drawable.wrcb : R.drawable.wrcb_hui;
                break;
            case "wzcb":
                bankResId = isActive ? R.drawable.wzcb : R.drawable.wzcb_hui;
                break;
            case "yccb":
                bankResId = isActive ? R.drawable.yccb : R.drawable.yccb_hui;
                break;
            case "ydnsh":
                bankResId = isActive ? R.drawable.ydnsh : R.drawable.ydnsh_hui;
                break;
            case "zjtlcb":
                bankResId = isActive ? R.drawable.zjtlcb : R.drawable.zjtlcb_hui;
                break;
            // Unmatched codes get the generic drawable whatever isActive is, so they have no
            // separate inactive look.
            default:
                bankResId = R.drawable.icon_finance_bank_default;
        }

        return bankResId;
    }

    /**
     * Maps a bank code to a single ic_bl_bank_ drawable with no active or inactive variant. It
     * recognises exactly the same codes as getBankIconResId, compared after lowercasing, and a
     * null code throws NullPointerException.
     */
    public static int getBankBlueIconResId(String bankCode){

        // Fallback for codes that no case below matches.
        int bankResId = R.drawable.ic_bl_finance_bank_default;

        switch(bankCode.toLowerCase()){

        case "abc":
            bankResId = R.drawable.ic_bl_bank_abc;
            break;
        case "bankofdl":
            bankResId = R.drawable.ic_bl_bank_bankofdl;
            break;
        case "bankqh":
            bankResId = R.drawable.ic_bl_bank_bankqh;
            break;
        case "bea":
            bankResId = R.drawable.ic_bl_bank_bea;
            break;
        case "beeb":
            bankResId = R.drawable.ic_bl_bank_beeb;
            break;
        case "bob":
            bankResId = R.drawable.ic_bl_bank_bob;
            break;
        case "boc":
            bankResId = R.drawable.ic_bl_bank_boc;
            break;
        case "bos":
            bankResId = R.drawable.ic_bl_bank_bos;
            break;
        case "bsb":
            bankResId = R.drawable.ic_bl_bank_bsb;
            break;
        case "ccb":
            bankResId = R.drawable.ic_bl_bank_ccb;
            break;
        case "cdrcb":
            bankResId = R.drawable.ic_bl_bank_cdrcb;
            break;
        case "ceb":
            bankResId = R.drawable.ic_bl_bank_ceb;
            break;
        case "cgb":
            bankResId = R.drawable.ic_bl_bank_cgb;
            break;
        case "chengdebank":
            bankResId = R.drawable.ic_bl_bank_chengdebank;
            break;
        case "cib":
            bankResId = R.drawable.ic_bl_bank_cib;
            break;
        case "citic":
            bankResId = R.drawable.ic_bl_bank_citic;
            break;
        case "cmb":
            bankResId = R.drawable.ic_bl_bank_cmb;
            break;
        case "cmbc":
            bankResId = R.drawable.ic_bl_bank_cmbc;
            break;
        case "comm":
            bankResId = R.drawable.ic_bl_bank_comm;
            break;
        case "cqcbank":
            bankResId = R.drawable.ic_bl_bank_cqcbank;
            break;
        case "cqrcb":
            bankResId = R.drawable.ic_bl_bank_cqrcb;
            break;
        case "cscb":
            bankResId = R.drawable.ic_bl_bank_cscb;
            break;
        case "csrcbank":
            bankResId = R.drawable.ic_bl_bank_csrcbank;
            break;
        case "czcb":
            bankResId = R.drawable.ic_bl_bank_czcb;
            break;
        case "dyccb":
            bankResId = R.drawable.ic_bl_bank_dyccb;
            break;
        case "fgnyx":
            bankResId = R.drawable.ic_bl_bank_fgnyx;
            break;
        case "grcbank":
            bankResId = R.drawable.ic_bl_bank_grcbank;
            break;
        case "gyccb":
            bankResId = R.drawable.ic_bl_bank_gyccb;
            break;
        case "gzcb":
            bankResId = R.drawable.ic_bl_bank_gzcb;
            break;
        case "gzccb":
            bankResId = R.drawable.ic_bl_bank_gzccb;
            break;
        case "hebbank":
            bankResId = R.drawable.ic_bl_bank_hebbank;
            break;
        case "hnnxs":
            bankResId = R.drawable.ic_bl_bank_hnnxs;
            break;
        case "hrbcb":
            bankResId = R.drawable.ic_bl_bank_hrbcb;
            break;
        case "hsbank":
            bankResId = R.drawable.ic_bl_bank_hsbank;
            break;
        case "hxb":
            bankResId = R.drawable.ic_bl_bank_hxb;
            break;
        case "hzb":
            bankResId = R.drawable.ic_bl_bank_hzb;
            break;
        case "icbc":
            bankResId = R.drawable.ic_bl_bank_icbc;
            break;
        case "jhccb":

            bankResId = R.drawable.ic_bl_bank_jhccb;
            break;
        case "jjccb":

            bankResId = R.drawable.ic_bl_bank_jjccb;
            break;
        case "jsbchina":
            bankResId = R.drawable.ic_bl_bank_jsbchina;
            break;
        case "jybank":
            bankResId = R.drawable.ic_bl_bank_jybank;
            break;
        case "ljbank":
            bankResId = R.drawable.ic_bl_bank_ljbank;
            break;
        case "lzbank":
            bankResId = R.drawable.ic_bl_bank_lzbank;
            break;
        case "mintaibank":
            bankResId = R.drawable.ic_bl_bank_mintaibank;
            break;
        case "nbcb":
            bankResId = R.drawable.ic_bl_bank_nbcb;
            break;
        case "nccbank":
            bankResId = R.drawable.ic_bl_bank_nccbank;
            break;
        case "ncxs":
            bankResId = R.drawable.ic_bl_bank_ncxs;
            break;
        case "njcb":
            bankResId = R.drawable.ic_bl_bank_njcb;
            break;
        case "ordosbank":
            bankResId = R.drawable.ic_bl_bank_ordosbank;
            break;
        case "pingan":
            bankResId = R.drawable.ic_bl_bank_pingan;
            break;
        case "psbc":
            bankResId = R.drawable.ic_bl_bank_psbc;
            break;
        case "qlbchina":
            bankResId = R.drawable.ic_bl_bank_qlbchina;
            break;
        case "sdebank":
            bankResId = R.drawable.ic_bl_bank_sdebank;
            break;
        case "spdb":
            bankResId = R.drawable.ic_bl_bank_spdb;
            break;
        case "srbank":
            bankResId = R.drawable.ic_bl_bank_srbank;
            break;
        case "srcb":
            bankResId = R.drawable.ic_bl_bank_srcb;
            break;
        case "tzbank":
            bankResId = R.drawable.ic_bl_bank_tzbank;
            break;
        case "uccb":
            bankResId = R.drawable.ic_bl_bank_uccb;
            break;
        case "wffccb":
            bankResId = R.drawable.ic_bl_bank_wffccb;
            break;
        case "whccb":
            bankResId = R.drawable.ic_bl_bank_whccb;
            break;
        case "wjrcb":
            bankResId = R.drawable.ic_bl_bank_wjrcb;
            break;
        case "wrcb":
            bankResId = R.drawable.ic_bl_bank_wrcb;
            break;

        case "wzcb":
            bankResId = R.drawable.ic_bl_bank_wzcb;
            break;
        case "yccb":
            bankResId = R.drawable.ic_bl_bank_yccb;
            break;
        case "ydnsh":
            bankResId = R.drawable.ic_bl_bank_ydnsh;
            break;
        case "zjtlcb":
            bankResId = R.drawable.ic_bl_bank_zjtlcb;
            break;
        // Unknown codes resolve to ic_bl_finance_bank_default, the same value set before the
        // switch.
        default:
            bankResId = R.drawable.ic_bl_finance_bank_default;


	}

       return bankResId;
    }

}
