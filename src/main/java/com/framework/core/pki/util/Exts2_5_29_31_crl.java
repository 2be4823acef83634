/*
 * Extension object for CRL distribution points, kept under the fixed OID 2.5.29.31. It holds the
 * string values with their encodings, further Exts used for extraction, and an int array of
 * revokeCause codes. All arrays are stored by reference.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.ex.Exts;

public class Exts2_5_29_31_crl extends Exts {
 
    private String[] values;
    /**
     *扩展信息字符编码
     */
    private ExtentionObject.stringcode[] subjectCodings;
    
    /**
     * 筛选表提取对象
     */
    private Exts[] crlExts;
    
    private int[] revokeCause;
    
	public String[] getValues() {
		return values;
	}


	public void setValues(String[] values) {
		this.values = values;
	}


	public ExtentionObject.stringcode[] getSubjectCodings() {
		return subjectCodings;
	}


	public void setSubjectCodings(ExtentionObject.stringcode[] subjectCodings) {
		this.subjectCodings = subjectCodings;
	}


	public Exts[] getCrlExts() {
		return crlExts;
	}


	public void setCrlExts(Exts[] crlExts) {
		this.crlExts = crlExts;
	}


	public int[] getRevokeCause() {
		return revokeCause;
	}


	public void setRevokeCause(int[] revokeCause) {
		this.revokeCause = revokeCause;
	}


	/**
	 * Returns a constant rather than a stored field, so no setter can change which extension this
	 * object reports.
	 */
	@Override
	public String getExtOid() {
		
		return "2.5.29.31";
	}
    

}
