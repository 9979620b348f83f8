// A stand-in for kobjects' Base64 (shipped with ksoap2), because no registry serves it here.
package org.kobjects.base64;

public class Base64 {

	/** Skips line breaks and other characters outside the alphabet. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
