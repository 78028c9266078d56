/*
 * Declares a serializable poll option type with no fields or methods.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class PollOption  implements Serializable   {
	
	
	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 1L;

}
