/*
 * Drives card searching on the terminal. startSearch packs the requested card types, timeout, key
 * index, track algorithm and optional order and random data into a byte payload. It posts that
 * payload with the search command on the default EventBus, and stopSearch posts a cancel command
 * the same way. Card info coming back as a CardInfoEntity event is delivered on the main thread to
 * onEventMainThread. That handler turns failure codes into CardReaderFailEnum values and passes
 * any other card to the listener stored by the latest startSearch.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.cardReader.CardReaderEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderFailEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.DataPacketEvent;

public class CardReaderImpl implements CardReader {

    /**
     * Replaced by each startSearch call. Results that arrive while it is still null are dropped by
     * the null checks in the event handler.
     */
    private OnCardReaderListener listener;

    /**
     * Registering here is what lets onEventMainThread receive CardInfoEntity events. The
     * isRegistered check guards against registering the same object twice.
     */
    public CardReaderImpl() {
        LogUtils.debug("SearchCardImpl().");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only wraps the command and payload in a DataPacketEvent for whatever subscribes to it. It
     * returns before any reply, which arrives later as an event.
     */
    private void postCommand(byte[] command,byte[] pData) {
        EventBus.getDefault().post(new DataPacketEvent(command, pData));
    }

    @Override
    public void startSearch(CardReaderEntity cardReaderEntity, OnCardReaderListener onCardReaderListener) {
        // The listener is stored even when the entity is null, but then no command is posted, so
        // no result follows.
        listener = onCardReaderListener;

        byte[] command = PackageUtils.CMD_SEARCH_CARD;
        byte[] data = null;

        if (cardReaderEntity != null){
            // 卡片类型
            int cardType = 3;
            // Enum values not listed here fall to default and keep cardType 3, the same code as
            // WAIT_MAG_IC_CARD.
            switch (cardReaderEntity.getCardReaderTypeEnum()){
                case WAIT_MAG_CARD:
                    cardType = 1;
                    break;
                case WAIT_IC_CARD:
                    cardType = 2;
                    break;
                case WAIT_MAG_IC_CARD:
                    cardType = 3;
                    break;
                case WAIT_RF_CARD:
                    cardType = 4;
                    break;
                case WAIT_MAG_RF_CARD:
                    cardType = 5;
                    break;
                case WAIT_IC_RF_CARD:
                    cardType = 6;
                    break;
                case WAIT_MAG_IC_RF_CARD:
                    cardType = 7;
                    break;
                case WAIT_FALLBACK_CARD:
                    cardType = 9;
                    break;
                default:
                    break;
            }
            // 算法
            int  algorithm= 0xFF;  // 密文
            try{
                switch (cardReaderEntity.getTrackAlgorithmModeEnum()){
                    case STANDARD_UNIONPAY_ALGORITH:
                        algorithm = 1;
                        break;
                    case FULL_TRACK_ENCRYPTION:
                        algorithm = 2;
                        break;
                    case DISPERSED_BY_MASTERKEY:
                        algorithm = 5;
                        break;
                    case DISPERSED_BY_RANDOM:
                        algorithm = 6;
                        break;
                    case ENCRYPT_BY_STANDARD_WKEY:
                        algorithm = 7;
                        break;
                    case FIXEDKEY_ENCRYPTION:
                        algorithm = 0xFF;
                        break;
                    default:
                        break;

                }
            }catch (NullPointerException e){
                // 未设置算法时保留默认值
            }
            // A non-zero raw mode overrides the enum choice. For example, raw mode 6 with
            // FULL_TRACK_ENCRYPTION sends 6, not 2.
            if (cardReaderEntity.getTrackAlgorithmMode() != 0) {
                algorithm = cardReaderEntity.getTrackAlgorithmMode();
            }
            // Only when both order id and random data are present is the extended layout used. It
            // is cardType, two timeout bytes, key index, algorithm, one order length byte, order
            // bytes, one random length byte, random bytes. For an 8-byte order id and 4-byte
            // random data, length is 19: order length at 5, order at 6 to 13, random length at 14,
            // random at 15 to 18.
            if (cardReaderEntity.getOrderId() != null && cardReaderEntity.getRandomData() != null){
                int length = 3 + 3 + 1 + cardReaderEntity.getOrderId().length + cardReaderEntity.getRandomData().length;
                // The timeout is cast to short, so only its low 16 bits are encoded into the two
                // bytes at index 1 and 2.
                byte[] timeOut = ByteUtils.short2ByteArrayHigh((short)cardReaderEntity.getTimeOut());
                byte[] array = new byte[length];
                array[0] = (byte)cardType;
                array[1] = timeOut[0];
                array[2] = timeOut[1];
                // 密钥索引
                array[3] = (byte)cardReaderEntity.getKeyIndex();
                // 算法
                array[4] = (byte)algorithm;

                // Only the byte at index 1 of the BCD length is kept, so the length travels as a
                // single byte.
                byte[] orderLenByteArray = ByteUtils.int2BCDByteArray(cardReaderEntity.getOrderId().length);
                array[5] = orderLenByteArray[1];
                System.arraycopy(cardReaderEntity.getOrderId(),0,array,6,cardReaderEntity.getOrderId().length);

                byte[] randomLenByteArray = ByteUtils.int2BCDByteArray(cardReaderEntity.getRandomData().length);
                array[5+cardReaderEntity.getOrderId().length + 1] = randomLenByteArray[1];
                System.arraycopy(cardReaderEntity.getRandomData(),0,array,6+cardReaderEntity.getOrderId().length + 1,cardReaderEntity.getRandomData().length);

                LogUtils.debug("buffer length {} ", array.length);

                postCommand(command, array);
            }else {
                // Without both order id and random data, the payload is the fixed five-byte header
                // alone.
                byte[] timeOut = ByteUtils.short2ByteArrayHigh((short)cardReaderEntity.getTimeOut());
                data = new byte[]{(byte) cardType, timeOut[0], timeOut[1], (byte) cardReaderEntity.getKeyIndex(), (byte) algorithm};
                postCommand(command, data);
            }
        }
    }

    @Override
    public void stopSearch() {
        byte[] command = PackageUtils.CMD_CANCEL;
        // The cancel command carries the single byte 7 as its parameter.
        byte[] data = new byte[]{7};
        postCommand(command, data);
    }

    public void onEventMainThread(CardInfoEntity cardInfoEntity) {
        LogUtils.error("cardType:{}", cardInfoEntity.getCardType());
        if (cardInfoEntity != null) {

            // Codes 0, 0x31, 0x10 and 0x11 are failures mapped to cancel, other error, timeout and
            // read error. Every other card type code counts as a found card and goes to
            // onSearchResult.
            switch (cardInfoEntity.getCardType()) {
                case 0:
                    if (listener != null) {
                        listener.onSearchFail(CardReaderFailEnum.CANCEL_READ_CARD);
                    }
                    break;
                case 0x31:
                    if (listener != null) {
                        listener.onSearchFail(CardReaderFailEnum.OTHER_ERROR);
                    }
                    break;
                case 0x10:
                    if (listener != null) {
                        listener.onSearchFail(CardReaderFailEnum.READ_CARD_TIMEOUT);
                    }
                    break;
                case 0x11:
                    if (listener != null) {
                        listener.onSearchFail(CardReaderFailEnum.READ_CARD_ERROR);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onSearchResult(cardInfoEntity);
                    }
                    break;
            }
        }
    }
}
