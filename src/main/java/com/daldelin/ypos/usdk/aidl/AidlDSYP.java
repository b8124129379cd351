/*
 * Carries one call across a binder that sends two strings and returns a string. asInterface
 * returns the local Stub when the binder is in this process and a Proxy otherwise. The Proxy
 * writes the token and both strings. Stub.onTransact checks the token, reads the strings back in
 * the same order and writes the reply.
 */
package com.daldelin.ypos.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlDSYP
  extends IInterface
{
  public abstract String getInfo(String key, String arg)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlDSYP
  {
    private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlDSYP";
    static final int TRANSACTION_getInfo = 1;
    
    public Stub()
    {
      attachInterface(this, "com.daldelin.ypos.usdk.aidl.AidlDSYP");
    }
    
    public static AidlDSYP asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.daldelin.ypos.usdk.aidl.AidlDSYP");
      if ((localInterface != null) && ((localInterface instanceof AidlDSYP))) {
        return (AidlDSYP)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // interface transaction: answer with the descriptor
      case 1598968902: 
        reply.writeString("com.daldelin.ypos.usdk.aidl.AidlDSYP");
        return true;
      case 1: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDSYP");
        // Java evaluates arguments left to right, so the first readString fills key and the second
        // fills arg, matching the order Proxy writes them.
        String info = getInfo(data.readString(), data.readString());
        reply.writeNoException();
        // A null returned by getInfo is written as a null string, and the Proxy reads it back as
        // null.
        reply.writeString(info);
        return true;
      }
    }
    
    private static class Proxy
      implements AidlDSYP
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.daldelin.ypos.usdk.aidl.AidlDSYP";
      }
      
      public String getInfo(String key, String arg)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDSYP");
          data.writeString(key);
          data.writeString(arg);
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows here any exception the service side reported in the reply header, so a failed
          // call never returns a value.
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool whether the call returns or
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
