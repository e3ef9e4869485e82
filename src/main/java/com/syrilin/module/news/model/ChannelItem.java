/*
 * Serializable holder for one channel's id, name, order and selected value, matching the channel
 * table's columns except _id. The no-argument constructor leaves the numbers at 0 and the name
 * null.
 */
package com.syrilin.module.news.model;

import java.io.Serializable;

/**
 * 新闻频道（一个Tab），对应channel表的一行
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int orderId;
	/**
	 * Kept as an int to match the INTEGER column.
	 */
	private int selected;

	public ChannelItem() {
	}

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
