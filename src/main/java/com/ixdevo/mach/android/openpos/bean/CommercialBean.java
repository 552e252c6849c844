package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.List;

/** The finance page's advertisements. */
public class CommercialBean implements Serializable {
    public List<CommercialInfo> list;

    public static class CommercialInfo implements Serializable {
        public String image_url;
        /** the page the advertisement opens */
        public String url;
    }
}
