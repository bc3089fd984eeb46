/*
 * Builds the home screen: a gallery of highlight items on top, and below it a list that stacks
 * promotion images, a security bulletin section and a security blog section, all read from the
 * shared WorkerUtility instance. onCreate finds both views, wires their click handlers and then
 * calls onDataChange, which builds new adapters from the current lists each time data changes.
 * Each gallery cell and list row carries view tags for its kind and article id. The click handlers
 * read those tags to look up the item's position and open the matching detail screen. Highlight
 * images are scaled by scaleRatio so they fit the screen width.
 */
package org.melriro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class Home extends Activity implements FontSizeChangeableList, DataChangeListener, changeToWebViewListener{
	private WorkerUtility mWork=null;
	private OneGallery mGallery=null;
	ListView mListView = null;
	/**
	 * Ratio of the display width to 320 pixels, set in onCreate and used to scale gallery images;
	 * for example, a 480-pixel-wide display gives 1.5.
	 */
	float scaleRatio = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mWork = WorkerUtility.getInstance(this.getApplication());

        setContentView(R.layout.home);

        //scale ratio = (device screen width)/(320 pixel)
        this.scaleRatio = ( (float) this.getWindowManager().getDefaultDisplay().getWidth()/(float) 320.0 );
        
        
        /*
         * Highlight Gallery
         */
        mGallery = (OneGallery) findViewById(R.id.highlightGallery);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(Home.this.getBaseContext(), SBDetailActivity.class);
				// Finds the item by the article id that MyAdapter's binder stored on the title
				// view, not by the gallery position.
				int p=Home.this.mWork.getLatest5HighlightItemList().getPositionByArticleId((String) view.findViewById(R.id.hightlightTitle).getTag(R.id.homeFeatureArticleId));
				// The title shows this lookup value as the item's number, and here it is lowered
				// by one before being passed on, so a lookup of 3 opens position 2; a negative
				// lookup result falls back to 0.
				if(p<0){p=0;}else{p--;}
				int size=Home.this.mWork.getLatest5HighlightItemList().size();
				i.putExtra("position", p);
				i.putExtra("size", size);
				i.putExtra("hometype", SBDetailActivity.TYPE_HIGHLIGHT5);
				Home.this.startActivity(i);
			}
		});
        
        /*
         * Home List
         */
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// The row type is the tag set in HomeListAdapter.getView; section heads carry
				// homeListSectionHeadItem, which matches no case, so tapping them does nothing.
				switch((Integer) view.getTag(R.id.homeListItemType)){
				case R.id.homeListPromotionItem:
					intent = new Intent(Home.this.getBaseContext(), PromotionWebViewActivity.class);
					// Promotions fill the first rows, so the list position is also the promotion
					// index.
					intent.putExtra("position", position);
					Home.this.startActivity(intent);
					break;
				case R.id.homeListSBItem:
					intent = new Intent(Home.this.getBaseContext(), SBDetailActivity.class);
					// Unlike the gallery handler, this passes the looked-up position on unchanged.
					int sbpos=Home.this.mWork.getLatest5SecurityBulletinList().getPositionByArticleId((String) view.getTag(R.id.homeFeatureArticleId));
					int sbsize=Home.this.mWork.getLatest5SecurityBulletinList().size();
					intent.putExtra("position", sbpos);
					intent.putExtra("size", sbsize);
					intent.putExtra("hometype", SBDetailActivity.TYPE_SB5);
					Home.this.startActivity(intent);
					break;
				case R.id.homeListSBBlogItem:
					intent = new Intent(Home.this.getBaseContext(), SBDetailActivity.class);
					sbpos=Home.this.mWork.getLatest5SecurityBLOGList().getPositionByArticleId((String) view.getTag(R.id.homeFeatureArticleId));
					sbsize=Home.this.mWork.getLatest5SecurityBLOGList().size();
					intent.putExtra("position", sbpos);
					intent.putExtra("size", sbsize);
					intent.putExtra("hometype", SBDetailActivity.TYPE_BLOG5);
					Home.this.startActivity(intent);
					break;
				}
			}
		});
		// Must run after both views are found, since it sets adapters on them.
		onDataChange();
    }
    
    @Override
    public void setListFontSize(int textSize) {
        ;
    }

	@Override
	public void onDataChange() {
		
		/*
		 * Gallery
		 */
		mGallery.setAdapter( new MyAdapter(
				this,
				this.mWork.getLatest5HighlightItemList(),
				R.layout.gitem,
				new String[] {"articleId","imageName"},
				new int[] {R.id.hightlightTitle, R.id.hightlightImage}
				));
		/*
		 * List
		 */
        HomeListAdapter ha= new HomeListAdapter();
        ha.setPromotionImageList(mWork.getPromotionList());
        ha.setSBList(mWork.getLatest5SecurityBulletinList());
        ha.setSBblogList(mWork.getLatest5SecurityBLOGList());
        mListView.setAdapter(ha);
	}

	@Override
	public void changeToWebView() {
	}


	/**
	 * SimpleAdapter whose binder scales the highlight images and formats the titles itself instead
	 * of using the default binding.
	 */
	class MyAdapter extends SimpleAdapter{

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			
			super(context, data, resource, from, to);
	        
	        SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder(){
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					//Scale the images in highlight gallery so they can fill the full screen
					switch(view.getId()){
					case R.id.hightlightImage:
						ImageView v = (ImageView) view;
						// A value that is not a String leaves the image empty but still returns
						// true, so the default binding is not applied.
						if (data instanceof String)
						{
							String filename=(String)data;
							Bitmap pic = mWork.getBitmapFromAsset("highlight_images/"+filename);
							
				            // Both sides scale by the same ratio, which keeps the aspect ratio;
				            // for example, a 200x100 image at ratio 1.5 becomes 300x150.
				            int newWidth = Math.round((pic.getWidth()*scaleRatio));
				            int newHeight = Math.round((pic.getHeight()*scaleRatio));
				            
				            Bitmap output = Bitmap.createScaledBitmap(pic, newWidth, newHeight, true);

							v.setImageBitmap(output);
						}
						return true;
					case R.id.hightlightTitle:
						TextView t = (TextView) view;
						// Looks up the title in the full item list by article id and current
						// locale, then puts the item's position and the list size in front of it,
						// for example "2/5 " before the title.
						String title = mWork.getSBItemList().getTitleByArticleIdAndLang((String)data, mWork.getCurrentLocale());
						int p=mWork.getLatest5HighlightItemList().getPositionByArticleId((String)data);
						int total=mWork.getLatest5HighlightItemList().size();
						t.setText(p+"/"+total+" "+title);
						t.setTag(R.id.homeFeatureArticleId,data);//record the article id in the text view
						return true;
	
					}
					// Returning false for any other view lets SimpleAdapter bind it the usual way.
					return false;
				}
	        	
	        };
	        
	        this.setViewBinder(binder);
	        
		}
		
	}
	
	/*
	 * List Adapter
	 */
	
	class HomeListAdapter extends BaseAdapter{
		/**
		 * Rows run in this order: promotions, a bulletin head, bulletin items, a blog head, blog
		 * items. All three setters must be called before the adapter is used, because every method
		 * reads all three lists.
		 */
		private SurveyItemList mPromotionImageList=null;
		private List<SBItem> mSBList=null;
		private List<SBItem> mSBblogList=null;
		
		public void setPromotionImageList(SurveyItemList l){
			mPromotionImageList = l;
		}
		public void setSBList(List<SBItem> l){
			mSBList=l;
		}
		public void setSBblogList(List<SBItem> l){
			mSBblogList=l;
		}
		
		/**
		 * For example, 3 promotions, 5 bulletins and 5 blog posts give 15 rows.
		 */
		public int getCount() {
			// Promotion Count
			//SB Count
			//SB blog count
			//plus two section heads
			return mPromotionImageList.size()+mSBList.size()+mSBblogList.size()+2;
		}

		public Object getItem(int position) {
			// return promotionImageObject or SBItem or SBItem
			if(position<mPromotionImageList.size()){
				return mPromotionImageList.get(position);
			}
			
			// With the counts above, position 3 is the bulletin head, positions 4 to 8 map to
			// bulletins 0 to 4, position 9 is the blog head, and positions 10 to 14 map to blog
			// posts 0 to 4.
			position-=mPromotionImageList.size();
			//position = 0 is the section head
			if(position!=0){
				position--;
				if(position<mSBList.size()){
					return mSBList.get(position);
				}
				
				position-=mSBList.size();
				//position = 0 is the section head
				if(position!=0){
					position--;
					if(position<mSBblogList.size()){
						return mSBblogList.get(position);
					}
				}
			}
			// Section heads and positions past the end give null.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Walks the same layout as getItem, subtracting each section's size in turn. A new view is
		 * inflated on every call, and each view gets the type tag that the list's click handler
		 * reads.
		 */
		public View getView(int p, View convertView, ViewGroup parent) {
			if(p<mPromotionImageList.size()){
				ImageView v=(ImageView) getLayoutInflater().inflate(R.layout.home_promotion_image_item, null);
				v.setImageBitmap(mPromotionImageList.get(p).getEnBitmap());
				v.setTag(R.id.homeListItemType,R.id.homeListPromotionItem);
				return v;
			}
			p-=mPromotionImageList.size();
			//p = 0 is the section head
			if(p==0){
				TextView t=(TextView)getLayoutInflater().inflate(R.layout.home_list_section_head, null);
				t.setText(R.string.securityBulletin);
				t.setTag(R.id.homeListItemType,R.id.homeListSectionHeadItem);
				return t;
			}
			
			p-=1;
			if(p<mSBList.size()){
				View v=getLayoutInflater().inflate(R.layout.sb_list_item, null);
				
				TextView t=(TextView) v.findViewById(R.id.sb_list_item_title);
				t.setText(mSBList.get(p).getTitle(mWork.getCurrentLocale()));
				
				ImageView iv= (ImageView) v.findViewById(R.id.sb_list_item_alerticon);
				// The bulletin icon is the item's "highlightIcon" value cast to a Bitmap; blog
				// rows hide the icon instead.
				iv.setImageBitmap((Bitmap)(mSBList.get(p).get("highlightIcon")));
				
				t= (TextView) v.findViewById(R.id.sb_list_item_date);
				t.setText( (String)(mSBList.get(p).get("displayDate")) );
				
				v.setTag(R.id.homeListItemType,R.id.homeListSBItem);
				// This article id tag lets the click handler find the item's position in the list
				// it came from.
				v.setTag(R.id.homeFeatureArticleId,mSBList.get(p).get("articleId"));
				return v;
			}
			
			p-=mSBList.size();
			//p = 0 is the section head
			if(p==0){
				TextView t=(TextView)getLayoutInflater().inflate(R.layout.home_list_section_head, null);
				t.setText(R.string.securityBLOG);
				t.setTag(R.id.homeListItemType,R.id.homeListSectionHeadItem);
				return t;
			}
			
			p-=1;
			if(p<mSBblogList.size()){
				View v=getLayoutInflater().inflate(R.layout.sb_list_item, null);
				
				TextView t=(TextView) v.findViewById(R.id.sb_list_item_title);
				t.setText(mSBblogList.get(p).getTitle(mWork.getCurrentLocale()));
				
				ImageView iv= (ImageView) v.findViewById(R.id.sb_list_item_alerticon);
				iv.setVisibility(android.view.View.GONE);
				
				t= (TextView) v.findViewById(R.id.sb_list_item_date);
				t.setText( (String)(mSBblogList.get(p).get("displayDate")) );
				
				v.setTag(R.id.homeListItemType,R.id.homeListSBBlogItem);
				v.setTag(R.id.homeFeatureArticleId,mSBblogList.get(p).get("articleId"));
				
				return v;
			}
			
			return null;
		}
		
	}
	
	
	/*
	 * Scaling timing test
	 */
	public static void scalingTimingTest(){
		int width = 327;
		int height = 496;
		int tW=320;
		int tH=455;
		float scale;
		long tS=0, tE=0;
		// Fits the image to a tW by tH box by scaling the longer side: for 327x496 the height is
		// longer, so the scale is 455/496, about 0.917, giving 300x455.
		tS = System.nanoTime();
		if(width>=height){
			scale = (float)tW/width;
		}
		else{
			scale = (float)tH/height;
		}
		
		int finalW=Math.round(width*scale);
		int finalH=Math.round(height*scale);
		tE = System.nanoTime();
		// Logs only the elapsed nanoseconds of the computation, under the tag "TIME".
		Log.e("TIME",""+(tE-tS));
	}
	
}
