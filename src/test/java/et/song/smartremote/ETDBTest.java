/*
 * Checks ETDB against db.dat in the app's files directory. A first Open makes pageTable. An Open
 * on a file made beforehand accepts SQL through EXE and returns rows through Query.
 */
package et.song.smartremote;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import et.song.etclass.ETDB;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ETDB makes db.dat with its pageTable, and runs SQL and queries on one that exists already.
 */
@RunWith(RobolectricTestRunner.class)
public class ETDBTest
{
	@Test
	public void makesDbDatOnTheFirstOpen() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The path ends with a separator, matching how the second test builds dir plus db.dat.
		ETDB db = new ETDB(context, context.getFilesDir().getPath() + File.separator);
		db.Open();
		db.EXE("insert into pageTable default values");
		Cursor cursor = db.Query("select _id from pageTable");
		// One insert gives exactly one row, which shows the new table started empty.
		assertEquals(1, cursor.getCount());
		cursor.close();
		db.close();
	}
	
	@Test
	public void runsSqlAndQueriesAnExistingDbDat() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		String dir = context.getFilesDir().getPath() + File.separator;
		SQLiteDatabase made = SQLiteDatabase.openOrCreateDatabase(dir + "db.dat", null);
		made.execSQL("create table pageTable (_id integer primary key autoincrement, name text)");
		made.setVersion(1);
		made.close();
		
		ETDB db = new ETDB(context, dir);
		db.Open();
		db.EXE("insert into pageTable (name) values ('Den')");
		db.EXE("insert into pageTable (name) values ('Hall')");
		Cursor cursor = db.Query("select name from pageTable order by _id");
		assertEquals(2, cursor.getCount());
		// Ordering by _id puts the last insert, Hall, in the last row.
		cursor.moveToLast();
		assertEquals("Hall", cursor.getString(0));
		cursor.close();
		db.close();
	}
}
