// Stand-in for the ksoap2-android client, written from this app's calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * dotNet is never read here, so the request always puts its parameters in the method's default
     * namespace; ksoap2 changes this form depending on the flag.
     */
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() {
        return response;
    }

    // The request as a SOAP 1.1 envelope; used by HttpTransportSE.
    public String requestXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
                .append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.values.size(); i++) {
            String n = request.names.get(i);
            Object v = request.values.get(i);
            sb.append('<').append(n).append('>').append(v == null ? "" : escape(v.toString()))
                    .append("</").append(n).append('>');
        }
        return sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    // Takes the response element of the Body; used by HttpTransportSE.
    public void setResponseElement(Element element) {
        response = null;
        for (Node n = element.getFirstChild(); n != null && response == null; n = n.getNextSibling()) {
            if (n instanceof Element) response = read((Element) n);
        }
    }

    // Child elements make a SoapObject, text a String, neither an empty anyType.
    private static Object read(Element e) {
        SoapObject o = null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            if (o == null) o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
            o.addProperty(n.getLocalName(), read((Element) n));
        }
        if (o != null) return o;
        String text = e.getTextContent();
        // Text comes back as a plain String, where ksoap2 gives a SoapPrimitive; this getResponse
        // also never throws SoapFault.
        return text.isEmpty() ? new SoapObject(null, "anyType") : text;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
