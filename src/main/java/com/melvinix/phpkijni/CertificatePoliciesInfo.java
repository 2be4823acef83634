/*
 * Collects certificate policy entries as Bouncy Castle PolicyInformation objects, and getDERObject
 * encodes them as one DER SEQUENCE. Every add overload appends one entry to the shared
 * certPolicies vector in call order. The overloads differ only in how qualifiers are supplied:
 * none, one CPS URI, lists of URIs and user notices, a PolicyInfo, or a ready-made sequence. The
 * static makeUserNotice helpers build the UserNotice values that the list-based overloads turn
 * into qualifiers.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERVisibleString;
import org.bouncycastle.asn1.x509.DisplayText;
import org.bouncycastle.asn1.x509.NoticeReference;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import com.framework.core.pki.ex.PolicyInfo;

import java.util.Iterator;
import java.util.Vector;

public class CertificatePoliciesInfo implements DEREncodable {
   private ASN1EncodableVector certPolicies = new ASN1EncodableVector();

   public CertificatePoliciesInfo() {
   }

   /**
    * Adds a policy with only its OID and no qualifiers field.
    */
   public void add(String policyIdentifier) {
      PolicyInformation pi = new PolicyInformation(new DERObjectIdentifier(policyIdentifier));
      this.certPolicies.add(pi);
   }

   /**
    * The qualifiers field is always present here and holds one CPS pointer qualifier built from
    * the URI.
    */
   public void add(String policyIdentifier, String cpsuri) {
      ASN1EncodableVector cps = new ASN1EncodableVector();
      PolicyQualifierInfo pqi = new PolicyQualifierInfo(cpsuri);
      cps.add(pqi.getDERObject());
      PolicyInformation pi = new PolicyInformation(new DERObjectIdentifier(policyIdentifier), new DERSequence(cps));
      this.certPolicies.add(pi);
   }

   /**
    * CPS URIs are encoded first, then user notices under id_qt_unotice, each group in list order.
    * If both lists are empty, the qualifiers field is omitted rather than written as an empty
    * sequence. A null list raises NullPointerException.
    */
   public void add(String policyIdentifier, Vector<String> cpsuri, Vector<UserNotice> notice) {
      ASN1EncodableVector qInfo = new ASN1EncodableVector();

      int i;
      for(i = 0; i < cpsuri.size(); ++i) {
         String uri = cpsuri.elementAt(i);
         PolicyQualifierInfo pqi = new PolicyQualifierInfo(uri);
         qInfo.add(pqi.toASN1Object());
      }

      for(i = 0; i < notice.size(); ++i) {
         UserNotice un = notice.elementAt(i);
         PolicyQualifierInfo pqi = new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, un.toASN1Object());
         qInfo.add(pqi.toASN1Object());
      }

      PolicyInformation pi;
      if (qInfo.size() == 0) {
         pi = new PolicyInformation(new DERObjectIdentifier(policyIdentifier));
      } else {
         pi = new PolicyInformation(new DERObjectIdentifier(policyIdentifier), new DERSequence(qInfo));
      }

      this.certPolicies.add(pi);
   }

   /**
    * Uses the same layout as the list overload, but a null CPS or notice list from PolicyInfo is
    * skipped. Each notice is rebuilt through makeUserNotice from its organization, numbers and
    * display text.
    */
   public void add(PolicyInfo pinfo) {
      ASN1EncodableVector cps = new ASN1EncodableVector();
      int i;
      if (pinfo.getCps() != null) {
         for(i = 0; i < pinfo.getCps().size(); ++i) {
            String uri = pinfo.getCps().get(i);
            PolicyQualifierInfo pqi = new PolicyQualifierInfo(uri);
            cps.add(pqi.toASN1Object());
         }
      }

      if (pinfo.getUserNotice() != null) {
         for(i = 0; i < pinfo.getUserNotice().size(); ++i) {
            // Each notice list element must be the framework UserNotice, or a ClassCastException is thrown.
            UserNotice notice = makeUserNotice(pinfo.getUserNotice().get(i).getOrg(), pinfo.getUserNotice().get(i).getNums(), pinfo.getUserNotice().get(i).getDisplayText());
            PolicyQualifierInfo pqi = new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, notice.toASN1Object());
            cps.add(pqi.toASN1Object());
         }
      }

      PolicyInformation pi;
      if (cps.size() == 0) {
         pi = new PolicyInformation(new DERObjectIdentifier(pinfo.getPolicyId()));
      } else {
         pi = new PolicyInformation(new DERObjectIdentifier(pinfo.getPolicyId()), new DERSequence(cps));
      }

      this.certPolicies.add(pi);
   }

   /**
    * The given sequence becomes the qualifiers field without any check of its contents.
    */
   public void add(String policyIdentifier, ASN1Sequence sequence) {
      PolicyInformation pi = new PolicyInformation(new DERObjectIdentifier(policyIdentifier), sequence);
      this.certPolicies.add(pi);
   }

   /**
    * Wraps the vector in a new SEQUENCE on each call, so policies added later appear in later
    * encodings.
    */
   public DERObject getDERObject() {
      return new DERSequence(this.certPolicies);
   }

   /**
    * The string type explicitText is written in (DisplayText.CONTENT_TYPE_*).
    */
   private static int contentType(DisplayText explicitText) {
      DERObject o = explicitText.getDERObject();
      if (o instanceof DERIA5String) return DisplayText.CONTENT_TYPE_IA5STRING;
      if (o instanceof DERBMPString) return DisplayText.CONTENT_TYPE_BMPSTRING;
      if (o instanceof DERVisibleString) return DisplayText.CONTENT_TYPE_VISIBLESTRING;
      // Any other string type, UTF8String included, falls back to the UTF8 constant.
      return DisplayText.CONTENT_TYPE_UTF8STRING;
   }

   /**
    * A notice reference is built only when an organization and at least one notice number are
    * given; otherwise the notice carries just the explicit text, which may be null. When explicit
    * text is present, the organization is encoded in the same string type as that text; for
    * example, a BMPString text gives a BMPString organization.
    */
   public static UserNotice makeUserNotice(String organization, Vector<Integer> noticeNumbers, DisplayText explicitText) {
      NoticeReference noticeReference = null;
      if (organization != null && noticeNumbers != null && noticeNumbers.size() > 0) {
         ASN1EncodableVector numberVector = new ASN1EncodableVector();
         Iterator<Integer> iterator = noticeNumbers.iterator();

         while(iterator.hasNext()) {
            Integer number = iterator.next();
            // Numbers are written as DER INTEGERs in iteration order; a null element throws
            // NullPointerException when unboxed.
            numberVector.add(new DERInteger(number.intValue()));
         }

         if (explicitText == null) {
            noticeReference = new NoticeReference(organization, new DERSequence(numberVector));
         } else {
            noticeReference = new NoticeReference(contentType(explicitText), organization, new DERSequence(numberVector));
         }
      }

      UserNotice userNotice = new UserNotice(noticeReference, explicitText);
      return userNotice;
   }

   /**
    * Builds a notice with explicit text only and no notice reference.
    */
   public static UserNotice makeUserNotice(String exText) {
      UserNotice userNotice = new UserNotice((NoticeReference)null, exText);
      return userNotice;
   }
}
