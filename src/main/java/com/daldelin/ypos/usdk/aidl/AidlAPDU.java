/*
 * Carries two calls across a binder: one sends an APDU byte array with an int and gets a String
 * back, and the other returns an int card status. Stub is the service side. It registers itself
 * under the descriptor, and onTransact unpacks each call by its code. Proxy is the client side,
 * packing the same values in the same order and reading the reply. asInterface picks which of the
 * two a caller gets.
 */
package com.daldelin.ypos.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlAPDU
  extends IInterface
{
  public abstract String APDUExchange(byte[] apdu, int arg)
    throws RemoteException;
  
  public abstract int getCardStatus()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlAPDU
  {
    private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlAPDU";
    static final int TRANSACTION_APDUExchange = 2;
    static final int TRANSACTION_getCardStatus = 1;
    
    public Stub()
    {
      attachInterface(this, "com.daldelin.ypos.usdk.aidl.AidlAPDU");
    }
    
    public static AidlAPDU asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A matching local interface means the Stub lives in this process, so calls go straight to
      // it. Otherwise a Proxy marshals them across the process boundary.
      IInterface localInterface = binder.queryLocalInterface("com.daldelin.ypos.usdk.aidl.AidlAPDU");
      if ((localInterface != null) && ((localInterface instanceof AidlAPDU))) {
        return (AidlAPDU)localInterface;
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
        reply.writeString("com.daldelin.ypos.usdk.aidl.AidlAPDU");
        return true;
      case 1: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlAPDU");
        int cardStatus = getCardStatus();
        reply.writeNoException();
        reply.writeInt(cardStatus);
        return true;
      case 2: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlAPDU");
        // The byte array is read before the int, matching the order Proxy writes them. A null
        // array sent by the client arrives here as null.
        String result = APDUExchange(data.createByteArray(), data.readInt());
        // The no-exception header has to come before the result, because Proxy calls readException
        // before it reads the String.
        reply.writeNoException();
        reply.writeString(result);
        return true;
      }
    }
    
    private static class Proxy
      implements AidlAPDU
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
        return "com.daldelin.ypos.usdk.aidl.AidlAPDU";
      }
      
      public int getCardStatus()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlAPDU");
          // Flags 0 make this a blocking two-way call, so reply is filled by the time transact
          // returns.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int i = reply.readInt();
          return i;
        }
        finally
        {
          // Both parcels go back to the pool here, even when readException rethrows an exception
          // raised by the service.
          reply.recycle();
          data.recycle();
        }
      }
      
      public String APDUExchange(byte[] apdu, int arg)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlAPDU");
          data.writeByteArray(apdu);
          data.writeInt(arg);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
