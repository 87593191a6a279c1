/*
 * Carries audition data read from a JSON reply and passes it between Android components as a
 * Parcelable. loadFromJson takes the values from the reply's nested "data" object. writeToParcel
 * and the CREATOR then move the same seven fields, five ints followed by two strings, and both
 * sides must keep one order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//试听Bean
public class AuditionInfo implements Parcelable {
    private int auditionsStatus;
    private String nickname;
    private int passStatus;               //是否已领取试听
    private int leftDays;
    private int passTimes;
    private int lotteryTimes;
    private String qualificationCom;       //资格获得方式

    public String getQualificationCom() {
        return qualificationCom;
    }

    public void setQualificationCom(String qualificationCom) {
        this.qualificationCom = qualificationCom;
    }

    public void setAuditionsStatus(int auditionsStatus) {
        this.auditionsStatus = auditionsStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public int getPassTimes() {
        return passTimes;
    }

    public void setPassTimes(int passTimes) {
        this.passTimes = passTimes;
    }

    public int getLotteryTimes() {
        return lotteryTimes;
    }

    public void setLotteryTimes(int lotteryTimes) {
        this.lotteryTimes = lotteryTimes;
    }

    /**
     * Returns false only when a JSONException is thrown: a missing or non-object "data" key, or a
     * present key whose value can't be read as the expected type. Each key inside "data" is
     * optional; an absent key leaves the field's current value, so a fresh object keeps 0 or null.
     * On failure, fields set before the bad key keep their new values.
     */
    public boolean loadFromJson(JSONObject object) {
        boolean b = false;
        try {
            JSONObject dataObject = object.getJSONObject("data");
            //是否有试听资格
            if (dataObject.has("auditionsStatus")) {
                int audition = dataObject.getInt("auditionsStatus");
                setAuditionsStatus(audition);
            }
            //昵称
            if (dataObject.has("nickname")) {
                String nickname = dataObject.getString("nickname");
                setNickname(nickname);
            }

            if (dataObject.has("qualificationCom")) {
                String qualificationCom = dataObject.getString("qualificationCom");
                setQualificationCom(qualificationCom);
            }
            //是否已领取试听
            if (dataObject.has("passStatus")) {
                int passStatus = dataObject.getInt("passStatus");
                setPassStatus(passStatus);
            }
            //剩余试听天数
            if (dataObject.has("leftDays")) {
                int leftDays = dataObject.getInt("leftDays");
                setLeftDays(leftDays);
            }
            //倒计时结束后试听天数
            if (dataObject.has("passTimes")) {
                int passTimes = dataObject.getInt("passTimes");
                setPassTimes(passTimes);
            }
            //已获得课程试听时间
            if (dataObject.has("lotteryTimes")) {
                int lotteryTimes = dataObject.getInt("lotteryTimes");
                setLotteryTimes(lotteryTimes);
            }
            // Reached only after every present key has parsed, e.g. {"data":{"leftDays":3}} sets
            // leftDays to 3 and returns true.
            b = true;
        } catch (JSONException e) {
            b = false;
        }
        return b;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Write order is the wire format: createFromParcel reads the ints and strings back in
        // exactly this order, so adding or moving a field means changing both methods together.
        dest.writeInt(auditionsStatus);
        dest.writeInt(passStatus);
        dest.writeInt(leftDays);
        dest.writeInt(passTimes);
        dest.writeInt(lotteryTimes);
        dest.writeString(nickname);
        dest.writeString(qualificationCom);
    }

    /**
     * Rebuilds an instance through the no-arg constructor and direct field access, not through the
     * setters.
     */
    public static final Parcelable.Creator<AuditionInfo> CREATOR = new Parcelable.Creator<AuditionInfo>() {
        @Override
        public AuditionInfo createFromParcel(Parcel source) {
            // read in the same order as writeToParcel
            AuditionInfo info = new AuditionInfo();
            info.auditionsStatus = source.readInt();
            info.passStatus = source.readInt();
            info.leftDays = source.readInt();
            info.passTimes = source.readInt();
            info.lotteryTimes = source.readInt();
            info.nickname = source.readString();
            info.qualificationCom = source.readString();
            return info;
        }

        @Override
        public AuditionInfo[] newArray(int size) {
            return new AuditionInfo[size];
        }
    };
}
