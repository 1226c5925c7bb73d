/*
 * Defines a Binder interface with two calls, a liveness query and a finish request, so that
 * another process can probe and close the object that implements it. Stub is the receiving side:
 * an implementation extends it, and onTransact maps each incoming transaction code to the matching
 * method and writes the result into the reply Parcel. Proxy is the calling side: it writes the
 * interface token into a Parcel, sends it with transact, then reads back an exception or a result.
 * asInterface decides which of the two a caller gets.
 */
package com.netflix.netflixscreener.components;

public interface IActivity extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends android.os.Binder
            implements com.netflix.netflixscreener.components.IActivity {
        /**
         * Proxy writes this token before each call and enforceInterface in onTransact checks it,
         * so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR =
                "com.netflix.netflixscreener.components.IActivity";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can hand it back
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.netflix.netflixscreener.components.IActivity
         * interface, generating a proxy if needed.
         */
        public static com.netflix.netflixscreener.components.IActivity asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Binder lives in this process, so it is returned and
            // called directly with no Parcel work. Otherwise a Proxy wraps the remote Binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.netflix.netflixscreener.components.IActivity))) {
                return ((com.netflix.netflixscreener.components.IActivity) iin);
            }
            return new com.netflix.netflixscreener.components.IActivity.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                            int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isAlive();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and Proxy turns
                    // it back with a non-zero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_finish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.finish();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.netflix.netflixscreener.components.IActivity {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override public boolean isAlive() throws android.os.RemoteException {
                // Both Parcels come from a pool and are recycled in the finally block, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isAlive, _data, _reply, 0);
                    // Reads must follow the order in which Stub wrote: the no-exception marker
                    // first, then the result int. If the marker is for a thrown exception,
                    // readException rethrows it here.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void finish() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_finish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy must map
         * each method to the same number.
         */
        static final int TRANSACTION_isAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_finish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public boolean isAlive() throws android.os.RemoteException;

    public void finish() throws android.os.RemoteException;
}
