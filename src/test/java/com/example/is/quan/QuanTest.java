/*
 * Drives the circle feature's screens under Robolectric against the local school server and checks
 * both the UI and what the server then stores. Each test first restarts and logs in through
 * SchoolServer, so every test sees the same posts. Screens are built with start or detail, and the
 * test then waits through SchoolServer.idleUntil for the asynchronous loads to show. Writes are
 * checked a second time by calling the JSON endpoints directly through server and post. The circle
 * endpoints are reached through post, and the actions are likes, comments, replies, deletes and
 * publishing.
 */
package com.example.is.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.activities.quan.QuanAddActivity;
import com.example.is.activities.quan.QuanConterActivity;
import com.example.is.activities.quan.QuanItemDeatilsActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

/**
 * The Robolectric runner gives each test a fresh application, so app and the activities built on
 * it never carry state from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class QuanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Restarting first resets the server data that later asserts count on, such as four posts
        // for school 1001 and new post id 6; the login that follows sets the app's current user.
        SchoolServer.restart();
        SchoolServer.login(app);
    }

    /** A circle endpoint of the stand-in, asked directly. */
    private static JsonObject server(String method, String form) throws Exception {
        // Each call goes straight to the endpoint, so the check does not depend on the activity
        // being tested.
        HttpURLConnection c = (HttpURLConnection) new URL(SchoolServer.SCHOOL_IP + "/data/phone/quanzi/" + method).openConnection();
        // Asking for output turns the request into a POST, which carries the url-encoded form in
        // the body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Every endpoint answers with a single JSON object, which the callers read fields or the
        // result member from.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /**
     * Fetches a post's details as seen by user 1001_1001, so a field such as iIsZan tells whether
     * that user has liked it.
     */
    private static JsonObject post(String id) throws Exception {
        return server("detail.json", "userid=1001_1001&dongtaiid=" + id).getAsJsonObject("result");
    }

    /**
     * Builds only a PNG header that gives the size: the 8-byte signature, the IHDR length 13 and
     * type, then width and height as big-endian ints, 8+4+4+4+4 = 24 bytes.
     */
    private static byte[] png(int width, int height) {
        return ByteBuffer.allocate(24).put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13,
                'I', 'H', 'D', 'R'}).putInt(width).putInt(height).array();
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist and its first
     * loads have begun when it returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens a post's detail screen by its talkid, and returns only once the author name is filled
     * in, that is once the details have been bound to the views.
     */
    private QuanItemDeatilsActivity detail(String id) {
        QuanItemDeatilsActivity a = start(QuanItemDeatilsActivity.class,
                new Intent(app, QuanItemDeatilsActivity.class).putExtra("talkid", id));
        TextView name = a.findViewById(R.id.tv_name);
        SchoolServer.idleUntil(() -> name.length() > 0);
        return a;
    }

    /**
     * Keeps the many list lookups short; the cast comes from the generic return type of
     * findViewById.
     */
    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void detailShowsPostAndOpensImages() {
        QuanItemDeatilsActivity a = detail("1");
        assertEquals("李老师教师", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_send_time)).getText().toString().endsWith("天前"));
        assertEquals("春游照片分享", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.delete_quanzi).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_parents_flag).getVisibility());
        assertEquals(2, ((GridView) a.findViewById(R.id.grid_icons)).getAdapter().getCount());
        // four images: 2x2, the third cell empty
        GridView grid = a.findViewById(R.id.grid_imgs);
        // The empty cell fills the 2x2 layout, so adapter positions run 0, 1, gap, 3, 4 while the
        // images are 0 to 3.
        assertEquals(5, grid.getAdapter().getCount());
        assertNull(grid.getAdapter().getItem(2));
        // praise row and both comments are all laid out inside the scroll view
        ListView rows = list(a, R.id.lv_zan_comment);
        // Three rows are the praise row and two comments, and all must be laid out at once.
        SchoolServer.idleUntil(() -> rows.getChildCount() == 3);

        // A tap on the empty cell must start nothing.
        grid.performItemClick(null, 2, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        grid.performItemClick(null, 3, 3);
        // Cell 3 comes after the gap, so it maps to image index 2, the third file 1-3.jpg, which
        // is the position the photo viewer is given.
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigPhotoViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getIntExtra("position", -1));
        ArrayList<String> paths = big.getStringArrayListExtra("paths");
        assertEquals(4, paths.size());
        assertTrue(paths.get(2).endsWith("/upload/quanzi/rar/1-3.jpg"));
    }

    /** The size of the first inline image of a text, as laid out. */
    private static Rect inlineImage(TextView text) {
        // Reads the first ImageSpan over the whole text, and uses its drawable bounds as the
        // laid-out size.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        // Gives null when no span has been built yet, so the Rect.equals checks below stay false
        // until then.
        return spans.length == 0 ? null : spans[0].getDrawable().getBounds();
    }

    @Test
    public void inlineImagesShowOnceLoaded() throws Exception {
        // post 6 has a 40x30 cover photo and shows its second, 20x10 photo inline; a comment on post 3 shows it too
        String form = "schoolid=1001&userid=1001_1001&area=1";
        // Real PNGs are encoded here because this upload sends whole images in Base64, not just a
        // header.
        int[][] sizes = {{40, 30}, {20, 10}};
        for (int i = 0; i < sizes.length; i++) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(sizes[i][0], sizes[i][1], BufferedImage.TYPE_INT_RGB), "png", photo);
            // Each photo goes in as field img0 and img1, in order, so the second becomes 6-2.png
            // under the new post id 6.
            form += "&img" + i + "=" + URLEncoder.encode(Base64.getEncoder().encodeToString(photo.toByteArray()), "UTF-8");
        }
        // The content is an img tag pointing at the new post's second photo; both the post and the
        // comment on post 3 embed it.
        String img = URLEncoder.encode("<img src=\"" + SchoolServer.SCHOOL_IP + "/upload/quanzi/6-2.png\">", "UTF-8");
        server("upload.json", form + "&content=" + img);
        server("addComment.json", "dongtaiid=3&userid=1001_2001&content=" + img);
        ListView posts = list(start(QuanActivity.class, new Intent(app, QuanActivity.class)), R.id.quan_list);
        // The condition holds only once the list shows a row and its inline span has its 20x10
        // size.
        SchoolServer.idleUntil(() -> posts.getChildCount() > 0
                && new Rect(0, 0, 20, 10).equals(inlineImage(posts.getChildAt(0).findViewById(R.id.content))));
        // Post 3 has no praise row here, so the only row is the new comment.
        ListView rows = list(detail("3"), R.id.lv_zan_comment);
        SchoolServer.idleUntil(() -> rows.getChildCount() == 1
                && new Rect(0, 0, 20, 10).equals(inlineImage(rows.getChildAt(0).findViewById(R.id.tv_reply_content))));
    }

    @Test
    public void praiseAndTakeBack() throws Exception {
        QuanItemDeatilsActivity a = detail("3");
        TextView zan = a.findViewById(R.id.praise_btn);
        // Label and row count are checked right after the click, so the screen must update before
        // the server confirms.
        zan.performClick();
        assertEquals("已赞", zan.getText().toString());
        assertEquals(1, list(a, R.id.lv_zan_comment).getAdapter().getCount());
        // post declares Exception, so the lambda wraps it in RuntimeException to fit idleUntil's
        // condition.
        SchoolServer.idleUntil(() -> {
            try { return post("3").get("iIsZan").getAsBoolean(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // A second click takes the like back: the label reverts, the praise row goes, and the
        // server's prasses list empties.
        zan.performClick();
        assertEquals("点赞", zan.getText().toString());
        assertEquals(0, list(a, R.id.lv_zan_comment).getAdapter().getCount());
        SchoolServer.idleUntil(() -> {
            try { return post("3").getAsJsonArray("prasses").size() == 0; } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    @Test
    public void commentAndReply() throws Exception {
        QuanItemDeatilsActivity a = detail("3");
        View box = a.findViewById(R.id.articleReplyBox);
        EditText edit = a.findViewById(R.id.et_comment);
        a.findViewById(R.id.add_comment_btn).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // Sending with an empty field must show the toast and keep the box open.
        a.findViewById(R.id.btn_send_comment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        edit.setText("加油");
        a.findViewById(R.id.btn_send_comment).performClick();
        // A sent comment closes the box; the row appears once the server answers, and the stored
        // content matches.
        assertEquals(View.GONE, box.getVisibility());
        ListView rows = list(a, R.id.lv_zan_comment);
        SchoolServer.idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("加油", post("3").getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        // tapping another's comment replies to its sender; back first closes the box
        QuanItemDeatilsActivity b = detail("1");
        ListView rows1 = list(b, R.id.lv_zan_comment);
        EditText edit1 = b.findViewById(R.id.et_comment);
        // Position 1 is the first comment under the praise row, so the hint names that comment's
        // sender.
        rows1.performItemClick(null, 1, 1);
        assertEquals("回复王妈妈家长:", edit1.getHint().toString());
        // With the box open, back only closes it; the activity keeps running.
        b.onBackPressed();
        assertEquals(View.GONE, b.findViewById(R.id.articleReplyBox).getVisibility());
        assertFalse(b.isFinishing());
        rows1.performItemClick(null, 1, 1);
        edit1.setText("同意");
        b.findViewById(R.id.btn_send_comment).performClick();
        // Praise row, two comments and the new reply make four rows; the reply is stored as the
        // third comment and carries the replied-to sender as toUser.
        SchoolServer.idleUntil(() -> rows1.getAdapter().getCount() == 4);
        JsonObject reply = post("1").getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals("1001_2001", reply.getAsJsonObject("toUser").get("userId").getAsString());
    }

    @Test
    public void firstCommentWhenTheCommentListCameBackNull() {
        // Post 3 is opened first so that changeUI can then rebind the screen to a hand-built item.
        QuanItemDeatilsActivity a = detail("3");
        QuanItem item = new QuanItem();
        item.setId("3");
        item.setContent("孩子今天很开心");
        item.setTime(new Date());
        item.setSendUser(new QuanUser());
        item.getSendUser().setUserId("1001_2001");
        // A null comment list, not an empty one, is what the first comment must cope with.
        item.setComments(null);
        a.changeUI(item);
        a.findViewById(R.id.add_comment_btn).performClick();
        ((EditText) a.findViewById(R.id.et_comment)).setText("第一条");
        a.findViewById(R.id.btn_send_comment).performClick();
        // The adapter must show one row after sending, instead of failing on the null list.
        SchoolServer.idleUntil(() -> list(a, R.id.lv_zan_comment).getAdapter().getCount() == 1);
    }

    @Test
    public void leavingRightAfterASingleImagePostLoadsNoImage() throws Exception {
        // Post 2 has a single image; the controller is kept so the activity can be torn down right
        // after the details arrive.
        ActivityController<QuanItemDeatilsActivity> controller = Robolectric.buildActivity(QuanItemDeatilsActivity.class,
                new Intent(app, QuanItemDeatilsActivity.class).putExtra("talkid", "2")).setup();
        TextView name = controller.get().findViewById(R.id.tv_name);
        SchoolServer.idleUntil(() -> name.length() > 0);
        // The activity is destroyed before the delayed image load fires.
        controller.pause().stop().destroy();
        Thread.sleep(700); // the image loads 500 ms after the details
        // Running the queued main-thread work after destroy passes as long as nothing throws; the
        // test asserts nothing else.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteOwnComment() throws Exception {
        QuanItemDeatilsActivity a = detail("1");
        // the praise row is no comment: a tap there does nothing
        list(a, R.id.lv_zan_comment).performItemClick(null, 0, 0);
        assertNull(shadowOf(app).getLatestPopupWindow());
        // Position 2 is the viewer's own comment, so a popup offering delete opens.
        list(a, R.id.lv_zan_comment).performItemClick(null, 2, 2);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals("删除", ((TextView) popup.getContentView()).getText().toString());
        popup.getContentView().performClick();
        // The row goes at once, leaving the praise row and one comment; the server then keeps one
        // comment.
        assertEquals(2, list(a, R.id.lv_zan_comment).getAdapter().getCount());
        SchoolServer.idleUntil(() -> {
            try { return post("1").getAsJsonArray("comments").size() == 1; } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    @Test
    public void deleteOwnPostRefreshesList() throws Exception {
        QuanActivity quan = start(QuanActivity.class, new Intent(app, QuanActivity.class));
        ListView posts = list(quan, R.id.quan_list);
        // Only the four posts of the viewer's school are listed.
        SchoolServer.idleUntil(() -> posts.getAdapter().getCount() == 4); // school 1001 only
        // Position 1 is post 2, opened for a result so that the list can reload afterwards.
        posts.performItemClick(null, 1, 1);
        IntentForResult opened = shadowOf(quan).getNextStartedActivityForResult();
        assertEquals(1040, opened.requestCode);
        assertEquals("2", opened.intent.getStringExtra("talkid"));

        QuanItemDeatilsActivity a = detail("2");
        // one landscape image, sized from its 1600x900 ratio
        View image = a.findViewById(R.id.iv_image_one);
        assertEquals(View.VISIBLE, image.getVisibility());
        // For one landscape image, height over width must match 900/1600 = 0.5625 to within 0.01.
        assertEquals(900.0 / 1600, (double) image.getLayoutParams().height / image.getLayoutParams().width, 0.01);
        a.findViewById(R.id.delete_quanzi).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed the screen finishes with RESULT_OK, and the server reports
        // flag 0 for the post.
        SchoolServer.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("0", server("detail.json", "dongtaiid=2").get("flag").getAsString());

        // The result is handed back by hand, which makes the list reload without the deleted post,
        // four down to three.
        shadowOf(quan).receiveResult(opened.intent, Activity.RESULT_OK, null);
        SchoolServer.idleUntil(() -> posts.getAdapter().getCount() == 3);
    }

    @Test
    public void publishWithPhotoAndArea() throws Exception {
        QuanActivity quan = start(QuanActivity.class, new Intent(app, QuanActivity.class));
        quan.findViewById(R.id.quan_right).performClick();
        IntentForResult opened = shadowOf(quan).getNextStartedActivityForResult();
        QuanAddActivity add = start(QuanAddActivity.class, opened.intent);
        Spinner area = add.findViewById(R.id.quan_area);
        // The area spinner is filled from the server with two entries.
        SchoolServer.idleUntil(() -> area.getCount() == 2);
        add.findViewById(R.id.quan_right).performClick();
        // Publishing with empty content is refused before anything is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // photos stand for PNGs of 300x200 (taken) and 40x30 (picked): a header is all the server reads
        add.findViewById(R.id.quan_add_photo).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // Choosing an action in the photo popup also dismisses it.
        assertFalse(popup.isShowing());
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the Uri in EXTRA_OUTPUT, so that Uri is served the 300x200 header
        // when the screen reads it back.
        shadowOf(app.getContentResolver()).registerInputStream(
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(png(300, 200)));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.quan_add_photo).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(png(40, 30));
        out.close();
        // The picked photo comes back as a file Uri in the result data, unlike the camera result.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        add.findViewById(R.id.quan_add_photo).performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        // After one taken and one picked photo the row holds three children.
        assertEquals(3, ((LinearLayout) add.findViewById(R.id.quan_photos)).getChildCount());

        ((EditText) add.findViewById(R.id.quan_content_edit)).setText("新的说说");
        // Selection index 1 is stored as cl_id 2 below.
        area.setSelection(1);
        add.findViewById(R.id.quan_right).performClick();
        SchoolServer.idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(quan).receiveResult(opened.intent, Activity.RESULT_OK, null);
        ListView posts = list(quan, R.id.quan_list);
        // The new post makes five posts in the list, and it is stored under id 6.
        SchoolServer.idleUntil(() -> posts.getAdapter().getCount() == 5);
        JsonObject made = post("6");
        assertEquals("新的说说", made.get("content").getAsString());
        assertEquals("2", made.get("cl_id").getAsString());
        JsonObject image = made.getAsJsonArray("imagePaths").get(1).getAsJsonObject();
        assertEquals(2, made.getAsJsonArray("imagePaths").size());
        // Photos are stored in the order they were added, so the second entry is the picked 40x30
        // one.
        assertEquals(Arrays.asList(40, 30), Arrays.asList(image.get("width").getAsInt(), image.get("height").getAsInt()));
    }

    @Test
    public void userPostsWithCountAndDelete() {
        Activity host = start(QuanActivity.class, new Intent(app, QuanActivity.class));
        QuanUser user = new QuanUser();
        user.setUserId("1001_1001");
        // The static helper starts the screen from host, and the intent it built is replayed to
        // create the screen.
        QuanConterActivity.startActivity(host, user);
        QuanConterActivity a = start(QuanConterActivity.class, shadowOf(host).getNextStartedActivity());
        TextView count = a.findViewById(R.id.quan_count);
        SchoolServer.idleUntil(() -> count.length() > 0);
        // The count label reflects the two posts by user 1001_1001.
        assertEquals("共2条动态", count.getText().toString());
        assertEquals("张老师教师", ((TextView) a.findViewById(R.id.quan_name)).getText().toString());
        ListView posts = list(a, R.id.quan_list);
        // The first row is post 2, opened by its talkid.
        posts.performItemClick(null, 0, 0);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("talkid"));

        // The long click must report itself handled, then the confirm dialog's positive button
        // deletes the post.
        assertTrue(posts.getOnItemLongClickListener().onItemLongClick(posts, null, 0, 0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting updates both the count label and the list, from two to one.
        SchoolServer.idleUntil(() -> count.getText().toString().equals("共1条动态"));
        assertEquals(1, posts.getAdapter().getCount());
    }

    @Test
    public void bigPhotoPagesFromPosition() {
        Activity host = start(QuanActivity.class, new Intent(app, QuanActivity.class));
        // Starts the photo viewer at index 1 of three paths.
        BigPhotoViewActivity.startActivity(host, new ArrayList<>(Arrays.asList(
                SchoolServer.SCHOOL_IP + "/a.jpg", SchoolServer.SCHOOL_IP + "/b.jpg", SchoolServer.SCHOOL_IP + "/c.jpg")), 1);
        BigPhotoViewActivity a = start(BigPhotoViewActivity.class, shadowOf(host).getNextStartedActivity());
        ViewPager pager = a.findViewById(R.id.quan_pager);
        TextView index = a.findViewById(R.id.quan_index);
        // The pager opens at the given index, and the label counts from one: index 1 shows 2/3,
        // and paging to 2 shows 3/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }
}
