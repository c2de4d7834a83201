/*
 * Shows a swipeable gallery of the MediaItem list from the "list" extra, opening at the item whose
 * MediaItemId matches the "curr" extra. onCreate builds one DragImageView per item up front, each
 * loading its Url through a Volley ImageLoader, and the inner adapter only attaches and detaches
 * those prebuilt views. currentPosition is shared by the scroll listener, the "n/total" label and
 * the save button. The save button stores the current item's image in the device gallery under a
 * millisecond timestamp name.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.scaleviewpager.DragImageView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * Parallel to imageViews: index i of one matches index i of the other, and each view's tag
     * holds that index.
     */
    List<MediaItem> mediaItems;
    List<DragImageView> imageViews;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.pageno)
    TextView pageno;
    @Bind(R.id.save)
    TextView save;
    /**
     * Index of the shown item; stays 0 when no item matches "curr".
     */
    int currentPosition=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        imageViews = new ArrayList<>();
        // mediaItems stays null when the extra is absent, leaving imageViews empty and the pager
        // with no pages.
        mediaItems = (List<MediaItem>) getIntent().getSerializableExtra("list");
        MediaItem currMedia = (MediaItem) getIntent().getSerializableExtra("curr");
        if (mediaItems != null) {
            ImageLoader imageLoader = ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue);
            for (int i = 0; i < mediaItems.size(); i++) {
                DragImageView imageView = new DragImageView(getBaseContext());
                imageView.setTag(i);
                imageViews.add(imageView);
                if (currMedia!=null && mediaItems.size()-1>=i && mediaItems.get(i)!=null) {
                    // Items are matched by MediaItemId; if several share the id, the last match
                    // wins because the loop keeps overwriting.
                    if ( mediaItems.get(i).MediaItemId == currMedia.MediaItemId) {
                        currentPosition = i;
                    }
                }
                // Placeholder while loading, and a separate image if the load fails.
                imageView.setDefaultImageResId(R.mipmap.loading_1);
                imageView.setErrorImageResId(R.mipmap.loadfail_1);
                imageView.setImageUrl(mediaItems.get(i).Url, imageLoader);
            }
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        // Must follow setAdapter, since the pager has no pages to select until it has an adapter.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll callback rather than on selection; during a drag,
                // position is the page at the left edge, so the label follows it.
                currentPosition=position;
                updatePageNumber();
                Log.d(localClassName, "positionOffset " + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Initial label before any scroll callback fires; e.g. opening at index 2 of 5 items shows
        // "3/5".
        updatePageNumber();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageViews has the same size as mediaItems, so a position past the end gives
                // null and nothing is saved.
                MediaItem mediaItem = currentPosition < imageViews.size() ? mediaItems.get(currentPosition) : null;
                if (mediaItem != null)

                    ImageHelper.saveImageToGallery(GalleryActivity.this, VolleyQueues.secondaryRequestQueue, mediaItem.Url, String.valueOf(new Date().getTime()));

            }
        });
    }

    /**
     * 更新页码显示
     */
    private void updatePageNumber() {
        // One-based display, e.g. the third of five items shows "3/5". imageViews holds one view
        // per item, and none when the list extra is absent.
        pageno.setText((currentPosition + 1) + "/" + imageViews.size());
    }


    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
            // Must come right after finish to take effect: no enter animation, scalefadeout as the
            // exit.
            overridePendingTransition(0, R.anim.scalefadeout);
        }

    }



    /**
     * 滑动替换
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per prebuilt view.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        /**
         * Reuses the prebuilt view for the position; destroyItem removes that same instance, so it
         * can be added again when the page scrolls back.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            NetworkImageView view = imageViews.get(position);
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    }

    /**
     * Empty target of the binder's save click; saving is done by the listener installed in
     * onCreate, which replaces the binder's.
     */
    @OnClick(R.id.save)
    public void onClick() {
    }
}
