package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** A loan product. */
public class ProductTypeBean implements Serializable {
}
