/*
 * A Parcelable base that carries a response code and an info string. Subclasses call
 * super.writeToParcel first, so these two values lead their parcels.
 */
package cn.solnevik.custombean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBack implements Parcelable {

    public int code;
    public String info;

    /**
     * Reads in the same order writeToParcel writes, code then info.
     */
    public BaseBack(Parcel in) {
        code = in.readInt();
        info = in.readString();
    }

    public BaseBack() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(info);
    }

    public static final Creator<BaseBack> CREATOR = new Creator<BaseBack>() {
        @Override
        public BaseBack createFromParcel(Parcel in) {
            return new BaseBack(in);
        }

        @Override
        public BaseBack[] newArray(int size) {
            return new BaseBack[size];
        }
    };
}
