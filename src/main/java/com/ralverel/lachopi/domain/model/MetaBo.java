/*
 * Groups a long value (datatime), a date string and a code into one Parcelable. The Parcel
 * constructor delegates to readFromParcel, so CREATOR and any caller refilling an existing
 * instance share one reading order. writeToParcel must mirror that order.
 */
package com.ralverel.lachopi.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaBo implements Parcelable {

    long datatime;
    String strDate;
    String code;

    public MetaBo(long datatime, String strDate, String code){
        this.datatime = datatime;
        this.strDate = strDate;
        this.code = code;
    }

    /**
     * Leaves datatime 0 and both strings null until the setters are called.
     */
    public MetaBo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // datatime must stay first, strDate second and code third, matching readFromParcel.
        dest.writeLong(datatime);
        dest.writeString(strDate);
        dest.writeString(code);

    }

    /**
     * Overwrites all three fields of this instance, so it can also refill an object that was
     * created empty.
     */
    public void readFromParcel(Parcel in){
        datatime = in.readLong();
        strDate = in.readString();
        code = in.readString();
    }


    public MetaBo(Parcel in){
        readFromParcel(in);
    }


    public long getDatatime(){
        return datatime;
    }

    public void setDatatime(long datatime){
        this.datatime = datatime;
    }

    public String getStrDate(){
        return strDate;
    }

    public void setStrDate(String strDate){
        this.strDate = strDate;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static final Parcelable.Creator<MetaBo> CREATOR
            = new Parcelable.Creator<MetaBo>() {
        public MetaBo createFromParcel(Parcel in) {
            return new MetaBo(in);
        }

        public MetaBo[] newArray(int size) {
            return new MetaBo[size];
        }
    };
}
