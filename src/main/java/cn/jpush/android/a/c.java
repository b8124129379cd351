/*
 * A listener registered by b. A cell location change clears b.o so that cached readings are
 * re-read, and each signal update stores its ASU in b.a_3.
 */
package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class c extends PhoneStateListener
{
  final b a;

  c(b collector)
  {
    this.a = collector;
  }

  @Override
  public final void onCellLocationChanged(CellLocation location)
  {
    this.a.o = false;
  }

  @Override
  public final void onSignalStrengthChanged(int asu) {
    this.a.a_3 = asu;
  }
}
