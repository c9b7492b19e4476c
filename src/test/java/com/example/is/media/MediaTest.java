/*
 * Covers the media bridge calls of the learning page: recording audio and video, taking and
 * choosing photos, choosing files, and playing local or online media. setUp logs in, mounts
 * external storage, makes BitmapFactory reject non-image bytes, and opens the page whose
 * JavaScript bridge the tests call. Each test takes the intent the bridge started under a given
 * request code, builds that activity, writes the file it would have produced, and feeds the result
 * back. pageAnswer then waits until the page's WebView loads a javascript: URL naming the file,
 * which carries the uploaded location and the file's attributes to the page's callback.
 */
package com.example.is.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.media.AudioPlayActivity;
import com.example.is.activities.media.AudioRecordActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.media.VideoRecordActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.StudyVoiceRecorderViewUtil;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Base of the uploaded-file URLs; a per-call folder such as u1/ and the stored file name
     * follow it.
     */
    private static final String UPLOADED = "http://app.campus-portal.example:8084/islearn/upload/";
    private Context app;
    private ISFirstWebviewActivity page;
    private WebviewInterfaceUtil bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SchoolServer.login(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With invalid data disallowed, decoding the plain-text files written below fails, which
        // is how the gallery test gets an entry that is not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        page = Robolectric.buildActivity(ISFirstWebviewActivity.class,
                new Intent().putExtra("url", SchoolServer.SCHOOL_IP + "/islearn.html")).setup().get();
        bridge = (WebviewInterfaceUtil) shadowOf(page.mWebView).getJavascriptInterface("isphone");
    }

    /**
     * Creates missing parent directories. An image is a real 3x2 PNG written through ImageIO;
     * anything else holds the 7 bytes of "content", which the upload answers report as "7 B".
     */
    private static File write(String path, boolean image) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        if (image) {
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), "content".getBytes());
        }
        return file;
    }

    /**
     * Asserts the request code, which tells the flows apart, e.g. 111 for audio and 222 for video.
     */
    private static Intent startedFor(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Waits until the page got a javascript answer naming the file. */
    private String pageAnswer(File file) {
        SchoolServer.idleUntil(() -> shadowOf(page.mWebView).getLastLoadedUrl().contains(file.getName()));
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    /**
     * The record button toggles start and stop. The first stop leaves no file, the second stops at
     * once on a written file, and only the third, after a 1.1 s wait, finishes the screen with a
     * result. The page's answer lists name, local path, uploaded URL, type '0', an empty field,
     * the size and '0'.
     */
    @Test
    public void audioRecordingIsUploadedAndAnsweredToTheCallback() throws Exception {
        bridge.goToRecordNew("audio", "u1", "onRecord");
        Intent request = startedFor(page, 111);
        AudioRecordActivity rec = Robolectric.buildActivity(AudioRecordActivity.class, request).setup().get();
        StudyVoiceRecorderViewUtil recorder = rec.findViewById(R.id.media_recorder);
        View button = rec.findViewById(R.id.btn_media_record);
        button.performClick();
        button.performClick();// 麦克风被拒绝时文件为空
        assertEquals("没有录音权限", ShadowToast.getTextOfLatestToast());
        button.performClick();
        write(recorder.getVoiceFilePath(), false);
        button.performClick();
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // The previous immediate stop was rejected as too short; the sleep below gets this
        // recording past that limit.
        button.performClick();
        File voice = write(recorder.getVoiceFilePath(), false);
        Thread.sleep(1100);
        button.performClick();
        assertTrue(rec.isFinishing());

        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        String js = pageAnswer(voice);
        assertTrue(js, js.startsWith("javascript:onRecord('" + voice.getName() + "','" + voice.getPath()
                + "','" + UPLOADED + "u1/"));
        assertTrue(js, js.endsWith("','0','','7 B','0')"));
        // The 4 added skips "/u1/", and the end is the first "','0'", so for
        // ".../u1/abc.amr','0','','7 B','0')" this yields "abc.amr".
        String stored = js.substring(js.indexOf("/u1/") + 4, js.indexOf("','0'"));
        // Reading the file back from the server proves the upload stored all 7 bytes.
        try (java.io.InputStream in = new java.net.URL(UPLOADED + "u1/" + stored).openStream()) {
            assertEquals(7, in.readAllBytes().length);
        }
    }

    /**
     * The video screen launches the camera with request code 1, and its EXTRA_OUTPUT URI is
     * resolved to the path where the test writes the clip. The result then passes back through
     * both activities, and the page answer carries type '1'. A chosen audio file under request
     * code 7890 is answered with type '0'.
     */
    @Test
    public void videoRecordingAndChosenFilesAreUploaded() throws Exception {
        bridge.goToRecord("video", "u2");
        Intent request = startedFor(page, 222);
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class, request).setup().get();
        Intent camera = startedFor(rec, 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File video = write(RecordHttpMultipartPostUtil.getPath(rec, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), false);
        shadowOf(rec).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        String js = pageAnswer(video);
        assertTrue(js, js.startsWith("javascript:showZp('" + video.getName()) && js.contains("/u2/") && js.contains("','1','',"));

        bridge.goToChooseNewFile("audio", "u3", "onChosen");
        Intent choose = startedFor(page, 7890);
        File mp3 = write(new File(app.getCacheDir(), "song.mp3").getPath(), false);
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        js = pageAnswer(mp3);
        assertTrue(js, js.startsWith("javascript:onChosen('song.mp3'") && js.contains("/u3/") && js.contains("','0','',"));
    }

    /**
     * The photo picker is started through the application context, so its intent is taken from the
     * application shadow. Its camera request 1 gets a real PNG, answered with type '2'.
     */
    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        bridge.goToRecord("img", "u4");
        PhotoSelectActivity photo = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent camera = startedFor(photo, 1);
        File jpg = write(RecordHttpMultipartPostUtil.getPath(photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), true);
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        String js = pageAnswer(jpg);
        assertTrue(js, js.startsWith("javascript:showZp('" + jpg.getName()) && js.contains("/u4/") && js.contains("','2','',"));
    }

    /**
     * Three gallery entries are created, of which index 1 is not an image, and the limit passed is
     * "2". Clicking all three makes the third exceed the limit. Confirming then filters out the
     * non-image, and the page is answered for the first file.
     */
    @Test
    public void galleryTakesAtMostSizeImagesAndDropsNonImages() throws Exception {
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {// a, b 不是图片, c
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery" + i + ".png");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            files[i] = write(RecordHttpMultipartPostUtil.getPath(page, uri), i != 1);
        }
        bridge.goToChooseImg("img", "u5", "2");
        PhotoSelectActivity photo = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GridView grid = photo.findViewById(android.R.id.list);
        for (File file : files) {
            // Grid items are file paths, so each file is clicked at whichever position holds its
            // path.
            for (int i = 0; i < grid.getCount(); i++) {
                if (file.getPath().equals(grid.getItemAtPosition(i))) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        photo.findViewById(android.R.id.button1).performClick();
        assertEquals("暂不支持部分格式的图片,已智能过滤", ShadowToast.getTextOfLatestToast());
        assertTrue(pageAnswer(files[0]).startsWith("javascript:showZp('" + files[0].getName()));
    }

    @Test
    public void playsTheLocalFileOrAsksBeforePlayingOnline() throws Exception {
        File mp3 = write(new File(app.getCacheDir(), "local.mp3").getPath(), false);
        bridge.goToIslearnPlay("audio", mp3.getPath(), UPLOADED + "u1/local.mp3");
        AudioPlayActivity audio = Robolectric.buildActivity(AudioPlayActivity.class, startedFor(page, 111)).setup().get();
        VideoView player = audio.findViewById(R.id.vv_media);
        assertEquals(mp3.getPath(), shadowOf(player).getVideoPath());
        audio.findViewById(R.id.btn_media_play).performClick();
        assertFalse(player.isPlaying());

        // An empty path together with an empty URL gets an alert instead of a player.
        bridge.goToIslearnPlay("video", "", "");
        assertEquals(app.getString(R.string.alert_message_url_isnull),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // 没有移动网络的设备（只有wifi）：本地文件不存在时直接在线播放
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        bridge.goToIslearnPlay("audio", "/sdcard/gone.mp3", UPLOADED + "u1/local.mp3");
        startedFor(page, 111);
        // 移动网络下本地文件不存在：询问后在线播放
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        bridge.goToIslearnPlay("video", "/sdcard/gone.mp4", UPLOADED + "u2/v.mp4");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_message_localfile_no_exixts), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation's activity start is posted to the main looper, so idling is needed
        // before the intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, startedFor(page, 222)).setup().get();
        assertEquals(UPLOADED + "u2/v.mp4", shadowOf((VideoView) video.findViewById(R.id.vv_media)).getVideoPath());
    }
}
