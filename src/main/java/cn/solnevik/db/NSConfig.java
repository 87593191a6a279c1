/*
 * A settings facade that forwards each get and set to the NSDBService singleton. It passes along
 * the Context most recently given to getInstance, since every call replaces the stored context
 * while the instance is built only once.
 */
package cn.solnevik.db;

import android.content.Context;

public class NSConfig {
	private static Context context;
	private static NSConfig instance=null;

	private NSConfig() {}
	
	public static NSConfig getInstance(Context ctx){
		context=ctx;
		if(instance==null)
			instance=new NSConfig();
		return instance;
	}
	
	public String configGet(String path){
		NSDBService db=NSDBService.getInstance(context);
		return db.configGet(path);
	}
	
	public void configSet(String path,String value){
		NSDBService db=NSDBService.getInstance(context);
		db.configSet(path, value);
	}
	
	public static final String CONFIG_LAST_MESSAGE_ID="LATEST_MESSAGE_ID";

}
