/*
 * Lists the saved search keywords read from SearchHistoryDataBase and lets the user pick one or
 * delete one. loadList fills the activity's arrayList field, and the inner adapter reads that
 * field directly for both the row count and the row text. The search_his_txt view is shown only
 * when the list is empty. Tapping a keyword returns it under the extra "Keyword" with result code
 * 1000 and closes the screen. The delete button opens a confirmation dialog; on OK it removes the
 * keyword from the database and from arrayList, then refreshes the adapter.
 */
package com.jaltato.localplaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Search_History extends Activity 
{
	private ListView searchListView;
	private SearchHistoryDataBase dataBase;
	private ArrayList<String> arrayList;
	private Search_His_Adapter adapter;
	private TextView textView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.seach_history_activity);
		
		searchListView = (ListView)findViewById(R.id.search_his_listview);
		textView = (TextView)findViewById(R.id.search_his_txt);
		
		
		dataBase = new SearchHistoryDataBase(this);
		arrayList = new ArrayList<String>();
		
		loadList();
		
	}

	public void loadList()
{
	
	arrayList = dataBase.getAll_Keyword();
	
	// A null result from getAll_Keyword leaves the list with no adapter and leaves the empty-text
	// view unchanged.
	if(arrayList != null)
	{
		
		if(arrayList.size()==0)
		{
			textView.setVisibility(View.VISIBLE);
		}

		else
		{
			textView.setVisibility(View.INVISIBLE);
			adapter = new Search_His_Adapter(this,arrayList);
		}

		searchListView.setAdapter(adapter);
		
	}
}
    
    /**
     * Because the adapter reads the outer arrayList field and not a list of its own, removals made
     * in deleteKeyword_Dialog appear as soon as notifyDataSetChanged is called.
     */
    public class Search_His_Adapter extends BaseAdapter
    {
    	 private LayoutInflater inflater;
    	 Context con;
    	 
    	public Search_His_Adapter(Context context,ArrayList<String> listnames)
    	{
        con=context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
		@Override
		public int getCount() 
		{
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			MyHolder h;
			// A new row inflates the layout and stores its two views in the row's tag; a recycled
			// row takes them back from the tag.
			if(convertView == null)
			{
				h = new MyHolder();
				convertView = inflater.inflate(R.layout.search_history_row, null);
				
				h.keyword_Name = (TextView)convertView.findViewById(R.id.search_his_txt);
				h.delete = (Button)convertView.findViewById(R.id.search_his_btn);
				
				convertView.setTag(h);
				
			}
			else
			{
				h = (MyHolder)convertView.getTag();
			}
			
			System.out.println("====keyword name" + arrayList.get(position).toString());
			h.keyword_Name.setText(arrayList.get(position).toString());
			
			// Listeners are attached again on every bind, so a recycled row acts on its current
			// position and not on the one it was built for.
			h.keyword_Name.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent i = new Intent();
					i.putExtra("Keyword", arrayList.get(position));
					setResult(1000, i);
					finish();
				}
			});
			
			
			h.delete.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The keyword is read at click time, and the dialog receives the string, not
					// the position.
					final String keyword = arrayList.get(position);
					
					deleteKeyword_Dialog(con,keyword);
				}
			});
			
			return convertView;
		}
	
    
    class MyHolder
    {
    	TextView keyword_Name;
    	Button delete;
    }
    }
    
    public void deleteKeyword_Dialog(final Context con,final String keyword)
    {
    	final Dialog dialog=new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.deletekeyword_dialog);
			
		Button canButton=(Button)dialog.findViewById(R.id.deletekeyword_canclebtn); 
		Button okButton=(Button)dialog.findViewById(R.id.deletekeyword_okbtn);
		
		canButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
			
		okButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The toast appears only when delete_Keyword returns 1, but the keyword is removed
				// from the list in either case. remove drops only the first equal string, so
				// deleting "a" from [a, b, a] leaves [b, a].
				if(dataBase.delete_Keyword(keyword) == 1)
				{
					AppUtils.getAppUtilsInstance(con, Search_History.this).toastShow("Deleted successfully", Toast.LENGTH_SHORT);
				}
				System.out.println("======================"+keyword);
				 arrayList.remove(keyword);
				
				// The empty text comes back once the last keyword is gone.
				if(arrayList.size()==0)
				{
					textView.setVisibility(View.VISIBLE);
				}

				else
				{
					textView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			dialog.dismiss();
			}
		});
		
		dialog.show();
    }

}
