/*
 * Stub dispatches transactions 1 to 3 to onStart, onFinish and onError after checking the
 * interface token, while Proxy writes the token, plus the error code and text for onError, then
 * waits for the reply; asInterface gives the local object within one process and a Proxy
 * otherwise.
 */
package com.daldelin.ypos.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the POS device service's printer listener contract (the vendor's AIDL interface,
 * not in the tree): the service calls it when a print starts, ends or fails. Its transaction codes
 * are numbered in declaration order, as the vendor's other interfaces are.
 */
public interface AidlPrinterListener extends IInterface {
	void onStart() throws RemoteException;

	void onFinish() throws RemoteException;

	void onError(int errorCode, String detail) throws RemoteException;

	abstract class Stub extends Binder implements AidlPrinterListener {
		private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlPrinterListener";
		static final int TRANSACTION_onStart = 1;
		static final int TRANSACTION_onFinish = 2;
		static final int TRANSACTION_onError = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static AidlPrinterListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof AidlPrinterListener) {
				return (AidlPrinterListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onStart:
				data.enforceInterface(DESCRIPTOR);
				onStart();
				reply.writeNoException();
				return true;
			case TRANSACTION_onFinish:
				data.enforceInterface(DESCRIPTOR);
				onFinish();
				reply.writeNoException();
				return true;
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);
				onError(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements AidlPrinterListener {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onStart() throws RemoteException {
				call(TRANSACTION_onStart, null, 0, null);
			}

			@Override
			public void onFinish() throws RemoteException {
				call(TRANSACTION_onFinish, null, 0, null);
			}

			@Override
			public void onError(int errorCode, String detail) throws RemoteException {
				call(TRANSACTION_onError, Boolean.TRUE, errorCode, detail);
			}

			private void call(int code, Boolean withArgs, int errorCode, String detail) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (withArgs != null) {
						data.writeInt(errorCode);
						data.writeString(detail);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
