/*
 * Holds the fields of a certificate's content through plain getters and setters: version, serial,
 * key and hash algorithm, issuer and subject name parts, validity strings and extensions. The one
 * method with logic is the two-array setSubject, which fills a list of template name parts with
 * values matched by OID from another list. main runs it on sample data and prints the result.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.util.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CertInfoObject
{
	private int version;

	private String certSn;

	private AsymmAlgo.asymmAlgo keyAlgo;

	private HashAlgo.hashAlgo hashAlgo;

	/**
	 * Public as well as exposed through a getter, so callers can replace issueSubject and subject
	 * without the setters.
	 */
	public Subject[] issueSubject;

	private String startTime;

	private String endTime;

	public Subject[] subject;

	private Exts[] exts;

	/**
	 * @return 返回 certSn。
	 */
	public String getCertSn()
	{
		return certSn;
	}

	/**
	 * @param certSn
	 *            要设置的 certSn。
	 */
	public void setCertSn(String certSn)
	{
		this.certSn = certSn;
	}

	/**
	 * @return 返回 endTime。
	 */
	public String getEndTime()
	{
		return endTime;
	}

	/**
	 * @param endTime
	 *            要设置的 endTime。
	 */
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	/**
	 * @return 返回 hashAlgo。
	 */
	public HashAlgo.hashAlgo getHashAlgo()
	{
		return hashAlgo;
	}

	/**
	 * @param hashAlgo
	 *            要设置的 hashAlgo。
	 */
	public void setHashAlgo(HashAlgo.hashAlgo hashAlgo)
	{
		this.hashAlgo = hashAlgo;
	}

	/**
	 * @return 返回 issueSubject。
	 */
	public Subject[] getIssueSubject()
	{
		return issueSubject;
	}

	/**
	 * @param issueSubject
	 *            要设置的 issueSubject。
	 */
	public void setIssueSubject(Subject[] issueSubject)
	{
		this.issueSubject = issueSubject;
	}

	/**
	 * @return 返回 keyAlgo。
	 */
	public AsymmAlgo.asymmAlgo getKeyAlgo()
	{
		return keyAlgo;
	}

	/**
	 * @param keyAlgo
	 *            要设置的 keyAlgo。
	 */
	public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo)
	{
		this.keyAlgo = keyAlgo;
	}

	/**
	 * @return 返回 startTime。
	 */
	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * @param startTime
	 *            要设置的 startTime。
	 */
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * @return 返回 subject。
	 */
	public Subject[] getSubject()
	{
		return subject;
	}

	/**
	 * @param subject
	 *            要设置的 subject。
	 */
	public void setSubject(Subject[] subject)
	{
		this.subject = subject;
	}

	/**
	 * Walks templates in order. For each, it takes the first remaining entry of valued with the
	 * same OID, copies that value into the template object itself and adds the template to the
	 * result. The used entry is then removed, so a later template with the same OID gets the next
	 * matching entry. Templates with no match are left out, and leftover entries of valued are
	 * ignored. A null array raises NullPointerException.
	 */
	public void setSubject(Subject[] valued, Subject[] templates)
	{
		List oldSubject = new ArrayList();
		for (Subject sub : valued)
		{
			oldSubject.add(sub);
		}

		List newSub = new ArrayList();
		for (int i = 0; i < templates.length; i++)
		{
			// Holds at most the one match found, because the inner loop breaks after the first
			// hit.
			Collection t3 = new ArrayList();
			Subject t = templates[i];
			String oid = t.getSubjectOid();
			for (Iterator iterator = oldSubject.iterator(); iterator.hasNext();)
			{
				Subject val = (Subject) iterator.next();
				if (oid.equals(val.getSubjectOid()))
				{
					t.setSubjectValue(val.getSubjectValue());
					newSub.add(t);
					t3.add(val);
					break;
				}
			}
			// Removal happens after the iterator loop ends, so the list is not changed while it is
			// being iterated.
			if (t3.size() > 0)
				oldSubject.removeAll(t3);
		}
		// The result order follows templates, not valued.
		this.subject = (Subject[]) newSub.toArray(new Subject[0]);
	}

	/**
	 * @return 返回 version。
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * @param version
	 *            要设置的 version。
	 */
	public void setVersion(int version)
	{
		this.version = version;
	}

	/**
	 * @return 返回 exts。
	 */
	public Exts[] getExts()
	{
		return exts;
	}

	/**
	 * @param exts
	 *            要设置的 exts。
	 */
	public void setExts(Exts[] exts)
	{
		this.exts = exts;
	}

	/**
	 * With these arrays, the two templates with OID 1.2.3.4.1 receive 1.2.3.4.1__value and then
	 * 1.2.3.4.1__value_2. Templates ...2 to ...4 get their values, and template ...5 has no entry
	 * and is dropped, so five lines are printed.
	 */
	public static void main(String[] args)
	{
		CertInfoObject certif = new CertInfoObject();
		Subject[] temp = new Subject[6];
		Subject t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.1");
		temp[0] = t1;
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.1");
		temp[1] = t1;
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.2");
		temp[2] = t1;
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.3");
		temp[3] = t1;
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.4");
		temp[4] = t1;
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.5");
		temp[5] = t1;

		Subject[] sub = new Subject[5];
		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.1");
		t1.setSubjectValue("1.2.3.4.1__value");
		sub[0] = t1;

		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.2");
		t1.setSubjectValue("1.2.3.4.2__value");
		sub[1] = t1;

		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.3");
		t1.setSubjectValue("1.2.3.4.3__value");
		sub[2] = t1;

		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.4");
		t1.setSubjectValue("1.2.3.4.4__value");
		sub[3] = t1;

		t1 = new Subject();
		t1.setSubjectOid("1.2.3.4.1");
		t1.setSubjectValue("1.2.3.4.1__value_2");
		sub[4] = t1;

		certif.setSubject(sub, temp);

		Subject[] subs = certif.getSubject();
		for (int i = 0; i < subs.length; i++)
		{
			t1 = subs[i];
			System.out.println(t1.getSubjectOid() + ":" + t1.getSubjectValue());
		}

	}
}
