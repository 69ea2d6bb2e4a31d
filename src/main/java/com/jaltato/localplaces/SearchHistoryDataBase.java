/*
 * Keeps the app's local data in one SQLite database that is opened writable when the object is
 * built: saved search keywords, bookmarked places, and image bytes keyed by URL. Each table has
 * its own insert, query and delete methods, and all of them share the single open handle, so the
 * constructor must run before any call. Bookmarks are read back into Common objects column by
 * column. Images go in as PNG bytes and come back out as decoded Bitmaps.
 */
package com.jaltato.localplaces;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class SearchHistoryDataBase
{
	
	private Context mContext;
	private SQLiteDatabase _sqlitedatabase;
	private SQLiteOpenHelper _sqliteopenhelper;
	
	public SearchHistoryDataBase(Context _context)
	{
		this.mContext=_context;
		_sqliteopenhelper=new My_Search_Helper(_context);
		// Opening the database here makes the helper run onCreate on first use or onUpgrade when
		// the stored version is older.
		_sqlitedatabase=_sqliteopenhelper.getWritableDatabase();
	}
	
	public long Add_KeywordInDataBase(String _keyword)
	{
		ContentValues _contentvalue=new ContentValues();
		_contentvalue.put("Keyword_Name",_keyword); 
		// Insert returns the new row id, or -1 on failure; because Keyword_Name is the primary
		// key, adding a keyword that is already stored returns -1 instead of creating a duplicate.
		long _rowinserted=_sqlitedatabase.insert("Search_History_DataBase", null, _contentvalue);
		System.out.println("===================================================="+_rowinserted);
		return _rowinserted;
 	}
	public ArrayList<Common> getAllBookmarks()
	{
		ArrayList<Common>list=new ArrayList<Common>();
		Cursor _cursor = null;

		try
		{
			// No selection or order is given, so every bookmark row is returned in the table's
			// natural order.
			_cursor = _sqlitedatabase.query(
					"BookMark",
					new String[] { "Name", "Distance", "Close",
							"Open", "Address", "Phone_No", "Image",
							"Gallary","Lat","Lang"}, null,
					null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		_cursor.moveToFirst();

		while (!_cursor.isAfterLast()) {
			Common _common=new Common();
			_common.setName(_cursor.getString(_cursor
					.getColumnIndex("Name")));
			
			_common.setDistance(_cursor.getString(_cursor
					.getColumnIndex("Distance")));
			
			_common.setClosetime(_cursor.getString(_cursor
					.getColumnIndex("Close")));
			
			_common.setOpentime(_cursor.getString(_cursor
					.getColumnIndex("Open")));
			
			_common.setVicinity(_cursor.getString(_cursor
					.getColumnIndex("Address")));
			
			_common.setFormattedphoneno(_cursor.getString(_cursor
					.getColumnIndex("Phone_No")));
			
			_common.setIcon(_cursor.getString(_cursor
					.getColumnIndex("Image")));
			
			_common.setPhoto_url(_cursor.getString(_cursor
					.getColumnIndex("Gallary")));
			
			_common.setLat(_cursor.getString(_cursor
					.getColumnIndex("Lat")));
			_common.setLng(_cursor.getString(_cursor
					.getColumnIndex("Lang")));
			list.add(_common);
			_cursor.moveToNext();

		}
		_cursor.close();
		return list;
	}
	/**
	 * LatLong is the primary key, so a second bookmark with the same LatLong returns -1. It is
	 * stored here but not read back by getAllBookmarks; deleteBookMark matches on it.
	 */
	public long AddBookMark(String name,String dist,String phone,String addrs,String image,String gallary,String open,String close,String lat,String lang,String LatLong)
	{
		ContentValues _contentvalue=new ContentValues();
		_contentvalue.put("Name",name); 
		_contentvalue.put("Distance", dist);
		_contentvalue.put("Phone_No", phone);
		_contentvalue.put("Address", addrs);
		_contentvalue.put("Image", image);
		_contentvalue.put("Gallary", gallary);
		_contentvalue.put("Open", open);
		_contentvalue.put("Close", close);
		_contentvalue.put("Lat",lat);
		_contentvalue.put("Lang",lang);
		_contentvalue.put("LatLong",LatLong);
		long _rowinserted=_sqlitedatabase.insert("BookMark", null, _contentvalue);
		System.out.println("===================================================="+_rowinserted);
		return _rowinserted;
 	}
	public int deleteBookMark(String LatLong)
	{
		// Since LatLong is unique, the returned count is 0 when nothing matched or 1 when a
		// bookmark was removed.
		int n=_sqlitedatabase.delete("BookMark","LatLong=?",new String[]{String.valueOf(LatLong)});
		System.out.println("================================="+n);
		return n;
	}
	public ArrayList<String> getAll_Keyword()
	{
		ArrayList<String>_strarrylist=new ArrayList<String>();
		Cursor _cursor=_sqlitedatabase.query("Search_History_DataBase", new String[]{"Keyword_Name"},null, null, null, null, null);
		_cursor.moveToFirst();
		while(!_cursor.isAfterLast())
		{
			String _keyword=_cursor.getString(_cursor.getColumnIndex("Keyword_Name"));
			System.out.println(">>>>>>>>>"+_keyword);
			_strarrylist.add(_keyword);
			_cursor.moveToNext();
		}
		_cursor.close();
		return _strarrylist;
	}
	
	public void deleteDataBase()
	{
		try
		{
			// A null where clause removes every keyword row while keeping the table itself.
			_sqlitedatabase.delete("Search_History_DataBase", null, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}

	public int delete_Keyword(String _keyword)
	{
		int n=_sqlitedatabase.delete("Search_History_DataBase","Keyword_Name=?",new String[]{String.valueOf(_keyword)});
		System.out.println("================================="+n);
		return n;
	}
	public void insertImgBLOB(Bitmap bitmap, String image_url) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 0 is ignored and the full image is stored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
		ContentValues cv = new ContentValues();
		cv.put("images", out.toByteArray());
		cv.put("Image_Url", image_url);
		System.out.println("Insert Img in DB");
		// Image_Url is the primary key, so storing the same URL again fails, and this method
		// discards the -1 that insert returns.
		_sqlitedatabase.insert("Image", null, cv);
	}

	public Bitmap getImageByUrl(String image_url) {
		System.out.println("================>>>>>>>>>>>>" + image_url);
		Bitmap theImage = null;
		Cursor c = _sqlitedatabase.query("Image", new String[] { "Images",
				"Image_Url" }, null, null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String img_url = c.getString(c.getColumnIndex("Image_Url"));
			if (image_url.equalsIgnoreCase(img_url)) {
				byte[] img = c.getBlob(c.getColumnIndex("Images"));

				if (img != null) {
					ByteArrayInputStream imageStream = new ByteArrayInputStream(
							img);
					// decodeStream returns null when the stored bytes are not a decodable image.
					theImage = BitmapFactory.decodeStream(imageStream);
				} else {
					// no stored bytes for this url: fall back to the app icon
					theImage = BitmapFactory.decodeResource(mContext
							.getResources(), R.drawable.ic_launcher);
				}

				// The scan stops at the first match, so when several URLs differ only in case, the
				// earliest row wins.
				break;
			} else {
				c.moveToNext();
				continue;
			}
		}
		c.close();
		return theImage;
	}
	
	public class My_Search_Helper extends SQLiteOpenHelper
	{

		public My_Search_Helper(Context context) {
			
			// The database file is "Search_DB" at version 2, and a file with a lower version is
			// passed to onUpgrade.
			super(context, "Search_DB", null, 2);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// The keyword table is created outside any try, so a failure here aborts creation. The
			// two tables below log their errors and continue.
			String quary="Create Table Search_History_DataBase(Keyword_Name text,PRIMARY KEY(Keyword_Name));";
			db.execSQL(quary);
			try
			{
			quary="Create Table BookMark(Name text,Distance text,Phone_No text,Address text,Image text,Gallary text,Open text,Close text,Lat text,Lang text,LatLong text,PRIMARY KEY(LatLong));";
			db.execSQL(quary);
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
			try
			{
			quary="Create Table Image(Images BLOB,Image_Url text,PRIMARY KEY(Image_Url))";
			db.execSQL(quary);
			}catch(SQLException e)
			{
				e.printStackTrace();
			}
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
				try
				{
				// Upgrading only creates the bookmark and image tables. If one already exists, the
				// SQLException is printed and the next statement still runs, and the existing data
				// is left in place.
				String quary="Create Table BookMark(Name text,Distance text,Phone_No text,Address text,Image text,Gallary text,Open text,Close text,Lat text,Lang text,LatLong text,PRIMARY KEY(LatLong));";
				db.execSQL(quary);
				}catch(SQLException e)
				{
					e.printStackTrace();
				}
				try
				{
				String quary="Create Table Image(Images BLOB,Image_Url text,PRIMARY KEY(Image_Url))";
				db.execSQL(quary);
				}catch(SQLException e)
				{
					e.printStackTrace();
				}
				
			
		}

		
		
	}
	

}
