package com.zenvero.web.test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Values {

	public Values(String oid, String value) {
		this.oid = oid;
		this.value = value;
	}
	
	public String oid;
	public String value;
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public List<MainInfo> fromTempletes(List<List<Values>> list,CertTemplate certTemplate){
		
		List<MainInfo> listMain = new ArrayList<MainInfo>();
		for (List<Values> lv: list){
			List<String> subject = certTemplate.getSubject();
			// policy restarts as null for each inner list, so a list with no other matching OIDs
			// stores null.
			String policy = null;
			MainInfo main = new MainInfo();
			for (String oidSubList: subject){
				Collection<Values> remList = new ArrayList<Values>();
				// Iterating a copy lets lv grow inside the loop without a
				// ConcurrentModificationException. Matched entries are gathered in remList and
				// removed only after the loop.
				for (Values val: new ArrayList<Values>(lv)){
					
					if (oidSubList.equals(val.getOid()) && !"2.5.4.3".equals(oidSubList) && !"2.5.4.4".equals(oidSubList)){
						if (policy == null) policy = val.getOid()+"="+val.getValue();
						else policy = policy + "," + val.getOid()+"="+val.getValue();
						remList.add(val);
					}else if ("2.5.4.3".equals(oidSubList)){
						if (oidSubList.equals(val.getOid())){
							main.setName(val.getValue());
							lv.add(new Values());
							remList.add(val);
							continue;
						}
					}else if ("2.5.4.4".equals(oidSubList)){
						if (oidSubList.equals(val.getOid())){
							main.setNameO(val.getValue());
							lv.add(new Values());
							remList.add(val);
						}
					}
				}
				// Removing matched entries stops them from being matched again by a later subject
				// OID.
				lv.removeAll(remList);
			}
			System.out.println("==\ufffd\u03b3\u0275\ufffd\u01e9\u05a4\ufffd\ufffdOID\ufffd\u05b7\ufffd==" + policy);
			main.setOidValues(policy);
			// One MainInfo is produced for every inner list, whether or not anything matched.
			listMain.add(main);
		}
		
		return listMain;
	}
	
	public Values() {}

	
	public static void main(String[] args) {
		List<Values> first = new ArrayList<Values>();
		first.add(new Values("2.5.4.3", "\ufffd\ufffd\ufffd\ufffd\u05b51"));
		first.add(new Values("2.5.4.4", "\ufffd\ufffd\ufffd\ufffd\u05b52"));
		first.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b571"));
		first.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b572"));
		first.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b573"));
		
		List<Values> twice = new ArrayList<Values>();
		twice.add(new Values("2.5.4.3", "\ufffd\ufffd\ufffd\ufffd\u05b510"));
		twice.add(new Values("2.5.4.4", "\ufffd\ufffd\ufffd\ufffd\u05b520"));
		twice.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b5710"));
		twice.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b5720"));
		twice.add(new Values("2.5.4.7", "\ufffd\ufffd\ufffd\ufffd\u05b5730"));
		
		List<List<Values>> list = new ArrayList<List<Values>>();
		list.add(first);
		list.add(twice);
		
		CertTemplate certTemplate = new CertTemplate();
		
		List<MainInfo> listMain = new Values().fromTempletes(list, certTemplate);
		System.out.println(listMain.size());
		
	}
}
