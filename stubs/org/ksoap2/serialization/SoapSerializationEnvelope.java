package org.ksoap2.serialization;

import org.ksoap2.SoapFault;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (no registry here serves ksoap2): holds the
 * request that HttpTransportSE sends and what it read back.
 */
public class SoapSerializationEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the request's parameters are written in the request's namespace. */
    public boolean dotNet;
    public SoapObject bodyOut;
    /** The answer's result element, or the SoapFault its body held. */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }
}
