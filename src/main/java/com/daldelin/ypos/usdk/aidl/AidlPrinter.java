/*
 * Defines a printer service contract carried over Android Binder, for printing text with bitmaps,
 * feeding trailing lines, setting print gray level and querying paper. Stub.asInterface returns
 * the local implementation when caller and service share a process. Otherwise it wraps the binder
 * in Proxy, which writes each call into a Parcel tagged with the descriptor and a transaction
 * code. Stub.onTransact reads those Parcels on the service side and calls the concrete subclass,
 * so Proxy's write order and onTransact's read order must stay identical for every method.
 */
package com.daldelin.ypos.usdk.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AidlPrinter extends IInterface {
    /**
     * The listener travels as a binder reference so the service can call back into the caller's
     * process; it may be null.
     */
    void print(String text, List<Bitmap> bitmaps, AidlPrinterListener printerListener) throws RemoteException;

    void printBottomFeedLine(int size) throws RemoteException;

    void setGray(int level) throws RemoteException;

    /**
     * 返回false:无纸  true：有纸
     */
    boolean hasPaper() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {
        /**
         * Every Proxy call writes this as its interface token, and onTransact checks it with
         * enforceInterface; both sides must use this exact string or calls are rejected.
         */
        private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlPrinter";
        /**
         * Proxy and onTransact share these transaction codes; a new method needs a fresh code here
         * and a matching case in the switch.
         */
        static final int TRANSACTION_print = 1;
        static final int TRANSACTION_printBottomFeedLine = 2;
        static final int TRANSACTION_setGray = 3;
        static final int TRANSACTION_hasPaper = 4;

        private static class Proxy implements AidlPrinter {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void print(String text, List<Bitmap> bitmaps, AidlPrinterListener printerListener) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back to the
                // pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(text);
                    // A null list is written as length -1, which createTypedArrayList on the
                    // service side turns back into null.
                    _data.writeTypedList(bitmaps);
                    _data.writeStrongBinder(printerListener != null ? printerListener.asBinder() : null);
                    // Flag 0 makes this a blocking call that returns only after the service has
                    // filled the reply.
                    this.mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
                    // Rethrows any exception the service side recorded in the reply; this must
                    // come before reading a return value.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBottomFeedLine(int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(size);
                    this.mRemote.transact(Stub.TRANSACTION_printBottomFeedLine, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setGray(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(level);
                    this.mRemote.transact(Stub.TRANSACTION_setGray, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public boolean hasPaper() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean mPaper = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_hasPaper, _data, _reply, 0);
                    _reply.readException();

                    // The boolean crosses the binder as an int, matching reply.writeInt(_result ?
                    // 1 : 0); any nonzero value counts as paper present.
                    if (_reply.readInt() != 0) {
                        mPaper = true;
                    }
                    else {
                        mPaper = false;
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return mPaper;
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object for callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A hit means the caller shares the service's process, so calls go straight to the
            // object with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof AidlPrinter)) {
                return new Proxy(obj);
            }
            return (AidlPrinter) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_print /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string, the bitmap list and the listener binder in the order
                    // Proxy.print wrote them.
                    print(data.readString(), data.createTypedArrayList(Bitmap.CREATOR), AidlPrinterListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printBottomFeedLine /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    printBottomFeedLine(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setGray /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    setGray(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_hasPaper /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = hasPaper();
                    reply.writeNoException();
                    // The result follows the exception header because the proxy calls
                    // readException before readInt.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION; the stub answers with its
                // descriptor and skips enforceInterface.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
