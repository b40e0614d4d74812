/*
 * Wraps a SQLCipher-encrypted database holding a song table and a userAct table, opened through
 * DBHelper with the key in Constants.PWD. A single shared instance comes from
 * getInstanceDbManager; the context overload loads the native libraries, opens the writable
 * database into the db field, and stores the context statically for toasts and for getUserActDB.
 * Most methods take the database as a parameter, while queryUserAct and querySong read the db
 * field, so that field must be opened first, either by the context constructor or by getUserActDB.
 * Rows are mapped to Song and ActData objects by column name.
 */
package com.ralreno.migurun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.widget.Toast;

import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.util.Constants;
import com.ralreno.migurun.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DBManager {
	/**
	 * Database opened by the context constructor or reopened by getUserActDB; stays null when the
	 * instance comes from the no-argument constructor until getUserActDB runs.
	 */
	private SQLiteDatabase db;
	/**
	 * Shared instance returned by both getInstanceDbManager overloads; created once and never
	 * replaced.
	 */
	private static DBManager instancedDbManager;
	/**
	 * 数据库操作类，类似于ORM
	 */
	
	static Context mCcontext;
	private DBHelper helper;

	/**
	 * Leaves helper and db null; a database has to be obtained through getUserActDB before
	 * queryUserAct or querySong can be used.
	 */
	public DBManager() {
		super();
	}
	/**
	 * Opens the writable database immediately with the key in Constants.PWD and records the
	 * context for later toasts and reopening.
	 */
	public DBManager(Context context) {
		helper = new DBHelper(context);
		db =  helper.getWritableDatabase(Constants.PWD);
		DBManager.mCcontext = context;
	}
	
	/**
	 * 单例初始化db
	 * @param context
	 * @return 返回DBManager类的实例
	 */
	public static DBManager getInstanceDbManager(Context context){
		// The SQLCipher native libraries are loaded on every call, ahead of building the first
		// DBManager, because opening the database needs them.
		SQLiteDatabase.loadLibs(context);
		// Only the first call's context is used; later calls return the existing instance whatever
		// context they pass.
		if (null == DBManager.instancedDbManager) {
			DBManager.instancedDbManager = new DBManager(context);
		}
		return DBManager.instancedDbManager;
	}
	
	/**
	 * If nothing created the instance yet, this builds one through the no-argument constructor,
	 * which has no open database.
	 */
	public static DBManager getInstanceDbManager() {
		if (instancedDbManager == null) {
			instancedDbManager = new DBManager();
			return instancedDbManager;
		}else{
			return instancedDbManager;
		}
	}
	
	/**
	 * 增加多条song数据，表中已有数据时不插入
	 * @param songs
	 */
	public void insertSongs(SQLiteDatabase db, List<Song> songs) {
		// All inserts share one transaction so the list is committed together or not at all.
		db.beginTransaction(); // 开始事务
		
		try {
			Cursor cursor = db.rawQuery("select * from song", null);
			LogUtil.e("DBManager", "cursor.getCount()="+cursor.getCount());  
			LogUtil.e("DBManager", "songs.size()="+songs.size());  
			// Seeding only happens on an empty table: with even one existing row the method
			// returns, and the finally block ends the transaction without marking it successful,
			// so nothing is written.
			if (cursor.getCount() != 0)
				return;
		
			for (Song song : songs) {
				// The leading null lets SQLite assign _id; the six values must follow the table's
				// column order because no column list is given.
				db.execSQL("INSERT INTO song VALUES(null, ?, ?, ?, ?, ?, ?)",
						new Object[] { 
						song.songName,
						song.singer,
						song.duration,
						song.songUrl,
						song.songIcon,
						song.songBPM});
			}
			// Reached only after every insert succeeds; an exception skips it and endTransaction
			// rolls the batch back.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	
	/**
	 * 增加一条song数据
	 * @param song
	 */
	public void insertSong(SQLiteDatabase db, Song song) {
		db.beginTransaction(); // 开始事务
		
		try {
			// A null song still commits an empty transaction, with no row added.
			if (song != null) {
				db.execSQL("INSERT INTO song VALUES(null, ?, ?, ?, ?, ?, ?)",
						new Object[] { 
						song.songName,
						song.singer,
						song.duration,
						song.songUrl,
						song.songIcon,
						song.songBPM});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	
	/**
	 * 增加一条用户行为记录数据
	 * @param actData
	 */
	public void insertActData(SQLiteDatabase db, ActData actData) {
		db.beginTransaction(); // 开始事务
		
		try {
			if (actData != null) {
				LogUtil.e("DBManager", "开始数据插入");
				// Fourteen columns by position: null for _id, then the thirteen values in exactly
				// this order, so the userAct column order must match; chCode is read through
				// getChCode while the others are read as fields.
				db.execSQL("INSERT INTO userAct VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { 
							actData.actTime,
							actData.userId,
							actData.songId,
							actData.localList,
							actData.sportType,
							actData.speed,
							actData.freq,
							actData.powerStatus,
							actData.actType,
							actData.sheetId,
							actData.smartDeviceId,
							actData.duration,
							actData.getChCode()});
			}
			LogUtil.e("DBManager", "数据插入完毕");  
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}
	
	/**
	 * 查询所有的数据
	 * 
	 * @return List<Song>
	 */
	public List<Song> querySongs(SQLiteDatabase db) {
		ArrayList<Song> songs = new ArrayList<Song>();
		// Rows come back in ascending _id order; an empty table yields an empty list, never null.
		Cursor c = db.rawQuery("SELECT * FROM song order by _id ASC", null);
		while (c.moveToNext()) {
			Song song = new Song();
			song._id = c.getInt(c.getColumnIndex("_id"));
			song.songName = c.getString(c.getColumnIndex("songName"));
			song.singer = c.getString(c.getColumnIndex("singer"));
			song.duration = c.getString(c.getColumnIndex("duration"));
			song.songUrl = c.getString(c.getColumnIndex("songUrl"));
			song.songIcon = c.getString(c.getColumnIndex("songIcon"));
			song.songBPM = c.getString(c.getColumnIndex("songBPM"));
			songs.add(song);
		}
		c.close();
		return songs;
	}
	
	/**
	 * 查询所有的数据
	 * 
	 * @return List<ActData>
	 */
	public List<ActData> queryActDatas(SQLiteDatabase db) {
		ArrayList<ActData> actData_list = new ArrayList<ActData>();
	
		// Shares its query with queryTheCursor, so both return userAct rows in ascending _id
		// order.
		Cursor c = queryTheCursor(db);
		while (c.moveToNext()) {
			ActData actData = new ActData();
			actData._id = c.getInt(c.getColumnIndex("_id"));
			actData.actTime = c.getString(c.getColumnIndex("actTime"));
			actData.userId = c.getString(c.getColumnIndex("userId"));
			actData.songId = c.getString(c.getColumnIndex("songId"));
			actData.localList = c.getInt(c.getColumnIndex("localList"));
			actData.sportType = c.getInt(c.getColumnIndex("sportType"));
			actData.freq = c.getDouble(c.getColumnIndex("freq"));
			actData.speed = c.getDouble(c.getColumnIndex("speed"));
			actData.powerStatus = c.getInt(c.getColumnIndex("powerStatus"));
			actData.actType = c.getInt(c.getColumnIndex("actType"));
			actData.chCode = (c.getString(c.getColumnIndex("chCode")));
			actData.sheetId = c.getString(c.getColumnIndex("sheetId"));
			actData.duration = c.getInt(c.getColumnIndex("duration"));
			actData.smartDeviceId = (c.getString(c.getColumnIndex("smartDeviceId")));
			
			actData_list.add(actData);
		}
		c.close();
		return actData_list;
	}
	
	/**
	 * 查询整张表的cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryTheCursor(SQLiteDatabase db) {
		// The caller owns the returned cursor and must close it; queryActDatas does so after
		// reading.
		return db.rawQuery("SELECT * FROM userAct order by _id ASC", null);
	}
	
	/**
	 * 删除数据
	 * 
	 * @param id
	 */
	public boolean delete(SQLiteDatabase db,int id) {
		String[] ids = { String.valueOf(id) }; // 装载辅助的删除条件的参数
		try {
			db.delete("song", "_id=?", ids);
		} catch (SQLException e) {
			// Needs mCcontext, which only the context constructor sets.
			Toast.makeText(mCcontext.getApplicationContext(), "删除数据库失败", Toast.LENGTH_LONG).show();
			return false;
		}
		// The delete's row count is ignored, so true only means no SQLException was raised, even
		// when no row had this _id.
		return true;
	}
	

	public void updateState(SQLiteDatabase db, int id) {
		ContentValues cv = new ContentValues();
		try {
			// Marks the song with this _id by setting its state column to "1"; a failure shows a
			// toast instead of propagating.
			cv.put("state", "1");
			db.update("song", cv, "_id=?",
					new String[] { String.valueOf(id) });
		} catch (SQLException e) {
			Toast.makeText(mCcontext.getApplicationContext(), "修改数据库失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(SQLiteDatabase db) {
		// Closes whichever database is passed in; getUserActDB later reopens the db field when it
		// finds it closed.
		db.close();
	}
	
	public ActData queryUserAct(int id) {
		// Reads the db field, not a parameter; if no row matches, the returned ActData keeps its
		// default values rather than being null, and only the nine fields below are copied.
		Cursor c = db.rawQuery("SELECT * FROM userAct WHERE _id = ?", new String[]{id+""});
		ActData actData = new ActData();
		while (c.moveToNext()) {
			actData.actTime = c.getString(c.getColumnIndex("actTime"));
			actData.userId = c.getString(c.getColumnIndex("userId"));
			actData.songId = c.getString(c.getColumnIndex("songId"));
			actData.localList = c.getInt(c.getColumnIndex("localList"));
			actData.sportType = c.getInt(c.getColumnIndex("sportType"));
			actData.freq = c.getDouble(c.getColumnIndex("freq"));
			actData.speed = c.getDouble(c.getColumnIndex("speed"));
			actData.powerStatus = c.getInt(c.getColumnIndex("powerStatus"));
			actData.actType = c.getInt(c.getColumnIndex("actType"));
		}
		return actData;
	}
	
	/**
	 * 查询指定song
	 * 
	 * @return Song
	 */
	public Song querySong(int songID) {
		// Same lookup pattern as queryUserAct: an unknown id gives a Song with default fields, and
		// _id itself is not filled in.
		Cursor c = db.rawQuery("SELECT * FROM song WHERE _id = ?", new String[]{songID+""});
		Song song = new Song();
		while (c.moveToNext()) {
				song.songName = c.getString(c.getColumnIndex("songName"));
				song.singer = c.getString(c.getColumnIndex("singer"));
				song.duration = c.getString(c.getColumnIndex("duration"));
				song.songUrl = c.getString(c.getColumnIndex("songUrl"));
				song.songIcon = c.getString(c.getColumnIndex("songIcon"));
				song.songBPM = c.getString(c.getColumnIndex("songBPM"));
		}
		return song;
	}
	
	public void deleteActData(SQLiteDatabase db, int songID) {
		Cursor c = db.rawQuery("SELECT * FROM userAct", null);
		// The delete is issued once per row the scan returns: the first pass removes every userAct
		// row whose songId matches, later passes match nothing, and an empty table issues no
		// delete at all.
		while (c.moveToNext()) {
			ActData actData = new ActData();
			db.delete("userAct", "songId=?", new String[]{(songID)+""});
		}
	}
	
	
	public void deleteSong(SQLiteDatabase db, int songID) {
		Cursor c = db.rawQuery("SELECT * FROM song", null);
		// Same pattern on song: one delete per scanned row, with only the first able to remove the
		// row whose _id matches.
		while (c.moveToNext()) {
			Song song = new Song();
			db.delete("song", "_id=?", new String[]{(songID)+""});
		}
	}
	
	
	public void deleteAllData(SQLiteDatabase db) {
		// Empties song while keeping the table, which lets insertSongs seed it again.
		db.execSQL("delete from song");
	}
	
	public void deleteUserActAllData(SQLiteDatabase db) {
		db.execSQL("delete from userAct");
	}
	
	
	public SQLiteDatabase getUserActDB() {
		// An open db is reused; a null or closed one is reopened below.
		if (null != db && db.isOpen())
			return db;
		
		try {  
			File dir = mCcontext.getDatabasePath("userAct.db");   //dir为"/data/data/程序包名/databases/userAct.db"  
			if (!dir.getParentFile().exists()) {   //必须要，保证"/data/data/程序包名/databases"目录存在  
				dir.getParentFile().mkdirs();  
			}  
			DBHelper helper = new DBHelper(mCcontext);
			db = helper.getWritableDatabase(Constants.PWD); 
		} catch (Exception e) {   
			e.printStackTrace();  
		}             
		if (null== db) {
			LogUtil.i("DBManager", "db is null");
		}
		
		return db;
	}
}
