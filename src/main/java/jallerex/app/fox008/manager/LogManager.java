/*
 * Hands out increasing integer ids and reads or deletes rows of the applog SQLite table. Ids are
 * reserved in blocks of twenty, and the ceiling of the current block is saved in
 * SharedPreferences. A new LogManager therefore counts on from the saved ceiling rather than from
 * the last id issued, which skips any unused ids of the block. getIds, getCount and delete each
 * open a database from the helper and close it and the helper in finally.
 */
package jallerex.app.fox008.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jallerex.app.fox008.LotteryApplication;

public class LogManager {
   private final SharedPreferences idSharedPreferences;
   private final AtomicInteger maxId;
   private final LogDatabaseHelper databaseHelper;
   private final String KEY_NEXT_PAGE_ID = "nextPageId";
   private static final int ID_PAGE_SIZE = 20;
   private static final Object lock = new Object();
   private int nextPageId;

   /**
    * Reserves a block at once: a stored 40 makes the first id 41 and saves 60 before the
    * constructor returns, since commit writes synchronously.
    */
   public LogManager(LogDatabaseHelper databaseHelper) {
      this.databaseHelper = databaseHelper;
      idSharedPreferences = LotteryApplication.getContext().getSharedPreferences("fivestar.log", Context.MODE_PRIVATE);
      maxId = new AtomicInteger(idSharedPreferences.getInt(KEY_NEXT_PAGE_ID, 0));
      nextPageId = maxId.get() + ID_PAGE_SIZE;
      idSharedPreferences.edit().putInt(KEY_NEXT_PAGE_ID, nextPageId).commit();
   }

   protected int genNextId() {
      int nextId = maxId.incrementAndGet();

      // Checked again under the static lock so only one thread raises the ceiling when a block
      // runs out; with ceiling 60, id 61 moves it to 80 and saves it.
      if (nextId > nextPageId)
         synchronized (lock) {
            if (nextId > nextPageId) {
               nextPageId += ID_PAGE_SIZE;
               idSharedPreferences.edit().putInt(KEY_NEXT_PAGE_ID, nextPageId).commit();
            }
         }

      return nextId;
   }

   public List<Integer> getIds(int startResult, int maxResult) {
      SQLiteDatabase database = databaseHelper.getReadableDatabase();
      Cursor cursor = null;

      try {
         List<Integer> ids = new ArrayList<Integer>();
         // SQLite's limit a,b skips a rows and returns at most b, here in ascending logId order;
         // an empty table gives an empty list.
         cursor = database.rawQuery("select logId from applog order by logId asc limit ?,?", new String[] { String.valueOf(startResult), String.valueOf(maxResult) });

         while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
         }

         return ids;
      } finally {
         if (cursor != null) cursor.close();
         if (database != null) database.close();
         databaseHelper.close();
      }
   }

   public long getCount() {
      SQLiteDatabase database = databaseHelper.getReadableDatabase();
      Cursor cursor = null;

      try {
         cursor = database.rawQuery("select count(*) from applog", null);

         if (cursor.moveToNext()) {
            return cursor.getLong(0);
         } else {
            return 0;
         }
      } finally {
         if (cursor != null) cursor.close();
         if (database != null) database.close();
         databaseHelper.close();
      }
   }

   public void delete(Integer... ids) {
      SQLiteDatabase database = databaseHelper.getWritableDatabase();

      try {
         // An empty argument deletes nothing; several ids get one placeholder each, so three ids
         // give logId in(?,?,?).
         if (ids.length == 1) {
            database.delete("applog", "logId=?", new String[] { String.valueOf(ids[0]) });
         } else if (ids.length > 1) {
            StringBuffer sb = new StringBuffer();
            String[] strIds = new String[ids.length];

            for (int i = 0; i < strIds.length; i++) {
               sb.append('?').append(',');
               strIds[i] = String.valueOf(ids[i]);
            }

            // Drops the comma the loop leaves after the last placeholder.
            sb.deleteCharAt(sb.length() - 1);
            database.delete("applog", "logId in(" + sb.toString() + ")", strIds);
         }
      } finally {
         if (database != null) database.close();
         databaseHelper.close();
      }
   }
}
