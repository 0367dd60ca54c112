/*
 * Wraps a HunterClient connection for a game and runs its requests one at a time on a single
 * background worker. The constructor reads device, resource and package settings and initialises
 * the client. runService stores the request code and its space-separated arguments, then starts a
 * thread running NetWorkRun. NetWorkRun dispatches to a GM_* helper, which calls one client
 * request and records a success or error code in the static ResultValue. GetServerResultData then
 * turns ResultValue, the request code and the client's last returned values into a result string.
 * All of this state is static and shared, so only one request is held at a time, and bNetWorkT
 * blocks new ones until ReSetThread clears it.
 */
package com.belrefen.loveserver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.hunter.server.HunterClient;
import com.belrefen.ProjectDGGFreeDemonInApp.R;
import com.belrefen.service.LapService;
import com.mirivia.shared.SharedActivity;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class loveserver {
	
	/**
	 * Error codes are the negated request codes, e.g. REGISTER 3 fails as -3. Requests 10 and 13
	 * to 20 have no named error code.
	 */
	public static final int SERVER_MSG_ERR_CONNECT		= -1;
	public static final int SERVER_MSG_ERR_DISCONNECT	= -2;
	public static final int SERVER_MSG_ERR_REGISTER		= -3;
	public static final int SERVER_MSG_ERR_PRESENT_LIST	= -4;
	public static final int SERVER_MSG_ERR_PRESENT_POP	= -5;
	public static final int SERVER_MSG_ERR_USER_DATA_SAVE	= -6;
	public static final int SERVER_MSG_ERR_USER_DATA_LOAD	= -7;
	public static final int SERVER_MSG_ERR_ITEM_BUY_LOG	= -8;
	public static final int SERVER_MSG_ERR_C2DM_ERR = -9;
	public static final int SERVER_MSG_ITEM_BUY_KEY_ERR = -11;
	public static final int SERVER_MSG_ERR_COERCION_CLOSE = -12;
	
	/**
	 * Request codes passed to runService and kept in resultService, where NetWorkRun's switch
	 * picks the handler.
	 */
	public static final int SERVER_MSG_CONNECT			= 1;
	public static final int SERVER_MSG_DISCONNECT		= 2;
	public static final int SERVER_MSG_REGISTER			= 3;
	public static final int SERVER_MSG_PRESENT_LIST		= 4;
	public static final int SERVER_MSG_PRESENT_POP		= 5;
	public static final int SERVER_MSG_USER_DATA_SAVE	= 6;
	public static final int SERVER_MSG_USER_DATA_LOAD	= 7;
	public static final int SERVER_MSG_ITEM_BUY_LOG		= 8;
	public static final int SERVER_MSG_C2DM_REQUEST		= 9;
	public static final int SERVER_MSG_GMSERVER_ID_REQUEST = 10;
	public static final int SERVER_MSG_ITEM_BUY_KEY		= 11;
	public static final int SERVER_MSG_COERCION_CLOSE = 12;
	public static final int SERVER_MSG_USER_PATTERN = 13;
	public static final int SERVER_MSG_PING	= 14;
	public static final int SERVER_MSG_VERSIONCHECK	= 15;
	public static final int SERVER_MSG_ROOTING	= 16;
	public static final int SERVER_MSG_PRESENT_LIST_ADD = 17;
	public static final int SERVER_MSG_PING_RETURN = 18;
	public static final int SERVER_MSG_UPLOAD_LOG = 19;
	public static final int SERVER_MSG_DATAFILE_MOVE = 20;
	
	
	/**
	 * Success codes are the request code times 100; for example, ITEM_BUY_KEY 11 succeeds as 1100.
	 */
	public static final int SERVER_MSG_SUC_CONNECT		= 100;
	public static final int SERVER_MSG_SUC_DISCONNECT	= 200;
	public static final int SERVER_MSG_SUC_REGISTER		= 300;
	public static final int SERVER_MSG_SUC_PRESENT_LIST	= 400;
	public static final int SERVER_MSG_SUC_PRESENT_POP	= 500;
	public static final int SERVER_MSG_SUC_USER_DATA_SAVE = 600;
	public static final int SERVER_MSG_SUC_USER_DATA_LOAD = 700;
	public static final int SERVER_MSG_SUC_ITEM_BUY_LOG = 800;
	public static final int SERVER_MSG_SUC_C2DM = 900;
	public static final int SERVER_MSG_SUC_ITEM_BUY_KEY = 1100;
	public static final int SERVER_MSG_SUC_COERCION_CLOSE = 1200;
	
	
	
	/**
	 * These are shared by every instance. Init fills them when an app is given, and SetPort
	 * re-initialises the client from them.
	 */
	public static String GOOGLE_KEY;	
	public static String PHONE_NUMBER;
	public static String PHONE_MODEL;
	public static String IP;		
	public static short PORT;	
	public static short MARKET;
	public static String CHECK_MARKET;
	public static byte TELECOM;	
	public static int ResultValue;	
	public static HunterClient hunterClient;
	public static String ResultString;
	public static String LoadData;
	public static int INIT_CHECK = 0;
	/**
	 * Holds the space-separated tokens of the last accepted runService Data, which NetWorkRun
	 * reads by position.
	 */
	static ArrayList<String> requestTokens = new ArrayList<String>();
	
	/**
	 * These are joined into log messages in the order market, vendor, pay type, version code, job.
	 */
	public static String chMarket = "";
	public static String chVender = null;
	public static String chPayType = "";
	public static String chVMVersion = "";
	public static String chJob = null;
	static String VSName = "";
	/**
	 * There is a single worker, created lazily by runService and dropped by ReSetThread; bNetWorkT
	 * is true while a request is in progress.
	 */
	private static Thread NetWorkThread=null;
	private static boolean bNetWorkT = false;
	/**
	 * Holds the code of the current or last request; the worker and both result methods read it.
	 */
	private static int resultService;
	public static SharedActivity app;
	public static Handler m_Handler = new Handler();
	public Handler handler = new Handler();
	public COM_C2DM_Receiver GoogleService= null;
	public FileActivity fileActivity=null;
	public static HunterClient GetHunterclient() { return hunterClient; }
	public short GetPort()
	{
		return PORT;
	}
	
	/**
	 * Re-runs hunterClient.Init with the new port, passing "0" as the key while
	 * SharedActivity.myGoogleKey is null and the key otherwise. It relies on the constructor
	 * having created hunterClient.
	 */
	public void SetPort(short _PORT)
	{
		PORT = _PORT;
		if(SharedActivity.myGoogleKey == null)
		{		
		hunterClient.Init(IP, PORT, PHONE_NUMBER, MARKET, TELECOM, PHONE_MODEL, "0");
		}
		else 
		{
			hunterClient.Init(IP, PORT, PHONE_NUMBER, MARKET, TELECOM, PHONE_MODEL, SharedActivity.myGoogleKey);
		}
	}
	
	/**
	 * The client objects are created before Init because Init calls hunterClient.Init. With a null
	 * app, Init and the version lookup are skipped, so IP, PORT and the other fields stay unset.
	 * If the package lookup fails, chVMVersion and VSName keep their earlier values.
	 */
	public loveserver(SharedActivity _app)
	{
		app = _app;
		GoogleService = new COM_C2DM_Receiver();
		hunterClient = new HunterClient();
		fileActivity = new FileActivity(app);
		if( app != null )
		{
			Init();
			PackageManager pm = app.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
				chVMVersion = String.valueOf(pi.versionCode);
				VSName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			
			}
		}		
	}
	
	/**
	 * Substrings are checked in order, and "SKT" is tested before "KT" because "SKT" also contains
	 * "KT". So "SKT" gives 11, "olleh" gives 12, "OZ" gives 13, and an unmatched name gives 14. A
	 * null name throws NullPointerException.
	 */
	private byte MakeTeleComIdx(String strTelecom)
	{
		byte retValue;
		
		if( strTelecom.indexOf("SKT") > -1 )
		{
			retValue = 11;
		}
		else if( strTelecom.indexOf("KT") > -1 )
		{
			retValue = 12;
		}
		else if( strTelecom.indexOf("olleh") > -1 )
		{
			retValue = 12;
		}
		else if( strTelecom.indexOf("LG") > -1 )
		{
			retValue = 13;
		}
		else if( strTelecom.indexOf("OZ") > -1 )
		{
			retValue = 13;
		}
		else
		{
			retValue = 14;
		}
		
		return retValue;
	}
	
	/**
	 * Returns the number unless it is empty, outside 10 to 11 characters or contains a hyphen, in
	 * which case one of four fixed fallbacks replaces it. A '+' number drops its first three
	 * characters and gains a leading "0": "+821012345678" becomes "01012345678", 11 characters,
	 * and is kept. The checks run in order, so "010-1234-56" passes the length test but is
	 * replaced by the hyphen fallback.
	 */
	private String MakeTelephone(String tmPhoneNumber)
	{
		String ret;
		ret = tmPhoneNumber;		
		
		if (tmPhoneNumber == null || tmPhoneNumber.trim().equals(""))
		{
			ret = "01016440000";
		}
		else
		{			
			if( tmPhoneNumber.indexOf('+') > -1 )
			{
				ret ="0"+tmPhoneNumber.substring(3);
			}
		}
		
		if(ret.length() > 11)
		{
			ret = "01016440001";
		}
		else if(ret.length() < 10)
		{
			ret = "01016440002";
		}
		
		if(ret.indexOf("-") > -1)
		{
			ret = "01016440003";
		}
		
			
		return ret;
	}
	
	/**
	 * game_port and check_market must be integer strings, or Integer.valueOf throws
	 * NumberFormatException out of the constructor. CHECK_MARKET keeps the raw string for the
	 * version check.
	 */
	private void Init()
	{
		TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);		
		PHONE_NUMBER	= MakeTelephone(tm.getLine1Number());
		IP = app.getResources().getString(R.string.game_ip);
		int iPort = Integer.valueOf(app.getResources().getString(R.string.game_port));
		PORT = (short)iPort;		
		PHONE_MODEL = Build.MODEL + " + " + Build.VERSION.RELEASE;
		int iMarket = Integer.valueOf(app.getResources().getString(R.string.check_market));
		MARKET = (short)iMarket;
		CHECK_MARKET = app.getResources().getString(R.string.check_market);
		TELECOM = MakeTeleComIdx(tm.getNetworkOperatorName());
		ResultValue = 0;
		
		// The last digit of MARKET, for tens digits 1 to 4, picks the store name: 1 is sk, 2 is
		// kt, 3 is lg and 4 is google, so 23 picks lg. Any other value leaves chMarket unchanged.
		switch (MARKET) 
		{
		case 11:
		case 21:
		case 31:
		case 41:
			chMarket = app.getResources().getString(R.string.sk);
			break;
		case 12:
		case 22:
		case 32:
		case 42:
			chMarket = app.getResources().getString(R.string.kt);
			break;
		case 13:
		case 23:
		case 33:
		case 43:
			chMarket = app.getResources().getString(R.string.lg);
			break;
		case 14:
		case 24:
		case 34:
		case 44:
			chMarket = app.getResources().getString(R.string.google);
			break;
		default:
			break;
		}
		
		chPayType = app.getResources().getString(R.string.payType);
		chVender = SharedActivity.GetMakeStringTeleComIdx();
		// The first initialisation always passes "0" as the key; SetPort can later pass the Google
		// key.
		hunterClient.Init(IP, PORT, PHONE_NUMBER, MARKET, TELECOM, PHONE_MODEL, "0");
	}
	
	
	/**
	 * Reads the save file and uploads it on the caller's thread, bypassing runService and the
	 * worker flag. It then sets resultService to USER_DATA_SAVE so that GetServerResultData
	 * reports on the save.
	 */
	public void runBybyteUpLoad()
	{
		
		fileActivity.FileDataSaveFileLoad();
        GM_UserData_Save(fileActivity.GetReadInfo());      
        resultService = SERVER_MSG_USER_DATA_SAVE;
	}
	
	/**
	 * Writes the client's last byte payload to the save file, so call it after a load has filled
	 * that payload.
	 */
	public void runByteDownLoad()
	{
		fileActivity.FileDataSaveFileMake(hunterClient.GetMyByteDmy());
	}

	public static boolean GetIsNetThread()
	{
		return bNetWorkT;
	}

	/**
	 * It is synchronized with runService, so a request cannot be accepted while the worker is
	 * being torn down.
	 */
	public static synchronized void ReSetThread()
	{
		if(NetWorkThread != null)
		{
			try {
				// Anything stop() throws is dropped so the fields below still reset: Android throws
				// UnsupportedOperationException, a JVM ThreadDeath when the worker stops itself.
				NetWorkThread.stop();				
			} catch (Throwable e) {}
			
			NetWorkThread = null;
		}

		bNetWorkT = false;
	}

	/**
	 * Splits Data on spaces; for example, "5 2 warrior sword" gives four tokens. A null Data
	 * throws NullPointerException from StringTokenizer. It returns the accepted request code.
	 */
	public static synchronized int runService( int service, String Data) 
	{		
			// While the worker is busy, the code, tokens and result it works with stay as they are:
			// a data-file-move is still answered, any other request is refused and the busy
			// request's code is returned.
			if(bNetWorkT)
			{
				if(service == SERVER_MSG_DATAFILE_MOVE) { SharedActivity.PingFinish(SharedActivity.iDataFileMove); }
				return resultService;
			}
			// ResultValue is reset so that the end-of-run check and GetServerResultData see only
			// this request's outcome.
			resultService = service;
			ResultValue = 0;
			requestTokens.clear();
			StringTokenizer st = new StringTokenizer(Data, " ");
			while(st.hasMoreTokens())
			{
				requestTokens.add(st.nextToken());
			}
			// A data-file move is answered directly through PingFinish, and no worker is started
			// for it.
			if(resultService == SERVER_MSG_DATAFILE_MOVE)
			{
				SharedActivity.PingFinish(SharedActivity.iDataFileMove);
			}
			else
			{
				// ReSetThread nulls the field, so the next request after a reset creates a fresh
				// thread here.
				if(NetWorkThread == null)
				{
					NetWorkThread = new Thread(NetWorkRun);
				}

				// The flag is clear here, since a busy worker's requests were refused above.
				if(!bNetWorkT)
				{
					bNetWorkT = true;
					NetWorkThread.start();
				}
			}
		
		return resultService;
	}
	
	/**
	 * Runs on the worker thread and reads the resultService and requestTokens that runService set
	 * before starting it.
	 */
	public static Runnable NetWorkRun = new Runnable()
	{		
		public void run()
		{
			try {			
			switch (resultService) {			
	        case SERVER_MSG_CONNECT:
	        	GM_ServerConnect();
	            break;
	        case SERVER_MSG_DISCONNECT:
	        	GM_ServerDisConnect();
	        	break;
	        case SERVER_MSG_REGISTER:
	        	GM_Register();
	        	break;
	        case SERVER_MSG_PRESENT_LIST:
	        	GM_Present_List(1,1);
	        	// Reports how many gifts the client holds after the list request.
	        	SharedActivity.giftExist(hunterClient.GetGiftList().size());
	        	break;
	        case SERVER_MSG_PRESENT_POP:
	        	// Tokens are read by position. Too few or non-numeric tokens throw, and the
	        	// request ends below with its error code.
	        	int present_idx =  Integer.parseInt(requestTokens.get(0));
	        	GM_Present_Pop(present_idx);
	        	break;
	        case SERVER_MSG_USER_DATA_LOAD:
	        	  GM_UserData_Load();
	        	  // This reads the client's int value after the load, so it reports the loaded size.
	        	  SharedActivity.UserDataSize(hunterClient.GetMyIntDmy());
	        	break;
	        case SERVER_MSG_ITEM_BUY_LOG:
	        	// Reads four tokens: item code, count, job and item name. "5 2 warrior sword"
	        	// gives code 5 and count 2; the casts keep only the low 16 bits.
	        	short item_code = (short) Integer.parseInt(requestTokens.get(0));
	        	short item_num = (short) Integer.parseInt(requestTokens.get(1));
	        	chJob = requestTokens.get(2);
	        	String What_Item = requestTokens.get(3);
	        	String log_msg = null;
	        	// On ports above 20000 the message omits the item name and the "GG" suffix.
	        	if(PORT > 20000)
	        	{
	        		log_msg = chMarket + chVender + chPayType + chVMVersion + chJob;	
	        	}
	        	else
	        	{
	        		log_msg = chMarket + chVender + chPayType + chVMVersion + chJob + What_Item + "GG";
	        	}
	        	
	        	GM_ItemBuyKeyLog(item_code,item_num,0,log_msg);
	        	break;
	        case SERVER_MSG_C2DM_REQUEST:
	        	SharedActivity.fcGetRegID();
	        	break;
	        case SERVER_MSG_ITEM_BUY_KEY:
	        	GM_ItemLogKey();
	        	break;
	        case SERVER_MSG_COERCION_CLOSE:
	        	GM_ServerClose();
	        	break;
	        case SERVER_MSG_USER_PATTERN:
	        	
	        	// Reuses the ITEM_BUY_LOG locals with fixed code 10000 and count 1. The tokens are
	        	// quest index, research type and job, and the message appends the type before the
	        	// quest index.
	        	item_code = 10000;
	        	item_num = 1;
	        	String QuestIDX = requestTokens.get(0);
	        	String ResearchType = requestTokens.get(1);
	        	chJob = requestTokens.get(2);	  		  	
	        	log_msg = chMarket +chVender + chPayType + chVMVersion + chJob + ResearchType + QuestIDX +"GG";	   
	        	GM_ItemBuyKeyLog(item_code,item_num,0,log_msg);	        
	        	break;
	        case SERVER_MSG_ROOTING:
	        	item_code = 10000;
	        	item_num = 1;   
	        	// Logs the fixed message "root" through the same buy-log request.
	        	GM_ItemBuyKeyLog(item_code,item_num,0,"root");	        
	        	break;
	        case SERVER_MSG_PRESENT_LIST_ADD:
	        	// Asks for page size 10, where PRESENT_LIST asks for 1, then hands the gift list
	        	// off to LapService.
	        	GM_Present_List(1,10);
	        	SharedActivity.lapService.runService(LapService.SRVC_GIFTLIST, 0);
	        	break;
	        case SERVER_MSG_PING:
	        	GM_ServerPing();
	        	break;
	        case SERVER_MSG_PING_RETURN:
	        	// Reports 1 or -1 through PingFinish without setting ResultValue.
	        	if(hunterClient.RequestPing() == true)
	        	{
	        		SharedActivity.PingFinish(1);
	        	}
	        	else
	        	{
	        		SharedActivity.PingFinish(-1);
	        	}
	        	break;
	        case SERVER_MSG_VERSIONCHECK:
	        	GM_ServerVSCheck();
	        	// Maps the client code to a report: 0 reports 6, 3 dismisses the progress bar and
	        	// reports 7, and anything else reports 8.
	        	switch(hunterClient.GetCode())
	        	{
		        	 case 0:        	        	
		        	        SharedActivity.PingFinish(6);
		        	        break;
		        	 case 3:
		        		 SharedActivity.Progressbardissmis();
		        		 SharedActivity.PingFinish(7);
		        		 break;
		        	default:
		        		SharedActivity.PingFinish(8);
		        		break;
	        	}	        	
	        	break;
	        case SERVER_MSG_UPLOAD_LOG:
	        	// Sends the shared prefix plus "UPLOAD" as a buy-log message with code 10000 and
	        	// count 1.
	        	GM_ItemBuyKeyLog((short) 10000,(short) 1,0,chMarket + chVender + chPayType + chVMVersion +"UPLOAD");        	
	        	break;
	        default : break;
	        }
			}
			// A request that throws ends with its error code, the negated request code.
			catch(Exception e) { ResultValue = -resultService; }
			// Every helper that sets ResultValue leaves it nonzero, on success or error, so those
			// requests end by clearing the worker. The C2DM and PING_RETURN cases, and codes with
			// no case, leave it at 0 and skip the reset.
			if(ResultValue != 0) { ReSetThread(); }
		}
	};

	/**
	 * ResultValue comes from the request's outcome, and the register code then reports separately.
	 * A failed request with code 3 therefore calls PingFinish(3) twice. Codes outside 1 to 3 add
	 * no report.
	 */
	private static void GM_Register()
	{		
		if( !hunterClient.RequestUserRegister() )
		{
			SharedActivity.PingFinish(3);
			ResultValue = SERVER_MSG_ERR_REGISTER;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_REGISTER;
		}
		
		switch(hunterClient.getUserRegiCode())
		{
			case 1:{
				SharedActivity.PingFinish(2);//신규 
					try {
						
						// Code 1 also sets bComment.
						SharedActivity.bComment = true;
					} catch (Exception e) {

					}
			
			}break;
			case 2:{
				SharedActivity.PingFinish(2);//기존
			}break;
			case 3:{
				SharedActivity.PingFinish(3);//register 실패 
			}break;
		
		
		}
		
	}
	
	/**
	 * Each GM_* helper maps the boolean outcome of one client request to that request's success or
	 * error code.
	 */
	private static void GM_ItemBuyKeyLog(short item_code, short item_num, long item_buy_key, String log_msg )
	{		
		if( !hunterClient.RequestItemBuyLog(item_code,item_num,item_buy_key,log_msg) )
		{
			ResultValue = SERVER_MSG_ERR_ITEM_BUY_LOG;
		}		
		else
		{
			ResultValue = SERVER_MSG_SUC_ITEM_BUY_LOG;
		}		
	}	

	private static void GM_ItemLogKey()
	{
		if( !hunterClient.RequestItemBuyKey() )
		{
			// A buy-key failure uses -11, the negated request code.
			ResultValue = SERVER_MSG_ITEM_BUY_KEY_ERR;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_ITEM_BUY_KEY;
		}
	}
	
	private static void GM_Present_Pop(int present_idx)
	{
		if( !hunterClient.RequestPresentRecv( present_idx ) )
		{
			ResultValue = SERVER_MSG_ERR_PRESENT_POP;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_PRESENT_POP;
		}
	}
	
	private static void GM_Present_List(int page_num, int page_size)
	{
		 
	        		 
		if( !hunterClient.RequestPresentList( page_num, page_size ) )
		{
			ResultValue = SERVER_MSG_ERR_PRESENT_LIST;
		}
		else
		{			
			ResultValue = SERVER_MSG_SUC_PRESENT_LIST;
		}
	}		
	
	private void GM_UserData_Save( byte[] user_data )
	{
		if( !hunterClient.RequestUserDataSave(user_data) )
		{
			ResultValue = SERVER_MSG_ERR_USER_DATA_SAVE;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_USER_DATA_SAVE;
		}
	}
	
	private static void GM_UserData_Load()
	{
		
		if( !hunterClient.RequestUserDataLoad() )
		{
			ResultValue = SERVER_MSG_ERR_USER_DATA_LOAD;
		}
		else
		{
			ResultValue =  SERVER_MSG_SUC_USER_DATA_LOAD;
		}
	}
	
	private static void GM_ServerConnect()
	{
		if( !hunterClient.RequestLogin() )
		{
			SharedActivity.PingFinish(5);
			ResultValue = SERVER_MSG_ERR_CONNECT;
		}
		else
		{		
			 SharedActivity.PingFinish(4);
			ResultValue = SERVER_MSG_SUC_CONNECT;
		}
	}

	private static void GM_ServerDisConnect()
	{
		if( !hunterClient.RequestLogout() )
		{
			ResultValue = SERVER_MSG_ERR_DISCONNECT;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_DISCONNECT;
		}
	}
	
	/**
	 * Ping and version check reuse the disconnect codes -2 and 200, so ResultValue alone cannot
	 * tell them apart from a logout.
	 */
	private static void GM_ServerPing()
	{		
		if( !hunterClient.RequestPing() )
		{
			ResultValue = SERVER_MSG_ERR_DISCONNECT;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_DISCONNECT;
		}
	
	}
	
	private static void GM_ServerVSCheck()
	{		
		if( !hunterClient.RequestVersionCheck(CHECK_MARKET, VSName))
		{
			ResultValue = SERVER_MSG_ERR_DISCONNECT;
		}
		else
		{
			ResultValue = SERVER_MSG_SUC_DISCONNECT;
		}
	
	}
	
	/**
	 * It is public and closes the client, always recording the success code 1200.
	 */
	public static void GM_ServerClose()
	{
		hunterClient.Close();
		ResultValue = SERVER_MSG_SUC_COERCION_CLOSE;
	}
	
	/**
	 * Combines the request code with the client's short code. Code 1 means success for save, load,
	 * buy log and buy key, and register accepts 1 or 2; for example, request 6 with code 2 gives
	 * -6. Connect, disconnect, list, pop and close report success whatever the code. C2DM depends
	 * only on GOOGLE_KEY, and unlisted requests give 0.
	 */
	public int GetServerResultDataCheck()
	{
		int ret = 0;
		final short Code = hunterClient.GetMyShortCode();		
		// ResultString is cleared here; GetServerResultData rebuilds it.
		ResultString = "";
		
		switch (resultService) {		
        case SERVER_MSG_CONNECT:
        	ret = SERVER_MSG_SUC_CONNECT;
        	break;
        case SERVER_MSG_DISCONNECT:
        	ret = SERVER_MSG_SUC_DISCONNECT;
        	break;
        case SERVER_MSG_REGISTER:
        	 if(Code == 1) { ret = SERVER_MSG_SUC_REGISTER; }
        	 else if(Code == 2) { ret = SERVER_MSG_SUC_REGISTER; }
        	 else {ret = SERVER_MSG_ERR_REGISTER; }
        	break;
        case SERVER_MSG_PRESENT_LIST:
        	ret = SERVER_MSG_SUC_PRESENT_LIST;
            break;
        case SERVER_MSG_PRESENT_POP:
        	ret = SERVER_MSG_SUC_PRESENT_POP;
        	break;
        case SERVER_MSG_USER_DATA_SAVE:
        	if( Code == 1) { ret = SERVER_MSG_SUC_USER_DATA_SAVE; }
        	else { ret = SERVER_MSG_ERR_USER_DATA_SAVE; }
        	break;
        case SERVER_MSG_USER_DATA_LOAD:
        	if( Code == 1) { ret = SERVER_MSG_SUC_USER_DATA_LOAD; }
        	else { ret = SERVER_MSG_ERR_USER_DATA_LOAD; }
        	break;
        case SERVER_MSG_ITEM_BUY_LOG:
        	if( Code == 1) { ret =  SERVER_MSG_SUC_ITEM_BUY_LOG;  }
        	else { ret = SERVER_MSG_ERR_ITEM_BUY_LOG; }
        	break;
        case SERVER_MSG_C2DM_REQUEST:
        	if(GOOGLE_KEY == null)
        	{
        		ret = SERVER_MSG_ERR_C2DM_ERR;
        	}
        	else
        	{
        		ret = SERVER_MSG_SUC_C2DM;	
        	}        	
        	break;
        case SERVER_MSG_ITEM_BUY_KEY:
        	if(Code == 1) { ret = SERVER_MSG_SUC_ITEM_BUY_KEY; }
        	else { ret = SERVER_MSG_ITEM_BUY_KEY_ERR; }
        	break;
        case SERVER_MSG_COERCION_CLOSE:
        	ret = SERVER_MSG_SUC_COERCION_CLOSE;
        	break;
        default : break;
        }
		
		return ret;
	}
	
	/**
	 * Builds "result request [extra]", where extra depends on the request. A successful
	 * PRESENT_POP whose int value is 7 gives "500 5 7", and if the worker left -5 it gives "-5 5
	 * 7".
	 */
	public String GetServerResultData()
	{		
		String strDmy;
		int intDmy;
		long longDmy;
		// An error that the worker left in ResultValue stays; otherwise the code-based check
		// gives the result.
		if(ResultValue >= 0) { ResultValue = GetServerResultDataCheck(); }
		strDmy = hunterClient.GetMyStrDmy();
		intDmy = hunterClient.GetMyIntDmy();
		longDmy = hunterClient.GetMyLongDmy();
		ResultString = String.valueOf(ResultValue) + " " + String.valueOf(resultService);
		
		switch (resultService) {		       
        case SERVER_MSG_PRESENT_LIST:
        	ResultString += " ";
        	ResultString  += strDmy;
        	Log.e("PresentLIST Check",ResultString);
            break;
        case SERVER_MSG_PRESENT_POP:
        	ResultString += " ";
        	ResultString  += intDmy;
        	Log.e("Present Check",ResultString);
        	break;
        case SERVER_MSG_USER_DATA_LOAD:        	
        	// For a load, the string goes to LoadData instead of being appended to the result.
        	LoadData =  strDmy;
        	Log.e("Load Check","Setup");
        	break;
        case SERVER_MSG_ITEM_BUY_KEY:
        	ResultString  += " ";
        	ResultString  += longDmy;
        	break;
        default : break;
        }
		
		return ResultString;
	}
	
	/**
	 * The dialog cannot be cancelled, and pressing OK dismisses it and kills this app's own
	 * process.
	 */
	public void showDlg() 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        builder.setTitle("네트워크 연결 실패");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("네트워크 연결에 실패하여 게임을 이용할 수 없습니다. 잠시 후 다시 이용해 주세요! 계속 연결에 실패하면 운영자에게 문의하시기 바랍니다.(000-000-0000)");     
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
        {       
        	public void onClick(DialogInterface dialog, int which) 
        	{
        		
	            dialog.dismiss();
	            android.os.Process.killProcess(android.os.Process.myPid());
        	}
        });
        
        AlertDialog alertDlg = builder.create();
        alertDlg.show();
    }
	
	/**
	 * The button's listener is empty, so pressing it only closes the dialog.
	 */
	public void showDlgVersionOK() 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        builder.setTitle("업데이트 확인");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("현재 최신 버전입니다.");     
        builder.setCancelable(false);
        builder.setPositiveButton("게임실행", new DialogInterface.OnClickListener() 
        {       
        	public void onClick(DialogInterface dialog, int which) 
        	{
        		
        	}
        });
        
        AlertDialog alertDlg = builder.create();
        alertDlg.show();
    }

}
