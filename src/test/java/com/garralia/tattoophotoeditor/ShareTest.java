/*
 * Covers the screens that come after an edit is saved. share_activity shares the file named by the
 * static ImagetattoEditing.shareImagePath. MyCreationActivity lists the saved pictures and opens
 * one back in share_activity. setUp writes a JPEG into the external-storage folder named by the
 * app_name string, where the creations list is expected to find it, and points shareImagePath at
 * that file. The last test checks Utils.setTypeface, which reads a fontName attribute and caches
 * the Typeface it loads under that name.
 */
package com.garralia.tattoophotoeditor;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TextView;

import com.garralia.tattoophotoeditor.Activity.ImagetattoEditing;
import com.garralia.tattoophotoeditor.Activity.MainActivity;
import com.garralia.tattoophotoeditor.Activity.MyCreationActivity;
import com.garralia.tattoophotoeditor.Activity.share_activity;
import com.garralia.tattoophotoeditor.utils.Glob;
import com.garralia.tattoophotoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.media.ExifInterface.ORIENTATION_NORMAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * creations is the folder MyCreationActivity is expected to list, and saved is the picture
     * every test shares.
     */
    private File creations;
    private File saved;

    @Before
    public void setUp() throws Exception {
        creations = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        saved = TestPhotos.writePhoto(creations, "first.jpeg", 20, 20, ORIENTATION_NORMAL);
        // share_activity is built with no intent in these tests, so this static path is what tells
        // it which file to share.
        ImagetattoEditing.shareImagePath = saved.getAbsolutePath();
    }

    @Test
    public void shareSendsTheSavedPicture() throws Exception {
        share_activity share = Robolectric.buildActivity(share_activity.class).setup().get();
        // The generic share button must wrap its send intent in a chooser; the inner intent
        // carries the file Uri and text that contains Glob.app_link.
        share.findViewById(R.id.imgview_Share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Glob.app_link));

        // Only Facebook is installed.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        // checkActivities(true) makes startActivity throw when no registered activity matches an
        // intent, so an app that is not installed cannot pass as a successful start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        share.findViewById(R.id.imgview_whatsapp).performClick();
        // With its package absent, the imgview_whatsapp button must show this exact toast text.
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.imgview_facebook).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // The imgview_facebook intent must be pinned to the registered package and still carry the
        // saved file.
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backOpensMyCreationsAndHomeOpensTheHomeScreen() {
        share_activity share = Robolectric.buildActivity(share_activity.class).setup().get();
        share.findViewById(R.id.imgview_back).performClick();
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), back.getComponent().getClassName());
        // ToHome true is what later sends back from MyCreationActivity to the home screen, as the
        // last step checks.
        assertTrue(back.getBooleanExtra("ToHome", false));

        share = Robolectric.buildActivity(share_activity.class).setup().get();
        share.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        // Built from the intent the back button sent, so the ToHome extra is present.
        MyCreationActivity myCreations = Robolectric.buildActivity(MyCreationActivity.class, back).setup().get();
        myCreations.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(myCreations).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsListsNewestFirstAndOpensOneInTheShareScreen() throws Exception {
        // Gives first.jpeg an old, fixed modification time, so second.jpeg, written just after, is
        // strictly newer even where file timestamps are coarse.
        saved.setLastModified(1000000000000L);
        File newer = TestPhotos.writePhoto(creations, "second.jpeg", 20, 20, ORIENTATION_NORMAL);
        MyCreationActivity myCreations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = (GridView) myCreations.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 must hold the newest file; clicking it stores that file's path in
        // shareImagePath and starts share_activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(newer.getAbsolutePath(), ImagetattoEditing.shareImagePath);
        assertEquals(share_activity.class.getName(), shadowOf(myCreations).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A font found by name is applied and kept in typefaceCache under that name; an unknown name
     * leaves the TextView's typeface as it was instead of failing.
     */
    @Test
    public void setTypefaceGivesTheNamedFontAndKeepsTheTypefaceForAMissingOne() {
        TextView named = new TextView(RuntimeEnvironment.getApplication());
        Utils.setTypeface(fontNamed("DejaVuSansMono.ttf"), named);
        assertNotNull(named.getTypeface());
        assertSame(named.getTypeface(), Utils.typefaceCache.get("DejaVuSansMono.ttf"));

        TextView missing = new TextView(RuntimeEnvironment.getApplication());
        Typeface before = missing.getTypeface();
        Utils.setTypeface(fontNamed("Missing.ttf"), missing);
        assertSame(before, missing.getTypeface());
    }

    /**
     * Builds an AttributeSet that carries only the app's fontName attribute, from which
     * setTypeface takes the font file name.
     */
    private static AttributeSet fontNamed(String name) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, name).build();
    }
}
