package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapFault (no registry here serves ksoap2): the Fault that a SOAP answer's
 * body held, its faultstring as the message.
 */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
