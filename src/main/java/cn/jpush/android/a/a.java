/*
 * Holds one CDMA cell reading: base station id, MCC, network id, system id, a source string and
 * two doubles. The collector in b fills it through setters. toString() renders it with the static
 * pattern z, and b() turns that text into a one-element JSON array. The two doubles have no
 * setter, so they always format as 0.0.
 */
package cn.jpush.android.a;

import cn.jpush.android.util.x;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a
{
  private int a;
  private int b;
  private int d;
  private String e;
  private int c;
  private double f;
  private double g;

  /**
   * This is the format pattern used by toString(). It is built once when the class loads.
   */
  private static final String z;

  static {
    // Each character is XOR-ed with a repeating five-value key.
    char[] chars = "".toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0: key = 5; break;
        case 1: key = 9; break;
        case 2: key = 126; break;
        case 3: key = 74; break;
        default: key = 1; break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    z = new String(chars).intern();
  }

  public final int a() {
    return this.a;
  }

  public final void a(String source) {
    this.e = source;
  }

  public final void a(int baseStationId)
  {
    this.a = baseStationId;
  }

  /**
   * Relies on toString() producing JSON object text. If parsing fails, including on the empty
   * string toString() returns after a format error, the result is null.
   */
  public final JSONArray b() {
    JSONArray jsonArray = new JSONArray();
    try
    {
      JSONObject jsonObject = new JSONObject(toString());
      jsonArray.put(jsonObject);
      return jsonArray; } catch (JSONException e) {
      a.class.getSimpleName();
      e.getMessage();
      x.f();
    }return null;
  }

  public final void b(int mcc) {
    this.b = mcc;
  }

  public final void c(int systemId) {
    this.c = systemId;
  }

  public final void d(int networkId) {
    this.d = networkId;
  }

  @Override
  public String toString()
  {
    try
    {
      // The argument order is a, b, d, c, e, f, g: base station id, MCC, network id, system id,
      // source, then the two doubles. It must match the placeholders in z.
      return String.format(z, new Object[] { 
        Integer.valueOf(this.a), Integer.valueOf(this.b), Integer.valueOf(this.d), Integer.valueOf(this.c), this.e, Double.valueOf(this.f), 
        Double.valueOf(this.g) }); } catch (Exception e) {
    }
    // Any formatting exception yields an empty string instead of propagating.
    return "";
  }
}
