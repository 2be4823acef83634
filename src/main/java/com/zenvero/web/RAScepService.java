/*
 * A servlet that takes a POST body, checks it with verifySign and opens it with openEnvelope, then
 * decodes the result as a CMS ContentInfo. It dispatches on the content-type OID to registration,
 * certificate search or revocation in ScepService. The reply is sealed and signed before it is
 * written back as raw bytes. init must run before doPost, because it creates the scepService that
 * doPost uses. GET only logs.
 */
package com.zenvero.web;

import com.zenvero.exception.OperException;
import com.zenvero.service.ScepService;
import com.zenvero.service.ScepServiceImpl;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class RAScepService extends HttpServlet {

	private ScepService scepService;
	
	@Override
	public void destroy() {
		super.destroy();
	}
	
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		System.out.println("--doGet--");
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		System.out.println("--doPost--");
		
		byte[] reqContent = ServiceUtils.readData(req.getReader());
		// A null body, or one shorter than 30 bytes, gets a plain-text error instead of a protocol
		// reply.
		if (reqContent != null && reqContent.length >= 30) {
			byte[] resContent = null;
			PKIServiceImpl pki = new PKIServiceImpl();
			// A failed check returns without writing anything, so the client gets an empty
			// response.
			if (!pki.verifySign(reqContent)) {
				return;
			}
			byte[] data = pki.openEnvelope(reqContent);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			ASN1InputStream abis = new ASN1InputStream(inputStream);
			// The opened data must decode to a DER sequence, or this cast throws.
			ASN1Sequence sequence = (ASN1Sequence) abis.readObject();
			ContentInfo contentInfo = new ContentInfo(sequence);
			String oid = contentInfo.getContentType().getId();

			// Only the inner content's DER encoding goes to the service, since the OID has already
			// been read for dispatch.
			data = contentInfo.getContent().getDERObject().getDEREncoded();

			try {
				if (ServiceUtils.REGISTER_REQ.equals(oid)) {
					resContent = scepService.register(data);
				} else if (ServiceUtils.CERT_SEARCH.equals(oid)) {
					resContent = scepService.certSearch(data);
				} else if (ServiceUtils.REVOKEDS_REQ.equals(oid)) {
					resContent = scepService.revokeds(data);
				}
			} catch (OperException e) {
				e.printStackTrace();
				// Service failures become HTTP 500 with no body.
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			// An unmatched OID leaves resContent null, so nothing is written
			// back.
			if (resContent != null) {
				// The reply is wrapped in the reverse order of the request checks: it is sealed
				// first, then signed.
				resContent = pki.sealEnvelope(resContent);
				resContent = pki.signedData(resContent);
				ServletOutputStream outputStream = res.getOutputStream();
				outputStream.write(resContent);
				outputStream.flush();
				outputStream.close();
			}
		} else {
			res.setContentType("text/html");
			PrintWriter out = res.getWriter();
			out.println("request content null error !!!");
			out.flush();
			out.close();
		}
	}

	public void init() throws ServletException {
		scepService = new ScepServiceImpl();
	}

}
