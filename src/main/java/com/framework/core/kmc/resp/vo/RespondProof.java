package com.framework.core.kmc.resp.vo;

/**
 * The proof that comes with an answer of the key management centre (TBSRespond).
 */
public class RespondProof {
}
