/*
 * Requests the certificate template list from the RA and prints each template's name, ID,
 * extension items and subject items, then the overall status. The TemplateReq is DER-encoded as a
 * ContentInfo and enveloped. The reply is signature-checked, opened, and decoded as a template
 * response only when its content type OID matches.
 */
package com.zenvero.client;

import com.zenvero.client.req.TemplateReq;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.resp.TemplateResp;
import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.Template;
import com.zenvero.service.vo.TemplateExtension;
import com.zenvero.service.vo.TemplateSubjects;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 
 * 查询模板列表
 *
 */
public class TestTemplate
{

	public static void main(String[] args)
	{
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://localhost:8080/raconsole/rascep/request_rascep_data.do");
        
        TemplateReq tr = new TemplateReq();
        tr.setSystemCode("OA0001");
        // Template ID 0 is sent as is; the printing below handles however many templates the reply
        // returns, including none.
        tr.setTemplateID(0);
        
        byte[] bytes = tr.toASN1ContentInfoDEREncoded();
        
        PKIServiceImpl testService = new PKIServiceImpl();
        bytes = testService.sealEnvelope(bytes);
        
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
    	byteArrayEntity.setContentType("text/plain");
    	httppost.setEntity(byteArrayEntity);
        
        try 
        {
        	HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent();
			byte[] result = ServiceUtils.readData(in);
			// An unverifiable reply prints a separator and stops before the envelope is opened.
			if(!testService.verifySign(result))
			{
				System.out.println("============");
				return;
			}
			result = testService.openEnvelope(result);
			
			ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(result).readObject();
			ContentInfo contentInfo = new ContentInfo(seq);
			String typeOid = contentInfo.getContentType().getId();
			DERObject asn1Object = contentInfo.getContent().getDERObject();
			byte[] objByte = asn1Object.getDEREncoded();
			
			if(ServiceUtils.TEMPLATE_RESP.equals(typeOid))
			{
				TemplateResp resp = TemplateResp.getInstance(objByte);
				String status = resp.getResponseStatus().getDescription();
				// An empty template list prints only the status line.
				for(Template template : resp.getTemplates())
				{
					System.out.println("============================================================");
					System.out.println("模版名称"+template.getTemplateName());
					System.out.println("模版ID"+template.getTemplateID());
					List<TemplateExtension> list = template.getTemplateExtensions();
					System.out.println("======模版扩展项======");
					for(TemplateExtension te : list)
					{
						// Each extension is printed as one line of ID, OID, value type and value,
						// separated by semicolons.
						System.out.println("ID="+te.getExtID()+";OID="+te.getExtOid()+";valueType="+te.getValueType()+";value="+te.getExtValue());
					}
					List<TemplateSubjects> tsL = template.getTemplateSubjects();
					System.out.println("======模版主题项======");
					for(TemplateSubjects ts : tsL)
					{
						// Subject items print as OID=code pairs.
						System.out.println(String.valueOf(ts.getSubjectOid())+"="+ts.getSubjectCode());
					}
				}
				// The status is printed after the templates, so it appears last in the output.
				System.out.println(status);
			}
		} 
        catch (Exception e) 
        {
			// Network, crypto and parsing errors are printed and not rethrown.
			e.printStackTrace();
		}
	}
}
