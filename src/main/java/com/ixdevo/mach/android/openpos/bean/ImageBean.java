package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** An image the platform names (the guarantee picture of the finance pages). */
public class ImageBean implements Serializable {
}
