/*
 * Stores ads in an ActiveAndroid table, matched by AdId, with flags for whether the image is
 * downloaded and whether the ad was shown. Records are added once, flags are copied from an
 * instance onto stored rows, the next downloaded and unshown ad is read by lowest Id, and shown
 * ads are deleted.
 */
package com.galratro.android.models;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

@Table(name = "ad")
public class Ad extends Model {

    @Column(name = "AdId")
    public Integer AdId;
    @Column(name = "Title")
    public String Title; //广告标题
    @Column(name = "ImagePath")
    public String ImagePath; //图片url

    @Column(name = "Linkurl")
    public String Linkurl;
    @Column(name = "IsDownloaded")
    public Boolean IsDownloaded;//图片是否已经下载

    @Column(name = "IsShowed")
    public Boolean IsShowed; //是否已经显示过

    /**
     * Returns the stored row with this AdId if one exists, leaving it unchanged and ignoring this
     * instance's fields; otherwise saves this instance as a new row and returns it.
     */
    public Ad insertOrUpdate(){
        Ad ad = new Select().from(Ad.class).where("AdId = ?",this.AdId).executeSingle();
        if(ad == null) {
            ad = this;
            ad.save();
            Log.d("AD"," this id is 1:,"+ad.getId());
        }else{
            Log.d("AD"," this id is 2:,"+ad.getId());
        }
        return ad;
    }

    /***
     * 标记为已经播放过
     */
    public void setShowed() {
        // Writes this instance's current IsShowed value, so callers set the field first; every row
        // with this AdId is updated.
        new Update(Ad.class).set("IsShowed= ?", this.IsShowed).where("AdId = ?",this.AdId) .execute();
    }

    /***
     *标记为已经下载
     */
    public void setDownloaded() {
        Log.d("AD"," set IsDownloaded,"+new Select().from(Ad.class).where("AdId = ?",this.AdId).exists());
        new Update(Ad.class).set("IsDownloaded = ?", this.IsDownloaded) .where("AdId = ?",this.AdId).execute();
       Ad ad =  new Select().from(Ad.class).where("AdId = ?",this.AdId).executeSingle();
        if(ad != null){
            Log.d("AD", "FIRSTAD: " + ad.IsShowed + "," + ad.IsDownloaded + ","+ad.ImagePath);
        }
    }

    /***
     * 获取第一个未显示的广告
     */
    public static  Ad getFirstAd(){

      // Among rows not shown but downloaded, returns the one with the lowest Id, or null when none
      // match.
      return new Select().from(Ad.class)
              .where("IsShowed = ? and IsDownloaded= ? ",false,true) . orderBy("Id").executeSingle();
    }

    public static void  clear(){
        new Delete() .from(Ad.class).where("IsShowed = ?",true).execute();
    }


}
