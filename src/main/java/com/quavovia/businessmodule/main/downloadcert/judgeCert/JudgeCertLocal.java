package com.quavovia.businessmodule.main.downloadcert.judgeCert;

/**
 * Local check of the licence on the phone; the list screen creates it, the checks themselves are in JudgePH.
 */
public class JudgeCertLocal {
}
