/*
 * Decides at construction whether the running device appears in the control_mode XML resource. The
 * constructor parses every phone element into PhoneType records. It then compares Build.BRAND and
 * Build.MODEL with each record and sets ifStart on the first exact match. getIfStart only reads
 * that stored result afterwards.
 */
package com.mivonia.business.zt.controller;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.mivonia.business.zt.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class phoneFilter {
    private Context context;
    /**
     * Stays false unless one record matches both brand and model, compared case-sensitively.
     */
    private boolean ifStart = false;
    private XmlResourceParser parser = null;
    ArrayList<PhoneType> List = null;

    public phoneFilter(Context context)
    {
        this.context = context;
        parser = this.context.getResources().getXml(R.xml.control_mode);
        parserActions(parser);
        String brands = Build.BRAND;
        String model = Build.MODEL;
        for (int i = 0; i < List.size(); i++) {
            PhoneType e = List.get(i);
            // Both strings must be equal exactly. For example, brand "x" with model "y" matches
            // only a record holding those two values, and a record with no model never matches
            // because equals(null) is false.
            if (brands.equals(e.getBrand()) && model.equals(e.getModel())) {
                ifStart = true;
                break;
            }
        }
    }

    public void parserActions(XmlResourceParser xs)
    {
        int eventType;
        try {
            eventType = xs.getEventType();
            PhoneType v = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on the start event, so records gathered before a parse
                    // exception remain available to the constructor loop.
                    List = new ArrayList<PhoneType>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("phone".equals(xs.getName())) {
                        v = new PhoneType();
                    } else if (v != null && "name".equals(xs.getName())) {
                        v.setName(xs.nextText());
                    } else if (v != null && "brand".equals(xs.getName())) {
                        v.setBrand(xs.nextText());
                    } else if (v != null && "model".equals(xs.getName())) {
                        v.setModel(xs.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A phone record is added on its end tag with whatever fields were set; its
                    // name is stored but never used for matching.
                    if (v != null && "phone".equals(xs.getName())) {
                        List.add(v);
                        v = null;
                    }
                    break;
                }
                eventType = xs.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getIfStart()
    {
        return ifStart;
    }

    /**
     * Holds the text fields of one phone element, filled in by parserActions.
     */
    class PhoneType {
        String name;
        String brand;
        String model;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getBrand()
        {
            return brand;
        }

        public void setBrand(String brand)
        {
            this.brand = brand;
        }

        public String getModel()
        {
            return model;
        }

        public void setModel(String model)
        {
            this.model = model;
        }
    }
}
