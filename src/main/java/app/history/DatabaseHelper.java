/*
 * Defines the SQLite schema for the app's local store and hands out one cached readable and one
 * cached writable database. The static instance must be assigned before either getter is called;
 * HistoryStore's static block does that. onCreate runs once, when the database file is first
 * created, and builds the history, bookmark, settings and tabs tables.
 */
package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper{

  /**
   * Shared helper that both static getters open databases from; while it is null, either getter
   * throws NullPointerException.
   */
  public static DatabaseHelper instance;
  public static SQLiteDatabase readableDb;
  public static SQLiteDatabase writableDb;

  /**
   * Opens the database on the first call and returns the same cached object afterwards, so closing
   * it leaves a closed object cached for every later caller.
   */
  public static SQLiteDatabase getReadableDb(){
    if(readableDb==null) readableDb=instance.getReadableDatabase();
    return readableDb;
  }
  public static SQLiteDatabase getWritableDb(){
    if(writableDb==null) writableDb=instance.getWritableDatabase();
    return writableDb;
  }


  public DatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
    super(context,name,factory,version);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {

    // history and tabs use AUTOINCREMENT, so SQLite never hands out a deleted row's id again;
    // bookmark and settings use a plain INTEGER PRIMARY KEY, which may reuse the largest freed id.
    db.execSQL(
    "CREATE TABLE history ("
    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
    + "title TEXT,"
    + "url TEXT,"
    + "updated_at INTEGER DEFAULT 0,"
    + "created_at INTEGER DEFAULT 0"
    + ");");


    db.execSQL(
    "CREATE TABLE bookmark("
    + "id INTEGER PRIMARY KEY,"
    + "url TEXT,"
    + "title TEXT,"
    + "folder TEXT,"
    + "updated_at INTEGER DEFAULT 0,"
    + "created_at INTEGER DEFAULT 0"
    + ");"
    );

    db.execSQL(
    "CREATE TABLE settings("
    + "id INTEGER PRIMARY KEY,"
    + "title TEXT,"
    + "content TEXT,"
    + "updated_at INTEGER DEFAULT 0,"
    + "created_at INTEGER DEFAULT 0"
    + ");"
    );

    db.execSQL(
    "CREATE TABLE tabs(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
    +"tabs TEXT"+");"
    );

    // Seeds tabs with one row, so the table holds a row from the moment it is created.
    db.execSQL(
    "insert into tabs(tabs)"+" Values('')"
    );

  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {

  }
}
