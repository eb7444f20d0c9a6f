/*
 * Opens the SQLite log database and creates its single applog table, keyed by integer logId and
 * holding text content.
 */
package jallerex.app.fox008.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志数据库，表 applog 按 logId 保存日志
 */
public class LogDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fivestar_log.db";
	private static final int DB_VERSION = 1;

	public LogDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists applog (logId integer primary key, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so stored log rows are discarded
		// rather than migrated.
		db.execSQL("drop table if exists applog");
		onCreate(db);
	}
}
