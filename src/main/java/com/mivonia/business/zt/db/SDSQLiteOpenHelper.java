/*
 * Reproduces the open, create and upgrade cycle of Android's SQLiteOpenHelper, but keeps the
 * database file in a CourierBusiness folder on external storage. getWritableDatabase opens or
 * creates the file and compares its stored version with mNewVersion. On a mismatch it runs the
 * subclass's onCreate or onUpgrade in one transaction, then caches the handle in mDatabase.
 * getReadableDatabase reuses that handle or falls back to a read-only open. Both getters and close
 * synchronize on the instance, and mIsInitializing blocks re-entry while a subclass callback runs.
 */
package com.mivonia.business.zt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class SDSQLiteOpenHelper {
    private static final String TAG = "SDSQLiteOpenHelper";

    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;

    /**
     * The single cached handle shared by both getters. It is replaced after each successful
     * writable open and set to null by close.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * True only while a database is being opened. A subclass callback that calls back into either
     * getter gets an IllegalStateException instead of recursing.
     */
    private boolean mIsInitializing = false;

    /**
     * @param context to use to open or create the SD card {@link SQLiteDatabase} database.
     * @param name of the database file, or null for an in-memory database
     * @param factory to use for creating cursor objects, or null for the default
     * @param version number of the database (starting at 1); if the database is older,
     *     {@link #onUpgrade} will be used to upgrade the database
     */
    public SDSQLiteOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        // Version 0 is what a brand-new file reports, so allowing 0 would make every open look
        // like a fresh database.
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);

        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * Once opened successfully, the database is cached, so you can call this
     * method every time you need to write to the database.  (Make sure to call
     * {@link #close} when you no longer need the database.)  Errors such as bad
     * permissions or a full disk may cause this method to fail, but future attempts
     * may succeed if the problem is fixed.
     *
     * <p class="caution">Database upgrade may take a long time, you
     * should not call this method from the application main thread, including
     * from {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}.
     *
     * @throws SQLiteException if the database cannot be opened for writing
     * @return a read/write database object valid until {@link #close} is called
     */
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            // A read-only handle cached by getReadableDatabase fails this check. The method then
            // tries a writable open and, on success, closes and replaces that handle.
            if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
                return mDatabase;  // The database is already open for business
            }

            if (mIsInitializing) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }

            boolean success = false;
            SQLiteDatabase db = null;
            try {
                mIsInitializing = true;
                if (mName == null)
                    db = SQLiteDatabase.create(null);
                else
                    db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(mName).getPath(), mFactory);
                // Reads SQLite's user_version, which is 0 for a file that setVersion has never
                // stamped.
                int version = db.getVersion();
                if (version != mNewVersion) {
                    db.beginTransaction();
                    try {
                        // Any non-zero mismatch goes to onUpgrade, even a stored version above
                        // mNewVersion; for example, a file at 5 with mNewVersion 3 calls
                        // onUpgrade(db, 5, 3).
                        if (version == 0)
                            onCreate(db);
                        else
                            onUpgrade(db, version, mNewVersion);
                        // The version is stamped inside the transaction. If onCreate or onUpgrade
                        // throws, endTransaction rolls back the schema changes and the version
                        // together, and the next call starts again from the old version.
                        db.setVersion(mNewVersion);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                onOpen(db);
                success = true;
                return db;
            } finally {
                mIsInitializing = false;
                // Runs even when an exception escapes. A failed open closes its half-opened
                // handle, while a successful one closes any older cached handle before caching the
                // new one. Errors from that close are ignored.
                if (success) {
                    if (mDatabase != null) {
                        try {
                            mDatabase.close();
                        } catch (Exception e) {
                        }
                    }
                    mDatabase = db;
                } else {
                    if (db != null) db.close();
                }
            }
        }
    }

    /**
     * Create and/or open a database.  This will be the same object returned by
     * {@link #getWritableDatabase} unless some problem, such as a full disk,
     * requires the database to be opened read-only.  In that case, a read-only
     * database object will be returned.  If the problem is fixed, a future call
     * to {@link #getWritableDatabase} may succeed, in which case the read-only
     * database object will be closed and the read/write object will be returned
     * in the future.
     *
     * <p class="caution">Like {@link #getWritableDatabase}, this method may
     * take a long time to return, so you should not call it from the
     * application main thread, including from
     * {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}.
     *
     * @throws SQLiteException if the database cannot be opened
     * @return a database object valid until {@link #getWritableDatabase}
     *     or {@link #close} is called.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Returns any open handle, read-only or not, so this method never turns a cached read-only
        // handle into a writable one; only getWritableDatabase does that.
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;  // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // An in-memory database has no file to reopen read-only, so the original error is
            // rethrown.
            if (mName == null) throw e;  // Can't open a temp database read-only!
            Log.e(TAG, "Couldn't open " + mName + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            String path = getDatabasePath(mName).getPath();
            db = SQLiteDatabase.openDatabase(path, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only handle cannot run onCreate or onUpgrade, so a file at any other version
            // is rejected, including a brand-new one at 0.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + mNewVersion + ": " + path);
            }
            onOpen(db);
            Log.w(TAG, "Opened " + mName + " in read-only mode");
            mDatabase = db;
            return mDatabase;
        } finally {
            mIsInitializing = false;
            // db differs from mDatabase only when something after openDatabase threw, so this
            // closes the handle that was never cached.
            if (db != null && db != mDatabase) db.close();
        }
    }

    /**
     * Close any open database object.
     */
    public synchronized void close() {
        // Throws instead of closing the handle while an open that uses it is still running.
        if (mIsInitializing) throw new IllegalStateException("Closed during initialization");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Return the path for a database file in the external storage directory.
     *
     * @param name the name of the database (could be null)
     * @return the path to the database
     */
    public File getDatabasePath(String name) {
        String path = null;
        // When external storage is mounted, mkdirs creates the CourierBusiness folder and any
        // missing parents, so that openOrCreateDatabase can create the file inside it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CourierBusiness/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            return new File(path + name);
        }
        return new File(path + name);
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     *
     * <p>
     * This method executes within a transaction.  If an exception is thrown, all changes
     * will automatically be rolled back.
     * </p>
     *
     * @param db The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened, after the database schema has been
     * created or upgraded as necessary.  The implementation should check
     * {@link SQLiteDatabase#isReadOnly} before updating the database.
     *
     * @param db The database.
     */
    public void onOpen(SQLiteDatabase db) {}
}
