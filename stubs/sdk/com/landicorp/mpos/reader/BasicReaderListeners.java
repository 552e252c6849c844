// Stand-in for the Landi mPOS SDK's BasicReaderListeners.
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.MposTrackData;

public class BasicReaderListeners {
    public interface GetPANListener {
        void onError(int code, String message);

        void onGetPANSucc(String pan);
    }

    public interface GetTrackDataListener {
        void onError(int code, String message);

        void onGetTrackDataSucc(MposTrackData trackData);
    }
}
