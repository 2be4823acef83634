/*
 * Provides sample certificate inputs: a fixed six-part subject name and a pass-through for public
 * key bytes.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.Subject;

import java.util.ArrayList;
import java.util.List;

public class TestCertBody {
    /**
     * 生成名称
     */
    public static Subject[] testSubjects() {
        // The returned array keeps insertion order, from country down to common name.
        List<Subject> subjectList = new ArrayList<Subject>();
        Subject subject;
        //add country
        subject = new Subject();
        // Country alone uses pri_code; the other five values are non-ASCII text and use utf_code.
        subject.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        subject.setSubjectOid("2.5.4.6");
        subject.setSubjectValue("CN");
        subjectList.add(subject);
        //add province
        subject = new Subject();
        subject.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        subject.setSubjectOid("2.5.4.8");
        subject.setSubjectValue("省份");
        subjectList.add(subject);
        //add city
        subject = new Subject();
        subject.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        subject.setSubjectOid("2.5.4.7");
        subject.setSubjectValue("城市");
        subjectList.add(subject);
        //add company
        subject = new Subject();
        subject.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        subject.setSubjectOid("2.5.4.10");
        subject.setSubjectValue("单位");
        subjectList.add(subject);
        //add ou
        subject = new Subject();
        subject.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        subject.setSubjectOid("2.5.4.11");
        subject.setSubjectValue("机构");
        subjectList.add(subject);
        //add commonName
        subject = new Subject();
        subject.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        subject.setSubjectOid("2.5.4.3");
        subject.setSubjectValue("某某人");
        subjectList.add(subject);
        // toArray with a zero-length array allocates a result of exactly six elements.
        return subjectList.toArray(new Subject[0]);
    }

    /**
     * 获取公钥数据字串
     */
    public static byte[] realPublic(byte bPublickey[]) throws PKIException {
        // Adds no checks of its own: whatever util.parsePublicKey returns or throws passes
        // straight through.
        return util.parsePublicKey(bPublickey);
    }
}
