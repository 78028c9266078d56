/*
 * A mutable flag marking whether an item is a footer.
 */
package com.peltavio.bean;

public class Footer {

	private boolean isFooter;

	public boolean isFooter() {
		return isFooter;
	}

	public void setFooter(boolean isFooter) {
		this.isFooter = isFooter;
	}
}
