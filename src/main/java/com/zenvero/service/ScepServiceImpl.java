/*
 * Answers each service call with the DER encoding of a ContentInfo built from a response object,
 * and keeps no state between calls. certSearch, register and revokeds parse the incoming bytes
 * only to copy the request's transaction ID into the response. They turn an IOException from
 * parsing into an OperException with code 1. register also attaches an encryption certificate and
 * a signing certificate read from files under the class path root. Every other method ignores its
 * input and encodes a freshly built response with default values.
 */
package com.zenvero.service;

import com.zenvero.client.req.CertSearchReq;
import com.zenvero.client.req.RegisterReq;
import com.zenvero.client.req.RevokedsReq;
import com.zenvero.exception.OperException;
import com.zenvero.service.resp.AdminsResp;
import com.zenvero.service.resp.CACertSearchResp;
import com.zenvero.service.resp.CRLSearchResp;
import com.zenvero.service.resp.CaOrgSearchResp;
import com.zenvero.service.resp.CertSearchResp;
import com.zenvero.service.resp.RegisterResp;
import com.zenvero.service.resp.RevocerKeyResp;
import com.zenvero.service.resp.RevokedsResp;
import com.zenvero.service.resp.TemplateResp;
import com.zenvero.service.resp.UpdateResp;
import com.zenvero.service.vo.CertKeyInfo;

import java.io.File;
import java.io.IOException;

import org.springframework.util.FileCopyUtils;

public class ScepServiceImpl implements ScepService {



    @Override
    public byte[] certSearch(byte[] cmsed)
            throws OperException {
        CertSearchResp rr = new CertSearchResp();
        rr.getResponseStatus().setDescription("0");
        // the answer carries the request's transaction ID, as register's does
        try {
            rr.setTransactionID(CertSearchReq.getInstance(cmsed).getTransactionID());
        } catch (IOException e) {
            throw new OperException(1, "unreadable certificate search request", e);
        }
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] register(byte[] cmsed)
            throws OperException {
    	RegisterReq req = null;
     
		// The length is printed before parsing, so a null array fails here with a
		// NullPointerException rather than as an OperException.
		System.out.println(cmsed.length+"");
    	try {
			req = RegisterReq.getInstance(cmsed);
		} catch (IOException e) {
			throw new OperException(1, "unreadable register request", e);
		}
        RegisterResp rr = new RegisterResp();
        rr.setTransactionID(req.getTransactionID());
        CertKeyInfo c = new CertKeyInfo();
        // The encrypted private key is always set to an empty byte array, whether or not the
        // certificate files load.
        c.setEncCertPrivKey(("").getBytes());
        try {
			// the class path root, as a file path on any system
			String root = new File(this.getClass().getResource("/").toURI()).getPath() + File.separator;
			byte[] encCert = FileCopyUtils.copyToByteArray(new File(root + "files/der_enc.cer"));
		
			byte[] signCert = FileCopyUtils.copyToByteArray(new File(root
					+ "files/der_sign.cer"));
			// Both certificates are set only after both reads succeed, so a failure reading either
			// file leaves both unset.
			c.setEncCert(encCert);
			c.setSignCert(signCert);
			// The "0" description is set only on success; after a read failure the status keeps
			// whatever a new ResponseStatus holds.
			rr.getResponseStatus().setDescription("0");
		} catch (Exception e) {
			// Read failures are printed and swallowed, so register still returns an encoded
			// response instead of throwing.
			e.printStackTrace();
		}
        rr.setCertKeyInfo(c);
        return rr.toASN1ContentInfoDEREncoded();
    }



    @Override
    public byte[] revokeds(byte[] cmsed) throws OperException {
        RevokedsResp rr = new RevokedsResp();
        rr.getResponseStatus().setDescription("0");
        try {
            rr.setTransactionID(RevokedsReq.getInstance(cmsed).getTransactionID());
        } catch (IOException e) {
            throw new OperException(1, "unreadable revocation request", e);
        }
        return rr.toASN1ContentInfoDEREncoded();
    }

    /**
     * cmsed is never parsed here or in the methods below, so their responses carry no transaction
     * ID copied from the request.
     */
    @Override
    public byte[] update(byte[] cmsed) throws OperException {
        UpdateResp resp = new UpdateResp();
        return resp.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] CRLSearch(byte[] cmsed) throws OperException {
        CRLSearchResp rr = new CRLSearchResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] admins(byte[] cmsed) throws OperException {
        AdminsResp rr = new AdminsResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] caCertSearch(byte[] cmsed) throws OperException {
        CACertSearchResp rr = new CACertSearchResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] caOrgSearch(byte[] cmsed) throws OperException {
        CaOrgSearchResp rr = new CaOrgSearchResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] revocerKey(byte[] cmsed) throws OperException {
        RevocerKeyResp rr = new RevocerKeyResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

    @Override
    public byte[] templateSearch(byte[] cmsed) throws OperException {
        TemplateResp rr = new TemplateResp();
        return rr.toASN1ContentInfoDEREncoded();
    }

}
