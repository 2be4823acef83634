/*
 * Static helpers that move data between the framework's PKI objects and DER-encoded X.509 pieces:
 * dotted OIDs, hex strings, distinguished names as Subject arrays, AlgorithmIdentifier values,
 * UTCTime and GeneralizedTime, fixed-size key blobs and the certificate extensions block. Encoding
 * goes through ASN1Maker: encoded pieces are added, then merge is called with the tag number of
 * the wrapper, such as 16 for SEQUENCE, 17 for SET or 163 for the [3] extensions field. Decoding
 * walks nested structures with ASN1Name. input loads one element, and getSubStringCount and
 * getType describe it. The code uses getSubString(i) for a child's content octets and getSubObj(i)
 * for the child's whole encoding, and feeds either back through input to go one level down.
 * makeExtension turns Exts entries into extensions through Bouncy Castle's
 * X509ExtensionsGenerator, and getBytes picks a DER string type from a numeric coding code.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBoolean;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERGeneralString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERVisibleString;
import org.bouncycastle.asn1.misc.MiscObjectIdentifiers;
import org.bouncycastle.asn1.misc.NetscapeCertType;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.GeneralSubtree;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.NameConstraints;
import org.bouncycastle.asn1.x509.PolicyMappings;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.bouncycastle.asn1.x509.SubjectDirectoryAttributes;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509ExtensionsGenerator;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.ex.ExtCRL;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.ex.Exts_2_5_29_17_Entity;
import com.framework.core.pki.ex.Exts_2_5_29_30_Entity;
import com.framework.core.pki.ex.Exts_2_5_29_32_Entity;
import com.framework.core.pki.ex.Exts_2_5_29_33_Entity;
import com.framework.core.pki.ex.Exts_CRL_Entity;
import com.framework.core.pki.ex.PolicyInfo;
import com.framework.core.pki.ex.Subtree;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.KPIUtil;
import com.framework.core.pki.util.Subject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import psic.PKI_DATA;

/**
 * Has no fields and every method is static, so calls share no state between them.
 */
public class util
{
	/**
	 * Returns true as soon as s holds any lowercase ASCII letter from a to z. For example, "ff"
	 * gives true and "255" gives false. Uppercase letters are not in the table, so "FF" gives
	 * false. A null s throws NullPointerException from toCharArray.
	 */
	private static boolean IS_16(String s)
	{
		char[] zif = {'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'};
		char[] zfc = s.toCharArray();
		for(char letter : zif)
		{
			for(char c : zfc)
			{
				if(letter==c) return true;
			}
		}
		return false;
	}
	/**
	 * Produces the DER content octets of an OID, without tag or length, from its dotted form. The
	 * input needs at least two arcs, because nums[1] is read unconditionally. Each arc must fit an
	 * int.
	 */
	public static byte[] OID2BIN(String oid)
	{
		StringTokenizer stz = new StringTokenizer(oid,".");
		int count = stz.countTokens();
		int[] nums = new int[count];
		for(int i=0;i<count;i++)
			nums[i] = Integer.parseInt(stz.nextToken());
		// The first two arcs share one byte as 40*a+b, so "1.2" becomes 42 (0x2A).
		byte[] bin = {(byte)(nums[0]*40+nums[1])};
		for(int i=2;i<count;i++)
		{
			// Base-128 encoding: the low 7 bits go last, and each higher group is prepended with
			// 0x80 set to mark that more bytes follow. For example, 840 = 6*128+72 gives 0x86
			// 0x48, so "1.2.840" encodes to 2A 86 48.
			byte[] code = {(byte)(nums[i]%128)};
			while((nums[i]/=128)>0) code = linkbytes(new byte[]{(byte)(nums[i]%128+128)}, code);
			bin = linkbytes(bin, code);
		}
		return bin;
	}
	/**
	 * Reverses OID2BIN on content octets, for example 2A 86 48 back to "1.2.840". BIN2OID is how
	 * parseSubject, parseSubjectFrom and parseAlgo turn decoded OID bytes into strings.
	 */
	public static String BIN2OID(byte[] bin)
	{
		// Splits the leading byte back into the first two arcs: 42/40 = 1 and 42%40 = 2.
		String poid = bin[0]/40 + "." + bin[0]%40;
		int inc = 0;
		for(int i=1;i<bin.length;i++)
		{
			// A negative signed byte has its high bit set, so it continues the arc. Adding 128
			// strips that bit, so 0x86 (-122) adds 6 to the running value. The next non-negative
			// byte ends the arc: 6*128+72 = 840, and inc is reset for the following arc.
			if(bin[i]<0)	inc = inc*128+128+bin[i];
			else
			{
				poid += "."+ (inc*128+bin[i]);
				inc = 0;
			}
		}
		return poid;
	}
	/**
	 * Concatenates two arrays into a new one. When either array is null, the other array itself is
	 * returned rather than a copy.
	 */
	private static byte[] linkbytes(byte[] head, byte[] tail)
	{
		if( head==null && tail==null )	return null;
		if( head!=null && tail==null )	return head;
		if( head==null && tail!=null )	return tail;
		byte[] joined = new byte[head.length + tail.length];
		System.arraycopy(head, 0, joined, 0, head.length);
		System.arraycopy(tail, 0, joined, head.length, tail.length);
		return joined;
	}

	/**
	 * Renders each byte as two lowercase hex digits, so {0x0F, (byte)0xA0} gives "0fa0". A null
	 * array gives null, and an empty array gives "".
	 */
	public static String bytes2string(byte[] bytes)
	{
		if( bytes == null )	return null;
		String hex = "";
		for(int i=0;i<bytes.length;i++)
		{
			int tmp = bytes[i];
			// Java bytes are signed, so adding 256 maps -96 (0xA0) to 160 before it is split into
			// high and low nibbles.
			if( tmp<0 )
				tmp = tmp + 256;
			hex += "0123456789abcdef".charAt(tmp/16);
			hex += "0123456789abcdef".charAt(tmp%16);
		}
		hex += "";
		return hex;
	}
	/**
	 * Turns a hex string into bytes, two characters per byte. Input is lowercased first, so "1F"
	 * and "1f" give the same result.
	 */
	public static byte[] string2bytes(String hex)
	{
		// Null, empty and odd-length input all return an empty array rather than throwing.
		if( hex == null || hex.equals("") )	return new byte[]{};
		hex = hex.toLowerCase();
		byte[] tmp = hex.getBytes();
		if( (tmp.length%2)==1 )
			return new byte[]{};
		byte[] ret = new byte[tmp.length/2];
		for(int i=0;i<ret.length;i++)
		{
			int tb = tmp[i*2+0];
			int tc = tmp[i*2+1];
			// The offsets rely on byte wrap-around to reach each nibble value. A digit plus 0xD0
			// overflows by 256, so '1' (49) becomes 257 and then 1. A letter plus 0xA9 does the
			// same, so 'f' (102) becomes 271 and then 15. The pair "1f" thus gives 1*16+15 = 31
			// (0x1F).
			ret[i] = (byte) ((((byte)(tb+(tb>='a'?0xA9:0xD0))))*0x10
					+(byte)((tc+(tc>='a'?0xA9:0xD0))));
		}
		return ret;
	}

	/**
	 * Returns a new array in reverse byte order, so {1,2,3} gives {3,2,1}. The input is left
	 * unchanged, and a null input throws NullPointerException.
	 */
	public static byte[] reserve(byte[] bytes)
	{
		byte[] re = new byte[bytes.length];
		for(int i=0;i<bytes.length;i++)
		{
			re[i] = bytes[bytes.length-1-i];
		}
		return re;
	}

	/**
	 * Reads a file into a PKI_DATA. On IOException it prints the error and returns the PKI_DATA
	 * from the no-argument constructor, so callers get no exception and must check the result.
	 */
	public static PKI_DATA readFile(String filename)
	{
		PKI_DATA pd = new PKI_DATA();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(filename);
			// The buffer is sized from available(), and one read fills it. The count that read
			// returns becomes the size handed to PKI_DATA.
			byte[] bytes = new byte[fis.available()];
			int len = fis.read(bytes);
			pd = new PKI_DATA(bytes,len);
		}
		catch (IOException ex)
		{
			System.out.println("readFIle ex:"+ex.toString());
		}
		finally
		{
			if(fis!=null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return pd;
	}

	/**
	 * Writes the first getSize() bytes of the value. A failed write is printed and thrown as a
	 * PKIException.
	 */
	public static void writeFile(PKI_DATA pd, String filename) throws PKIException
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(filename);
			fos.write(pd.getValue(), 0, pd.getSize());
		}
		catch (Exception ex)
		{
			System.out.println("writeFile ex:"+ex.toString());
			throw new PKIException(1,ex.toString(),ex);
		}
		finally
		{
			// Close failures are swallowed, so the PKIException from a failed write is the only
			// error the caller sees.
			if(fos!=null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Splits a domain-component value on dots and adds one RDN per label to the caller's asnmaker,
	 * in label order. For example, "example.org" adds an RDN for "example" and then one for "org".
	 * Each label uses the Subject's OID and is encoded by getBytes with the Subject's coding.
	 */
	public static void extPorDC(ASN1Maker asnmaker,Subject thesubj)
	{
		DERObjectIdentifier oid = new DERObjectIdentifier(thesubj.getSubjectOid());
		int coding = thesubj.getSubjectCoding().getValue();
		String dc = thesubj.getSubjectValue();
		System.out.println("=="+"DC=="+dc);
		// A null value adds nothing, so the Name simply has no domain-component RDN.
		if( dc==null ) return;
		// Empty labels are dropped by dcFrom, so "a..b" still yields exactly two RDNs.
		String[] dcs = dcFrom(dc);
		for(int i=0;i<dcs.length;i++)
		{
			ASN1Maker xm = new ASN1Maker();
			byte[] oid_bin = oid.getDEREncoded();
			byte[] dc_bin = getBytes(coding, dcs[i]);
			// The OID and value are wrapped as a SEQUENCE, which is the AttributeTypeAndValue.
			xm.clear();xm.add(oid_bin);xm.add(dc_bin);byte[] xo = xm.merge(16);
			// The pair is wrapped again in a SET, making a single-valued RDN, and appended to the
			// caller's maker. The caller then wraps all RDNs in the outer SEQUENCE.
			xm.clear();xm.add(xo);asnmaker.add(xm.merge(17));
		}
	}

	/**
	 * Encodes a distinguished name as a SEQUENCE of single-valued RDN SETs, keeping the order of
	 * the array. parseSubjectFrom reads this layout back in the same order. A null OID in any
	 * Subject throws NullPointerException.
	 */
	public static byte[] genSubject(Subject[] subj) throws PKIException
	{
		ASN1Maker asnmaker = new ASN1Maker();
		for(int i=0;i<subj.length;i++)
		{
			ASN1Maker xm = new ASN1Maker();
			String oid = subj[i].getSubjectOid();
			// The domainComponent OID is routed to extPorDC, so one Subject can expand into
			// several RDNs, one per dot-separated label.
			if(oid.equals("0.9.2342.19200300.100.1.25"))
			{
				extPorDC(asnmaker, subj[i]);
				continue;
			}
			byte[] oid_bin = new DERObjectIdentifier(oid).getDEREncoded();
			byte[] dc_bin = getBytes(subj[i].getSubjectCoding().getValue(), subj[i].getSubjectValue());
			xm.clear();xm.add(oid_bin);xm.add(dc_bin);byte[] xo = xm.merge(16);
			xm.clear();xm.add(xo);asnmaker.add(xm.merge(17));
		}

		// All RDNs are wrapped into the outer Name SEQUENCE. The maker is then cleared because
		// this method is its only user.
		byte[] ba = asnmaker.merge(16);
		asnmaker.clear();
		return ba;
	}

	/**
	 * Extracts the raw key bits from an encoded SubjectPublicKeyInfo. Any structural mismatch or
	 * decoding error surfaces as PKIException(1,""), because the checks inside the try are also
	 * caught and rethrown.
	 */
	public static byte[] parsePublicKey(byte[] pk) throws PKIException
	{
		ASN1Name asnname = new ASN1Name();
		asnname.input(pk);
		asnname.getSubStringCount();
		try
		{
			// Steps into the outer SEQUENCE, which must hold at least the algorithm and the key
			// BIT STRING.
			asnname.input(asnname.getSubString(0));
			if( asnname.getSubStringCount()<2 ) throw new PKIException(1,"");
			// Child 1 is the subjectPublicKey BIT STRING. It is re-input whole, so its single
			// child is the bit string content.
			asnname.input(asnname.getSubObj(1));
			if( asnname.getSubStringCount()!=1 ) throw new PKIException(1,"");
			byte[] oid_vals = asnname.getSubString(0);
			// The first content byte of a BIT STRING is the unused-bits count, so it is skipped.
			// What remains is the key itself.
			byte[] key_bs = new byte[oid_vals.length-1];
			System.arraycopy(oid_vals, 1, key_bs, 0, key_bs.length);
			return key_bs;
		}
		catch(Exception e)
		{
			throw new PKIException(1,"");
		}
	}

	/**
	 * Decodes an encoded Name into Subject objects, reversing the encoded order and skipping empty
	 * values. parseSubjectFrom is the variant that keeps encoded order and every RDN.
	 */
	public static Subject[] parseSubject(byte[] sj) throws PKIException
	{
		ASN1Name asnname = new ASN1Name();
		// The input must decode to exactly one top-level element, the Name SEQUENCE. Anything else
		// is rejected before parsing starts.
		if( !asnname.input(sj) )
			throw new PKIException(1,"");
		int rn_count = asnname.getSubStringCount();
		if( rn_count!=1 ) throw new PKIException(1,"");
		Subject[] subj = new Subject[0];
		byte[] asn_type_oid = null;
		byte[] asn_type_value = null;
		String seroid = null;
		try
		{
			// Descends into the Name's content, so rn_count becomes the number of RDN SETs.
			asnname.input(asnname.getSubString(0));
			rn_count = asnname.getSubStringCount();
			List<Subject> nsubj = new ArrayList<Subject>();
			for(int i=0;i<rn_count;i++)
			{
				Subject sub = new Subject();
				ASN1Name xnm = new ASN1Name();
				// Each RDN SET is loaded, and only its first child, an AttributeTypeAndValue
				// SEQUENCE, is read. Extra values in a multi-valued RDN are not returned.
				xnm.input(asnname.getSubString(i));
				xnm.getType();
				xnm.getSubStringCount();
				byte[] b_asn = xnm.getSubString(0);
				xnm.getType();
				xnm.getSubStringCount();
				xnm.input(b_asn);
				xnm.getSubStringCount();
				// getSubObj keeps the whole encoding of the type and the value. That is why the
				// check below compares the length against the two bytes of tag and length.
				asn_type_oid = xnm.getSubObj(0);
				asn_type_value = xnm.getSubObj(1);
				// Attributes with an empty value (tag and zero length only) are skipped, so the
				// result can be shorter than the RDN count.
				if( asn_type_value==null || asn_type_value.length<=2 ) continue;
				xnm.input(asn_type_oid);
				xnm.getType();
				byte[] oid_vals = xnm.getSubString(0);
				seroid = BIN2OID(oid_vals);
				xnm.input(asn_type_value);
				oid_vals = xnm.getSubString(0);
				String sedc = null;
				// The value's tag number picks the string class and the stringcode stored on the
				// Subject. A tag not listed here leaves the value null and the coding unset, but
				// the Subject is still added.
				if( xnm.getType()==19 ) // PrintableString
				{
					DERPrintableString dper = new DERPrintableString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.pri_code);
				}
				else if( xnm.getType()==30 ) // BMPString
				{
					DERBMPString dper = new DERBMPString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.bmp_code);
				}
				else if( xnm.getType()==12 ) // UTF8String
				{
					DERUTF8String dper = new DERUTF8String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.utf_code);
				}
				else if( xnm.getType()==22 ) // IA5String
				{
					DERIA5String dper = new DERIA5String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.ia5_code);
				}
				else if( xnm.getType()==26 ) // VisibleString
				{
					DERVisibleString dper = new DERVisibleString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.vis_code);
				}
				else if( xnm.getType()==20 ) // T61String
				{
					DERT61String dper = new DERT61String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.t61_code);
				}
				else if( xnm.getType()==18 ) // NumericString
				{
					DERNumericString dper = new DERNumericString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.num_code);
				}
				else if( xnm.getType()==27 ) // GeneralString
				{
					DERGeneralString dper = new DERGeneralString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.gen_code);
				}
				// The display name comes from Bouncy Castle's X509Name.DefaultSymbols when the OID
				// is known there, for example "CN" for 2.5.4.3. Otherwise the dotted OID is used
				// as the name.
				String set = seroid;
				if( X509Name.DefaultSymbols.containsKey(new DERObjectIdentifier(seroid)) )
					set = (String) X509Name.DefaultSymbols.get(new DERObjectIdentifier(seroid));

				sub.setSubjectOid(seroid);
				sub.setSubjectValue(sedc);
				sub.setSubjectName(set);
				nsubj.add(sub);
			}
			subj = nsubj.toArray(new Subject[]{});
		}
		catch (Exception e)
		{
			// A parse error is printed and then reported as PKIException(1).
			e.printStackTrace();
			throw new PKIException(1,"");
		}
		// The reversal is done after decoding and skipping, so input encoded as C, O, CN comes
		// back as CN, O, C.
		Subject[] nsubject = new Subject[subj.length];
		int index=0;
		// return the RDNs in reverse order
		for(int i=subj.length-1;i>-1;i--)
		{
			nsubject[index] = subj[i];
			index++;
		}
		return nsubject;
	}

	/**
	 * Decodes an encoded Name the same way as parseSubject, but keeps encoded order and does not
	 * skip empty values. The result therefore has exactly one Subject per RDN. This matches the
	 * layout genSubject produces.
	 */
	public static Subject[] parseSubjectFrom(byte[] sj) throws PKIException
	{
		ASN1Name asnname = new ASN1Name();
		if( !asnname.input(sj) )
			throw new PKIException(1,"");
		int rn_count = asnname.getSubStringCount();
		if( rn_count!=1 ) throw new PKIException(1,"");
		// The array is created inside the try once the RDN count is known. It is returned only if
		// every RDN decodes without error.
		Subject[] subj = null;
		byte[] asn_type_oid = null;
		byte[] asn_type_value = null;
		String seroid = null;
		try
		{
			asnname.input(asnname.getSubString(0));
			rn_count = asnname.getSubStringCount();
			// A parse error is reported as PKIException(1).
			subj = new Subject[rn_count];
			for(int i=0;i<rn_count;i++)
			{
				Subject sub = new Subject();
				ASN1Name xnm = new ASN1Name();
				xnm.input(asnname.getSubString(i));
				xnm.getType();
				xnm.getSubStringCount();
				byte[] b_asn = xnm.getSubString(0);
				xnm.getType();
				xnm.getSubStringCount();
				xnm.input(b_asn);
				xnm.getSubStringCount();
				asn_type_oid = xnm.getSubObj(0);
				asn_type_value = xnm.getSubObj(1);
				xnm.input(asn_type_oid);
				xnm.getType();
				byte[] oid_vals = xnm.getSubString(0);
				seroid = BIN2OID(oid_vals);
				xnm.input(asn_type_value);
				oid_vals = xnm.getSubString(0);
				String sedc = null;
				if( xnm.getType()==19 ) // PrintableString
				{
					DERPrintableString dper = new DERPrintableString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.pri_code);
				}
				else if( xnm.getType()==30 ) // BMPString
				{
					DERBMPString dper = new DERBMPString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.bmp_code);
				}
				else if( xnm.getType()==12 ) // UTF8String
				{
					DERUTF8String dper = new DERUTF8String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.utf_code);
				}
				else if( xnm.getType()==22 ) // IA5String
				{
					DERIA5String dper = new DERIA5String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.ia5_code);
				}
				else if( xnm.getType()==26 ) // VisibleString
				{
					DERVisibleString dper = new DERVisibleString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.vis_code);
				}
				else if( xnm.getType()==20 ) // T61String
				{
					DERT61String dper = new DERT61String(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.t61_code);
				}
				else if( xnm.getType()==18 ) // NumericString
				{
					DERNumericString dper = new DERNumericString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.num_code);
				}
				else if( xnm.getType()==27 ) // GeneralString
				{
					DERGeneralString dper = new DERGeneralString(xnm.getSubString(0));
					sedc = dper.getString();
					sub.setSubjectCoding(ExtentionObject.stringcode.gen_code);
				}
				String set = seroid;
				if( X509Name.DefaultSymbols.containsKey(new DERObjectIdentifier(seroid)) )
					set = (String) X509Name.DefaultSymbols.get(new DERObjectIdentifier(seroid));

				sub.setSubjectOid(seroid);
				sub.setSubjectValue(sedc);
				sub.setSubjectName(set);
				subj[i] = sub;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new PKIException(1,"");
		}
		return subj;
	}

	/**
	 * Builds a signature AlgorithmIdentifier SEQUENCE. The lookup key is the hash prefix, "WITH"
	 * and the asymmetric name from AsymmAlgo's code map, so SHA-256 with an asymmetric name of RSA
	 * gives "SHA256WITHRSA". An unsupported hash or an unknown combined name throws
	 * PKIException(1).
	 */
	public static byte[] makeAlgo(AsymmAlgo.asymmAlgo algo, HashAlgo.hashAlgo hash) throws PKIException
	{
		ASN1Maker xm = new ASN1Maker();
		String asymmName = AsymmAlgo.getAsymmAlogCodeEnum().get(algo.getValue());
		byte[] oid = null;
		String algoName = null;
		if( hash.getValue()==HashAlgo.hashAlgo.md5.getValue() )
		{
			algoName = "MD5WITH"+asymmName;
		}
		else if( hash.getValue()==HashAlgo.hashAlgo.sha1.getValue() )
		{
			algoName = "SHA1WITH"+asymmName;
		}
		else if( hash.getValue()==HashAlgo.hashAlgo.sha256.getValue() )
		{
			algoName = "SHA256WITH"+asymmName;
		}
		else if( hash.getValue()==HashAlgo.hashAlgo.sm3.getValue() )
		{
			algoName = "SM3WITH"+asymmName;
		}
		else
		{
			throw new PKIException(1,"");
		}
		// X509Util.algorithms is consulted first. The two ECDSA names fall back to the X9
		// ecdsa-with-SHA1 and ecdsa-with-SHA256 OIDs only when the map has no entry for them.
		if( X509Util.algorithms.containsKey(algoName) )
		{
			oid = new DERObjectIdentifier(X509Util.algorithms.get(algoName).toString()).getDEREncoded();
		}
		else if( algoName.equals("SHA1WITHECC") )
		{
			oid = X9ObjectIdentifiers.ecdsa_with_SHA1.getDEREncoded();
		}
		else if( algoName.equals("SHA256WITHECC") )
		{
			oid = X9ObjectIdentifiers.ecdsa_with_SHA256.getDEREncoded();
		}
		else
		{
			throw new PKIException(1,"");
		}

		// A null piece merged with tag 5 gives the ASN.1 NULL used as the parameters field.
		xm.add(null);
		byte[] NULLEnd = xm.merge(5);
		xm.clear();
		xm.add(oid);
		if(algo.getValue()==AsymmAlgo.asymmAlgo.SM2.getValue() || algo.getValue() == AsymmAlgo.asymmAlgo.SM2.getValue())
		{
			// SM2 identifiers carry no NULL parameters
		}
		else
		{
			// Algorithms other than SM2 get explicit NULL parameters after the OID.
			xm.add(NULLEnd);
		}
		// The OID and optional NULL are wrapped into the AlgorithmIdentifier SEQUENCE.
		byte[] ba = xm.merge(16);
		xm.clear();
		return ba;
	}

	/**
	 * Maps an encoded AlgorithmIdentifier back to hash and asymmetric enums. It reverse-looks-up
	 * the dotted OID in X509Util.algorithms and splits the found name at "WITH". Fields with no
	 * match are left as the AlgoInfoObject had them.
	 */
	public static AlgoInfoObject parseAlgo(byte[] algo) throws PKIException
	{
		AlgoInfoObject aio = new AlgoInfoObject();
		ASN1Name asnname = new ASN1Name();
		if( !asnname.input(algo) )
			throw new PKIException(1,"");
		int rn_count = asnname.getSubStringCount();
		if( rn_count!=1 ) throw new PKIException(1,"");
		// Only a single top-level SEQUENCE is accepted.
		if( asnname.getType()!=16 ) throw new PKIException(1,"");
		try
		{
			asnname.input(asnname.getSubString(0));
			rn_count = asnname.getSubStringCount();
			byte[] oid_vals = asnname.getSubString(0);
			if( rn_count>1 ) asnname.getSubString(1);
			String foid = BIN2OID(oid_vals);
			String algoName = null;
			// The whole map is scanned without stopping, so if several names share one OID, the
			// last key in enumeration order wins. An OID not in the map leaves algoName null. The
			// split below then fails, and the catch reports it as PKIException(1).
			if( X509Util.algorithms.containsValue(foid) )
			{
				Enumeration xen = X509Util.algorithms.keys();
				while(xen.hasMoreElements())
				{
					String op = xen.nextElement().toString();
					if(X509Util.algorithms.get(op).equals(foid))
					{
						algoName = op;
					}
				}
			}
			// For example, "SHA256WITHRSA" splits into "SHA256" and "RSA". The hash part is
			// matched case-insensitively against the HashAlgo enum names.
			String[] hash_asy = algoName.split("WITH");
			for(HashAlgo.hashAlgo x : HashAlgo.getHashAlgo().values())
			{
				if( x.name().equalsIgnoreCase(hash_asy[0]) )
				{
					aio.setHashAlgo(x);
					break;
				}
			}

			// The asymmetric part only has to contain an enum name. The first enum value found in
			// values() order is taken.
			if( hash_asy.length>1 )
			{
				for(AsymmAlgo.asymmAlgo x : AsymmAlgo.getAsymmAlgos().values())
				{
					if( hash_asy[1].indexOf(x.name())!=-1 )
					{
						aio.setAsymmAlgo(x);
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new PKIException(1,"");
		}
		return aio;
	}

	/**
	 * Builds a PKCS Attribute whose value SET holds one PrintableString made from the UTF-8 bytes
	 * of value. makeExtension uses it for subject directory attributes.
	 */
	private static Attribute makeAttribute(String oid,String value) throws PKIException
	{
		DERSet derset = null;
		try
		{
			// UTF-8 is always supported by the platform, but the checked exception is still mapped
			// to PKIException(-1).
			derset = new DERSet(new DERPrintableString(value.getBytes("UTF-8")));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			throw new PKIException(-1,"UnsupportedEncodingException");
		}
		return new Attribute(new DERObjectIdentifier(oid), derset);
	}

	/**
	 * Encodes a 14-character yyyyMMddHHmmss string as a time element. Any other length throws
	 * PKIException(1). A non-numeric year throws NumberFormatException, which is not caught.
	 */
	public static byte[] makeTime(String timeStr) throws PKIException
	{
		if(timeStr.length()!=14)
			throw new PKIException(1,"Date format err");
		int y = Integer.parseInt(timeStr.substring(0,4));
		ASN1Maker xm = new ASN1Maker();
		byte[] ba = null;
		// Years from 2050 on (1900+150) become GeneralizedTime, tag 24, which keeps the four-digit
		// year and appends "Z".
		if(y-1900>=150)
		{
			xm.add((timeStr+"Z").getBytes());
			ba = xm.merge(24);
		}
		else
		{
			// Earlier years become UTCTime, tag 23. The century is dropped, so the 14 digits
			// shrink to the 12-digit yyMMddHHmmss followed by "Z".
			xm.add((timeStr.substring(2)+"Z").getBytes());
			ba = xm.merge(23);
		}
		return ba;
	}

	/**
	 * Reads a UTCTime or GeneralizedTime element back to digits without the trailing "Z". The
	 * result is not padded to one width: UTCTime yields 12 digits with a two-digit year.
	 */
	public static String parseTime(byte[] sj) throws PKIException
	{
		ASN1Name asnname = new ASN1Name();
		if( !asnname.input(sj) )
			throw new PKIException(1,"");
		int rn_count = asnname.getSubStringCount();
		if( rn_count!=1 ) throw new PKIException(1,"");
		// 23 = UTCTime, 24 = GeneralizedTime
		if( asnname.getType()!=23 && asnname.getType()!=24) throw new PKIException(1,"");
		String pk = null;
		try
		{
			pk = new String(asnname.getSubString(0));
		}
		catch (Exception e)
		{
			throw new PKIException(1,"");
		}
		// UTCTime keeps the last 13 characters minus the "Z", which is the 12-digit yyMMddHHmmss.
		// GeneralizedTime returns everything except the final character.
		if( asnname.getType()==23 )
			return pk.substring(pk.length()-13, pk.length()-1);
		else
			return pk.substring(0, pk.length()-1);
	}

	/**
	 * Encodes str as the DER string type chosen by cod. The order is 0 UTF8String, 1 BMPString, 2
	 * PrintableString, 3 IA5String, 4 VisibleString, 5 T61String, 6 NumericString and 7
	 * GeneralString. Codes not handled by the switch return null.
	 */
	private static byte[] getBytes(int cod,String str)
	{
		switch (cod)
		{
			case 0:
				return new DERUTF8String(str).getDEREncoded();
			case 1:
				return new DERBMPString(str).getDEREncoded();
			case 2:
				return new DERPrintableString(str).getDEREncoded();
			case 3:
				return new DERIA5String(str).getDEREncoded();
			case 4:
				return new DERVisibleString(str).getDEREncoded();
			case 5:
				return new DERT61String(str).getDEREncoded();
			case 6:
				return new DERNumericString(str).getDEREncoded();
			case 7:
				return new DERGeneralString(str).getDEREncoded();
			case 8://for int
			{
				int tmp;
				String[] parts = str.split("\\.");
				if( parts.length>1 )
				{
					tmp = Integer.parseInt(parts[1])+0;
					String hex = Integer.toHexString(Integer.parseInt(parts[0]));
					System.out.println(hex.length());
					// For "a.b", b is shifted left by half the bit width of a's hex digits plus
					// three, and a is added. For example, "5.1": hex "5" has length 1, the shift
					// is (1+3)*8/2 = 16, and 65536+5 gives 65541.
					tmp = tmp<<((hex.length()+3)*8/2);
					tmp+=Integer.parseInt(parts[0]);
				}
				else
					tmp = Integer.parseInt("");
				DERInteger dint = new DERInteger(tmp);
				return dint.getDEREncoded();
			}
		}
		return null;
	}
	/**
	 * Wraps the key material in an EnvelopeKeyObject with first argument 1 and returns its
	 * getEnvelopeKeyObject encoding. Note that the constructor takes symmetrykey before the two yh
	 * arrays, so the order differs from this method's parameters.
	 */
	public static byte[] makeEnvelopedKey(int yhlist_algo,int symmetry_algo,
			byte[] yh_modeunits,byte[] yh_modulusunits,byte[] symmetrykey) throws Exception
	{
		EnvelopeKeyObject eko = new EnvelopeKeyObject(1,
				yhlist_algo,symmetry_algo,symmetrykey,yh_modeunits,yh_modulusunits);
		return eko.getEnvelopeKeyObject();
	}
	/**
	 * Same construction as makeEnvelopedKey, but the result comes from getEnvelopeKeyObject_56.
	 */
	public static byte[] makeEnvelopedKey_56(int yhlist_algo,int symmetry_algo,
			byte[] yh_modeunits,byte[] yh_modulusunits,byte[] symmetrykey) throws Exception
	{
		EnvelopeKeyObject eko = new EnvelopeKeyObject(1,
				yhlist_algo,symmetry_algo,symmetrykey,yh_modeunits,yh_modulusunits);
		return eko.getEnvelopeKeyObject_56();
	}
	/**
	 * Packs a public key into a fixed 1472-byte block. The offsets are 0 for the header, 4 for
	 * keylen, 8 for the mod length, 12 for mod, 1212 for the ex length and 1216 for ex. Lengths
	 * are little-endian via intToBytes. A mod longer than 1200 bytes or an ex longer than 256
	 * bytes makes arraycopy throw.
	 */
	public static byte[] makeKeyObj(int algo,int keylen,byte[] mod,byte[] ex)
	{
		// header(4) + key length(4) + mod length(4) + mod(1200) + ex length(4) + ex(256)
		byte[] obj = new byte[1472];
		// The four header bytes are 00 00 01 00 for RSA. Every other algorithm gets 00 04 02 00.
		if(algo==AsymmAlgo.asymmAlgo.RSA.getValue())
		{
			obj[0] = 0x00;
			obj[1] = 0x00;
			obj[2] = 0x01;
			obj[3] = 0x00;
		}
		else
		{
			obj[0] = 0x00;
			obj[1] = 0x04;
			obj[2] = 0x02;
			obj[3] = 0x00;
		}

		// For example, a 128-byte modulus stores its length at offset 8 as 80 00 00 00.
		byte[] lenBytes = intToBytes(keylen);
		System.arraycopy(lenBytes, 0, obj, 4, lenBytes.length);
		lenBytes = intToBytes(mod.length);
		System.arraycopy(lenBytes, 0, obj, 4+4, lenBytes.length);
		System.arraycopy(mod, 0, obj, 4+4+4, mod.length);
		for(int i=mod.length;i<1200;i++)
			obj[4+4+4+i] = 0;
		// A null ex leaves its length field and area at zero.
		if( ex!=null )
		{
			lenBytes = intToBytes(ex.length);
			System.arraycopy(lenBytes, 0, obj, 1212, lenBytes.length);
			System.arraycopy(ex, 0, obj, 1216, ex.length);
			for(int i=ex.length;i<256;i++)
				obj[1216+i] = 0;
		}
		else
		{
			for(int i=0;i<256;i++)
				obj[1216+i] = 0;
		}
		return obj;
	}
	/**
	 * Builds the encoded extensions block from Exts entries, one extension per entry. The OID
	 * picks the encoding, and getValueType()==1 takes a pre-encoded Extension for any OID except
	 * BasicConstraints, because that branch is tested first. Null input or an empty array returns
	 * null. Otherwise the generated Extensions SEQUENCE is wrapped in tag 163, which is 0xA3, the
	 * context-specific constructed [3].
	 */
	public static byte[] makeExtension(Exts[] exts) throws PKIException
	{
		X509ExtensionsGenerator extgen = new X509ExtensionsGenerator();
		if(exts != null )
		{
			for(int i=0;i<exts.length;i++)
			{
				boolean isCritical = false;
				// Criticality is true only when the flag is present and its value is 1. A missing
				// flag means non-critical.
				if( exts[i].getCritical()!=null && exts[i].getCritical().getValue()==1 )
				{
					isCritical = true;
				}

				String oid = exts[i].getExtOid();

				if(oid.equalsIgnoreCase(Extension.BasicConstraints))
				{
					// The value format is "cA&pathLen". A null value adds no basicConstraints
					// extension at all.
					if(exts[i].getExtValue()!=null){
						String[] value = exts[i].getExtValue().split("&");
						// A single part always gives an empty SEQUENCE, so cA keeps its DEFAULT
						// FALSE whatever the part says.
						if(value.length == 1)
						{
							if(value[0].equals("0"))
							{
								extgen.addExtension(X509Extension.basicConstraints, isCritical, new DEREncodable() {
									public DERObject getDERObject()
									{
										ASN1EncodableVector p = new ASN1EncodableVector();
										return new DERSequence(p);
									}
								});
							}
							else
							{
								extgen.addExtension(X509Extension.basicConstraints, isCritical, new DEREncodable() {
									public DERObject getDERObject()
									{
										ASN1EncodableVector p = new ASN1EncodableVector();
										return new DERSequence(p);
									}
								});
							}
						}
						else if(value.length == 2)
						{
							// "1&-1" gives SEQUENCE { TRUE } with no path limit, while "1&3" gives
							// SEQUENCE { TRUE, INTEGER 3 }. A first part other than "1" gives the
							// empty SEQUENCE.
							if(value[0].equals("1"))
							{
								if(value[1].equals("-1"))
								{
									extgen.addExtension(X509Extension.basicConstraints, isCritical, new DEREncodable() {
										public DERObject getDERObject()
										{
											ASN1EncodableVector p = new ASN1EncodableVector();
											p.add(new DERBoolean(true));
											return new DERSequence(p);
										}
									});
								}
								else
								{
									final int pathLenConstraint = Integer.parseInt(value[1]);
									extgen.addExtension(X509Extension.basicConstraints, isCritical, new DEREncodable() {
										public DERObject getDERObject()
										{
											ASN1EncodableVector p = new ASN1EncodableVector();
											p.add(new DERBoolean(true));
											p.add(new DERInteger(pathLenConstraint));
											return new DERSequence(p);
										}
									});
								}
							}
							else
							{
								extgen.addExtension(X509Extension.basicConstraints, isCritical, new DEREncodable() {
									public DERObject getDERObject()
									{
										ASN1EncodableVector p = new ASN1EncodableVector();
										return new DERSequence(p);
									}
								});
							}
						}
					}

				}
				else if(exts[i].getValueType()==1)
				{
					// getAsnValue must hold one complete DER Extension SEQUENCE. Its OID, optional
					// critical flag and octets are copied as they are, so the isCritical computed
					// above does not apply to this branch.
					byte[] value = exts[i].getAsnValue();
					if(value==null || value.length<10)
					{
						System.out.println("== error ext oid "+exts[i].getExtOid()+"  asnValue is null ==");
						break;
					}
					try
					{
						// Only a parsed SEQUENCE is added. Any other object is ignored, and an
						// IOException becomes PKIException(1).
						ASN1Object asn = DERObjectIdentifier.fromByteArray(exts[i].getAsnValue());
						if(asn instanceof DERSequence)
						{
							DERSequence other = (DERSequence)asn;
							// Extension ::= SEQUENCE { extnID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }
							extgen.addExtension((DERObjectIdentifier) other.getObjectAt(0),
									other.size() == 3 && ((DERBoolean) other.getObjectAt(1)).isTrue(),
									((ASN1OctetString) other.getObjectAt(other.size() - 1)).getOctets());
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						throw new PKIException(1,"");
					}
				}
				else if(oid.equalsIgnoreCase(Extension.AuthorityKeyIdentifier))
				{
					// The bytes are taken as the raw keyIdentifier, with no issuer name or serial
					// number.
					byte[] valbyte = exts[i].getExtByteValue();
					AuthorityKeyIdentifier aki = new AuthorityKeyIdentifier(valbyte);
					extgen.addExtension(X509Extension.authorityKeyIdentifier, isCritical, aki);
				}
				else if(oid.equalsIgnoreCase(Extension.SubjectKeyIdentifier))
				{
					// The bytes are taken as the raw key identifier octets.
					byte[] valbyte = exts[i].getExtByteValue();
					SubjectKeyIdentifier aki = new SubjectKeyIdentifier(valbyte);
					extgen.addExtension(X509Extension.subjectKeyIdentifier,isCritical,aki);
				}
				else if(oid.equalsIgnoreCase(Extension.KeyUsage))
				{
					String value = exts[i].getExtValue();
					// The value is a decimal bit mask using Bouncy Castle's KeyUsage constants.
					// For example, digitalSignature (128) plus keyEncipherment (32) is written as
					// "160".
					int v = Integer.parseInt(value);
					KeyUsage aki = new KeyUsage(v);
					extgen.addExtension(X509Extension.keyUsage,isCritical,aki);
				}
				else if(oid.equalsIgnoreCase(Extension.ExtendedKeyUsage))
				{
					// The entry must be an Exts_2_5_29_17_Entity, or the cast throws
					// ClassCastException. Each child contributes only its OID as a key purpose, in
					// child order.
					Exts_2_5_29_17_Entity exts29 = (Exts_2_5_29_17_Entity) exts[i];
					Vector value = new Vector();
					Exts[] extvalue = exts29.getExts();
					for (int j = 0; j < extvalue.length; j++)
					{
						value.add(new DERObjectIdentifier(extvalue[j].getExtOid()));
					}
					ExtendedKeyUsage eku = new ExtendedKeyUsage(value);
					extgen.addExtension(X509Extension.extendedKeyUsage,isCritical,eku);
				}
				else if(oid.equalsIgnoreCase(Extension.CRLDistributionPoints) || oid.equalsIgnoreCase(Extension.FreshestCRL))
				{
					// Only an Exts_CRL_Entity with a non-null value list produces the extension.
					// Other entries for these two OIDs are skipped silently.
					if( exts[i] instanceof Exts_CRL_Entity)
					{
						Exts_CRL_Entity extcrl = (Exts_CRL_Entity) exts[i];
						List<ExtCRL> crlvalue =  extcrl.getCrlValues();
						if(crlvalue!=null)
						{
							// One DistributionPoint is made per ExtCRL, in list order. tag is the
							// next free slot in points.
							DistributionPoint[] points = new DistributionPoint[crlvalue.size()];
							int tag = 0;
							for (ExtCRL crl : crlvalue)
							{
								DistributionPointName dpname = null;
								ASN1EncodableVector vector = new ASN1EncodableVector();
								// With no value, dpname stays null and the distributionPoint field
								// is omitted. Otherwise the point name type becomes the CHOICE tag
								// around the collected GeneralNames.
								if(crl.getValue()!=null)
								{
									List<GeneralName> gns = crl.getValue().getValueAtom();
									for (GeneralName gn : gns)
									{
										vector.add(gn);
									}
									dpname = new DistributionPointName(
											crl.getValue().getPointNameType().getValue(), new GeneralNames(new DERSequence(vector)));
								}
								// Reason flag values are added into one mask. A null or empty list
								// leaves rf null, so the reasons field is omitted.
								List<KPIUtil.revokeFlag> resons = crl.getReason();
								ReasonFlags rf = null;
								if( resons!=null )
								{
									int t = 0x00;
									for (KPIUtil.revokeFlag reason : resons)
									{
										t += reason.getValue();
										rf = new ReasonFlags(t);
									}
								}

								ASN1EncodableVector v= new ASN1EncodableVector();
								GeneralNames gns = null;
								// cRLIssuer is written only when at least one GeneralName was
								// collected. An empty list leaves gns null, the same as no issuer.
								if(crl.getCrlIssue() != null)
								{
									List<GeneralName> gens = crl.getCrlIssue().getValueAtom();
									for (GeneralName gen : gens)
									{
										v.add(gen);
									}
									if(v.size()>0)
										gns = new GeneralNames(new DERSequence(v));

								}

								DistributionPoint p = new DistributionPoint(dpname,rf,gns);
								points[tag] = p;
								tag++;
							}
							CRLDistPoint point = new CRLDistPoint(points);
							if( oid.equalsIgnoreCase(Extension.CRLDistributionPoints) )
								extgen.addExtension(X509Extension.cRLDistributionPoints,isCritical,point);
							else if( oid.equalsIgnoreCase(Extension.FreshestCRL) )
								extgen.addExtension(X509Extension.freshestCRL,isCritical,point);
						}
					}
				}
				else if(oid.equalsIgnoreCase(Extension.CRLNumber) || oid.equalsIgnoreCase(Extension.DeltaCRLIndicator))
				{
					// The radix depends on IS_16. A value with a lowercase letter is read as hex,
					// so "ff" is 255, while "10" is read as decimal ten.
					BigInteger info = null;
					if( IS_16(exts[i].getExtValue()) )
						info = new BigInteger(exts[i].getExtValue(),16);
					else
						info = new BigInteger(exts[i].getExtValue());
					CRLNumber crl = new CRLNumber(info);
					if(oid.equalsIgnoreCase(Extension.CRLNumber))
					{
						extgen.addExtension(X509Extension.cRLNumber, isCritical, crl);
					}
					else if(oid.equalsIgnoreCase(Extension.DeltaCRLIndicator))
					{
						extgen.addExtension(X509Extension.deltaCRLIndicator, isCritical, crl);
					}
				}
				else if(oid.equalsIgnoreCase(X509Extension.authorityInfoAccess.getId()) || oid.equalsIgnoreCase(X509Extension.subjectInfoAccess.getId()) )
				{
					// The entry must be an Exts_2_5_29_17_Entity. Each child supplies the access
					// method OID, a GeneralName type and a location string.
					Exts_2_5_29_17_Entity exts29 = (Exts_2_5_29_17_Entity) exts[i];
					Exts[] ex_ext = exts29.getExts();
					ASN1EncodableVector vector = new ASN1EncodableVector();
					for (int j = 0; j < ex_ext.length; j++)
					{
						// Only locations longer than four characters are kept. If none qualify,
						// the extension is still added with an empty SEQUENCE.
						if(ex_ext[j].getExtValue().length()>4)
							vector.add(new AccessDescription(new DERObjectIdentifier(ex_ext[j].getExtOid()),
									new GeneralName(ex_ext[j].getGerenalNameType().getValue(),ex_ext[j].getExtValue())));
					}
					if(oid.equalsIgnoreCase(X509Extension.authorityInfoAccess.getId()))
					{
						extgen.addExtension(X509Extension.authorityInfoAccess, isCritical, new DERSequence(vector));
					}
					else if(oid.equalsIgnoreCase(X509Extension.subjectInfoAccess.getId()))
					{
						extgen.addExtension(X509Extension.subjectInfoAccess, isCritical, new DERSequence(vector));
					}
				}
				else if(oid.equalsIgnoreCase(Extension.PolicyConstraints))
				{
					// The value format is "require&inhibit", and both parts must parse as ints. A
					// missing second part throws ArrayIndexOutOfBoundsException.
					String[] val = exts[i].getExtValue().split("&");
					ASN1EncodableVector constraints = new ASN1EncodableVector();
					// A negative number omits its field. For example, "0&-1" gives SEQUENCE { [0]
					// 0 }, with implicit context tags 0 and 1.
					int requireExplicitPolicyMapping = Integer.parseInt(val[0]), inhibitPolicyMapping = Integer.parseInt(val[1]);
					if(requireExplicitPolicyMapping >= 0 ){
						constraints.add(new DERTaggedObject(false, 0, new DERInteger(
								requireExplicitPolicyMapping)));
					}
					if(inhibitPolicyMapping >= 0 ) {
						constraints.add(new DERTaggedObject(false, 1, new DERInteger(
								inhibitPolicyMapping)));
					}
					extgen.addExtension(X509Extension.policyConstraints, isCritical,new DERSequence(constraints));
				}
				else if(oid.equalsIgnoreCase(Extension.InhibitAnyPolicy))
				{
					// The decimal value is written as the bare INTEGER skipCerts.
					int val = Integer.parseInt(exts[i].getExtValue());
					DERInteger dint = new DERInteger(val);
					extgen.addExtension(X509Extension.inhibitAnyPolicy, isCritical, dint);
				}
				else if(oid.equalsIgnoreCase(Extension.NameConstraints))
				{
					if( exts[i] instanceof Exts_2_5_29_30_Entity )
					{
						Exts_2_5_29_30_Entity nameCon = (Exts_2_5_29_30_Entity) exts[i];
						Vector permitSub = new Vector();
						for(int ii=0;ii<nameCon.getPermittedSubtrees().length;ii++)
						{
							Subtree sn = nameCon.getPermittedSubtrees()[ii];
							// Each Subtree's minimum and maximum are converted to BigInteger for
							// the base distance fields.
							GeneralSubtree gs = new GeneralSubtree(sn.getGeneralName(), BigInteger.valueOf(sn.getMinimum()), BigInteger.valueOf(sn.getMaximum()));
							permitSub.add(gs);
						}
						// The entity carries permitted subtrees only, so no excluded subtrees are written.
						NameConstraints nameConstraint = new NameConstraints(permitSub, null);
						extgen.addExtension(X509Extension.nameConstraints, isCritical, nameConstraint);
					}
				}
				else if(oid.equalsIgnoreCase(Extension.PolicyMappings))
				{
					if( exts[i] instanceof Exts_2_5_29_33_Entity )
					{
						Exts_2_5_29_33_Entity policyMaps = (Exts_2_5_29_33_Entity) exts[i];
						// The entity's mapping table is handed straight to Bouncy Castle's
						// PolicyMappings. Entries of any other class are skipped.
						PolicyMappings polictMaps = new PolicyMappings(policyMaps.getPolicyMappings());
						extgen.addExtension(X509Extension.policyMappings, isCritical, polictMaps);
					}
				}
				else if(oid.equalsIgnoreCase(Extension.SubjectDirectoryAttributes))
				{
					if( exts[i] instanceof Exts_2_5_29_17_Entity )
					{
						Exts_2_5_29_17_Entity dirAttributes = (Exts_2_5_29_17_Entity) exts[i];
						Vector vector = new Vector();
						for(int jj=0;jj<dirAttributes.getExts().length;jj++)
						{
							// Every child becomes an Attribute whose single value is a
							// PrintableString, whatever coding the child declares.
							vector.add(makeAttribute(dirAttributes.getExts()[jj].getExtOid(), dirAttributes.getExts()[jj].getExtValue()));
						}
						SubjectDirectoryAttributes dir = new SubjectDirectoryAttributes(vector);
						extgen.addExtension(X509Extension.subjectDirectoryAttributes, isCritical, dir);
					}
				}
				else if(oid.equalsIgnoreCase(Extension.CertificatePolicies))
				{
					if( exts[i] instanceof Exts_2_5_29_32_Entity )
					{
						Exts_2_5_29_32_Entity policies = (Exts_2_5_29_32_Entity) exts[i];
						// PolicyInfo entries are added to the policies structure in list order.
						// Entries of any other class produce no extension.
						CertificatePoliciesInfo info = new CertificatePoliciesInfo();
						List<PolicyInfo> policyList = policies.getPolicyInfoList();
						for(PolicyInfo pi : policyList)
						{
							info.add(pi);
						}
						extgen.addExtension(X509Extension.certificatePolicies, isCritical, info);
					}
				}
				else if(oid.equalsIgnoreCase(Extension.SubjectAlternativeName) || oid.equalsIgnoreCase(Extension.IssuerAlternativeName))
				{
					// The entry must be an Exts_2_5_29_17_Entity. Each child's GeneralName type
					// selects how its value is encoded. One GeneralNames SEQUENCE is built and
					// attached under the SAN or IAN OID.
					Exts_2_5_29_17_Entity exts29 = (Exts_2_5_29_17_Entity) exts[i];
					Exts[] ex_ext = exts29.getExts();
					ASN1EncodableVector vector = new ASN1EncodableVector();
					for (int j = 0; j < ex_ext.length; j++)
					{
						GeneralName gn = null;
						ASN1EncodableVector v = new ASN1EncodableVector();
						// GeneralName tags taking a plain string value
						if(ex_ext[j].getGerenalNameType().getValue()==1 ||
								ex_ext[j].getGerenalNameType().getValue()==2 ||
								ex_ext[j].getGerenalNameType().getValue()==4 ||
								ex_ext[j].getGerenalNameType().getValue()==6 ||
								ex_ext[j].getGerenalNameType().getValue()==7 ||
								ex_ext[j].getGerenalNameType().getValue()==8 )
						{

							gn = new GeneralName(ex_ext[j].getGerenalNameType().getValue(), ex_ext[j].getExtValue());
						}
						else if(ex_ext[j].getGerenalNameType().getValue()==0) // otherName
						{
							// otherName is built as SEQUENCE { type-id OID, explicit [0] value }.
							// The child's coding selects the string class, and the bytes come from
							// the platform default charset.
							DERObjectIdentifier oiden = new DERObjectIdentifier(ex_ext[j].getExtOid());
							v.add(oiden);
							DERTaggedObject myder = null;
							// If the coding matches none of these branches, myder stays null when
							// it is added.
							if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.bmp_code.getValue()){
								DERBMPString myder_n = new DERBMPString(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.ia5_code.getValue()){
								DERIA5String myder_n = new DERIA5String(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.int_code.getValue()){
								DERInteger myder_n = new DERInteger(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.num_code.getValue()){
								DERNumericString myder_n = new DERNumericString(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.pri_code.getValue()){
								DERPrintableString myder_n = new DERPrintableString(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.t61_code.getValue()){
								DERT61String myder_n = new DERT61String(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.utf_code.getValue()){
								DERUTF8String myder_n = new DERUTF8String(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.vis_code.getValue()){
								DERVisibleString myder_n = new DERVisibleString(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							else if(ex_ext[j].getSubjectCoding().getValue()==ExtentionObject.stringcode.gen_code.getValue()){
								DERGeneralString myder_n = new DERGeneralString(ex_ext[j].getExtValue().getBytes());
								myder = new DERTaggedObject(0, myder_n);
							}
							v.add(myder);
							gn = new GeneralName(ex_ext[j].getGerenalNameType().getValue(), new DERSequence(v));
						}
						else if( ex_ext[j].getGerenalNameType().getValue()==5) // ediPartyName
						{
							// The ediPartyName SEQUENCE puts the value under explicit [0] and the
							// name under explicit [1], both as UTF8String.
							DERUTF8String derutfcn = new DERUTF8String(ex_ext[j].getExtValue().getBytes());
							DERUTF8String derutfou = new DERUTF8String(ex_ext[j].getExtName().getBytes());
							ASN1EncodableVector vx = new ASN1EncodableVector();
							vx.add(new DERTaggedObject(0,derutfcn));
							vx.add(new DERTaggedObject(1,derutfou));
							gn = new GeneralName(ex_ext[j].getGerenalNameType().getValue(), new DERSequence(vx));
						}
						vector.add(gn);
					}

					if(oid.equalsIgnoreCase(Extension.SubjectAlternativeName))
					{
						extgen.addExtension(X509Extension.subjectAlternativeName, isCritical, new DERSequence(vector));
					}

					if(oid.equalsIgnoreCase(Extension.IssuerAlternativeName))
					{
						extgen.addExtension(X509Extension.issuerAlternativeName, isCritical, new DERSequence(vector));
					}
				}
				else if(oid.equalsIgnoreCase(MiscObjectIdentifiers.netscapeCertType.getId()))
				{
					// The value is a decimal bit mask for NetscapeCertType.
					NetscapeCertType npt = new NetscapeCertType(Integer.parseInt(exts[i].getExtValue()));
					extgen.addExtension(MiscObjectIdentifiers.netscapeCertType, isCritical, npt);
				}
				else if(oid.equalsIgnoreCase(Extension.IdentifyCode))
				{
					if(exts[i].getExtValue()!=null){

						// getExtDescribe must parse as an int in both branches. With a null value
						// the number is still parsed, so a non-numeric describe throws
						// NumberFormatException even though only NULL is written.
						int len = Integer.parseInt(exts[i].getExtDescribe());
						DERObjectIdentifier oiden = new DERObjectIdentifier(oid);
						GeneralIdentifyCode identifycode = new GeneralIdentifyCode(len, exts[i].getExtValue());
						extgen.addExtension(oiden, isCritical, identifycode.toASN1Object());

					}
					else
					{
						Integer.parseInt(exts[i].getExtDescribe());
						DERObjectIdentifier oiden = new DERObjectIdentifier(oid);
						extgen.addExtension(oiden, isCritical, DERNull.INSTANCE);
					}
				}
				else if(oid.equalsIgnoreCase(Extension.TaxationNumber) ||
						oid.equalsIgnoreCase(Extension.OrganizationCode) ||
						oid.equalsIgnoreCase(Extension.ICRegistrationNumber) ||
						oid.equalsIgnoreCase(Extension.InsuranceNumber))
				{
					// These four OIDs carry a PrintableString, or an ASN.1 NULL when the value is
					// null.
					if(exts[i].getExtValue() == null){
						extgen.addExtension(new DERObjectIdentifier(oid), isCritical, DERNull.INSTANCE);
					}
					else
						extgen.addExtension(new DERObjectIdentifier(oid), isCritical, new DERPrintableString(exts[i].getExtValue()));
				}
				else
				{
					// This is the fallback for any other OID. getValueType doubles as the coding
					// code passed to getBytes.
					int cod = exts[i].getValueType();
					String baseValue = exts[i].getExtValue();
					// With dataprocess 1, the value is DER-encoded via getBytes. A null value
					// writes NULL. Otherwise the string's default-charset bytes go into the
					// extension octets unchanged.
					if( baseValue!=null && exts[i].getDataprocess()!=null && exts[i].getDataprocess().intValue()==1 )
					{
						byte[] ba = getBytes(cod, exts[i].getExtValue());
						extgen.addExtension(new DERObjectIdentifier(exts[i].getExtOid()), isCritical, ba);
					}
					else if( baseValue==null )
					{
						DERNull nu = DERNull.INSTANCE;
						extgen.addExtension(new DERObjectIdentifier(exts[i].getExtOid()), isCritical, nu);
					}
					else
					{

						byte[] ba = exts[i].getExtValue().getBytes();
						extgen.addExtension(new DERObjectIdentifier(exts[i].getExtOid()), isCritical, ba);
					}
				}

			}
			// An empty array skips generation and falls through to return null, the same as a null
			// array.
			if( exts.length>0 )
			{
				byte[] value = extgen.generate().getDEREncoded();
				ASN1Maker as = new ASN1Maker();
				as.clear();
				as.add(value);
				// Tag 163 is 0xA3, the explicit [3] wrapper that holds extensions inside a
				// TBSCertificate.
				byte[] ext_begin = as.merge(163);
				as.clear();
				return ext_begin;
			}
		}
		return null;
	}

	/**
	 * Converts a hex serial number to bytes while keeping leading zero bytes that BigInteger would
	 * drop. The array is sized from half the string length.
	 */
	public static byte[] genCertSN( String s )
	{
		byte[] bs = new byte[s.length()/2];
		byte[] tmp;
		int count = 0;
		// Each leading pair that starts with '0' is copied as one byte, and copying stops at the
		// first pair that does not. For example, "00ff10" copies 00 and leaves "ff10".
		while(s.startsWith("0"))
		{
			tmp = new BigInteger(s.substring(0,2),16).toByteArray();
			System.arraycopy(tmp, 0, bs, count, tmp.length);
			s = s.substring(2);
			count++;
		}
		// BigInteger("ff10",16).toByteArray() gives 00 FF 10. The sign byte is skipped, so FF 10
		// lands at offset 1 and "00ff10" ends as 00 FF 10.
		tmp = new BigInteger(s,16).toByteArray();
		if(tmp[0]==0)
			System.arraycopy(tmp, 1, bs, count, tmp.length-1);
		else
			System.arraycopy(tmp, 0, bs, count, tmp.length);
		return bs;
	}
	/**
	 * Writes an int least-significant byte first, the reverse of DER's order. For example, 1200
	 * (0x04B0) gives B0 04 00 00.
	 */
	public static byte[] intToBytes(int value)
	{
		byte[] src = new byte[4];
		// byteValue keeps only the low 8 bits, so the arithmetic shift of a negative value still
		// yields the right top byte.
		src[3] = new Integer((value & 0xFF000000) >> 24).byteValue();
		src[2] = new Integer((value & 0x00FF0000) >> 16).byteValue();
		src[1] = new Integer((value & 0x0000FF00) >> 8).byteValue();
		src[0] = new Integer(value & 0x000000FF).byteValue();
		return src;
	}

	/**
	 * Returns a new array in reverse order, so {"a","b","c"} gives {"c","b","a"}. A null input
	 * gives null.
	 */
	private static String[] toDNValue(String[] s)
	{
		if(s==null)
		{
			return null;
		}
		String[] n = new String[s.length];
		for(int i=s.length-1,j=0;i>=0;i--,j++)
		{
			n[j] = s[i];
		}
		return n;
	}

	/**
	 * Splits on '.' and drops empty pieces, so "a..b." gives {"a","b"}. A null input gives an
	 * empty array.
	 */
	private static String[] dcFrom(String s)
	{
		List<String> arrs = new ArrayList<String>();
		if( s!=null )
		{
			StringBuffer start = new StringBuffer();
			for(int i=0;i<s.length();i++)
			{
				char cur = s.charAt(i);
				// A dot ends the current label. Labels are only kept when non-empty, which is how
				// doubled and trailing dots vanish.
				if( '.'==cur )
				{
					if( start.length()>0 )
						arrs.add(start.toString());
					start = new StringBuffer();
				}
				else
				{
					start.append(cur);
				}
			}
			if( start.length()>0 )
				arrs.add(start.toString());
		}
		return arrs.toArray(new String[]{});
	}
}
