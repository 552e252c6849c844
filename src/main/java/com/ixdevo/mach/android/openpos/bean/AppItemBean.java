/*
 * Describes one item by name, resource id and weight, and sorts by ascending weight.
 */
package com.ixdevo.mach.android.openpos.bean;

public class AppItemBean implements Comparable<AppItemBean>
{
	/**
	 * Item权重，用于排序
	 */
	public int weight = 0; 
	
	/**
	 * Item名称
	 */
	public String itemName;
	
	/**
	 * item资源文件
	 */
	public int resourceId;
	
	public AppItemBean(int weight, String itemName, int resourceId)
	{
		this.weight = weight;
		this.itemName = itemName;
		this.resourceId = resourceId;
	}

	@Override
	public int compareTo(AppItemBean other) {
		// A lower weight sorts first, so weight 2 precedes weight 7.
		return this.weight - other.weight;
	}
	
}
