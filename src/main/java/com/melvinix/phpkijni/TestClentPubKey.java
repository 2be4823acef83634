/*
 * Decodes an embedded Base64 string into bytes, parses them as a DER sequence and walks into its
 * first element looking for entries whose OID text is 2.5.29.17. The walk goes two levels down:
 * first the explicitly tagged children of that first element whose content is a sequence, then the
 * sequences inside those. For each match it prints the classes of the entry's first three elements
 * and the third element's content as text. Any decode, parse or cast failure along the way ends
 * the whole walk and is printed by the single catch.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import java.util.Enumeration;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

public class TestClentPubKey {

    public static BASE64Encoder jdk_encoder64 = new BASE64Encoder();

    public static BASE64Decoder jdk_decoder64 = new BASE64Decoder();


    public static void main(String[] args) {
        try {
            // decodeBuffer can throw IOException, which lands in the catch below like every other
            // failure in main.
            byte[] b2 = jdk_decoder64.decodeBuffer("MIIEXzCCA0egAwIBAgIQTya84fwYsLBcwqlAnaFSpDANBgkqhkiG9w0BAQUFADCBhTELMAkGA1UEBhMCQ04xDjAMBgNVBAoTBU5FVENBMS8wLQYDVQQLEyZDbGFzc0IgVGVzdGluZyBhbmQgRXZhbHVhdGlvbiBTdWItMSBDQTE1MDMGA1UEAxMsTkVUQ0EgQ2xhc3NCIFRlc3RpbmcgYW5kIEV2YWx1YXRpb24gU3ViLTEgQ0EwHhcNMTAwODAyMTYwMDAwWhcNMTEwODAzMTU1OTU5WjBUMQswCQYDVQQGEwJDTjESMBAGA1UECBMJR3Vhbmdkb25nMQ4wDAYDVQQDEwV0ZXN0MTEhMB8GCSqGSIb3DQEJARYSdGVzdDFAdGVzdGNlcnQuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDY5T3q7+5GIBXQSBrtTc3CHjrrIWxDjBfb10vpBfroWKpzl5Pp9+gxfkvK9OD/UDemlJOTZ3K3k0GZ2DIMmIn/+odEhY9JXbjBKtQCNGdQ5TfriiUJJbrGbGziyLaldt0dK7ufHaM/osXxo4mlux5SQ+qlDIZl5SIeDro7A5Qp2wIDAQABo4IBfTCCAXkwHwYDVR0jBBgwFoAUeFV9ltDfV/s8Jota49IJcXGDb6kwHQYDVR0OBBYEFMI4XMGmsyMRRX9NDbTJZ9z6dGSlMGMGA1UdIARcMFowWAYKKwYBBAGBkkgFATBKMEgGCCsGAQUFBwIBFjxodHRwOi8vd3d3LmNuY2EubmV0L2NzL2tub3dsZWRnZS93aGl0ZXBhcGVyL3Rlc3RjbGFzc0JDQWNwcy8wVgYDVR0RAQH/BEwwSqArBgorBgEEAYI3FAIDoB0MG3Rlc3QxQHBzLm5ldGNhLmdkY3MuY25jcy5jboEbdGVzdDFAcHMubmV0Y2EuZ2Rjcy5jbmNzLmNuMAwGA1UdEwEB/wQCMAAwDgYDVR0PAQH/BAQDAgTwMB8GA1UdJQQYMBYGCisGAQQBgjcUAgIGCCsGAQUFBwMCMDsGA1UdHwQ0MDIwMKAuoCyGKmh0dHA6Ly8xOTIuMTY4LjAuMjgvUmVxV2ViL2NybC9zdWIxLWNhLmNybDANBgkqhkiG9w0BAQUFAAOCAQEAcnEeaXXGCnJNOpYfDbL3UnEA2bQFuLntAXk/K93x7cTe14NqdvgnHKG0jBmwK8zrtSaKgcrllIqIkrYK+zFMgSwJtAaauPz5DcSwc2DDGA93cNRM6uKRwfhHzlInJyUMwlokadPMOBROKxOTC56ojALkJEFNnLIvdmPG6tUTyut12ejamf4GCkylVdJCL2uOpi9W8SeYHETaa25CLok3WiwkeNsLGV0f1l2RnPQkZHSPrQtI50iWlsVmLyGyuTbaQh9YvHGgio8sZr5FykExlqbwIY3ZUNYQDnRuA3Pi8nkhVV1dUdTlYB8xb+c+U9z5TuGUn/7hTyfE+cam+kn9aA==");
            // fromByteArray reads one DER object from the bytes. The outer cast requires that
            // object to be a sequence, and the inner cast requires its element 0 to be one too;
            // otherwise a ClassCastException ends main through the catch.
            DERSequence pp = (DERSequence) ((DERSequence) DERObjectIdentifier.fromByteArray(b2)).getObjectAt(0);

            Enumeration test1 = pp.getObjects();
            while (test1.hasMoreElements()) {
                Object obj = test1.nextElement();
                // Only tagged children are examined, so untagged elements directly under pp are
                // skipped. getObject returns the tagged content, which must itself be a sequence
                // to be searched.
                if (obj instanceof DERTaggedObject) {
                    DERObject object = ((DERTaggedObject) obj).getObject();
                    if (object instanceof DERSequence) {

                        Enumeration test2 = ((DERSequence) object).getObjects();
                        while (test2.hasMoreElements()) {
                            Object obj1 = test2.nextElement();
                            // Each inner sequence is treated as an extension entry: element 0's
                            // toString gives the dotted OID text that is compared below.
                            if (obj1 instanceof DERSequence) {
                                DERSequence dderSequence=  (DERSequence) obj1;
                                DEREncodable obj2 = dderSequence.getObjectAt(0);
                                String oid = obj2.toString();
                                // subjectAltName extension
                                if("2.5.29.17".equals(oid)){
                                    System.out.println("===oid=="+oid);
                                    System.out.println("===obj1.class==" + obj2.getClass()); //oid
                                    System.out.println("===2==" + dderSequence.getObjectAt(1).getClass());
                                    System.out.println("===3==" + dderSequence.getObjectAt(2).getClass());
                                    // This assumes the entry has three elements: the OID, a flag,
                                    // then the octet string. An entry with only two elements makes
                                    // getObjectAt(2) throw, and a third element of another type
                                    // fails the cast; either one stops the whole walk.
                                    DEROctetString obj3 = (DEROctetString) dderSequence.getObjectAt(2);
                                    System.out.println("===30==" + obj3.getDERObject().getClass());
                                    // The content bytes are decoded as UTF-8, so non-text bytes
                                    // print as replacement characters.
                                    System.out.println("===3==" + new String(obj3.getOctets(), "utf-8")); //data
                                }
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
