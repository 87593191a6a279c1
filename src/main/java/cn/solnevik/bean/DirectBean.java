/*
 * Carries seven string values between Android components as a Parcelable. Parcel values carry no
 * names and are read back by position, so writeToParcel and the Parcel constructor must handle the
 * strings in the same order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectBean implements Parcelable {

	public String videourl;
	public String token;
	public String uid;
	public String nickName;
	public String JoinPassword;
	public String domainName;
	public String JoinCode;
	
	/**
	 * Parcelable requires this CREATOR; it rebuilds an object through the Parcel constructor and
	 * allocates arrays of the requested size.
	 */
	public static final Parcelable.Creator<DirectBean> CREATOR = new Creator<DirectBean>() {  
		@Override  
		public DirectBean createFromParcel(Parcel source) {  
			DirectBean DirectBean = new DirectBean(source);  
			return DirectBean;  
		}  
  
		@Override  
		public DirectBean[] newArray(int size) {  
			return new DirectBean[size];  
		}  
	};
    
	/**
	 * Reads in exactly the order writeToParcel writes; a new field must be added to both at the
	 * same position, or every later value shifts.
	 */
	public DirectBean(Parcel in) {  
		videourl = in.readString();
		token = in.readString();
		uid = in.readString();
		nickName = in.readString();  
		JoinPassword = in.readString(); 
		domainName = in.readString(); 
		JoinCode = in.readString();  
	}
	
	@Override  
    public int describeContents() {  
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
        // 写入数据  
    	dest.writeString(videourl);
    	dest.writeString(token);
    	dest.writeString(uid);
    	dest.writeString(nickName);
    	dest.writeString(JoinPassword);
    	dest.writeString(domainName);
    	dest.writeString(JoinCode);
    }
}
