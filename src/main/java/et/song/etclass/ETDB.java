/*
 * Thin SQLite wrapper: the constructors only prepare an open helper, Open obtains the database,
 * and EXE, Query and close then act on mDB, so Open must come first.
 */
package et.song.etclass;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ETDB
{
	private static final String DATABASE_NAME = "db.dat";
	private static final int DATABASE_VERSION = 1;
	private Context mContext;
	private SQLiteDatabase mDB;
	private DatabaseHelper mHelper;	
	
	public ETDB(Context _context) throws Exception
	{		
		mContext = _context;
		mHelper = new DatabaseHelper(mContext , mContext.getApplicationContext().getFilesDir().getPath());
	}
	
	public ETDB(Context _context,String _path) throws Exception
	{		
		mContext = _context;
		mHelper = new DatabaseHelper(mContext , _path);
	}
		
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context _context, String _path) 
		{
			// The file name is appended to _path exactly as given, with no separator inserted.
			super(_context, _path + DATABASE_NAME , null, DATABASE_VERSION);
		}
		
		public void onCreate(SQLiteDatabase db) 
		{
			// Runs only when the database file is first created, making pageTable with a single
			// auto-increment key column.
			String sql = "create table pageTable ( "
				+ "_id" +" integer primary key autoincrement"
				+ ");";
			db.execSQL(sql);	
		}
		
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
	
		}
	}
	
	public void Open()
	{
		try
		{			
			mDB = mHelper.getWritableDatabase();
		}
		catch(SQLException e)
		{
			// If a writable handle cannot be had, a read-only one is used, so later writes through
			// EXE may be refused.
			mDB = mHelper.getReadableDatabase();
		}
	}
	
	public void close() 
	{		
		mDB.close();		
	}	
	
	public void EXE(String _sql)
	{
		mDB.execSQL(_sql);
	}
	
	public Cursor Query(String _sql)
	{
		// The empty argument array means the SQL must carry no ? placeholders.
		return mDB.rawQuery(_sql, new String[]{});
	}	
}
