package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui2.movie.movieset.CollectionMovieSetActivity;
import com.ixvalix.movie.ui2.user.UserDetailActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Pictures picked from the album go up to the upload stand-in and come back on the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class PictureUploadTest {

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void aNewAvatarFromTheAlbumShowsOnTheProfileAndARefusedUploadIsSaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.storagePermissions);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity2.class).putExtra("userId", 1001);
        UserDetailActivity2 profile = Robolectric.buildActivity(UserDetailActivity2.class, mine).setup().get();
        StubSession.waitFor(() -> profile.findViewById(R.id.edit_layout).isShown());
        profile.findViewById(R.id.edit_layout).performClick();
        UserEditActivity edit = (UserEditActivity) next(profile);
        File picked = pickFromAlbum(edit, R.id.user_avatar_container);

        // A token the service did not sign is refused: the app says so and stays on the screen.
        System.setProperty("stubserver.uploadSecretKey", "not-the-service-key");
        try {
            edit.findViewById(R.id.title_bar_right).performClick();
            StubSession.waitFor(() -> "上传文件失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("stubserver.uploadSecretKey");
        }
        assertEquals("上传文件失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        edit.findViewById(R.id.title_bar_right).performClick();
        StubSession.waitFor(edit::isFinishing);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertShows((ImageView) profile.findViewById(R.id.user_avatar), picked);
    }

    @Test
    public void aFilmListCreatedWithACoverFromTheAlbumShowsThatCover() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.storagePermissions);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), CollectionMovieSetActivity.class).putExtra("targetUserId", 1001);
        CollectionMovieSetActivity lists = Robolectric.buildActivity(CollectionMovieSetActivity.class, mine).setup().get();
        lists.findViewById(R.id.create_movie_set).performClick();
        Activity create = next(lists);
        ((EditText) create.findViewById(R.id.name)).setText("Light on paper");
        File picked = pickFromAlbum(create, R.id.add_image_layout);
        create.findViewById(R.id.next).performClick();
        Activity editor = next(create);
        editor.findViewById(R.id.save).performClick();
        StubSession.waitFor(editor::isFinishing);
        assertEquals("创建影单成功", ShadowToast.getTextOfLatestToast());

        lists = Robolectric.buildActivity(CollectionMovieSetActivity.class, mine).setup().get();
        ListView list = (ListView) lists.findViewById(R.id.list);
        StubSession.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        int row = list.getHeaderViewsCount();
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Light on paper", ((TextView) item.findViewById(R.id.title)).getText().toString());
        item.performClick();
        assertShows((ImageView) next(lists).findViewById(R.id.cover), picked);
    }

    /** The activity the given one started last, created and shown. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return Robolectric.buildActivity(ReflectionHelpers.loadClass(from.getClassLoader(),
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Clicks the picture control, picks 从相册选择 in PicChooseActivity, answers the album with a
     * new picture file and the cropper with the cropped picture, and hands the picked picture
     * back; returns the file the app then holds.
     */
    static File pickFromAlbum(Activity screen, int control) throws Exception {
        screen.findViewById(control).performClick();
        Activity chooser = next(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
        File album = File.createTempFile("album", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", album);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(album)));
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(album.toPath(), cropped.toPath());
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent picked = shadowOf(chooser).getResultIntent();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), shadowOf(chooser).getResultCode(), picked);
        return new File(picked.getStringExtra("imgUrl"));
    }

    /** The image view has loaded a picture from the stand-in whose bytes are the picked file's. */
    static void assertShows(ImageView view, File picked) throws Exception {
        StubSession.waitFor(() -> view.getTag() instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) view.getTag()).isComplete());
        Object request = view.getTag();
        String url = String.valueOf((Object) ReflectionHelpers.getField(request, "model"));
        assertTrue(url, ((com.bumptech.glide.request.Request) request).isComplete());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
