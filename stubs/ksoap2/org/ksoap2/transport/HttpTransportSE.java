// Stand-in for the ksoap2-android client, written from this app's calls.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public boolean debug;
    public String responseDump;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.requestXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        c.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request);
        }
        int status = c.getResponseCode();
        byte[] body;
        try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
            body = in == null ? new byte[0] : in.readAllBytes();
        } finally {
            c.disconnect();
        }
        if (debug) responseDump = new String(body, StandardCharsets.UTF_8);

        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler()); // no stderr noise; fatal errors still throw
            doc = b.parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            if (status >= 400) throw new IOException("HTTP " + status);
            throw new XmlPullParserException(e.getMessage());
        }
        Element soapBody = child(doc.getDocumentElement(), "Body");
        Element first = soapBody == null ? null : child(soapBody, null);
        // A SOAP Fault in the response body is thrown here, during call, as a plain IOException
        // carrying the faultstring. In ksoap2-android, the fault is instead parsed into a
        // SoapFault and stored as the envelope's body, and it is thrown only later, by
        // getResponse.
        if (first != null && SOAP_NS.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            Element fault = child(first, "faultstring");
            throw new IOException(fault == null ? "SOAP Fault" : fault.getTextContent());
        }
        if (status >= 400) throw new IOException("HTTP " + status);
        if (soapBody == null) throw new XmlPullParserException("No SOAP Body in response");
        if (first == null) throw new XmlPullParserException("Empty SOAP Body in response");
        env.setResponseElement(first);
    }

    // First child element with the local name, or any first child element when name is null.
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }
}
