/*
 * Runs the game's Android activity and connects Google Play in-app billing, a SQLite save store,
 * AdMob and Chartboost ads, and the switching of the game canvases. onCreate binds the billing
 * service and starts IabHelper setup. When setup succeeds, any products already owned are consumed
 * and credited. A purchase runs createInApp, then BuyInapp, then mPurchaseFinishedListener, then
 * mConsumeFinishedListener, and finally setInAppResult, which adds coins to MMain.itemData[4] and
 * saves. The static db and oph handles are shared by the static DB methods; the pause, stop and
 * destroy callbacks close and null them, and onRestart and onResume recreate oph. Every lifecycle
 * callback also starts or stops the current canvas curr and its sound, and forwards the event to
 * Chartboost and to the banner AdView.
 */
package com.melnetix.nakedking_world;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnetix.android.googlePlay.IabHelper;
import com.melnetix.android.googlePlay.IabResult;
import com.melnetix.android.googlePlay.Inventory;
import com.melnetix.android.googlePlay.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyGame extends MMain   {
	
	  //----------------------------------------------------------------------------	
	  // 구글 플레이 결제
	  //----------------------------------------------------------------------------	
	  private static final String TAG = "BillingService";
	  /**
	   * Set when the billing service binds and cleared on disconnect; BuyInapp calls it directly,
	   * so a purchase tried before binding completes throws and is only printed by BuyInapp's
	   * catch.
	   */
	  IInAppBillingService mService;
	  IabHelper mHelper;
	  /**
	   * Row index into ar_strPID and ar_inappData written by createInApp; setInAppResult reads it
	   * later, so it must still hold the index of the purchase being consumed.
	   */
	  int SKU_INAPP_ID;
	  String SKU_INAPP_NAME;
	  /**
	   * Store product IDs; position i here pairs with row i of ar_inappData.
	   */
	  public static String[] ar_strPID= {"2000coin", "10000coin", "20000coin", "100000coin" } ;
	  /**
	   * setInAppResult adds the first two columns of the selected row, e.g. row 2 gives 20000 +
	   * 4000 = 24000 coins. createInApp indexes ar_strPID with the same i, so only rows 0 to 3 can
	   * be selected there; the third column is not read in this file.
	   */
	  static final int[][] ar_inappData= {
			  {2000,   0, 1000},  
			  {10000,  0, 2500},
			  {20000,  4000, 10000},
			  {100000, 50000, 50000},
			  {5,      0, 500},
			  {20,     2, 2000},
			  {50,     10, 5000},
			  {100,    30, 10000}
	  };
	  
	  /**
	   * Passed to IabHelper in onCreate as the base64 public key.
	   */
	  final static String LICENSE_KEY 	= "YOUR_LICENSE_KEY";
	  /**
	   * Sent with every buy request and compared against the returned purchase by verifyPayload.
	   */
	  final static String strPayload 	= "YOUR_DEVELOPER_PAYLOAD";
	  /**
	   * Keeps mService in step with the binding started by bindService in onCreate.
	   */
	  private ServiceConnection mServiceConn = new ServiceConnection() {
			  @Override public void onServiceDisconnected(ComponentName name) {
				    mService = null;
			  }
			  
			  @Override public void onServiceConnected(ComponentName name, IBinder service) {
				    mService = IInAppBillingService.Stub.asInterface(service);
			  }
	  }; 

	  // 구글 인앱 결제 팝업 및 결제 처리 시작
	  public void createInApp(int i) {
		  // Call this before BuyInapp, which buys SKU_INAPP_NAME; an i outside 0 to 3 throws on
		  // the next line after SKU_INAPP_ID has already been changed.
		  SKU_INAPP_ID   = i;
		  SKU_INAPP_NAME = ar_strPID[i];
	  }
	  
	  public void BuyInapp () {
	        try {
	        	 // Billing API version 3 with item type "inapp"; when the returned bundle holds no
	        	 // BUY_INTENT, the else branch only shows a toast and nothing is bought.
	        	 Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU_INAPP_NAME, "inapp", strPayload);
		         PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        
		         if (pendingIntent != null) {
		        	 startIntentSenderForResult(pendingIntent.getIntentSender(),
		                        1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		        	 // The helper reports the outcome to mPurchaseFinishedListener, which checks
		        	 // the payload before consuming.
		        	 mHelper.launchPurchaseFlow(this, SKU_INAPP_NAME, 1001, mPurchaseFinishedListener, strPayload);
			     }
		         else {  Toast.makeText(mContext, "(\uc911\ubcf5\uad6c\ub9e4 \ubd88\ufffd?) ?\ufffd\ufffd\ufffd???????? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \uad6c\ub9e4?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd", Toast.LENGTH_LONG).show();}
	        } 
	        catch (Exception e){ e.printStackTrace(); }
	   }// 구글 인앱 결제 팝업 및 결제 처리 끝
	   
	   /**
	    * Runs once after setup succeeds and consumes every listed product the account still owns,
	    * so a purchase whose consumption failed earlier is credited on a later start.
	    */
	   IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   @Override
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			   if (mHelper == null) {	return;	}
			   if (result.isFailure()) { return;}
			   for (int i=0; i<ar_strPID.length; i++) {
				   Purchase inappOnePurchase = inventory.getPurchase(ar_strPID[i]);
				   if (inappOnePurchase != null) {
					   // Sets the index before consuming so that the consume callback credits this
					   // product's row.
					   createInApp(i);  
					   mHelper.consumeAsync(inappOnePurchase, mConsumeFinishedListener);	  
				   }
			   }
		   }
	   };
	   
	   /**
	    * Only a successful result whose payload matches strPayload is consumed; otherwise nothing
	    * is credited and the item stays owned.
	    */
	   IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		      @Override
		      public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		    	  if( mHelper == null ||!verifyPayload(purchase) || !result.isSuccess()) { return; }
		    	  mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		      }
	   };
	   
	   /**
	    * Coins are credited only after the store confirms consumption. A failed consume leaves the
	    * item owned for the startup inventory query to retry.
	    */
	   IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				 if (mHelper == null) { return; }	
				 if (!result.isSuccess()) { return;}
				 setInAppResult();
			}
	   };

	// 구글 결제 후 페이로드 검증
	   boolean verifyPayload(Purchase purchase) {
		   // The constant is on the left, so a null payload gives false instead of throwing.
		   if (!strPayload.equals(purchase.getDeveloperPayload())) { 
			   return false; 
		   }
		   return true;
	   }
	   
	   public void setInAppResult () {
		   // For SKU_INAPP_ID 3, this adds 100000 + 50000 = 150000 to itemData[4], and
		   // saveGameData then persists the new total.
		   MMain.itemData[4] += (ar_inappData[SKU_INAPP_ID][0] + ar_inappData[SKU_INAPP_ID][1]);
		   MCanvas.saveGameData();
	   } // 결제 후 결과 처리
	   
	   //----------------------------------------------------------------------------	
	   // 구글 플레이 DB
	   //----------------------------------------------------------------------------	
	   static long startMemory;
	   static long totalMemory;
	   
	   public static final String DB_NAME = "naked.db";
	   public static final int    DB_VER  = 1;
	   
	   /**
	    * Select the target table in createDB, updateDB, deleteDB and selectDB; any other value
	    * touches no table, and selectDB then returns null.
	    */
	   public static final int DBMODE_DATA = 0;
	   public static final int DBMODE_OPT  = 1;
	   public static final int DBMODE_ETC  = 2;
	  
	   public static final String DB_DATATABLE = "datatable";
	   public static final String DB_OPTTABLE  = "opttable";
	   public static final String DB_ETCTABLE  = "etctable";
	   
	   /**
	    * All three tables use the same two columns: _id as key and data as a blob.
	    */
	   public static String[]  DATA_COLS  = {"_id","data"};
	   public static String[]  OPT_COLS   = {"_id","data"};
	   public static String[]  ETC_COLS   = {"_id","data"};
	   
	   /**
	    * Static, set first in onCreate, and used for the interstitial and the toasts.
	    */
	   public static Context mContext;
	   /**
	    * Shared by every static DB method. Each call reopens it through oph and closes it again,
	    * so no handle stays open between calls.
	    */
	   static SQLiteDatabase db;
	   /**
	    * Null from onPause or onStop until onRestart or onResume recreates it. The static DB
	    * methods dereference it, so they must only run while the activity is resumed.
	    */
	   static DBOpenHeler   oph;
	   
	   
	   //----------------------------------------------------------------------------	
	   // 애드몹
 	   //----------------------------------------------------------------------------	 
	   AdView  adview;
	   Button  skipBtn;
	   ImageView adbXbtn;
	   
	   static final String UNIT_ID	= "YOUR_ADMOB_UNIT_ID";
	   InterstitialAd interstitialVideo;
	   AdRequest      adRequest;
	   final static String APP_ID			 = "YOUR_CHARTBOOST_APP_ID";
	   final static String APP_SIGN			 = "YOUR_CHARTBOOST_APP_SIGNATURE";
	   /**
	    * Values for showAdb; any value other than ADB_VIDEO takes the banner branch.
	    */
	   final static byte    ADB_VIDEO 		 = 0;
	   final static byte    ADB_BANNER		 = 1;
	   
	   public Handler adHandler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {  }
	   };

	   
	   //----------------------------------------------------------------------------	
	   // 씨엔진
 	   //----------------------------------------------------------------------------	 
	   MMain main;
	   /**
	    * The canvases are created in init. onResume and onPause compare curr against gameCanvas to
	    * pick the timer call.
	    */
	   GameCanvas gameCanvas;
	   LogoCanvas logoCanvas;
	   MenuCanvas menuCanvas;
	   /**
	    * Used as the message body of the dialog built by onCreateDialog.
	    */
	   private String resMsg;
	   
	   
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the interstitial is built, because InterstitialAd receives mContext.
		mContext = this;
		   
		// SCREEN SIZE 구해 놓기
	    WindowManager wManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();
	    wManager.getDefaultDisplay().getMetrics(dm);
		
		// 애드몹
	    adRequest		 = new AdRequest.Builder().build();
	    interstitialVideo= new InterstitialAd(mContext);
        interstitialVideo.setAdUnitId(UNIT_ID);
        // Loading starts here so that showAdb(ADB_VIDEO) can find the ad ready later; if it is not
        // ready, showAdb skips it.
        interstitialVideo.loadAd(adRequest);
        
        // 쳇부스터 초기화
        Chartboost.startWithAppId(this, APP_ID, APP_SIGN);
        // Chartboost is started here and then receives every lifecycle event below.
        Chartboost.onCreate(this);
	 		
        //----------------------------------------------------------------------------	
 		// 구글 플레이 결제 모듈 
         //---------------------------------------------------------------------------	

	 	 // 서비스 연결
	     Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	     // Restricts the bind intent to the Play Store package; flag 1 is
	     // Context.BIND_AUTO_CREATE.
	     serviceIntent.setPackage("com.android.vending");
	     bindService(serviceIntent, mServiceConn, 1);
	     
	     String base64EncodedPublicKey = MyGame.LICENSE_KEY;
	     mHelper = new IabHelper(this, base64EncodedPublicKey);
	     mHelper.enableDebugLogging(true);
	     // Setup is asynchronous. On success the callback queries the inventory so that leftover
	     // purchases are consumed.
	     mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	    	 	@Override
	    	 	public void onIabSetupFinished(IabResult result) {
	    	 	 if (!result.isSuccess()) { 
	    	 		 return;
	    	 	 }
	    	 	 if (mHelper == null) return;
	    	 	 mHelper.queryInventoryAsync(mGotInventoryListener);
	    	     return;
	    	 	}
	     });
	     // 구글 플레이 결제 모듈 
	     
	     init();
	     MyGame.setMyGame(this);
	   }
	   
	   @Override
	   protected void onStart() {
		   super.onStart();
		   
		   // 쳇부스터
		   Chartboost.onStart(this);
	   }
		  

	   @Override
	   protected void onRestart() {
		   // onStop nulled oph, so it is rebuilt here before the static DB methods need it; db
		   // itself is reopened by those methods on demand.
		   if (oph == null) { oph = new DBOpenHeler(MyGame.this, DB_NAME, DB_VER);}
		   super.onRestart();
 	   }

	   @Override
	   protected void onResume() {
		   // Rebuilds the helper that onPause discarded.
		   if (oph == null) { oph = new DBOpenHeler(MyGame.this, DB_NAME, DB_VER);}
		  
		   //gc, sound 제어
		   if (curr != null) {
			   // Restarts the canvas and sound that onPause stopped; only the game canvas gets
			   // setTimer(3), paired with setTimer(2) in onPause.
			   curr.start();
			   MCanvas.restartSound();
			   if (curr == gameCanvas) curr.setTimer(3);
		   } 
		   
		   // 쳇부스터 
		   Chartboost.onResume(this);
 	   
	 	   // 애드몹
		   if (adview != null) adview.resume();
		   
		   super.onResume();
	   }
	   
	   public static void pauseApp(int mode) { 
	   }
	   
	   @Override
	   protected void onPause() {
		 
		   // Closes and drops both DB handles, so DB calls are unavailable until onResume
		   // recreates oph.
		   if(db != null) { db.close();}  // DB
		   if(oph != null) { oph.close();}
		   db  = null;
		   oph = null;
		   
		   // Stops the current canvas and its sound while the activity is hidden.
		   if (curr != null) {
			   curr.stop();
			   MCanvas.StopSound();
			   if (curr == gameCanvas) curr.setTimer(2);
		   } 
		   
		   // 쳇부스트
		   Chartboost.onPause(this);
	 	  
	 	   // 애드몹
		   if (adview != null) adview.pause();
		   
		   super.onPause();  
 	   }
	   
	   @Override
	   protected void onDestroy() {
		   // Same cleanup as onPause, without the timer call.
		   if(db != null) { db.close();}  // DB
		   if(oph != null) { oph.close();}
		   db  = null;
		   oph = null;
		   
		   if (curr != null) {
			   curr.stop();
			   MCanvas.StopSound();
		   } 
		   
		   
		   // 쳇부스트
		   Chartboost.onDestroy(this);
	 	   
	 	   // 애드몹
		   if (adview != null) adview.destroy();
		   
		   super.onDestroy();
		 
 	   }

	   @Override
	   protected void onStop() {
		   // After onPause both handles are normally null already, so these checks usually skip.
		   if(db != null) { db.close();}  // DB
		   if(oph != null) { oph.close();}
		   db  = null;
		   oph = null;
		   
		   if (curr != null) {
			   curr.stop();
			   MCanvas.StopSound();
		   } 
		   
		   
		   super.onStop();
		   
		   // 쳇부스트
		   Chartboost.onStop(this);
	 	   LOG("CHARTBOOST ======================================================================STOP");
  	   }
	   
	   @Override
	   public void onBackPressed() {
		   // 쳇부스트
		   if (!Chartboost.onBackPressed()) {
			    super.onBackPressed();
		   }
		  
		  
	   }
	   
	   @Override
	   public void mStartApp() {
		   // The logo canvas is the first screen shown.
		   setMode(logoCanvas, -1);
	   }

	   @Override
	   public void init() {
			// The centre comes from MMain.scrW and scrH, which must be set before init; on a
			// 1280x720 screen midX is 640 and midY is 360. The adt area covers the whole screen.
			MCanvas.midX	= MMain.scrW/2;
			MCanvas.midY	= MMain.scrH/2;
			MCanvas.adtX	= 0;
			MCanvas.adtY	= 0;
			MCanvas.ADT_W	= MMain.scrW;
			MCanvas.ADT_H	= MMain.scrH;
			
			// The helper and a writable db are opened before the canvases are built and the saved
			// data is loaded below.
			oph = new DBOpenHeler(this, DB_NAME, DB_VER);
			
			// DB 연결
			if(db != null) { db.close();}
			db = null;
			db = oph.getWritableDatabase();
			
			// Static class loading runs before any canvas instance is constructed.
			LogoCanvas.classLoad();
			MenuCanvas.classLoad();
			GameCanvas.classLoad();

			logoCanvas		= new LogoCanvas(this);
			menuCanvas		= new MenuCanvas(this);
			gameCanvas 		= new GameCanvas(this);
			MCanvas.loadGameData();
			MCanvas.loadEtcData();
			MCanvas.ma = this;
	   }

	   @Override
	   public void pauseApp() {
	   }

	   @Override
	   public void resumeApp() {
	   }

	   @Override
	   public void mDestroyApp() {
	   }
	   
	   @Override
	   public boolean onKeyUp(final int nKeyCode, KeyEvent msg ) {
		   Log.i("onKeyDown", ""+nKeyCode);
		   // Forwards the key to the current canvas and returns true even when curr is null, so
		   // the key always counts as handled.
		   if (curr != null) curr.mKeyReleased(nKeyCode);
		   return true;
	   }

	   @Override
	   public boolean onKeyDown(final int nKeyCode, KeyEvent msg ) {
		   Log.i("onKeyUp", ""+nKeyCode);
		   // Same forwarding for key presses.
		   if (curr != null) curr.mKeyPressed(nKeyCode);
		   return true;
	   }
	   
	   //------------------------------------------------------------------------------------------------------	  
	   // DB 입출력 (조건은 항상 _id=0)
	   public static void createDB(int table, byte[] data, byte id) {
		   if(db != null) { db.close();}
		   db = null;
		   // Opens a fresh writable handle; the method closes it again at its end.
		   db = oph.getWritableDatabase();
		   ContentValues initialValues = new ContentValues();
		   if (table == DBMODE_DATA) {
			   // Inserts a new row whose _id is the given id.
			   initialValues.put(DATA_COLS[0], Byte.valueOf(id));
			   initialValues.put(DATA_COLS[1], data);
			   db.insert(DB_DATATABLE, null, initialValues);
		   } else if (table == DBMODE_OPT) {
			   initialValues.put(OPT_COLS[0], Byte.valueOf(id));
			   initialValues.put(OPT_COLS[1], data);
			   db.insert(DB_OPTTABLE, null, initialValues);
		   } else if (table == DBMODE_ETC) {
			   initialValues.put(ETC_COLS[0], Byte.valueOf(id));
			   initialValues.put(ETC_COLS[1], data);
			   db.insert(DB_ETCTABLE, null, initialValues);
		   }
		   if(db != null) { db.close();}
	   }
	   
	   public static void updateDB(int table, byte[] data, byte id) {
		   if(db != null) { db.close();}
		   db = null;
		   db = oph.getWritableDatabase();
		   ContentValues initialValues = new ContentValues();
		   if (table == DBMODE_DATA) {
			   initialValues.put(DATA_COLS[0], Byte.valueOf(id));
			   initialValues.put(DATA_COLS[1], data);
			   // The id argument only becomes the new _id value; the row matched is always the one
			   // with _id 0, so callers keep id at 0 for this filter and deleteDB to keep finding
			   // the row.
			   db.update(DB_DATATABLE, initialValues, DATA_COLS[0] + "=" + 0, null);
		   } else if (table == DBMODE_OPT) {
			   initialValues.put(OPT_COLS[0], Byte.valueOf(id));
			   initialValues.put(OPT_COLS[1], data);
			   db.update(DB_OPTTABLE, initialValues, OPT_COLS[0] + "=" + 0, null);
		   } else if (table == DBMODE_ETC) {
			   initialValues.put(ETC_COLS[0], Byte.valueOf(id));
			   initialValues.put(ETC_COLS[1], data);
			   db.update(DB_ETCTABLE, initialValues, ETC_COLS[0] + "=" + 0, null);
		   }
		   if(db != null) { db.close();}
	   }
	   
	   public static void deleteDB(int table, byte id) {
		   if(db != null) { db.close();}
		   db = null;
		   db = oph.getWritableDatabase();
		   if (table == DBMODE_DATA) {
			   // Deletes the row with _id 0 whatever id is passed.
			   db.delete(DB_DATATABLE, DATA_COLS[0] + "=" + 0, null);
		   } else if (table == DBMODE_OPT) {
			   db.delete(DB_OPTTABLE, OPT_COLS[0] + "=" + 0, null);
		   } else if (table == DBMODE_ETC) {
			   db.delete(DB_ETCTABLE, ETC_COLS[0] + "=" + 0, null);
		   }
		   if(db != null) { db.close();}
	   }
	   
	   public static byte[] selectDB(int table, byte id) {
		   Cursor c = null;
		   byte[] b = null;
		   try {
			   if(db != null) { db.close();}
			   db = null;
			   db = oph.getWritableDatabase();
			   if (table == DBMODE_DATA) {
				   // Reads the first row regardless of id. On an empty table moveToFirst fails,
				   // getBlob throws, the catch closes the cursor, and null is returned.
				   c = db.query(false, DB_DATATABLE, null, null, null, null, null, null, null);
				   if (c != null) {
					   c.moveToFirst();
					   b = c.getBlob(c.getColumnIndex(DATA_COLS[1]));
				   }
			   } else if (table == DBMODE_OPT) {
				   c = db.query(true, DB_OPTTABLE, null, null, null, null, null, null, null);
				   if (c != null) {
					   c.moveToFirst();
					   b = c.getBlob(c.getColumnIndex(OPT_COLS[1]));
				   }
			   } else if (table == DBMODE_ETC) {
				   c = db.query(true, DB_ETCTABLE, null, null, null, null, null, null, null);
				   if (c != null) {
					   c.moveToFirst();
					   b = c.getBlob(c.getColumnIndex(ETC_COLS[1]));
				   }
			   }
		   } catch (Exception e) {
			   if (c != null) {
				   c.close();
				   c = null;
			   }
		   } finally {
			   if (c != null) { c.close(); }
		   }
		   // Also returns null for an unknown table value.
		   if(db != null) { db.close();}
		   return b;
	   }
	   
	   //------------------------------------------------------------------------------------------------------	  
	   // 	
	   class DBOpenHeler extends SQLiteOpenHelper {
		   /**
		    * Table definitions run by onCreate; each table has a byte key column and a blob
		    * column.
		    */
		   String strDataCreate = "CREATE TABLE " + DB_DATATABLE + " (" + DATA_COLS[0] + " BYTE PRIMERY KEY, "+DATA_COLS[1]+" BLOB);";
		   String strOptCreate  = "CREATE TABLE " + DB_OPTTABLE + " (" + OPT_COLS[0] + " BYTE PRIMERY KEY, "   +OPT_COLS[1]+" BLOB);";
		   String strEtcCreate  = "CREATE TABLE " + DB_ETCTABLE + " (" + ETC_COLS[0] + " BYTE PRIMERY KEY, "   +ETC_COLS[1]+" BLOB);";
		  
		   
		   public DBOpenHeler(Context context, String name, int version) {
				super(context, name, null, version);
			}

		   /**
		    * Runs only when the database file is first created; an SQLException from any statement
		    * is swallowed.
		    */
		   @Override
			public void onCreate(SQLiteDatabase db) {
				 try {
					 db.execSQL(strDataCreate);
					 db.execSQL(strOptCreate);
					 db.execSQL(strEtcCreate);
					
				 } catch (SQLException e) {
				}
			}

			@Override
			public void onOpen(SQLiteDatabase db) {
				super.onOpen(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				 	// Runs when DB_VER is raised. It drops all three tables and recreates them
				 	// empty, so saved data is lost.
				 	db.execSQL("DROP TABLE "+DB_DATATABLE);
				   	db.execSQL("DROP TABLE "+DB_OPTTABLE);
				   	db.execSQL("DROP TABLE "+DB_ETCTABLE);
					onCreate(db);
			}
		   } 
	   //-------------------------------------------------------------------------
	    /* Utility method callbacks */

		public int getPhoneNumber() {
			// getLine1Number may be null or longer than int allows; both cases throw
			// NumberFormatException and yield 0. For example, an 11-digit number exceeds
			// 2147483647 and yields 0.
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		    String  str   = telephony.getLine1Number();
		    try { return Integer.parseInt(str); } catch (NumberFormatException e) { return 0; }
		}
	    
		public boolean isSignIn() {
			// Thin public wrappers over the sign-in methods inherited from MMain.
			return isSignedIn();
		}

		public void googleSignIn() {
			signIn();
		}

		public void googleSignOut() {
			signOut();
		}
		
	    @Override
		public void onSignInFailed() {
			Toast.makeText(this, "Fail to login", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onSignInSucceeded() {
			Toast.makeText(this, "Success, Hellow~", Toast.LENGTH_LONG).show();
		}
		
		public void setLeaderBoard() {
			// Shows the leaderboard using MMain.BEST_SCORE.
			showLeaderboard("YOUR_LEADERBOARD_ID", MMain.BEST_SCORE);
		}

		public void unlockAchievementId(String strID) {
			unlockAchievement(strID);
		}

		public void setAchievement() {
			showAchievement();
		}
		
		// 일반 dummy 함수
		@Override
		protected Dialog onCreateDialog(int id) {
			// Ignores id and builds the same dialog each time from resMsg; the button only
			// dismisses it.
			return new AlertDialog.Builder(MyGame.this)
            .setTitle("\ufffd\u317c?\ufffd\ufffd?\ufffd\ubc76\ufffd\ufffd")
            .setMessage(resMsg)
            .setPositiveButton("?\ufffd\uc388\ubca1\ufffd\ufffd?????????", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
		}
		

	   
	    //---------------------------------------------------------------------------------------------------	
		// ChartBoost 영상
		//---------------------------------------------------------------------------------------------------	
		public void showVideo() {
			// 쳇부스터
			Chartboost.showInterstitial("Level Complete");
		}
		
		
		//---------------------------------------------------------------------------------------------------	
		// 배너
		//---------------------------------------------------------------------------------------------------	
		public void showAdb(byte type) {
			// If the interstitial has not finished loading, the call does nothing.
			if (type == ADB_VIDEO) {
				 if (interstitialVideo.isLoaded()) { interstitialVideo.show();} 
			} else {
				// Replaces the whole content view with the banner layout; the skip button hands
				// control back through MMain.resetView.
				setContentView(R.layout.banner);
			
				adview = (AdView) findViewById(R.id.adView);
				// adview stays null until a banner is shown, so the lifecycle forwarding to it is
				// skipped before then.
				adview.loadAd(adRequest);
					
				adbXbtn = (ImageView) findViewById(R.id.skip_button);
				adbXbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						  MMain.resetView();
					}
				});
			}
		}
	   

	
}
