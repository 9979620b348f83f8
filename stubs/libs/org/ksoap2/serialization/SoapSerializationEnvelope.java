// A stand-in for ksoap2's SoapSerializationEnvelope, because no registry serves ksoap2 here.
// Writes bodyOut as a SOAP 1.1 request and reads the reply's first body element into bodyIn.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Set by the app; the request is always written as a .NET service reads it (children in the method's namespace). */
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request document, UTF-8. */
	public byte[] createRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
		if (bodyOut instanceof SoapObject) {
			SoapObject o = (SoapObject) bodyOut;
			sb.append('<').append(o.name).append(" xmlns=\"").append(escape(o.namespace)).append("\">");
			writeProperties(sb, o);
			sb.append("</").append(o.name).append('>');
		}
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void writeProperties(StringBuilder sb, SoapObject o) {
		for (int i = 0; i < o.values.size(); i++) {
			String name = o.names.get(i);
			Object value = o.values.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
				continue;
			}
			sb.append('<').append(name).append('>');
			if (value instanceof byte[]) {
				if (!base64) {
					throw new RuntimeException("Cannot serialize: byte[] (register MarshalBase64)");
				}
				sb.append(java.util.Base64.getEncoder().encodeToString((byte[]) value));
			} else {
				sb.append(escape(String.valueOf(value)));
			}
			sb.append("</").append(name).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Puts the reply's first body element into bodyIn. */
	public void parseResponse(byte[] reply) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException("unreadable SOAP reply: " + e.getMessage());
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null) {
			throw new XmlPullParserException("SOAP reply without a body element");
		}
		// A Fault element is read like any other, so bodyIn becomes a SoapObject named Fault;
		// ksoap2 puts a SoapFault there instead.
		bodyIn = read(content);
	}

	private static SoapObject read(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				// Leaf elements are kept as plain Strings, where ksoap2 gives SoapPrimitive
				// objects, so casting a property to SoapPrimitive fails here.
				o.addProperty(localName(c), firstChild(c, null) != null ? read(c) : c.getTextContent());
			}
		}
		return o;
	}

	private static Element firstChild(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
