/*
 * Runs whole user flows under native graphics, with MediaStore's bitmap read replaced by a real
 * file decode, to check that pictures taken from the album are uploaded to the stub server and
 * then shown from its file host. The next helper builds the activity the previous screen last
 * started, and picker and cropper results are delivered by hand through receiveResult, since
 * Robolectric does not run started activities on its own. Pictures are PNGs drawn with ImageIO,
 * and the checks compare the widths or raw bytes of what the served URLs return, found through the
 * completed Glide requests kept as view tags.
 */
package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.topic.TopicCreateActivity;
import com.ixvalix.movie.ui2.ablum.AlbumPhoto;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.movie.ui2.user.UserDetailActivity2;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Pictures picked from the album go up to the upload stand-in and come back on the screens, drawn
 * and decoded for real as when the app is started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StubServerApplication.class, shadows = PictureUploadTest.ShadowAlbumMedia.class)
public class PictureUploadTest {

    /**
     * Sign-in here goes through Screens rather than the StubSession rule, so the server is stopped
     * after each test.
     */
    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void aNewAvatarFromTheAlbumShowsOnTheProfileAndARefusedUploadIsSaid() throws Exception {
        // Grants the permissions listed in PermissionHelper.storagePermissions before any screen
        // opens, so the album flow below runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.storagePermissions);
        MainActivity main = Screens.enter("13800000001", "pass1001");
        main.findViewById(R.id.dockbar_person_container).performClick();
        // isShown is checked as well as presence, so the click comes only once the view and all
        // its parents are visible.
        StubSession.waitFor(() -> main.findViewById(R.id.person_center) != null && main.findViewById(R.id.person_center).isShown());
        main.findViewById(R.id.person_center).performClick();
        Activity center = next(main);
        // the avatar in the personal center opens the user's own page
        center.findViewById(R.id.user_avatar).performClick();
        UserDetailActivity2 profile = (UserDetailActivity2) next(center);
        StubSession.waitFor(() -> profile.findViewById(R.id.edit_layout).isShown());
        profile.findViewById(R.id.edit_layout).performClick();
        UserEditActivity edit = (UserEditActivity) next(profile);
        // The file returned is the one the edit screen now holds, and it is compared byte for byte
        // with what the profile loads at the end.
        File picked = pickFromAlbum(edit, R.id.user_avatar_container);

        // A token the service did not sign is refused: the app says so and stays on the screen.
        System.setProperty("stubserver.uploadSecretKey", "not-the-service-key");
        // The property is cleared in finally, so a failed wait cannot leave it set for the second
        // save or for later tests.
        try {
            edit.findViewById(R.id.title_bar_right).performClick();
            // Waits for this exact toast rather than for a finish, because a refused upload must
            // leave the screen open.
            StubSession.waitFor(() -> "上传文件失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("stubserver.uploadSecretKey");
        }
        assertEquals("上传文件失败", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // The second save runs with the property cleared and must finish the edit screen.
        edit.findViewById(R.id.title_bar_right).performClick();
        StubSession.waitFor(edit::isFinishing);
        // The profile receives the edit screen's RESULT_OK by hand, since Robolectric does not
        // pass results between activities itself.
        shadowOf(profile).receiveResult(edit.getIntent(), Activity.RESULT_OK, new Intent());
        assertShows((ImageView) profile.findViewById(R.id.user_avatar), picked);
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void aFilmListCreatedWithACoverFromTheAlbumShowsThatCover() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.storagePermissions);
        MainActivity main = Screens.enter("13800000001", "pass1001");
        main.findViewById(R.id.dockbar_person_container).performClick();
        StubSession.waitFor(() -> main.findViewById(R.id.create_movie_set) != null && main.findViewById(R.id.create_movie_set).isShown());
        main.findViewById(R.id.create_movie_set).performClick();
        Activity create = next(main);
        ((EditText) create.findViewById(R.id.name)).setText("Light on paper");
        File picked = pickFromAlbum(create, R.id.add_image_layout);
        // the form shows the cropped picture in place of 添加封面
        ImageView cover = (ImageView) create.findViewById(R.id.change_image);
        assertTrue(cover.isShown() && !create.findViewById(R.id.add_image_layout).isShown());
        // The album picture drawn in pickFromAlbum is 64 pixels wide, and the cover's drawable
        // reports that same width.
        assertEquals(64, cover.getDrawable().getIntrinsicWidth());
        create.findViewById(R.id.next).performClick();
        Activity editor = next(create);
        editor.findViewById(R.id.save).performClick();
        StubSession.waitFor(editor::isFinishing);
        assertEquals("创建影单成功", ShadowToast.getTextOfLatestToast());

        View section = main.findViewById(R.id.create_movie_set);
        // Climbs from the create button through its parents until one has a descendant with id
        // all, because findViewById also searches a view's children, then clicks that view.
        while (section.findViewById(R.id.all) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.all).performClick();
        Activity lists = next(main);
        ListView list = (ListView) lists.findViewById(R.id.list);
        // The count must exceed headers plus one, so there are at least two rows past the headers
        // (footers included) before the first of them is read.
        StubSession.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        int row = list.getHeaderViewsCount();
        View item = list.getAdapter().getView(row, null, list);
        // The row right after the headers is expected to be the list just created.
        assertEquals("Light on paper", ((TextView) item.findViewById(R.id.title)).getText().toString());
        item.performClick();
        // The list's own screen must load its cover from the file host with bytes equal to the
        // picked file's.
        assertShows((ImageView) next(lists).findViewById(R.id.cover), picked);
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void aTopicPostedWithTwoPicturesShowsBothInItsCircle() throws Exception {
        // Marco (grade 5) may post; his first post goes through the circle's rules page.
        Activity circle = Screens.circle("13800000002", "pass1002", 0);
        circle.findViewById(R.id.send_topic).performClick();
        // next builds the rules page the circle started; its confirm button then starts the create
        // screen taken from it.
        Activity rules = next(circle);
        rules.findViewById(R.id.makesure).performClick();
        TopicCreateActivity create = (TopicCreateActivity) next(rules);
        ((EditText) create.findViewById(R.id.topic_title)).setText("Two stills");
        ((EditText) create.findViewById(R.id.topic_content)).setText("Light through paper, twice.");
        // A link that is no URL is refused and leaves pictures possible.
        create.findViewById(R.id.copy_link).performClick();
        ((EditText) create.findViewById(R.id.copy_link_edit)).setText("paper lanterns");
        create.findViewById(R.id.add_link).performClick();
        assertEquals("请输入正确链接", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.close_link_layout).performClick();
        create.findViewById(R.id.add_photo).performClick();
        // add_photo must start an album activity; its intent is only peeked here and is taken
        // below, where receiveResult answers it.
        assertNotNull(shadowOf(create).peekNextStartedActivity());
        ArrayList<AlbumPhoto> checked = new ArrayList<>();
        // i changes both the width (64, then 65) and the color, so the two files differ and each
        // served copy can be told apart by its width.
        for (int i = 0; i < 2; i++) {
            AlbumPhoto photo = new AlbumPhoto();
            photo.setFile(File.createTempFile("album", ".png"));
            photo.setPath(photo.getFile().getPath());
            ImageIO.write(picture(64 + i, 0x2040d0 << (8 * i)), "png", photo.getFile());
            checked.add(photo);
        }
        // Answers the activity add_photo started with the chosen photos in the checkPhotos extra.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("checkPhotos", checked));
        create.findViewById(R.id.title_bar_right).performClick();
        StubSession.waitFor(create::isFinishing);
        // Results go back up by hand: the create screen's result to the rules page, then the rules
        // page's result to the circle, where the pictures are then looked for.
        shadowOf(rules).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), null);
        shadowOf(circle).receiveResult(rules.getIntent(), shadowOf(rules).getResultCode(), null);

        // The topic detail shows no pictures; the circle's topic list shows a topic's pictures.
        List<String> shown = new ArrayList<>();
        // uploadedPictures clears the list when it is called on the root view, so each polling
        // pass collects afresh; the wait ends once exactly two loaded file-host URLs are found.
        StubSession.waitFor(() -> uploadedPictures(circle.getWindow().getDecorView(), shown).size() == 2);
        // Both compressed pictures are served: the two picked ones, told apart by their widths.
        Set<Integer> widths = new HashSet<>();
        for (String url : shown) {
            // Each URL is fetched from the stub server and decoded with ImageIO only to read its
            // width.
            widths.add(ImageIO.read(new URL(url)).getWidth());
        }
        assertEquals(new HashSet<>(Arrays.asList(64, 65)), widths);
    }

    /** The URLs of the uploaded pictures loaded in the image views under the given view. */
    private static List<String> uploadedPictures(View view, List<String> urls) {
        // Only the call on the root clears urls; recursive calls on children append to the same
        // list.
        if (view == view.getRootView()) {
            urls.clear();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uploadedPictures(((ViewGroup) view).getChildAt(i), urls);
            }
        } else if (loaded(view).startsWith("http://file.")) {
            urls.add(loaded(view));
        }
        return urls;
    }

    /** The URL of the picture Glide has loaded into a view, or "". */
    private static String loaded(View view) {
        // Glide keeps its Request as the view's tag; a completed request's model field, read by
        // reflection and turned into a string, is what was loaded.
        Object request = view.getTag();
        return request instanceof Request && ((Request) request).isComplete()
                ? String.valueOf((Object) ReflectionHelpers.getField(request, "model")) : "";
    }

    /** MediaStore reads a picture file as the platform does (Robolectric's own gives a blank picture). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowAlbumMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Only the Uri's path is read and decoded from disk, which suits file Uris such as the
            // one pickFromAlbum sends.
            return BitmapFactory.decodeFile(uri.getPath());
        }
    }

    /** The activity the given one started last, created and shown. */
    private static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the following one; the class named by its component is loaded and built with that
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ReflectionHelpers.loadClass(from.getClassLoader(),
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Clicks the picture control, picks 从相册选择 in PicChooseActivity, answers the album with a
     * new picture file and the cropper with the cropped picture, and hands the picked picture
     * back; returns the file the app then holds.
     */
    private static File pickFromAlbum(Activity screen, int control) throws Exception {
        screen.findViewById(control).performClick();
        Activity chooser = next(screen);
        // Clicking openPhones in the chooser's dialog starts the album activity whose intent is
        // answered next.
        ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
        File album = File.createTempFile("album", ".png");
        // The album picture is 64 by 48 pixels, the width the create screen's cover is later
        // checked for.
        ImageIO.write(picture(64, 0xd04020), "png", album);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(album)));
        // After the album result the chooser starts the cropper, which names its output file in
        // MediaStore.EXTRA_OUTPUT.
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        // Copies the album file to the crop output unchanged, so the crop result is the same
        // picture; the parent folders are made first because the copy needs them to exist.
        Files.copy(album.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The chooser's own result carries the picked file's path in imgUrl; it is handed to the
        // screen as if the chooser had returned, and that path is what gets returned.
        Intent picked = shadowOf(chooser).getResultIntent();
        shadowOf(screen).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), picked);
        return new File(picked.getStringExtra("imgUrl"));
    }

    private static BufferedImage picture(int width, int rgb) {
        // Every pixel gets rgb: nCopies makes width*48 values, for example 64*48 = 3072, written
        // row by row with a scansize of width.
        BufferedImage picture = new BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, width, 48, java.util.Collections.nCopies(width * 48, rgb).stream().mapToInt(Integer::intValue).toArray(), 0, width);
        return picture;
    }

    /** The image view has loaded a picture from the stand-in's file host whose bytes are the picked file's. */
    private static void assertShows(ImageView view, File picked) throws Exception {
        // Waits for a completed Glide load on the view, then requires it to come from the file
        // host before fetching it.
        StubSession.waitFor(() -> !loaded(view).isEmpty());
        String url = loaded(view);
        assertTrue(url, url.startsWith("http://file."));
        try (InputStream in = new URL(url).openStream()) {
            // Byte-for-byte equality: the served file must be the picked one, unchanged.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies 8192-byte chunks until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
