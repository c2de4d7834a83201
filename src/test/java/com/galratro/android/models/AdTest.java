/*
 * Tests the Ad model against the database the application opens under Robolectric. ad() builds an
 * unsaved row with IsShowed false, insertOrUpdate stores it keyed by AdId, and getFirstAd picks
 * the next ad to show.
 */
package com.galratro.android.models;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Ad rows through the ActiveAndroid replacement the application opens. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private static Ad ad(int adId, String title, boolean downloaded) {
        Ad ad = new Ad();
        ad.AdId = adId;
        ad.Title = title;
        ad.IsShowed = false;
        ad.IsDownloaded = downloaded;
        return ad;
    }

    @Test
    public void insertOrUpdateKeepsTheStoredRow() {
        Ad first = ad(1, "first", true).insertOrUpdate();
        assertNotNull(first.getId());

        // This insert reuses AdId 1 with a new title, and the stored row comes back unchanged: the
        // same id, and "first" is still the title.
        Ad again = ad(1, "changed", true).insertOrUpdate();
        assertEquals(first.getId(), again.getId());
        assertEquals("first", again.Title);
    }

    @Test
    public void firstAdIsTheOldestDownloadedOneNotShown() {
        ad(5, "not downloaded", false).insertOrUpdate();
        ad(1, "one", true).insertOrUpdate();
        Ad two = ad(2, "two", true).insertOrUpdate();
        // Ad 5 is never downloaded, so it is skipped. Ads 1 and 2 both qualify, and 1 was inserted
        // first with the lower AdId.
        assertEquals(Integer.valueOf(1), Ad.getFirstAd().AdId);

        Ad one = Ad.getFirstAd();
        one.IsShowed = true;
        // setShowed writes the flag set on the line above. After it, ad 2 is the only candidate
        // left.
        one.setShowed();
        assertEquals(Integer.valueOf(2), Ad.getFirstAd().AdId);

        two.IsShowed = true;
        two.setShowed();
        // With 1 and 2 shown and 5 not downloaded, nothing qualifies and getFirstAd gives null.
        assertNull(Ad.getFirstAd());
    }
}
