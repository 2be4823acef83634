/*
 * Extension bean whose OID is fixed by overriding getExtOid to return Extension.FreshestCRL, with
 * a list of ExtCRL entries as its value; main only prints that OID.
 */
package com.framework.core.pki.ex;

import com.melvinix.phpkijni.Extension;

import java.util.List;

public class Exts_2_5_29_46_Entity extends Exts {

	@Override
	public String getExtOid() {
		return Extension.FreshestCRL;
	}
	

	public static void main(String[] args) {
		Exts exts = new Exts_2_5_29_46_Entity();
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
