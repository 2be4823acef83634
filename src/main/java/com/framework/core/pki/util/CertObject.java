/*
 * Holds a signing certificate and an encryption certificate, each in two forms (Base64 text and
 * raw bytes), plus a byte array in p12Entity, a body with its signature value, an encBody with a
 * signEncValue, and the hash algorithm. Nothing keeps the Base64 and byte forms in step, so a
 * caller that sets one form must set the other itself if later code reads it. Arrays are stored
 * and returned by reference, so changing a returned array changes this object too.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.algo.HashAlgo;

/**
 * 证书对象
 */
public class CertObject {
    private byte[] p12Entity;
    /**
     * 签名证书base64
     */
    private String b64SignCert;
    /**
     * 加密证书base64
     */
    private String b64EncCert;
    /**
     * 签名证书byte[]
     */
    private byte[] bSignCert;
    /**
     * 加密证书byte[]
     */
    private byte[] bEncCert;

    /**
     * 封装信息
     */
    private byte[] bodyValue;
    /***
     * 封装信息的签名值
     */
    private byte[] bodySignValue;

    /**
     *摘要算法
     */
    private HashAlgo.hashAlgo hashAlgo;

    private byte[]  encBody ;

    private byte[] signEncValue ;

    public byte[] getP12Entity() {
        return p12Entity;
    }

    public void setP12Entity(byte[] p12Entity) {
        this.p12Entity = p12Entity;
    }

    /**
     * getBSignCert/setBSignCert and the getbSignCert/setbSignCert pair below read and write the
     * same bSignCert field, so a write through either spelling is seen by both getters.
     */
    public byte[] getBSignCert() {
        return bSignCert;
    }

    public void setBSignCert(byte[] bSignCert) {
        this.bSignCert = bSignCert;
    }

    /**
     * Like the signing pair, this accessor and getbEncCert/setbEncCert share bEncCert; there is
     * one field behind both spellings.
     */
    public byte[] getBEncCert() {
        return bEncCert;
    }

    public void setBEncCert(byte[] bEncCert) {
        this.bEncCert = bEncCert;
    }

    public byte[] getBodySignValue() {
        return bodySignValue;
    }

    public void setBodySignValue(byte[] bodySignValue) {
        this.bodySignValue = bodySignValue;
    }

    public byte[] getBodyValue() {
        return bodyValue;
    }

    public void setBodyValue(byte[] bodyValue) {
        this.bodyValue = bodyValue;
    }

    public byte[] getbSignCert() {
        return bSignCert;
    }

    public void setbSignCert(byte[] bSignCert) {
        this.bSignCert = bSignCert;
    }

    public byte[] getbEncCert() {
        return bEncCert;
    }

    public void setbEncCert(byte[] bEncCert) {
        this.bEncCert = bEncCert;
    }

    public String getB64SignCert() {
        return b64SignCert;
    }

    public void setB64SignCert(String b64SignCert) {
        this.b64SignCert = b64SignCert;
    }

    public String getB64EncCert() {
        return b64EncCert;
    }

    public void setB64EncCert(String b64EncCert) {
        this.b64EncCert = b64EncCert;
    }

    public HashAlgo.hashAlgo getHashAlgo() {
        return hashAlgo;
    }

    public void setHashAlgo(HashAlgo.hashAlgo hashAlgo) {
        this.hashAlgo = hashAlgo;
    }

    public byte[] getEncBody() {
        return encBody;
    }

    public void setEncBody(byte[] encBody) {
        this.encBody = encBody;
    }

    public byte[] getSignEncValue() {
        return signEncValue;
    }

    public void setSignEncValue(byte[] signEncValue) {
        this.signEncValue = signEncValue;
    }
}
