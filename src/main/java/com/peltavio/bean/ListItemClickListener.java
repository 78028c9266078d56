/*
 * Click callback whose single method takes no arguments, so it does not say which item was
 * clicked.
 */
package com.peltavio.bean;

public interface ListItemClickListener {

	public void onItemClick();
}
