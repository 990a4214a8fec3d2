/*
 * Reads and writes history and bookmark rows through the shared DatabaseHelper, which the static
 * block creates the first time the class is used. saveRecord inserts a new row, or refreshes
 * updated_at when a row with the same title and url already exists. loadRecords turns rows into
 * HistoryEntry objects, and clearHistory deletes every history row.
 */
package app.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privoto.didu.MyApplication;

import java.util.ArrayList;

public abstract class HistoryStore
{
  public static final DatabaseHelper helper;
  public static void saveRecord(HistoryEntry hi,String obj){
    ContentValues col=new ContentValues();
    if(obj.equals("history")||obj.equals("bookmark")){

      // Looks for an existing row with the same title and url; if several rows match, the last one
      // read sets hi.id.
      SQLiteDatabase db=helper.getReadableDb();
      Cursor cur=db.query(obj,new String[]{"id"},"title=? and url=?",new String[]{hi.title,hi.url},null,null,null);

      while(cur.moveToNext()) hi.id=cur.getInt(0);

      cur.close();

      // Relies on hi.id being 0 on entry: an id the caller already set skips the insert and
      // updates that row, even when no match was found.
      if(hi.id!=0){
        ContentValues c = new ContentValues();
        if(obj.equals("history")||obj.equals("bookmark")) c.put("updated_at",(System.currentTimeMillis()));

        helper.getWritableDb().update(obj,c,"id=?",new String[]{String.valueOf(hi.id)});
        return;
      }

      col.put("title",hi.title);
      col.put("url",hi.url);
      // created_at is stored in seconds while updated_at is stored in milliseconds, both here and
      // in the update above.
      col.put("created_at",System.currentTimeMillis() / 1000L);
      col.put("updated_at",System.currentTimeMillis());
    }

    // Table names other than history and bookmark reach this insert with no columns set.
    helper.getWritableDb().insert(obj,null,col);

  }


  public static ArrayList loadRecords(String obj){

    Cursor cur;

    SQLiteDatabase db=helper.getReadableDb();
    ArrayList arr=new ArrayList();

    // History lists the newest visit first. Other names return an empty list.
    if(obj.equals("history"))
      cur=db.query(
      obj,
      new String[]{"id","title","url","created_at","updated_at"},
      null,
      null,
      null,
      null,
      "updated_at desc"
      );
    else if(obj.equals("bookmark"))
      cur=db.query(
      obj,
      new String[]{"id","title","url","created_at","updated_at","folder"},
      null,
      null,
      null,
      null,
      "id asc"
      );

    else return arr;

    int id;
    String title,url,remark;
    int createt,updt;

    while(cur.moveToNext()){
      HistoryEntry hi = new HistoryEntry();
      if(obj.equals("history")){
        id=cur.getInt(0);
        title= cur.getString(1);
        url=cur.getString(2);
        createt=cur.getInt(3);
        updt=cur.getInt(4);

        hi.id=id;
        hi.url=url;
        hi.title=title;
      }
      else if(obj.equals("bookmark")){
        id=cur.getInt(0);
        title= cur.getString(1);
        url=cur.getString(2);
        createt=cur.getInt(3);
        updt=cur.getInt(4);
        remark=cur.getString(5);
        hi.id=id;
        hi.url=url;
        hi.title=title;
      }

      arr.add(hi);
    }

    cur.close();
    return arr;
  }
  /**
   * Removes all history rows; bookmark rows are left untouched.
   */
  public static void clearHistory(){
    helper.getWritableDb().delete("history",null,null);
  }
  static{
    // Runs once, on first use of the class, and needs MyApplication.instance already set to serve
    // as the context; the database file is named didu, at version 1.
    if(DatabaseHelper.instance==null)
    DatabaseHelper.instance = new DatabaseHelper(MyApplication.instance, "didu", null, 1);

    helper=DatabaseHelper.instance;
  }
}
