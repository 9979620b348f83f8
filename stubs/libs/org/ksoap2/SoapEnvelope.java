// A stand-in for ksoap2's SoapEnvelope, because no registry serves ksoap2 here.
// It holds the namespace constants and the two bodies.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;
	public String encodingStyle;

	public SoapEnvelope(int version) {
	}
}
