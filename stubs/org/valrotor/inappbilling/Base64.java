/*
 * Stand-in for the in-app billing helper's Base64 class; the encoding is Java's own.
 */
package org.valrotor.inappbilling;

public class Base64 {

	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
