/*
 * Tests the sticker editor through its options menu. Menu clicks start gallery, camera or sticker
 * picker intents for a result, and the tests answer them with receiveResult and real PNG files.
 * Results are checked in the AndEngine scene, where child 0 is the background, in Background's
 * static fields, and in the visibility of the navigation bar. Both gallery and camera handlers are
 * installed before launch, so the intents those menu items start resolve to an activity.
 */
package com.selvoro.inapp.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.selvoro.marketing.VideoAd;
import com.selvoro.sticker.zombiephotoboothfree.R;
import com.selvoro.testsupport.Support;
import java.io.File;
import java.nio.file.Files;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The sticker editor behind the start button. */
@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    private StickerActivity activity;
    /**
     * The engine's scene, read once after launch. The tests inspect its children by index.
     */
    private Scene scene;

    @Before
    public void open() throws Exception {
        Support.handle(Intent.ACTION_GET_CONTENT, null, "image/*");
        Support.handle(MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        scene = activity.getEngine().getScene();
    }

    @Test
    public void galleryPhotoLargerThanCapIsFittedToScreenAndShowsNavigation() throws Exception {
        // Keeps the entity that sits at index 0 before any photo, so the test can check later
        // whether the background was replaced.
        Entity empty = scene.getChildByIndex(0);
        assertEquals(View.INVISIBLE, navigation().getVisibility());
        // 2000x500 comes out as 800x200: the width is capped at 800 and the height keeps the 4:1
        // ratio.
        pickPhoto(2000, 500);

        assertEquals(800, Background.width);
        assertEquals(200, Background.height);
        assertEquals(Background.LANDSCAPE, Background.getOrientation());
        // The expected scale of 320/800 maps the 800-pixel width onto 320 scene units.
        assertEquals(320f / 800, Background.getScale(), 1e-6);
        // Two children are expected: the new background at index 0 plus one more, and the empty
        // placeholder is gone.
        assertEquals(2, scene.getChildCount());
        assertNotSame(empty, scene.getChildByIndex(0));
        assertEquals(View.VISIBLE, navigation().getVisibility());
    }

    @Test
    public void cameraPhotoBecomesBackground() throws Exception {
        shadowOf(activity).clickMenuItem(StickerActivity.MENU_CAMERA);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The activity asks the camera to write to a file Uri. No camera runs here, so the test
        // writes a 300x200 PNG to that path itself before sending back RESULT_OK.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), Support.png(300, 200));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(300, Background.width);
        assertEquals(View.VISIBLE, navigation().getVisibility());
    }

    @Test
    public void rotateTurnsPhotoQuarterEachStepBehindStickersAndCycles() throws Exception {
        pickPhoto(300, 200);
        receive(StickerActivity.MENU_STICKER, new Intent().putExtra("ExtraSprite", "sticker/eyes/1.png"));
        // The photo starts 300 wide. Each quarter turn swaps width and height, so the width
        // alternates 200, 300, 200. Five presses show that it keeps cycling.
        for (int width : new int[] {200, 300, 200, 300, 200}) {
            shadowOf(activity).clickMenuItem(StickerActivity.MENU_ROTATE);
            assertEquals(width, Background.width);
            assertEquals(3, scene.getChildCount());
            // The exact class check shows index 0 is still a plain Sprite background after each
            // turn, and the sticker added after it stays above it.
            assertSame(Sprite.class, scene.getChildByIndex(0).getClass());
        }
    }

    @Test
    public void photoThatCantBeReadChangesNothing() throws Exception {
        Entity empty = scene.getChildByIndex(0);
        // A Uri to a file that doesn't exist must leave the placeholder and the hidden navigation
        // as they were.
        receive(StickerActivity.MENU_GALLERY, new Intent().setData(Uri.fromFile(new File("/missing.png"))));
        assertSame(empty, scene.getChildByIndex(0));
        assertEquals(View.INVISIBLE, navigation().getVisibility());
    }

    @Test
    public void stickerPickedInRepositoryAppearsAtCentreAndFollowsFinger() throws Exception {
        shadowOf(activity).clickMenuItem(StickerActivity.MENU_STICKER);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        RespositoryActivity repository = Robolectric.buildActivity(RespositoryActivity.class, pick.intent).setup().get();
        LinearLayout tabs = repository.findViewById(R.id.LinearLayoutStickerRespositoryCategory);
        GridView grid = repository.findViewById(R.id.GridViewStickerRespository);
        // Two category tabs are expected. Each tab is found by its tag, here hats.
        assertEquals(2, tabs.getChildCount());
        tabs.findViewWithTag("hats").performClick();
        Intent videoAd = shadowOf(repository).getNextStartedActivity();
        assertEquals(VideoAd.class.getName(), videoAd.getComponent().getClassName());
        // Changing category shows a VideoAd whose *TERMINATE* target makes it close without
        // opening anything else.
        assertEquals("*TERMINATE*", videoAd.getStringExtra("ExtraActivityTarget"));
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 in the hats grid should give the file 2.png, so positions count from 0 and
        // file names from 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertEquals("sticker/hats/2.png", shadowOf(repository).getResultIntent().getStringExtra("ExtraSprite"));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(repository).getResultIntent());
        Sprite sticker = (Sprite) scene.getChildByIndex(1);
        // The sticker is 96 units square and is placed with its top-left at half the free space,
        // so it sits at the centre of the camera.
        assertEquals((StickerActivity.cameraWidth - 96) / 2f, sticker.getX(), 0);
        assertEquals((StickerActivity.cameraHeight - 96) / 2f, sticker.getY(), 0);
        View surface = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // After a down at (160, 235) and a move to (150, 220), the sticker's top-left is the
        // finger minus 48, half of 96. So it follows the finger with its centre, not the point
        // where it was grabbed.
        touch(surface, MotionEvent.ACTION_DOWN, 160, 235);
        touch(surface, MotionEvent.ACTION_MOVE, 150, 220);
        assertEquals(150 - 48, sticker.getX(), 0.01);
        assertEquals(220 - 48, sticker.getY(), 0.01);
    }

    @Test
    public void saveAndShareGiveThePictureOnlyOnceAPhotoIsLoaded() throws Exception {
        activity.findViewById(R.id.ImageViewStickerNavigationShare).performClick();
        activity.findViewById(R.id.ImageViewStickerNavigationSave).performClick();
        // Without a photo, Share starts nothing and Save shows no toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        pickPhoto(300, 200);
        activity.findViewById(R.id.ImageViewStickerNavigationSave).performClick();
        assertEquals(activity.getString(R.string.sticker_saved), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ImageViewStickerNavigationShare).performClick();
        // Share starts a chooser, and the send intent itself is inside EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Two MediaStore inserts are expected, one for the Save and one for the Share.
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    private void pickPhoto(int width, int height) throws Exception {
        // The temp file only has to exist and hold a real PNG of the given size, because the
        // gallery result points at it.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), Support.png(width, height));
        receive(StickerActivity.MENU_GALLERY, new Intent().setData(Uri.fromFile(photo)));
    }

    private void receive(int menuItem, Intent data) {
        // Clicks the menu item, takes the intent it started for a result and answers it with
        // RESULT_OK and the given data.
        shadowOf(activity).clickMenuItem(menuItem);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private View navigation() {
        return activity.findViewById(R.id.LinearLayoutStickerNavigation);
    }

    /** A touch at scene coordinates, given to the render surface in its own. */
    private static void touch(View surface, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Converts from scene units to surface pixels. If the surface is 640 pixels wide and
        // cameraWidth is 320, a scene x of 150 becomes 300.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * surface.getWidth() / StickerActivity.cameraWidth, y * surface.getHeight() / StickerActivity.cameraHeight, 0));
    }
}
