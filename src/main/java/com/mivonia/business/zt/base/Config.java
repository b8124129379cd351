package com.mivonia.business.zt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.util.DES;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class Config {
    private String appType,customer,key,appid,cmpid,systemID,loactionTime,port,project,suffix;
    private List<String> addrs;
    private SharedPreferences preferences;
    private DES des;
    private boolean autoUpload;
    private boolean debug;
    private Context context;
    public Config(Context context,SharedPreferences preferences){
        this.context=context;
        this.preferences = preferences;
        try {
            parser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void parser()throws Exception{
        XmlResourceParser xmlResourceParser= null;
        // With no stored choice the value is 1, which selects the config_formal resource.
        int isTest = preferences.getInt("selectServer",1);
        if(isTest == 1){
            xmlResourceParser = context.getResources().getXml(R.xml.config_formal);
        }else if(isTest == 2){
            xmlResourceParser = context.getResources().getXml(R.xml.config_test);
        }else if(isTest == 3){
            xmlResourceParser = context.getResources().getXml(R.xml.config_local);
        }
        int eventType = xmlResourceParser.getEventType();
        while (eventType!= XmlPullParser.END_DOCUMENT){
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if("appType".equals(xmlResourceParser.getName())){
                        // nextText returns the tag's text content and moves the parser to its end
                        // tag.
                        appType=xmlResourceParser.nextText();
                    }else if("customer".equals(xmlResourceParser.getName())){
                        customer=xmlResourceParser.nextText();
                    }else if("key".equals(xmlResourceParser.getName())){
                        key=xmlResourceParser.nextText();
                    }else if("appid".equals(xmlResourceParser.getName())){
                        appid=xmlResourceParser.nextText();
                    }else if("cmpid".equals(xmlResourceParser.getName())){
                        cmpid=xmlResourceParser.nextText();
                    }else if("systemID".equals(xmlResourceParser.getName())){
                        systemID=xmlResourceParser.nextText();
                    }else if("autoUpload".equals(xmlResourceParser.getName())){
                        // parseBoolean gives true only for "true" in any case; a missing tag
                        // leaves the flag false.
                        autoUpload=Boolean.parseBoolean(xmlResourceParser.nextText());
                    }else if("debug".equals(xmlResourceParser.getName())){
                        debug=Boolean.parseBoolean(xmlResourceParser.nextText());
                    }else if("project".equals(xmlResourceParser.getName())){
                        project=xmlResourceParser.nextText();
                    }else if("addrs".equals(xmlResourceParser.getName())){
                        // An addrs tag starts a new list, and each later id tag adds to it in
                        // document order; a second addrs tag drops the earlier ids.
                        addrs=new ArrayList<>();
                    }else if("id".equals(xmlResourceParser.getName())){
                        addrs.add(xmlResourceParser.nextText());
                    }else if("port".equals(xmlResourceParser.getName())){
                        port=xmlResourceParser.nextText();
                    }else if("suffix".equals(xmlResourceParser.getName())){
                        suffix=xmlResourceParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlResourceParser.next();
        }
    }

    public String getAppType() {
        return appType;
    }

    public String getCustomer() {
        return customer;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCmpid() {
        return cmpid;
    }

    public void setCmpid(String cmpid) {
        this.cmpid = cmpid;
    }

    public String getKey() {
        return key;
    }
    public String getURL(){
        // The decoder is rebuilt from the current key on every call, and decode depends on it
        // being set here first.
        des=new DES(key);
        StringBuffer sb = new StringBuffer();
        sb.append("http://");
        for(int i=0;i<addrs.size();i++){
            sb.append(decode(addrs.get(i)));
            sb.append(".");
        }
        sb.append(decode(suffix));
        String url=sb.toString();
        if(url.endsWith(".")){
            sb.setLength(0);
            url=url.substring(0,url.length()-1);
            sb.append(url);
        }
        sb.append(":").append(decode(port)).append("/").append(decode(project));
        return sb.toString();
    }
    private String decode(String s){
        // Outside debug, null or blank input and any decoding exception all give "".
        if(!debug){
            try {
                if(s!=null&&s.trim().length()>0)
                    return des.Decode(s);
                else
                    return "";
            } catch (Exception e) {
            }
            return "";
        }
        // in debug mode values are stored in plain text
        return s;
    }
    public boolean isAutoUpload(){
        return autoUpload;
    }
    /**
     * @return the systemID
     */
    public String getSystemID() {
        return systemID;
    }
}
