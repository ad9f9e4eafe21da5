/*
 * Checked exception with an optional detail message; both constructors only pass through to
 * Exception.
 */
package com.velbelia.zjsz.basemodule.util;

public class LawlessDataDirectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public LawlessDataDirectionException() {
		super();
	}
	
	public LawlessDataDirectionException(String detailMessage) {
		super(detailMessage);
	}



}
