// A stand-in for ksoap2's MarshalBase64, because no registry serves ksoap2 here.
// Registering it lets an envelope write byte[] properties as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
