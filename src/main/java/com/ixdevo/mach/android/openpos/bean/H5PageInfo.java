/*
 * Read-only description of one H5 page: its titles, picture URL, page id and type, a nested
 * Content that holds the link URL, and the iBeacon devices tied to the page.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class H5PageInfo {
    private Content content;
    private String h5type;
    private List<IbeaconBean> ibeacons;
    private String mainTitle;
    private String pageId;
    private String picUrl;
    private String subTitle;

    public Content getContent() {
        return content;
    }

    public String getH5type() {
        return h5type;
    }

    public List<IbeaconBean> getIbeacons() {
        return ibeacons;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Keeps the link URL one level down; nothing here assigns content, so getContent can return
     * null, and callers should check it before reading linkURL.
     */
    public static class Content {
        private String linkURL;

        public String getLinkURL() {
            return linkURL;
        }
    }
}
