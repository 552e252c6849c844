/*
 * Runs on a decode thread's looper and handles two messages. A decode message carries a camera
 * frame in obj, with its width in arg1 and its height in arg2. The frame is rotated 90 degrees
 * clockwise and decoded inside the activity's crop rectangle. The outcome goes back to the
 * activity's capture handler as decode_succeeded with the text, or as decode_failed. A quit
 * message stops the current thread's looper. When the activity asks for it, the cropped region of
 * a decoded frame is also saved as a JPEG.
 */
package com.zbar.lib.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZbarManager;
import com.zbar.lib.image.CroppedGreyscaleSource;

import java.io.File;
import java.io.FileOutputStream;

final class DecodeHandler extends Handler {

	CaptureActivity activity = null;

	// 扫码处理句柄
	DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	// 处理解码与退出消息
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 扫码解码
		case R.id.decode:
			decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			// Ends the loop of whichever thread runs this handler, so no further frames are
			// handled after quit.
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * 解码
	 * @param data 图像数据
	 * @param width 数据宽
	 * @param height 数据高
	 */
	private void decodeFrame(byte[] data, int width, int height) {
		// 翻转90度（摄像头采集数据方向与界面显示方向不同）
		byte[] rotatedData = new byte[data.length];
		// Only the first width*height bytes are moved, and the rest of rotatedData stays zero.
		// Source pixel (x, y) goes to row x, column height-1-y of a height-wide image: with width
		// 4 and height 2, pixel (1, 0) lands at index 1*2+2-0-1 = 3.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// Swapped so that width and height describe the rotated image, which is what the decoder
		// and the crop coordinates refer to.
		int tempWidth = width;
		width = height;
		height = tempWidth;
		// 调用解码方法解码
		ZbarManager manager = new ZbarManager();
		// The crop rectangle is read from the activity for each frame; a null result counts as no
		// code found.
		String result = manager.decode(rotatedData, width, height, true,
				activity.getCropX(), activity.getCropY(), activity.getCropWidth(), activity.getCropHeight());
		// 解码后回调处理，将结果交给Handler处理
		if (result != null) {
			// 是否保存二维码图像
			if (activity.shouldSaveBarcodeImage()) {
				// 从指定区域创建源图像
				CroppedGreyscaleSource source = new CroppedGreyscaleSource(rotatedData, width, height,
						activity.getCropX(), activity.getCropY(), activity.getCropWidth(), activity.getCropHeight(), false);
				// 生成位图
				Bitmap bmp = Bitmap.createBitmap(source.getPixels(), 0, source.getWidth(), source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				// 保存图像
				try {
					String imgStorageLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Qrcode/";
					File fileDir = new File(imgStorageLocation);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// The file name is fixed, so each save deletes and replaces the previous
					// image.
					File file = new File(imgStorageLocation + "Qrcode.jpg");
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// 数据交给Handler处理
			if (activity.getCaptureHandler() != null) {
				Message m = new Message();
				m.obj = result;
				m.what = R.id.decode_succeeded;
				activity.getCaptureHandler().sendMessage(m);
			}
		} else {
			if (activity.getCaptureHandler() != null) {
				activity.getCaptureHandler().sendEmptyMessage(R.id.decode_failed);
			}
		}
	}
	
}
