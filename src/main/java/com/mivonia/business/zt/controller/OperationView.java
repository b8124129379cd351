/*
 * Builds an ordered subset of a caller-supplied list of ViewControl entries. The constructor
 * parses the operation_config XML resource once, keeping an isCtrl flag and each view entry whose
 * classView is "0". getView then picks entries from Llist by matching classID against Rlist when
 * isCtrl is "true", or against that parsed list otherwise. The output follows the order of the
 * reference list, not the order of Llist.
 */
package com.mivonia.business.zt.controller;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.mivonia.business.zt.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class OperationView {

    private Activity                  context;
    /**
     * Text of the isCtrl element; only the exact string "true" selects Rlist in getView, and it
     * stays null when the element is absent.
     */
    private String                    isCtrl;
    private List<ViewControl>         lists;
    private List<ViewControl>         Llist;
    private List<ViewControl>         Rlist;

    public OperationView(Activity context, List<ViewControl> Llist, List<ViewControl> Rlist)
    {
        this.context = context;
        this.Llist = Llist;
        this.Rlist = Rlist;
        parser();
    }

    public void parser()
    {
        XmlResourceParser xs = context.getResources().getXml(R.xml.operation_config);
        int eventType;
        try {
            eventType = xs.getEventType();
            ViewControl v = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    lists = new ArrayList<ViewControl>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("isCtrl".equals(xs.getName())) {
                        isCtrl = xs.nextText();
                    } else if ("view".equals(xs.getName())) {
                        // A view element starts a fresh entry, which the following className,
                        // classID and classView tags fill in; tags seen while v is null are
                        // ignored.
                        v = new ViewControl();
                    } else if (v != null && "className".equals(xs.getName())) {
                        v.setClassName(xs.nextText());
                    } else if (v != null && "classID".equals(xs.getName())) {
                        v.setClassID(xs.nextText());
                    } else if (v != null && "classView".equals(xs.getName())) {
                        v.setClassView(xs.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("view".equals(xs.getName()) && v != null) {
                        // Only entries with classView "0" are kept; any other entry is dropped
                        // when the next view element replaces v.
                        if ("0".equals(v.getClassView())) {
                            lists.add(v);
                            v = null;
                        }
                    }
                }
                eventType = xs.next();
            }
        } catch (Exception e) {
            // Parsing stops at the first exception, so lists keeps whatever entries were collected
            // before it.
            e.printStackTrace();
        }
    }

    public List<ViewControl> getView()
    {
        List<ViewControl> clist = new ArrayList<ViewControl>();
        if ("true".equals(isCtrl)) {
            if (Llist != null && Rlist != null) {
                // For each reference entry, the first Llist entry with an equal classID is added.
                // For example, Rlist ids [B, A] with Llist ids [A, B, C] give [B, A]; an id with
                // no match adds nothing, and a repeated id adds the same entry twice.
                for (int i = 0; i < Rlist.size(); i++) {
                    for (int j = 0; j < Llist.size(); j++) {
                        if (Rlist.get(i).getClassID().equals(Llist.get(j).getClassID())) {
                            clist.add(Llist.get(j));
                            break;
                        }
                    }
                }
            }
        } else {
            // Same matching with the parsed configuration list as the reference; a null Llist or
            // list yields an empty result.
            if (Llist != null && lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    for (int j = 0; j < Llist.size(); j++) {
                        if (lists.get(i).getClassID().equals(Llist.get(j).getClassID())) {
                            clist.add(Llist.get(j));
                            break;
                        }
                    }
                }
            }
        }

        return clist;
    }
}
