package org.ksoap2.transport;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ksoap2's HttpTransportSE (no registry here serves ksoap2): POSTs the envelope as
 * SOAP 1.1 over java.net and reads the answer with org.xmlpull.
 */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            write(factory.newSerializer(), out, envelope);
        }
        // A SOAP Fault comes with status 500; its body is read like any other answer.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream body = in) {
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(body, null);
            read(parser, envelope);
        }
    }

    private static void write(XmlSerializer s, OutputStream out, SoapSerializationEnvelope envelope) throws IOException {
        SoapObject request = envelope.bodyOut;
        String env = SoapSerializationEnvelope.ENV;
        String parameterNamespace = envelope.dotNet ? request.namespace : "";
        s.setOutput(out, "UTF-8");
        s.startDocument("UTF-8", null);
        s.setPrefix("v", env);
        s.setPrefix("n0", request.namespace);
        s.startTag(env, "Envelope").startTag(env, "Body").startTag(request.namespace, request.name);
        for (PropertyInfo property : request.properties) {
            s.startTag(parameterNamespace, property.name);
            if (property.value != null) {
                s.text(property.value.toString());
            }
            s.endTag(parameterNamespace, property.name);
        }
        s.endTag(request.namespace, request.name).endTag(env, "Body").endTag(env, "Envelope");
        s.endDocument();
    }

    /** Sets bodyIn to the result element (the first child of the body's answer), or to the Fault. */
    private static void read(XmlPullParser parser, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body");
            }
        }
        parser.nextTag();
        if ("Fault".equals(parser.getName())) {
            String faultstring = null;
            for (PropertyInfo property : ((SoapObject) element(parser, true)).properties) {
                if ("faultstring".equals(property.name)) {
                    faultstring = property.value.toString();
                }
            }
            envelope.bodyIn = new SoapFault(faultstring);
        } else {
            // In this stub bodyIn is already the result element, the Response element's first
            // child, and getResponse returns it as is; ksoap2 instead keeps the Response element
            // in bodyIn, and its getResponse returns that element's first property.
            envelope.bodyIn = parser.nextTag() == XmlPullParser.START_TAG ? element(parser, true) : null;
        }
    }

    /** The element the parser is on, as a SoapObject of its children, or as its text when a leaf. */
    private static Object element(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(parser.getName());
                property.setValue(element(parser, false));
                object.addProperty(property);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A text-only element comes back as a plain String here, where ksoap2 gives a
        // SoapPrimitive, so a caller that casts to SoapPrimitive fails against this stub.
        return asObject || object.getPropertyCount() > 0 ? object : text.toString();
    }
}
