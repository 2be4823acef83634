/*
 * Builds a list of objects of a caller-given class from the app's activity_item XML resource, one
 * per Function element. The constructor opens the resource parser; parse walks every start tag and
 * hands Function tags to parseTags, which creates an instance through its no-argument constructor
 * and copies each attribute into the declared field of the same name; getBeans then returns the
 * filled list.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.gov.zenvimex.portal.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

/**
 * @Description:用于解析活动中心的配置文件
 */
public class ActivityXmlReader<T> {
    private static final Logger logger = LoggerFactory.getLogger(ActivityXmlReader.class);

    private Context context;
    private XmlResourceParser xmlParser;
    private List<T> beans;
    private Class<T> classT;
    public ActivityXmlReader(Context context,Class<T> classT) {
        this.context = context;
        this.classT = classT;
        init();
    }

    private void init() {
        xmlParser = context.getResources().getXml(R.xml.activity_item);
        beans = new ArrayList<T>();
    }

    /**
     * 解析所有节点
     */
    public void parse() {
        try {
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    parseTags();
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
           logger.error("parse error!", e);
        } finally {
            // The parser is closed whether parsing ended or failed, and objects built before a
            // failure stay in the list.
            xmlParser.close();
        }
    }

    /**
     * 解析个别节点
     * 
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void parseTags() throws InstantiationException, IllegalAccessException {
        if ("Function".equals(xmlParser.getName())) {
            T t = classT.newInstance();
            Field[] fields = classT.getDeclaredFields();
            for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                String key = xmlParser.getAttributeName(i);
                String value = xmlParser.getAttributeValue(i);
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getName().equals(key)) {
                        // Values are always Strings, so a matching field of another type makes set
                        // throw, which ends parse at that element; attributes without a matching
                        // field are ignored, and inherited fields are never filled.
                        field.set(t, value);
                    }
                }
            }
            beans.add(t);
        }
    }

    public List<T> getBeans() {
        return beans;
    }

}
