package com.zenvero.service;

import com.zenvero.exception.OperException;

/**
 * The RA's SCEP services: each takes the DER content of a request and gives the DER
 * ContentInfo of the answer.
 */
public interface ScepService {

	byte[] certSearch(byte[] cmsed) throws OperException;

	byte[] register(byte[] cmsed) throws OperException;

	byte[] revokeds(byte[] cmsed) throws OperException;

	byte[] update(byte[] cmsed) throws OperException;

	byte[] CRLSearch(byte[] cmsed) throws OperException;

	byte[] admins(byte[] cmsed) throws OperException;

	byte[] caCertSearch(byte[] cmsed) throws OperException;

	byte[] caOrgSearch(byte[] cmsed) throws OperException;

	byte[] revocerKey(byte[] cmsed) throws OperException;

	byte[] templateSearch(byte[] cmsed) throws OperException;
}
