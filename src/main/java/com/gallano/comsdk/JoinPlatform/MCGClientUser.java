/*
 * Bridges Unity to a platform SDK. Unity calls GetBool, GetString, GetInt or DoAction with an
 * action name and a string value, and AndCall parses that value as JSON and dispatches on the
 * name. User actions go to an AbUserPlatform and payments to an AbIAPPlatform, both loaded by
 * class name in the constructor. Device queries go to MCGClientUtil, and names not matched fall
 * through to the platform's extFunc. Platform commands and activity lifecycle forwards are posted
 * to the UI thread of UnityPlayer.currentActivity, so they run after AndCall returns unless the
 * caller is already on that thread.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.MResource;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

public class MCGClientUser {
    
    /**
     * Created on the first getInstance call and reused after that. The constructor is public, so
     * any other instance loads its own platform objects.
     */
    private static MCGClientUser _instance;
    private AbUserPlatform m_user;
    /**
     * Stays null if the IAP class fails to load, which makes Pay do nothing while user actions may
     * still work.
     */
    private AbIAPPlatform m_Iap;
    /**
     * Set to true only inside init's UI-thread task, and only when a user platform exists. Nothing
     * resets it.
     */
    private boolean _isThirdPlatform = false;
    
    public static MCGClientUser getInstance(){
        if(_instance == null){
            _instance = new MCGClientUser();
        }
        return _instance;
    }
    
    
    public MCGClientUser(){
    	try{
		    // Both classes are looked up by fixed name. A failure at any step is logged and stops
		    // the later steps, leaving the remaining fields null, so every later call that needs
		    // them does nothing or returns an empty string.
		    Class<?> UserImplementClass = Class.forName("com.gallano.comsdk.user.SDKImplementUser");
	        m_user = (AbUserPlatform)UserImplementClass.newInstance();
	        Class<?> IapImplementClass = Class.forName("com.gallano.comsdk.user.SDKImplementIAP");
	        m_Iap = (AbIAPPlatform)IapImplementClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("MCSDK","====ClassNotFoundException"+e.toString());
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.d("MCSDK","====InstantiationException"+e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.d("MCSDK","====IllegalAccessException"+e.toString());
        }
	}
    
    public boolean GetBool(String action,String value){
        String v = AndCall(action,value);
        // Only the exact string "1" counts as true. Actions that answer "true", or an empty
        // string, read as false.
        return v.equals("1");
    }
  
    public String GetString(String action,String value){
        return AndCall(action,value);
    }
    
    public int GetInt(String action,String value){
        // Throws NumberFormatException when the action gives a non-numeric answer, including the
        // empty string that command actions and a missing platform return.
        return Integer.parseInt(AndCall(action,value));
    }
  
    public void DoAction(String action,String value){
         AndCall(action,value);
    }
    
    private JSONObject ChangeJson(String value){
        JSONObject json = null;
        // A null value, or text that is not a JSON object, gives null. Parse errors are swallowed,
        // so callers see only the null.
        if(value!="" && value!=null){
            try{
                json = JSONObject.parseObject(value);
            }catch (Exception e){}
        }
        return json;
    }

  
    public String AndCall(String func,String value){
        Log.d("MCSDK","AndCall:" + func + ", value = " + value);
        // Parsed once before dispatch, so every branch sees the same json, which is null when
        // value is not a JSON object. Branches that need the raw text, such as OpenWebView or
        // CopyToClipy, use value instead.
        JSONObject json = ChangeJson(value);
        // Stays empty for command-style actions, so Unity receives "" unless a branch sets a
        // result.
        String ret = "";
        if(func.equals("GetUserId")){
            // 获取user id
            ret = m_user != null ? m_user.getUserId(): "";
        }else if (func.equals("getGameChannelId")){
        	// 获取channel id
        	ret = m_user != null ? m_user.getGameChannelId(): "";
        }else if(func.equals("GetSessionId")){
            // 获取session id
            ret = m_user != null ? m_user.getSessionId(): "";
        }
        else if(func.equals("GetGetuiId")){
        	// Until onUserAgreed has run, the client id is withheld and "0" is returned.
        	if(MCGClientUtil.isUserAgreed) ret = MCGClientUtil.getInstance().getClientId();
            else ret = "0";
        }
        else if(func.equals("getIsInitSDK")){
        	// Gives a three-way answer: "true" or "false" from the platform, or "" when no
        	// platform loaded.
        	ret = m_user != null ? (m_user.getIsInitSDK() ? "true" : "false") : "";
        	Log.d("MCSDK", "getIsInitSDK:" + ret + " .");
        }
        else if (func.equals("GetGameId")) {
        	// 获取game id
        	ret = m_user != null ? m_user.getGameId(): "";
        }
        else if(func.equals("IsThirdPlatform")){
            // 判断是否接入第三方平台
            ret = this._isThirdPlatform ? "1" : "0";
            Log.d("MCSDK","isThirdPlatform:" + ret);
        }
        else if(func.equals("NeedStartMovie")){
            // 判断是否播放视频
            ret = NeedStartMovie() ? "1" : "0";
        }
        else if(func.equals("Init")){
        	init();
        }
        else if(func.equals("Login")){
        	// A value that parses to a JSON object selects the login that takes parameters.
        	// Anything else, including an empty value, calls the login with no arguments.
        	if(json != null) {
        		Login(json);
        	} else {
        		Login();
        	}
        }
        else if(func.equals("Logout")){
        	Logout();
        }
        else if (func.equals("SwitchAccount")) {
        	SwitchAccount();
        }
        else if(func.equals("ShowToolBar")){
        	ShowToolBar();
        }
        else if(func.equals("HideToolBar")){
        	HideToolBar();
        }
        else if(func.equals("Pay")){
        	// json may be null here and is passed on unchanged.
        	Pay(json);
        }
        else if(func.equals("SubmitData")){
        	SubmitData(json);
        }
        else if(func.equals("OpenWebView")){
            MCGClientUtil.getInstance().openWebView(value);
            // Answers "1" whenever openWebView returns without throwing.
            ret = "1";
        }
        else if(func.equals("CloseWebView")){
            MCGClientUtil.getInstance().closeWebView();
        }
        else if (func.equals("GetSystemVersion")) {
            ret = MCGClientUtil.getInstance().getOSVersion();
        }
        else if (func.equals("GetMacAddress")) {
            ret = MCGClientUtil.getMacAddress();
        }
        else if (func.equals("GetSimType")) {
			ret = MCGClientUtil.getInstance().GetSimType();
		}
        else if (func.equals("GetNetworkState")) {
			ret = MCGClientUtil.getInstance().GetNetworkState();
		}
        else if (func.equals("GetAppPackageName")) {
            ret = MCGClientUtil.getInstance().getAppPackageName();
        }
        else if (func.equals("GetAppName")) {
            ret = MCGClientUtil.getInstance().getAppName();
		}
        else if (func.equals("GetVersionName")) {
            ret = MCGClientUtil.getInstance().getVersionName();
		}
        else if (func.equals("GetVersionCode")) {
            ret = MCGClientUtil.getInstance().getVersionCode();
		}
        else if(func.equals("GetAllAppInfo")){
			ret = MCGClientUtil.getInstance().getAllAppInfo();
		}
         else if(func.equals("CopyToClipy")){
        	MCGClientUtil.getInstance().copyToClipy(value);
		}
        else if(func.equals("RestartApplication")){
        	MCGClientUtil.getInstance().restartApplication();
        }
        else if(func.equals("Exit")){
        	exit();
        }
        else if(func.equals("SetScreenBrightness")){
        	// -1 is passed on when value is not a number; for example, "abc" gives -1 and "0.5"
        	// gives 0.5.
        	float brightness = -1.f;
        	try {
        		brightness = Float.parseFloat(value);
        	} catch (NumberFormatException e) {
        		
        	}
        	MCGClientUtil.getInstance().SetScreenBrightness(brightness);
        }
        else if(func.equals("putLogRecord")){
        	// Expects value to be a JSON object holding name, reason and stackTrace; a missing key
        	// is passed on as null, and a value that is not a JSON object records nothing.
        	if (json != null) {
        		String name = json.getString("name");
        		String reason = json.getString("reason");
        		String stackTrace = json.getString("stackTrace");
        		MCGClientUtil.getInstance().putLogRecord(name, reason, stackTrace);
        	}
        }
        else if(func.equals("setLogUser")){
        	MCGClientUtil.getInstance().setLogUser(value);
        }
        else if(func.equals("getSplashShowTime")){
        	ret = MCGClientUtil.getInstance().getSplashShowTime();
        }
        else if(func.equals("onUserAgreed")) {
            // Setting the flag first makes GetGetuiId return the real client id from now on.
            // Unlike the platform commands, this work runs on the calling thread. It needs
            // UnityPlayer.currentActivity to be set, and each call runs the crash-report and
            // voice-engine initialisation again.
            MCGClientUtil.isUserAgreed = true;
            Log.d("MCSDK","MCGClientUtil.isUserAgreed: " + MCGClientUtil.isUserAgreed);
            Log.d("MCSDK","init CrashReport-------------");
            CrashReport.initCrashReport(UnityPlayer.currentActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            GCloudVoiceEngine.getInstance().init(UnityPlayer.currentActivity.getApplicationContext(), UnityPlayer.currentActivity);
            GameAgent.setGameType(2);
            GameAgent.setSdkPackageName("com.tencent.bugly");
            Log.d("MCSDK","init CrashReport enf-------------");
        }
        else{
        	// Any name not matched above, including a misspelled one, reaches the platform's
        	// extFunc with the parsed json, and its answer becomes the return value.
        	ret = extFunc(func,json);
        }
        
        Log.d("MCSDK","AndCall:" + func + ", return value = " + ret);
        return ret;
    }
    
    public void init(){
    	// When called from Unity's thread this returns before initSDK runs, so an IsThirdPlatform
    	// query made right after Init can still answer "0".
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_user != null){
                    m_user.initSDK();
                    _isThirdPlatform = true;
                }
            }
        });
    }
    
    public void Login(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.login();
                }
            }
        });
    }
    
    /**
     * params is final so the posted task can capture it. The object is read when the task runs,
     * not when Login is called.
     */
    public void Login(final JSONObject params){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.login(params);
                }
            }
        });
    }
    
    private void Logout(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.logout();
                }
            }
        });
    }
    
    private void SwitchAccount() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.accountSwitch();
                }
            }
        });
    }

    public void ShowToolBar(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.showToolBar();
                }
            }
        });
    }
    
    public void HideToolBar(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.hideToolbar();
                }
            }
        });
    }
    
    /**
     * Goes to the IAP implementation, not the user platform. A null params, from a value that was
     * not JSON, reaches payForProduct unchanged.
     */
    public void Pay(final JSONObject params){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_Iap != null) {
                    m_Iap.payForProduct(params);
                }
            }
        });
    }
    
    public void SubmitData(final JSONObject params){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.SubmitData(params);
                }
            }
        });
    }
    
    /**
     * Runs on the calling thread, unlike the other platform calls, and returns "" when no user
     * platform loaded.
     */
    public String extFunc(String func, JSONObject params) {
        String ret = "";
        if(m_user != null){
            ret = m_user.extFunc(func, params);
        } 
        return ret;
    }

    public void exit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.exit();
                }
            }
        });
    }

    /**
     * Defaults to true: only a resource string equal to "false" turns the movie off, and a failed
     * lookup keeps the default.
     */
    private boolean NeedStartMovie(){
        String ret = "true";
        try
        {
            ret = MResource.getStringByName("need_showmovie");
        }
        catch(Exception ex){
            
        }
        
        return !ret.equals("false");
    }

	/**
	 * Like every lifecycle forward below, this posts to the UI thread and is dropped when no user
	 * platform loaded. When called on the UI thread, it runs at once.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
	}
	
	/**
	 * Unlike onCreate, this passes the saved state on. The base class makes it a no-op unless the
	 * implementation overrides it.
	 */
	public void onCreateWithBundle(final Bundle savedInstanceState){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onCreateWithBundle(savedInstanceState);
                }
            }
        });
	}
	
	public void onConfigurationChanged(final Configuration newConfig) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onConfigurationChanged(newConfig);
                }
            }
        });
	}
	
	public void onCreate() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onCreate();
                }
            }
        });
    }
	
	public void onBackPressed() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onBackPressed();
                }
            }
        });
    };

	public void onDestroy() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onDestroy();
                }
            }
        });
    }

	public void onNewIntent(final Intent intent) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onNewIntent(intent);
                }
            }
        });
    }

	public void onPause() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onPause();
                }
            }
        });
    }

	/**
	 * The arrays are captured by reference, so the implementation sees their contents as they are
	 * when the task runs.
	 */
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        });
    }

	public void onRestart() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onRestart();
                }
            }
        });
    }
    
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onRestoreInstanceState(savedInstanceState);
                }
            }
        });
    }

	public void onResume() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onResume();
                }
            }
        });
    }

	public void onSaveInstanceState(final Bundle outState) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onSaveInstanceState(outState);
                }
            }
        });
    }

	public void onStart() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onStart();
                }
            }
        });
    }

	public void onStop() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onStop();
                }
            }
        });
    }

	/**
	 * Reaches the implementation even before initSDK has run, since only the presence of m_user is
	 * checked.
	 */
	public void onWindowFocusChanged(final boolean hasFocus) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_user != null) {
                    m_user.onWindowFocusChanged(hasFocus);
                }
            }
        });
    }
}
