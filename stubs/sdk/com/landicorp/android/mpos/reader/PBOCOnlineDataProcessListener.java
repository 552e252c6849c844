// Stand-in for the Landi mPOS SDK's PBOCOnlineDataProcessListener.
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {
    void onError(int code, String message);

    void onPBOCOnlineDataProcess(OnlineDataProcessResult result);
}
