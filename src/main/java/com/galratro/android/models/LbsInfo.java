/*
 * Caches the most recent location fix in static fields shared across the process, with a freshness
 * window: getLast returns it only if setLast ran within the past 30 minutes.
 */
package com.galratro.android.models;

import java.util.Date;

public class LbsInfo {
    public String CoordType;
    public Float Lat;
    public Float Lng;
    public String Country;
    public String Prov;
    public String City;
    public String Dist;
    public String Address;

    static LbsInfo Last = null; 	//上次定位
    static Date LastDate = null;     	//上次定位时间
    /***
     * @return 取最近定位
     */
    public static LbsInfo getLast() {
        if (Last == null || LastDate == null)
            return null;
        Date now = new Date();
        // 1000 * 60 * 30 is 1,800,000 ms; a fix set 31 minutes ago returns null but stays cached.
        if (now.getTime() - LastDate.getTime() > 1000 * 60 * 30 )//大于30分钟
            return null;
        return Last;
    }

    /***
     * 设置最近定位
     */
    public static void setLast(LbsInfo lbs) {
        // A null argument is ignored, keeping the previous fix and its time.
        if (null != lbs){

            LastDate = new Date();
            Last = lbs;
        }

    }
}
