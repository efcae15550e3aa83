package com.veltetor.freecallbacks;

/**
 * Phone binding status: more.bindphone is 1 when a phone number (more.number) is bound.
 */
public class MobileBindingResponse {
	public More more;

	public static class More {
		/**
		 * 1 means a number is bound; any other value means none.
		 */
		public int bindphone;
		public String number;
	}
}
