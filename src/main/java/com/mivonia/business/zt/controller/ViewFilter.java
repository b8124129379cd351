/*
 * Holds Contrast rules parsed from an XML document and applies them to Android views that carry a
 * content description. Each lookup scans the rules in document order and uses the first one whose
 * contentDescription equals the given text. viewFilter walks a view tree and shows or hides the
 * described views through isEffective, while isNotNull and isRule answer per-field questions such
 * as whether a value is required and whether it fits a pattern. Parsing has to happen first, as
 * the constructor does, because every lookup reads list.
 */
package com.mivonia.business.zt.controller;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ViewFilter {
    /**
     * Rules in document order; null if parsing never reached the start-document event.
     */
    private List<Contrast> list;

    public ViewFilter(XmlResourceParser xs)
    {
        parserActions(xs);
    }

    public void parserActions(XmlResourceParser xs)
    {
        int eventType;
        try {
            eventType = xs.getEventType();
            Contrast v = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<Contrast>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("view".equals(xs.getName())) {
                        v = new Contrast();
                    } else if (v != null && "name".equals(xs.getName())) {
                        v.setName(xs.nextText());
                    } else if (v != null && "contentDescription".equals(xs.getName())) {
                        v.setContentDescription(xs.nextText());
                    } else if (v != null && "visibility".equals(xs.getName())) {
                        v.setVisibility(xs.nextText());
                    } else if (v != null && "notNull".equals(xs.getName())) {
                        v.setNotNull(xs.nextText());
                    } else if (v != null && "regex".equals(xs.getName())) {
                        v.setRegex(xs.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Every completed view element is added whatever fields it holds, with no
                    // filtering on its values.
                    if ("view".equals(xs.getName())) {
                        if (v != null) {
                            list.add(v);
                            v = null;
                        }
                    }
                }
                eventType = xs.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDataUpdate()
    {
        boolean up = false;
        for (int i = 0; i < list.size(); i++) {
            Contrast e = list.get(i);
            // True as soon as any rule has contentDescription "408" and visibility "1"; an empty
            // list gives false.
            if ("408".equals(e.getContentDescription()) && "1".equals(e.getVisibility())) {
                up = true;
                break;
            }
        }
        return up;
    }

    public void viewFilter(View v, boolean up)
    {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View temp = vg.getChildAt(i);
                CharSequence content = temp.getContentDescription();
                // A child with a content description is treated as a leaf: its visibility is set
                // and its own children are not visited. Only children without a description are
                // recursed into.
                if (content != null) {
                    if (up) {
                        temp.setVisibility(this.isEffective(content.toString()));
                    } else {
                        // With up false, every described view is forced visible, which undoes any
                        // earlier hiding.
                        temp.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.viewFilter(temp, up);
                }
            }
        }
    }

    // Returns a View visibility value: 0 (VISIBLE) or 8 (GONE)
    public int isEffective(String name)
    {
        int vis = 0;
        for (int i = 0; i < list.size(); i++) {
            Contrast e = list.get(i);
            // A description with no rule keeps 0, so unmatched views stay visible; any visibility
            // text other than "0", null included, hides the view.
            if (e.getContentDescription().equals(name)) {
                if (!"0".equals(e.getVisibility())) vis = 8;
                break;
            }
        }
        return vis;
    }

    public boolean isNotNull(CharSequence c)
    {
        boolean flag = false;
        if (c == null) {
            return flag;
        }
        for (int i = 0; i < list.size(); i++) {
            Contrast e = list.get(i);
            // String.equals is used here, so c matches only when it is itself a String. With no
            // matching rule the result is false; a matching rule marks the value required unless
            // its notNull is "0".
            if (e.getContentDescription().equals(c)) {
                if (!"0".equals(e.getNotNull()))
                    flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean isRule(CharSequence content, String value)
    {
        boolean flag = true;
        if (content == null) {
            return flag;
        }
        for (int i = 0; i < list.size(); i++) {
            Contrast e = list.get(i);
            if (e.getContentDescription().equals(content)) {
                // A missing or blank regex accepts any value; otherwise String.matches requires
                // the whole value to match, e.g. regex "\\d{3}" accepts "123" but not "1234".
                if (e.getRegex() != null && e.getRegex().trim().length() != 0) {
                    flag = value.matches(e.getRegex());
                }
                break;
            }
        }
        return flag;
    }
}
