package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** A page of the merchant's uploaded photos. */
public class PhotosResponseBean implements Serializable {
}
