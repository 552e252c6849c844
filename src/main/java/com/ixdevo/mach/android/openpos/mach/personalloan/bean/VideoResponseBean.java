/*
 * Video upload reply whose data and fileId are public fields, read directly without getters.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 视频上传的应答：文件编号。
 */
public class VideoResponseBean extends BaseBean {
    public VideoFile data;

    public static class VideoFile {
        public String fileId;
    }
}
