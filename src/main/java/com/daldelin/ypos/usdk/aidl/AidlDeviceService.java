/*
 * Exposes a device service through one binder entry point: two void calls, DeviceLogin and
 * DeviceLogout, and eleven getters that each return a bare IBinder rather than a typed object.
 * Stub.onTransact dispatches on the transaction code, calls the abstract method and writes the
 * result into the reply. Each Proxy method sends only the interface token and reads that result
 * back. A caller turns a returned binder into a usable object with the asInterface of the
 * interface it implements, for example AidlAPDU.Stub.asInterface if it carries that one.
 */
package com.daldelin.ypos.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlDeviceService
  extends IInterface
{
  public abstract void DeviceLogin()
    throws RemoteException;
  
  public abstract void DeviceLogout()
    throws RemoteException;
  
  public abstract IBinder getApdu()
    throws RemoteException;
  
  public abstract IBinder getBeeper()
    throws RemoteException;
  
  public abstract IBinder getDSYPInfo()
    throws RemoteException;
  
  public abstract IBinder getDeviceInfo()
    throws RemoteException;
  
  public abstract IBinder getLed()
    throws RemoteException;
  
  public abstract IBinder getNFCCard()
    throws RemoteException;
  
  public abstract IBinder getPBOC()
    throws RemoteException;
  
  public abstract IBinder getPinpad()
    throws RemoteException;
  
  public abstract IBinder getPrinter()
    throws RemoteException;
  
  public abstract IBinder getScan()
    throws RemoteException;
  
  public abstract IBinder getTMS()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AidlDeviceService
  {
    /**
     * Every Proxy call writes this string first, and every numbered case in onTransact enforces
     * it. A binder built under another descriptor therefore fails before any method runs.
     */
    private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlDeviceService";
    /**
     * Codes run from 1 to 13 but are not in declaration order. Proxy and onTransact use the
     * literal numbers, so a code must match in both places. Reusing a number would send a call to
     * the wrong method.
     */
    static final int TRANSACTION_DeviceLogin = 9;
    static final int TRANSACTION_DeviceLogout = 10;
    static final int TRANSACTION_getApdu = 12;
    static final int TRANSACTION_getBeeper = 1;
    static final int TRANSACTION_getDSYPInfo = 13;
    static final int TRANSACTION_getDeviceInfo = 5;
    static final int TRANSACTION_getLed = 7;
    static final int TRANSACTION_getNFCCard = 11;
    static final int TRANSACTION_getPBOC = 2;
    static final int TRANSACTION_getPinpad = 3;
    static final int TRANSACTION_getPrinter = 4;
    static final int TRANSACTION_getScan = 6;
    static final int TRANSACTION_getTMS = 8;
    
    public Stub()
    {
      // This lets queryLocalInterface in asInterface hand back this object itself to callers in
      // the same process, so their calls skip parceling.
      attachInterface(this, "com.daldelin.ypos.usdk.aidl.AidlDeviceService");
    }
    
    public static AidlDeviceService asInterface(IBinder binder)
    {
      // A null binder yields null rather than a Proxy wrapping nothing, so callers must check the
      // result before use.
      if (binder == null) {
        return null;
      }
      // Falls back to a Proxy when nothing is registered locally under the descriptor or the local
      // object is of another type, so a cross-process binder always gets marshalled calls.
      IInterface localInterface = binder.queryLocalInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
      if ((localInterface != null) && ((localInterface instanceof AidlDeviceService))) {
        return (AidlDeviceService)localInterface;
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
      // Unknown codes go to Binder.onTransact, which handles the framework's own transactions and
      // returns false for anything else.
      default: 
        return super.onTransact(code, data, reply, flags);
      // interface transaction: answer with the descriptor
      case 1598968902: 
        reply.writeString("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        return true;
      case 13: 
        // Each case follows the same order: check the token, call the implementation, write the
        // no-exception header, then the result. Proxy reads in that same order.
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder dsypInfo = getDSYPInfo();
        reply.writeNoException();
        // writeStrongBinder passes the service object as a live binder reference. A null from
        // getDSYPInfo is sent as null.
        reply.writeStrongBinder(dsypInfo);
        return true;
      case 12: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder apdu = getApdu();
        reply.writeNoException();
        reply.writeStrongBinder(apdu);
        return true;
      case 11: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder nfcCard = getNFCCard();
        reply.writeNoException();
        reply.writeStrongBinder(nfcCard);
        return true;
      case 10: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        // Logout and login return nothing, so the reply carries only the exception header, which
        // Proxy still reads so that failures surface.
        DeviceLogout();
        reply.writeNoException();
        return true;
      case 9: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        DeviceLogin();
        reply.writeNoException();
        return true;
      case 8: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder tms = getTMS();
        reply.writeNoException();
        reply.writeStrongBinder(tms);
        return true;
      case 7: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder led = getLed();
        reply.writeNoException();
        reply.writeStrongBinder(led);
        return true;
      case 6: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder scan = getScan();
        reply.writeNoException();
        reply.writeStrongBinder(scan);
        return true;
      case 5: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder deviceInfo = getDeviceInfo();
        reply.writeNoException();
        reply.writeStrongBinder(deviceInfo);
        return true;
      case 4: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder printer = getPrinter();
        reply.writeNoException();
        reply.writeStrongBinder(printer);
        return true;
      case 3: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder pinpad = getPinpad();
        reply.writeNoException();
        reply.writeStrongBinder(pinpad);
        return true;
      case 2: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder pboc = getPBOC();
        reply.writeNoException();
        reply.writeStrongBinder(pboc);
        return true;
      case 1: 
        data.enforceInterface("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
        IBinder beeper = getBeeper();
        reply.writeNoException();
        reply.writeStrongBinder(beeper);
        return true;
      }
    }
    
    private static class Proxy
      implements AidlDeviceService
    {
      /**
       * The remote binder every call is sent through. asBinder returns it, so this Proxy can
       * itself be written into another Parcel.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void DeviceLogin()
        throws RemoteException
      {
        // Parcels come from a pool and must be recycled. The finally block does that even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Flags 0 make the call synchronous, so the service finishes DeviceLogin before this
          // thread continues.
          this.mRemote.transact(9, data, reply, 0);
          // Rethrows any exception the service reported, so a failed login shows up as a throw
          // rather than a silent return.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void DeviceLogout()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 10 must match TRANSACTION_DeviceLogout and case 10 in onTransact.
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getApdu()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 12 routes to case 12, which calls getApdu on the service side.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          // The returned binder is untyped, and the caller wraps it with the matching
          // Stub.asInterface. Calls through a wrapper for the wrong interface fail the token check
          // on the remote side.
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getBeeper()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 1 selects getBeeper in onTransact. The codes follow the constants, not the order
          // in which the methods are declared here.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getDSYPInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 13, the highest in use, selects getDSYPInfo. Its binder can be wrapped with
          // AidlDSYP.Stub.asInterface if it implements that interface.
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getDeviceInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          // readStrongBinder gives null when the service wrote null, and asInterface would also
          // return null for it, so callers check before use.
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getLed()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 7 must equal TRANSACTION_getLed.
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getNFCCard()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 11 maps to case 11, getNFCCard.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getPBOC()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 2 maps to case 2, getPBOC.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getPinpad()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 3 must equal TRANSACTION_getPinpad and its onTransact case.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getPrinter()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 4 must equal TRANSACTION_getPrinter and its onTransact case.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getScan()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 6 must equal TRANSACTION_getScan and its onTransact case.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IBinder getTMS()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.daldelin.ypos.usdk.aidl.AidlDeviceService");
          // Code 8 must equal TRANSACTION_getTMS and its onTransact case.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          IBinder result = reply.readStrongBinder();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        // Returns the same descriptor the interface token uses, without making a remote call.
        return "com.daldelin.ypos.usdk.aidl.AidlDeviceService";
      }
    }
  }
}
