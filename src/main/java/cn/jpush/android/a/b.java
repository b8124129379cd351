/*
 * Reads cell-tower data from TelephonyManager: the GSM cell id and area code; for CDMA, the base
 * station, system and network ids and position; the operator MCC/MNC; and neighbouring cells with
 * signal levels. The constructor registers listener c only when the context check passes. Field o
 * works as a freshness flag. c clears it on each cell location change. The accessors a(), e(), f()
 * and i() call j() to re-read while it is false. Only h() and b() set o to true, after a CDMA
 * read, so until then every accessor re-reads. c() assembles JSON from d()'s neighbour list, or
 * from h()'s CDMA record.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b
{
  private TelephonyManager n;
  private PhoneStateListener h;
  boolean o;
  /**
   * Holds the latest signal strength in ASU, pushed by listener c. d() uses it as the serving
   * cell's RSSI.
   */
  int a_3;
  private String p;
  private int b;
  private int m;
  private int l;
  private int j;
  private int k;
  private int c;
  private int f;
  private double g;
  private double i;
  /**
   * Every CDMA record built by h(), j() or b() is appended here, and nothing in this class removes
   * entries.
   */
  private ArrayList<a> q = new ArrayList();

  /**
   * Set true only after j() has read CDMA data, and reset at the start of each j().
   */
  private boolean d = false;

  /**
   * Set true when j() finds a GSM cell location on a GSM phone.
   */
  private boolean e = false;

  private static final String[] z;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    z = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      // Each character is XOR-ed with a repeating five-value key.
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0: key = 24; break;
          case 1: key = 63; break;
          case 2: key = 74; break;
          case 3: key = 35; break;
          default: key = 12; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      z[index] = new String(chars).intern();
    }
  }

  public b(Context context) {
    // When the check fails, n and h stay null. j() and b() then return without reading anything.
    if (!cn.jpush.android.util.a.c(context, z[2])) {
      return;
    }
    this.h = new c(this);
    this.n = ((TelephonyManager)context.getSystemService(z[1]));
    // 18 is LISTEN_CELL_LOCATION (16) plus LISTEN_SIGNAL_STRENGTH (2). These match the two
    // callbacks c overrides.
    this.n.listen(this.h, 18);
  }

  private String h()
  {
    CellLocation localCellLocation = this.n.getCellLocation();
    try {
      String simOperatorString = this.n.getNetworkOperator();
      int len = simOperatorString.length();
      // Only a 5-character operator string is split into MCC and MNC. For example, "46001" gives
      // MCC 460 and MNC 1. Other lengths leave j and k as they were.
      if (len == 5) {
        this.j = Integer.parseInt(simOperatorString.substring(0, 3));
        this.k = Integer.parseInt(simOperatorString.substring(3, len));
      }
      // 2 is TelephonyManager.PHONE_TYPE_CDMA, so non-CDMA phones yield null here.
      if (this.n.getPhoneType() != 2) {
        return null;
      }
      this.o = true;
      if ((localCellLocation instanceof CdmaCellLocation)) {
        if (localCellLocation == null) {
          return null;
        }
        CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)localCellLocation;
        // CDMA base station coordinates are given in units of 0.25 arc seconds
        this.g = (localCdmaCellLocation.getBaseStationLatitude() / 14400.0D);
        this.i = (localCdmaCellLocation.getBaseStationLongitude() / 14400.0D);
        this.m = localCdmaCellLocation.getSystemId();
        this.b = localCdmaCellLocation.getBaseStationId();
        this.l = localCdmaCellLocation.getNetworkId();

        // The three strings are built and then left unused next to the x calls.
        String str = "" + this.m;
        x.d();
        str = "" + this.b;
        x.d();
        str = "" + this.l;
        x.d();

        a record = new a();
        record.a(this.b);
        record.d(this.l);
        record.c(this.m);
        record.b(Integer.parseInt(simOperatorString.substring(0, 3)));
        record.a(z[0]);
        this.q.add(record);
        str = "" + record.a();
        x.c();
        // p keeps the formatted text of the last record. c() parses this return value as JSON.
        this.p = record.toString();
        return this.p;
      }
    }
    catch (Exception e) {
    }
    return null;
  }

  private int i() {
    if (!this.o)
    {
      j();
    }
    return this.c;
  }

  private void j()
  {
    // Flags and GSM/operator fields are zeroed first, so a failed or non-matching read leaves
    // zeros instead of older values. The CDMA fields b, m, l, g and i are not reset.
    this.e = false;
    this.d = false;

    this.c = 0;
    this.f = 0;
    this.j = 0;
    this.k = 0;

    if (this.n == null) {
      return;
    }
    CellLocation localCellLocation = this.n.getCellLocation();
    if (localCellLocation == null)
    {
      return;
    }

    int cid;
    // 1 is TelephonyManager.PHONE_TYPE_GSM.
    if (this.n.getPhoneType() == 1)
    {
      if ((localCellLocation instanceof GsmCellLocation))
      {
        this.e = true;

        GsmCellLocation localGsmCellLocation = (GsmCellLocation)localCellLocation;
        cid = localGsmCellLocation.getCid();
        // Cell ids that are not positive, or that equal 65535, are ignored, leaving c and f at 0.
        if (cid > 0) {
          if (cid != 65535)
		  {
            this.c = cid;
            this.f = localGsmCellLocation.getLac();
          }
        }
      }
    }
    try
    {
      String simOperatorString = this.n.getNetworkOperator();
      int len = simOperatorString.length();
      if (len == 5) {
        this.j = Integer.parseInt(simOperatorString.substring(0, 3));
        this.k = Integer.parseInt(simOperatorString.substring(3, len));
      }
      if (this.n.getPhoneType() != 2) {
        return;
      }
      // If a CDMA phone reports a location object that is not a CdmaCellLocation, the same five
      // values are fetched by reflection. The method names are taken from z[3] to z[7].
      if (!(localCellLocation instanceof CdmaCellLocation))
	  {
        Class clazz = localCellLocation.getClass();
        Class[] arrayClass = new Class[0];
        Method basestationIdMethod = clazz.getMethod(z[5], arrayClass);
        Method systemIdMethod = clazz.getMethod(z[6], arrayClass);
        Method networkIdMethod = clazz.getMethod(z[7], arrayClass);
        Object[] arrayObject = new Object[0];
        this.b = ((Integer)basestationIdMethod.invoke(localCellLocation, arrayObject)).intValue();
        this.m = ((Integer)systemIdMethod.invoke(localCellLocation, arrayObject)).intValue();
        this.l = ((Integer)networkIdMethod.invoke(localCellLocation, arrayObject)).intValue();

        Method latitudeMethod = clazz.getMethod(z[4], arrayClass);
        Method longitudeMethod = clazz.getMethod(z[3], arrayClass);
        // These reflective coordinates are stored as raw integers, without the division by 14400
        // used on the CdmaCellLocation path.
        this.g = ((Integer)latitudeMethod.invoke(localCellLocation, arrayObject)).intValue();
        this.i = ((Integer)longitudeMethod.invoke(localCellLocation, arrayObject)).intValue();
        this.d = true; return;
      }
      if (localCellLocation == null) {
        return;
      }
      CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)localCellLocation;
      // For example, a latitude of 432000 quarter-seconds divided by 14400 gives 30.0 degrees.
      this.g = (localCdmaCellLocation.getBaseStationLatitude() / 14400.0D);
      this.i = (localCdmaCellLocation.getBaseStationLongitude() / 14400.0D);
      this.m = localCdmaCellLocation.getSystemId();
      this.b = localCdmaCellLocation.getBaseStationId();
      this.l = localCdmaCellLocation.getNetworkId();

      String str = "" + this.m;
      x.d();
      str = "" + this.b;
      x.d();
      str = "" + this.l;
      x.d();

      a record = new a();
      record.a(this.b);
      record.d(this.l);
      record.c(this.m);
      if ((simOperatorString != null) && (simOperatorString.length() >= 3)) {
        record.b(Integer.parseInt(simOperatorString.substring(0, 3)));
      }
      record.a(z[0]);
      this.q.add(record);
      str = "" + record.a();
      x.c();
      this.p = record.toString();
      this.d = true;
    } catch (Exception e) {
      x.j();
    }
  }

  /**
   * Returns the CDMA base station id, re-reading through j() while the data is marked stale.
   */
  public final int a()
  {
    if ((!this.o))
    {
      j();
    }
    return this.b;
  }

  /**
   * Follows the same CDMA path as h(), but returns the new record as a JSON array through a.b().
   * It returns null when n is missing, the phone is not CDMA, or an exception occurs.
   */
  public final JSONArray b()
  {
    if (this.n == null) {
      return null;
    }
    CellLocation localCellLocation = this.n.getCellLocation();
    try {
      String simOperatorString = this.n.getNetworkOperator();
      int len = simOperatorString.length();
      if (len == 5) {
        this.j = Integer.parseInt(simOperatorString.substring(0, 3));
        this.k = Integer.parseInt(simOperatorString.substring(3, len));
      }
      if (this.n.getPhoneType() != 2) {
        return null;
      }
      this.o = true;
      if ((localCellLocation instanceof CdmaCellLocation)) {
        if (localCellLocation == null) {
          return null;
        }
        CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)localCellLocation;
        this.g = (localCdmaCellLocation.getBaseStationLatitude() / 14400.0D);
        this.i = (localCdmaCellLocation.getBaseStationLongitude() / 14400.0D);
        this.m = localCdmaCellLocation.getSystemId();
        this.b = localCdmaCellLocation.getBaseStationId();
        this.l = localCdmaCellLocation.getNetworkId();

        String str = "" + this.m;
        x.d();
        str = "" + this.b;
        x.d();
        str = "" + this.l;
        x.d();

        a record = new a();
        record.a(this.b);
        record.d(this.l);
        record.c(this.m);
        record.b(Integer.parseInt(simOperatorString.substring(0, 3)));
        record.a(z[0]);
        this.q.add(record);
        return record.b();
      }
    }
    catch (Exception e) {
    }
    return null;
  }

  public final JSONArray c()
  {
    JSONArray localJSONArray = new JSONArray();
    // d() returns flattened pairs: cell id, then RSSI.
    int[] arrayOfInt = d();
    if ((!this.o)) {
      j();
    }
    // Each read of f, j and k is preceded by a refresh while o is false. The lac value is put into
    // the JSON as a double.
    double lac = this.f;
    if ((!this.o)) {
      j();
    }
    int mcc = this.j;
    if ((!this.o)) {
      j();
    }
    int mnc = this.k;
    // With no pair available, the serving cell id is used with a placeholder RSSI of -60. That
    // value falls outside 0..31, so its signal becomes 0.
    if ((arrayOfInt == null) || (arrayOfInt.length < 2)) {
      arrayOfInt = new int[] { this.c, -60 };
    }

    int index = 0;
    int length = arrayOfInt.length;

    // The index steps by 2 and stops after index 4, so at most three cells, at indices 0, 2 and 4,
    // reach the array.
    while ((index < length) && (index <= 4))
	{
      int rssi = arrayOfInt[index + 1];
      int signal = 0;

      // An ASU of 0..31 converts to dBm as 2*asu - 113. For example, 10 gives -93. Any other value
      // stays 0.
      if ((rssi >= 0) && (rssi <= 31)) {
        signal = rssi * 2 + -113;
      }
      int cellId = arrayOfInt[index];
      try
	  {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put(z[13], cellId);
        localJSONObject.put(z[11], lac);
        localJSONObject.put(z[12], mcc);
        localJSONObject.put(z[9], mnc);
        localJSONObject.put(z[8], signal);
        localJSONObject.put(z[10], 0);
        localJSONArray.put(localJSONObject);
      }
      catch (Exception localException)
	  {
        String str = localException.getMessage();
        x.f();
      }

      index += 2;
    }

    // When CDMA data was read, the single record from h() replaces the whole array. If h() returns
    // null, the per-cell array is kept.
    if (e()) {
      try {
        String cell = h();
        if (cell != null) {
          return new JSONArray().put(new JSONObject(cell));
        }
      }
      catch (JSONException localJSONException) {
      }
    }
    return localJSONArray;
  }

  /**
   * Builds the layout [servingCid, a_3, cid1, rssi1, ...]. It returns an empty array when the
   * serving cid is 0, and only the serving cid when there are no neighbours.
   */
  public final int[] d()
  {
    int cellID = i();
    if (cellID == 0)
    {
      return new int[0];
    }

    List localList = this.n.getNeighboringCellInfo();
    if ((localList == null) || (localList.size() == 0)) {
      return new int[] { i() };
    }

    int size = localList.size();
    // The array is sized for every neighbour plus the serving cell, then trimmed to cidIndex. For
    // example, 3 neighbours with one invalid allocate 8 slots and return 6 ints.
    int[] OtherCellIDs = new int[(size + 1) * 2];
    int cidIndex = 2;

    OtherCellIDs[0] = i();
    OtherCellIDs[1] = this.a_3;

    Iterator localIterator = localList.iterator();
    while (true) {
      if (!localIterator.hasNext()) {
        break;
      }
      NeighboringCellInfo localNeighboringCellInfo = (NeighboringCellInfo)localIterator.next();
      cellID = localNeighboringCellInfo.getCid();
      // Neighbours whose cid is not positive, or equals 65535, are skipped along with their RSSI.
      if (cellID <= 0) {
        continue;
      }
      if (cellID != 65535)
	  {
        OtherCellIDs[(cidIndex++)] = cellID;
        OtherCellIDs[(cidIndex++)] = localNeighboringCellInfo.getRssi();
      }
    }
    int[] foundCellIDs = new int[cidIndex];
    System.arraycopy(OtherCellIDs, 0, foundCellIDs, 0, cidIndex);
    return foundCellIDs;
  }

  public final boolean e() {
    if (!this.o)
    {
      j();
    }
    return this.d;
  }

  public final boolean f() {
    if ((!this.o))
    {
      j();
    }
    return this.e;
  }

  /**
   * Always returns 1.0. The e(), f() and d() calls only refresh cached state.
   */
  public final float g() {
    float singnal = 1.0F;
    if (e())
      return singnal;

    if (f())
    {
      d();
    }

    return singnal;
  }
}
