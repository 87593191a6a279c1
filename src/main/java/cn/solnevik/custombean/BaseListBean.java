package cn.solnevik.custombean;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class BaseListBean<T>  extends BaseBack{
    /**
     * readList(List<? super T> list,  ClassLoader loader)
     * 需要ClassLoader
     */
    private static ClassLoader mClassLoader;
    public List<T> data;


    /**
     * value only supplies its class loader and is not stored, so data stays null. A null value
     * throws inside the try and is only printed.
     */
    public BaseListBean(T value) {
        super();
        try {
			mClassLoader = value.getClass().getClassLoader();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The layout is code and info from BaseBack, then code, the list and info a second time,
     * mirroring writeToParcel. Both sides must change together.
     */
    private BaseListBean(Parcel in) {
    	super(in);
        code = in.readInt();
        data = new ArrayList<T>();
        try {
			// Uses the static loader from the most recently constructed instance, or BaseListBean's
			// own when none was built. A failure is thrown, since the parcel position can no longer
			// be trusted.
			in.readList( data , mClassLoader != null ? mClassLoader : BaseListBean.class.getClassLoader());
		} catch (Exception e) {
			throw new BadParcelableException(e);
		}
        info = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeList(data);
        dest.writeString(info);
    }

    public static final Creator<BaseListBean> CREATOR = new Creator<BaseListBean>() {
        @Override
        public BaseListBean createFromParcel(Parcel in) {
            return new BaseListBean(in);
        }

        @Override
        public BaseListBean[] newArray(int size) {
            return new BaseListBean[size];
        }
    };
}
