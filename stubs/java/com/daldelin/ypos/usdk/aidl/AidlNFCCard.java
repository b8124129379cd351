package com.daldelin.ypos.usdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the POS device service's card reader contract (the vendor's AIDL interface, not in
 * the tree): the number of an IC, NFC or swiped card read within a time. Its transaction codes are
 * numbered in declaration order, as the vendor's other interfaces are.
 */
public interface AidlNFCCard extends IInterface {
	String getICCardNo(int time) throws RemoteException;

	String getNFCCardNo(int time) throws RemoteException;

	String getSwipeCardNo(int time) throws RemoteException;

	abstract class Stub extends Binder implements AidlNFCCard {
		private static final String DESCRIPTOR = "com.daldelin.ypos.usdk.aidl.AidlNFCCard";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static AidlNFCCard asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof AidlNFCCard) {
				return (AidlNFCCard) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < 1 || code > 3) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			int time = data.readInt();
			String result = code == 1 ? getICCardNo(time) : code == 2 ? getNFCCardNo(time) : getSwipeCardNo(time);
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}

		private static class Proxy implements AidlNFCCard {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String getICCardNo(int time) throws RemoteException {
				return call(1, time);
			}

			@Override
			public String getNFCCardNo(int time) throws RemoteException {
				return call(2, time);
			}

			@Override
			public String getSwipeCardNo(int time) throws RemoteException {
				return call(3, time);
			}

			private String call(int code, int time) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(time);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
