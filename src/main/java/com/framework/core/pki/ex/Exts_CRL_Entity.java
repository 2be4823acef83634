/*
 * Extension bean for a list of ExtCRL entries whose OID defaults to
 * Extension.CRLDistributionPoints but can be replaced through the constructor; main prints the
 * default.
 */
package com.framework.core.pki.ex;

import com.melvinix.phpkijni.Extension;

import java.util.List;

public class Exts_CRL_Entity extends Exts {

	public Exts_CRL_Entity() {
		
	}
	
	private String oids = null;
	
	public Exts_CRL_Entity(String oids) {
		this.oids = oids;
	}
	
	@Override
	public String getExtOid() {
		// A null argument to the one-argument constructor also falls back to the default.
		if(oids != null)return oids;
		return Extension.CRLDistributionPoints;
	}
	
	public static void main(String[] args) {
		Exts exts = new Exts_CRL_Entity();
		System.out.print(exts.getExtOid()+"");
		
	}
	
	private List<ExtCRL> crlValues;

	public List<ExtCRL> getCrlValues() {
		return crlValues;
	}

	public void setCrlValues(List<ExtCRL> crlValues) {
		this.crlValues = crlValues;
	}
	
}
