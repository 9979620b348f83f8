/*
 * The image service of the backend replacement: SOAP 1.1 GhImagesSaving. Each call's parameters
 * (PhoneNo, TNO, sType, ActivityCode, fileData as base64, ...) are kept in the "images" table.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Soap {

	static String handle(String body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		Element call = firstElement(doc.getElementsByTagNameNS("*", "Body").item(0));
		JSONObject image = new JSONObject();
		NodeList params = call.getChildNodes();
		for (int i = 0; i < params.getLength(); i++) {
			if (params.item(i) instanceof Element) {
				image.put(params.item(i).getLocalName(), params.item(i).getTextContent().trim());
			}
		}
		String method = call.getLocalName();
		String result = "GhImagesSaving".equals(method) && image.optString("fileData").length() > 0 ? "Submit" : "Error";
		if ("Submit".equals(result)) {
			Store.table("images").add(image);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty SOAP body");
	}
}
