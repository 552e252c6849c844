// Stand-in for the mining zxing scanner screen MallCaptureActivity: the same camera-less scanner as the ZBar stand-in.
package com.mining.app.zxing;

import com.zbar.lib.CaptureActivity;

public class MallCaptureActivity extends CaptureActivity {
}
