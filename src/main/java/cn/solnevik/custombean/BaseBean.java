package cn.solnevik.custombean;

import android.os.Parcel;

public class BaseBean<T> extends BaseBack {

    public T data;
    /**
     * Static, so it holds the loader of the last non-null value wrapped by any BaseBean. A parcel
     * read in a process where no BaseBean was built falls back to the loader of BaseBean itself.
     */
    private static ClassLoader mClassLoader;

    @Override
    public void writeToParcel(Parcel parcelOut, int flags) {
        super.writeToParcel(parcelOut, flags);
        parcelOut.writeValue(data);
    }

    public BaseBean(T value) {
        super();
        this.data = value;
        if (null != data) {
            mClassLoader = value.getClass().getClassLoader();
        }
    }

    @SuppressWarnings("unchecked")
    private BaseBean(Parcel parcelIn) {
    	super(parcelIn);
        try {
        	// A failed read is only printed. data stays null and the object is still returned.
        	this.data = (T) parcelIn.readValue(mClassLoader != null ? mClassLoader : BaseBean.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    public T getValue() {
        return data;
    }


    @Override
    public int describeContents() {
        return super.describeContents();
    }


    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @SuppressWarnings("unchecked")
        @Override
        public BaseBean createFromParcel(Parcel in) {
        	
            return new BaseBean(in);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };
}
