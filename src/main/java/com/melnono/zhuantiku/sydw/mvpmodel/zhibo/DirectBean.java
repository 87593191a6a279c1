/*
 * Carries seven strings between Android components as a Parcelable, written to and rebuilt from a
 * Parcel.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectBean implements Parcelable{
	public String videourl;
	public String token;
	public String uid;
	public String nickName;
	public String JoinPassword;
	public String domainName;
	public String JoinCode;
	
	/**
	 * Reads in exactly the order writeToParcel writes; a Parcel stores values by position, so
	 * reordering either side shifts values, for example swapping the token and uid writes makes
	 * the rebuilt token hold the uid.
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

    public static final Creator<DirectBean> CREATOR = new Creator<DirectBean>() {
        @Override
        public DirectBean createFromParcel(Parcel in) {
            return new DirectBean(in);
        }

        @Override
        public DirectBean[] newArray(int size) {
            return new DirectBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videourl);
        dest.writeString(token);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(JoinPassword);
        dest.writeString(domainName);
        dest.writeString(JoinCode);
    }
}
