/*
 * Declares a cross-process Binder interface with six calls: read the OAuth token, register and
 * unregister a player activity with a video id and process id, read the time-to-live, keep the
 * session alive and report the playhead time. Stub runs in the process that owns the service.
 * There onTransact checks the interface token, reads the arguments in a fixed order, calls the
 * abstract method and writes a no-exception header plus any result. Proxy runs in the caller's
 * process, writes the same arguments in the same order before a blocking transact, then reads the
 * header and the result back. Both sides must agree on DESCRIPTOR, the transaction codes and the
 * order of each call's values.
 */
package com.netflix.netflixscreener.components;

/**
 * Binder interface of OoyalaPlayerService, whose calls are identified by the transaction codes at
 * the end of Stub.
 */
public interface IOoyalaPlayerService extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends android.os.Binder
            implements com.netflix.netflixscreener.components.IOoyalaPlayerService {
        /**
         * Written first into each outgoing parcel and checked by enforceInterface on arrival, so
         * both sides must hold the same string.
         */
        private static final java.lang.String DESCRIPTOR =
                "com.netflix.netflixscreener.components.IOoyalaPlayerService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns it and
            // asInterface skips the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.netflix.netflixscreener.components.IOoyalaPlayerService interface, generating a
         * proxy if needed.
         */
        public static com.netflix.netflixscreener.components.IOoyalaPlayerService asInterface(
                android.os.IBinder obj) {
            // A null binder, such as one read from a parcel that carried null, maps to a null
            // interface.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder object lives in this process. Across processes
            // queryLocalInterface returns null, and a Proxy wraps the binder instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) &&
                    (iin instanceof com.netflix.netflixscreener.components.IOoyalaPlayerService))) {
                return ((com.netflix.netflixscreener.components.IOoyalaPlayerService) iin);
            }
            return new com.netflix.netflixscreener.components.IOoyalaPlayerService.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the code the Proxy passed to transact; each case returns true to mark the
         * call handled.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                            int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query without an interface-token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getOauthToken: {
                    // Throws SecurityException when the parcel's interface token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getOauthToken();
                    // Must precede the result, because the Proxy calls readException before
                    // reading the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    // The activity arrives as a binder and is turned back into an interface by
                    // IActivity's own Stub; a null binder yields null.
                    com.netflix.netflixscreener.components.IActivity _arg0 =
                            com.netflix.netflixscreener.components.IActivity.Stub.asInterface(
                                    data.readStrongBinder());
                    // Read in the order the Proxy writes them: binder, video id, process id.
                    java.lang.String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.registerPlayer(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    com.netflix.netflixscreener.components.IActivity _arg0 =
                            com.netflix.netflixscreener.components.IActivity.Stub.asInterface(
                                    data.readStrongBinder());
                    this.unregisterPlayer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimeToLive: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTimeToLive();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.keepAlive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlayheadTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setPlayheadTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.netflix.netflixscreener.components.IOoyalaPlayerService {
            /**
             * The binder of the remote object; every call is forwarded through its transact.
             */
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

            @Override public java.lang.String getOauthToken() throws android.os.RemoteException {
                // Both parcels come from the shared pool and go back to it in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply; a dead remote
                    // process surfaces as RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getOauthToken, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply in place of
                    // the no-exception header.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void registerPlayer(com.netflix.netflixscreener.components.IActivity activity,
                                                 java.lang.String videoId, int processId)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null activity is sent as a null binder, which the Stub side turns back
                    // into null.
                    _data.writeStrongBinder((((activity != null)) ? (activity.asBinder()) : (null)));
                    // Written after the binder and before the process id, matching the read order
                    // in onTransact.
                    _data.writeString(videoId);
                    _data.writeInt(processId);
                    mRemote.transact(Stub.TRANSACTION_registerPlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void unregisterPlayer(com.netflix.netflixscreener.components.IActivity activity)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((activity != null)) ? (activity.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterPlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public int getTimeToLive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTimeToLive, _data, _reply, 0);
                    _reply.readException();
                    // An int result, which the Stub writes with writeInt after the header.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void keepAlive() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_keepAlive, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setPlayheadTime(int playheadTime) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The playhead time is the only argument; the Stub reads it with readInt.
                    _data.writeInt(playheadTime);
                    mRemote.transact(Stub.TRANSACTION_setPlayheadTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, offsets 0 through 5. A
         * new call needs a new offset, and changing an existing one breaks callers built with the
         * old numbering.
         */
        static final int TRANSACTION_getOauthToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getTimeToLive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_keepAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setPlayheadTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Each method can throw RemoteException when the call crosses processes and the binder fails.
     */
    public java.lang.String getOauthToken() throws android.os.RemoteException;

    public void registerPlayer(com.netflix.netflixscreener.components.IActivity activity,
                               java.lang.String videoId, int processId)
            throws android.os.RemoteException;

    public void unregisterPlayer(com.netflix.netflixscreener.components.IActivity activity)
            throws android.os.RemoteException;

    public int getTimeToLive() throws android.os.RemoteException;

    public void keepAlive() throws android.os.RemoteException;

    public void setPlayheadTime(int playheadTime) throws android.os.RemoteException;
}
