/*
 * Carries a ResponseStatus and a list of Template objects, with no transaction ID, encoded as a
 * two-element ASN.1 SEQUENCE. The second element is a nested SEQUENCE with one entry per template,
 * in list order. toASN1ContentInfoObject wraps the outer sequence in a ContentInfo typed
 * ServiceUtils.TEMPLATE_RESP. getInstance reads the status at index 0 and then walks the nested
 * sequence to rebuild each Template.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.ResponseStatus;
import com.zenvero.service.vo.Template;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class TemplateResp {
	
	private ResponseStatus responseStatus;
	private List<Template> templates;
	
	
	/**
	 * The status is non-null so that encoding can call into it, and the template list starts
	 * empty.
	 */
	public TemplateResp() {
		this.responseStatus = new ResponseStatus();
		this.templates = new ArrayList<Template>();;
	}
	
	public DERObject toASN1DERObject() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(this.responseStatus.toASN1DERObject());
		/**Templates**/
		ASN1EncodableVector asn1 = new ASN1EncodableVector();
		// A null template list is treated like an empty one and yields an empty SEQUENCE, so the
		// output always has two elements.
		if (null != templates) {
			for(Template tpl : this.templates) {
				asn1.add(tpl.toASN1DERObject());
			}
		}
		v.add(new DERSequence(asn1));
		return new DERSequence(v);
	}
	
	public ContentInfo toASN1ContentInfoObject() {
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.TEMPLATE_RESP), der);
	}
	
	public byte[] toASN1ContentInfoDEREncoded() {
		ContentInfo contentInfo = this.toASN1ContentInfoObject();
		return contentInfo.getDEREncoded();
	}
	
	
	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}
	
	public List<Template> getTemplates() {
		return templates;
	}
	public void setTemplates(List<Template> templates) {
		this.templates = templates;
	}
	
	/**
	 * The result always receives a list, even when the input is not a two-element sequence; in
	 * that case the list is empty and the status stays at its default.
	 */
	public static TemplateResp getInstance(byte[] bs) throws IOException {
		TemplateResp res = new TemplateResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
        List<Template> templates = new ArrayList<Template>();
        if (null != s && 2 == s.size()) {
			/**响应状态**/
			DERSequence responseStatus = (DERSequence) s.getObjectAt(0);
			res.setResponseStatus(ResponseStatus.getInstance(responseStatus.getDEREncoded()));
			/**内容**/
			DERSequence dberSeq = (DERSequence) s.getObjectAt(1);
			if (null != dberSeq) {
				// Elements that are not DERSequence instances are skipped silently. For example, a
				// nested sequence holding two template SEQUENCEs and one other value yields a list
				// of two.
				Enumeration<?> e = dberSeq.getObjects();
				while(e.hasMoreElements()) {
					Object o = e.nextElement();
					if (o instanceof DERSequence) {
						DERSequence seq = (DERSequence) o;
						// Each template is re-encoded and decoded by Template.getInstance, in the
						// order it appears.
						templates.add(Template.getInstance(seq.getEncoded()));
					}
				}
			}
        }
        res.setTemplates(templates);
		return res;
	}
	

}
