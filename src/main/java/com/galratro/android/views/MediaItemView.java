/*
 * Shows one media item as an image, a video or a voice clip, picking the layout and tap action
 * from the item's Type. Image and video thumbnails load from the Face URL and open the gallery or
 * video screen when tapped. For a voice clip, a tap shows the spinner and finds the mp3 in the
 * cache or downloads it. It then posts an AudioDonwloadedEvent on the shared bus, which views
 * receive only while attached to a window. The view whose id matches plays the clip and animates
 * its icon, and every other voice view resets its animation. The context must be an Activity,
 * because it is cast to one.
 */
package com.galratro.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.activities.GalleryActivity;
import com.galratro.android.activities.VideoActivity;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.AudioDonwloadedEvent;
import com.galratro.android.events.AudioNotifyStopEvent;
import com.galratro.android.events.AudioPlayErrorEvent;
import com.galratro.android.events.AudioPlayFinishedEvent;
import com.galratro.android.utils.AudioPlayer;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

//图片 视频 音频
public class MediaItemView extends RelativeLayout {
    /**
     * The item last passed to setData. It is null until then, and each bus handler checks it
     * before acting.
     */
    private MediaItem data;
    private List<String> galleryImages;
    /**
     * Passed to GalleryActivity under "list" when an image is tapped, and stays null unless
     * setList is called before the tap.
     */
    private ArrayList<MediaItem> list = null;
    private int maxWidth = 0;
    private int maxHeight = 0;
    MediaPlayer mediaPlayer = null;
    /**
     * Voice icon whose drawable is cast to AnimationDrawable. It is assigned only in the voice
     * branch of setData, so image and video views leave it null.
     */
    ImageView imageView;
    /**
     * Random id for this view instance, written into the audio events it posts and compared
     * against incoming event ids.
     */
    private int viewId = UUID.randomUUID().hashCode();

    public MediaItemView(Context context) {
        super(context);
    }

    /**
     * Type 0 selects the image layout and 1 the video layout. Every other value, including 2, gets
     * the voice layout, which is inflated into this view as its parent.
     */
    private void inflateLayout(MediaItem item) {
        if (item.Type == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_media_image, this);
        } else if (item.Type == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_media_video, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_media_voice, this);
        }
    }

    /**
     * Inflates the layout for the item first, so the findViewById calls below can find views from
     * that layout.
     */
    public void setData(final MediaItem item) {
        data = item;
        inflateLayout(item);
        if (item.Type == 0) {
            ImageView faceView = (ImageView) findViewById(R.id.image);
            // The loading placeholder shows while the Face URL is fetched, and the fail
            // placeholder replaces it if the fetch fails.
            ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, item.Face, faceView, R.mipmap.loading_1, R.mipmap.loadfail_1);
            faceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GalleryActivity.class);
                    // "curr" tells the gallery which entry of "list" was tapped.
                    intent.putExtra("list",list);
                    intent.putExtra("curr",item);
                    Activity activity=((Activity) getContext());
                    activity.startActivity(intent);
                    // Scale-fade enter animation with no exit animation (0).
                    activity.overridePendingTransition(R.anim.scalefadein,0);

                }
            });
        } else if (item.Type == 1) {
            final ImageView faceView = (ImageView) findViewById(R.id.image);
            ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, item.Face, faceView, R.mipmap.loading_1, R.mipmap.loadfail_1);
            faceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("data", item);
                    ((Activity) getContext()).startActivity(intent);


                }
            });


        } else {
            TextView voicelength = (TextView) findViewById(R.id.voicelength);
            // Length is divided by 1000 using integer division, so 4500 is shown as 4''.
            voicelength.setText((item.Length.intValue() / 1000) + "''");
            imageView = (ImageView) findViewById(R.id.image);
            LinearLayout imagewarp = (LinearLayout) findViewById(R.id.imagewarp);
            imagewarp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner stays visible until playback starts or the download fails, since
                    // both paths call hideLoading.
                    showLoading();
                    fetchAudio();

                }
            });
            // A new voice view starts with the spinner hidden.
            hideLoading();

        }


    }

    public MediaItem getData() {
        return data;
    }

    public List<String> getGalleryimages() {
        return galleryImages;
    }

    public void setGalleryimages(List<String> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public void setList(ArrayList<MediaItem> list) {
        this.list = list;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;

    }

    /**
     * Posted through runOnUiThread so it can be called from any thread. The null check covers
     * layouts that have no loading view.
     */
    public void showLoading() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                View pv = findViewById(R.id.loading);
                if (pv != null) pv.setVisibility(View.VISIBLE);

            }
        });
    }

    public void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                View pv = findViewById(R.id.loading);
                if (pv != null) pv.setVisibility(View.GONE);

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits audio events to views on screen. Any
        // exception the bus throws is ignored.
        try {
            EventBus.bus.register(this);

        } catch (Exception ex) {

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.bus.unregister(this);
        } catch (Exception err) {

        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

    }


    /**
     * Each registered view receives every download event. Only the view whose viewId matches plays
     * the clip, and the others stop their animation, so only one icon animates at a time.
     */
    @Subscribe
    public void onAudioDonwloaded(AudioDonwloadedEvent event) {
        if (data != null && data.Type == 2) {
            if (viewId != event.ViewId) {
                resetAudioAnimation();
                return;
            }
            playAudioFile(event.file);

        }

    }

    @Subscribe
    public void onAudioNotifyStop(AudioNotifyStopEvent event) {
        if (data != null && data.Type == 2) {
            if (viewId != event.ExceptId) {
                resetAudioAnimation();

            }
        }
    }

    @Subscribe
    public void onAudioNotifyFinish(AudioPlayFinishedEvent event) {
        if (data != null && data.Type == 2 && viewId == event.Id) {
            resetAudioAnimation();
        }
    }

    @Subscribe
    public void onAudioNotifyError(AudioPlayErrorEvent event) {
        if (data != null && data.Type == 2 && viewId == event.Id) {
            resetAudioAnimation();
            ToastUtils.showToast(getContext(),"播放失败");
        }
    }

    /**
     * Stops the icon animation and rewinds it to frame 0 on the UI thread, then hides the spinner.
     * Non-voice views, and views without an icon, are skipped.
     */
    public void resetAudioAnimation() {
        if (data != null && data.Type == 2 && imageView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
                    ad.stop();
                    ad.selectDrawable(0);
                }
            });

            hideLoading();
        }
    }

    /**
     * AudioPlayer gets this view's id, the same id that finish and error events are matched
     * against. The icon animation then starts on the UI thread.
     */
    public void playAudioFile(File file) {
        hideLoading();
        AudioPlayer.play(viewId, file);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
                ad.start();
            }
        });
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * The cache name is MediaItemId.mp3, so id 57 gives 57.mp3 in the "audio" cache folder. A
     * cached file skips the download but goes out through the same bus event, so both paths play
     * through onAudioDonwloaded.
     */
    private void fetchAudio() {
        if (data != null && data.Type == 2) {
            String musicName = data.MediaItemId + ".mp3";
            // An id of 0 gives no stable name, so the per-view random id is used instead, and
            // these files are not reused by other view instances.
            if (data.MediaItemId == 0) {
                musicName = viewId + ".mp3";
            }
            final String cacheDir = FileUtils.getCacheSubFile(getContext().getApplicationContext(), "audio").getAbsolutePath();
            File file = new File(cacheDir + File.separator + musicName);
            Log.d("audio", cacheDir + File.separator + musicName);
            if (file.exists()) {
                AudioDonwloadedEvent onloadEvent = new AudioDonwloadedEvent();
                onloadEvent.file = file;
                onloadEvent.ViewId = viewId;
                EventBus.bus.post(onloadEvent);

                return;
            }
            Log.d("audio", "video url: " + data.Url);
            // Downloads Url into cacheDir/musicName, with 20-second connect and read timeouts.
            OkHttpUtils
                    .get()
                    .url(data.Url)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new FileCallBack(cacheDir, musicName) {

                        @Override
                        public void onResponse(File file) {
                            handleFile(file);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("audio", "" + e.getMessage());
                            hideLoading();
                            MediaItemView.this.onAudioNotifyError(new AudioPlayErrorEvent(viewId));
                        }

                        public void handleFile(File file) {
                            Log.d("audio", "responsed:" + file.getAbsolutePath());
                            AudioDonwloadedEvent onloadEvent = new AudioDonwloadedEvent();
                            onloadEvent.file = file;
                            onloadEvent.ViewId = viewId;
                            EventBus.bus.post(onloadEvent);
                        }

                        @Override
                        public void inProgress(float progress, long total) {

                        }


                    });


        }
    }



}
