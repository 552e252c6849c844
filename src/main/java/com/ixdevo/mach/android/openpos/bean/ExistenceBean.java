package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** Whether a thing (a recommender, uploaded contacts) exists on the platform. */
public class ExistenceBean implements Serializable {
}
