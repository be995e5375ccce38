// Stand-in for the ksoap2-android client, written from this app's calls.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public SoapEnvelope(int version) {
    }
}
