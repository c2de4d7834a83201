/*
 * Serializable thread record with author, location, counts, hot comments and attached media.
 * MediaItems is one mixed list split by Type code: getVoice picks the voice item, getImageAndVideo
 * gathers images and videos, and getShareUrl builds a link from Config.APIPATH and ThreadId.
 */
package com.galratro.android.dtos;

import com.galratro.android.api.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LstAppThreadInfo implements Serializable {
    public Integer ThreadId;

    public Integer AuthorId;

    public String Author;

    public String Head;

    public Date PubDate;

    public Float Lat;

    public Float Lng;

    public String MobileType;

    public String Address;

    public Integer LikeCount;

    public Integer CommentCount;

    public String Content;

    public Boolean IwasLike;

    public Boolean IsVerify;

    public Integer Gender;

    public List<String> LikeHeads;

    public List<LstAppCommentInfo> HotComments;

    public ArrayList<MediaItem> MediaItems;

    /**
     * Scans in list order and returns the first item of type 2; it returns null when MediaItems is
     * null or holds none, and later voice items are ignored.
     */
    public MediaItem getVoice(){
        if (this.MediaItems!=null){
            for(MediaItem mediaItem:this.MediaItems){
                // type 2: voice
                if (mediaItem.Type==2) {
                    return mediaItem;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty when MediaItems is null, so callers can iterate without a
     * null check; kept items stay in their original order.
     */
    public ArrayList<MediaItem> getImageAndVideo(){
        ArrayList<MediaItem> items=null;
        if (MediaItems==null){
            items= new ArrayList<MediaItem>();
        }else {
            items = new ArrayList<MediaItem>();
            for(MediaItem mediaItem:this.MediaItems){
                // type 0: image, type 1: video
                if ((mediaItem.Type==0 )|| ( mediaItem.Type==1) )
                    items.add(mediaItem);
            }

        }
        return  items;
    }

    /**
     * A null ThreadId is concatenated as the text null, ending the URL in /sao/null.
     */
    public String getShareUrl(){
        return Config.APIPATH+"/sao/"+ ThreadId;
    }
}
