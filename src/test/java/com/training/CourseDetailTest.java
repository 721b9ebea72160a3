/*
 * Exercises the course detail screen under Robolectric against a fresh StubServer with one saved
 * user. It covers price, video, page, chapters and reviews, lessons that play only once the course
 * is bought, collecting, sharing, and writing reviews with photos. Purchases and reviews are set
 * up on the server through Ui.buy and Ui.api before the screen opens, so the first load already
 * reflects them. base is the parent of the app's API URL and comes before every media and page URL
 * the assertions expect. tearDown puts the static share answer back to ANSWER_ERROR, which is the
 * answer shareToWeChatAnswersWithToast relies on before it sets one itself.
 */
package com.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.training.Activity.CourseDetailActivity;
import com.training.Activity.MyHasAddReviewActivity;
import com.training.Activity.MyReviewActivity;
import com.training.Activity.MySaveActivity;
import com.training.Activity.ServiceActivity;
import com.training.server.StubServer;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
        Ui.saveUser(server, "13800000000");
        String api = RuntimeEnvironment.getApplication().getString(R.string.app_url);
        // This drops the last path segment, so for a URL "x/y/z" base is "x/y".
        base = api.substring(0, api.lastIndexOf('/'));
    }

    @After
    public void tearDown() {
        server.stop();
        ShareAction.setShareAnswer(ShareAction.ANSWER_ERROR);
    }

    private static JZVideoPlayerStandard player(Activity activity) {
        return activity.findViewById(R.id.jz_video);
    }

    private static int imageRes(Activity activity, int id) {
        // Reads the resource id the ImageView's drawable was built from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lesson row (group, child) of the chapters page, clicked. */
    private static void clickLesson(Activity detail, int group, int child) {
        ExpandableListView list = detail.findViewById(R.id.recyclerView_expand);
        // Expanding the group creates the child rows; layout then gives them views.
        list.expandGroup(group);
        Ui.layout(list);
        // The flat position minus the first visible position gives the row's index among the
        // laid-out children, which only works while the row is on screen.
        list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
                - list.getFirstVisiblePosition()).performClick();
    }

    @Test
    public void detailShowsPriceVideoPagesChaptersAndReviews() throws Exception {
        // The course is bought before the screen opens, so it loads already in the bought state.
        Ui.buy(server, "2");
        // The pic value is a comma-separated list of two image URLs; the review row later shows
        // two photos for it.
        Ui.api("c=Course&a=comment_edc&user_id=1&id=2&content=good&pic=" + base + "/img/p1.png," + base + "/img/p2.png");
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        assertEquals("¥199.00", Ui.text(detail, R.id.tv_price));
        assertEquals(base + "/video/course2.mp4", player(detail).getCurrentUrl());
        // The video thumbnail loads asynchronously.
        Ui.waitFor(() -> player(detail).thumbImageView.getDrawable() != null);
        WebView web = detail.findViewById(R.id.webview);
        assertEquals(base + "/page/course2.html", shadowOf(web).getLastLoadedUrl());
        // Course 2 has two chapters.
        assertEquals(2, ((ExpandableListView) detail.findViewById(R.id.recyclerView_expand)).getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buyed).getVisibility());
        // Once bought, the ll_buyed bar replaces the rl_buy bar.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_buy).getVisibility());

        RecyclerView reviews = detail.findViewById(R.id.recyclerView);
        View review = Ui.row(reviews, 0);
        assertEquals("good", Ui.text(review, R.id.tv_content));
        assertEquals("学员", Ui.text(review, R.id.tv_name));
        RecyclerView pics = review.findViewById(R.id.recyclerView);
        assertEquals(2, pics.getAdapter().getItemCount());

        Ui.click(detail, R.id.ll_kefu2);
        Ui.follow(detail, ServiceActivity.class);
        // The back arrow finishes the detail screen.
        Ui.click(detail, R.id.iv_back1);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void lessonPlaysOnlyWhenCourseIsBought() throws Exception {
        CourseDetailActivity notBought = Ui.openCourse(server, "3");
        assertEquals(View.VISIBLE, notBought.findViewById(R.id.rl_buy).getVisibility());
        // A lesson tapped before buying is refused with a toast, and the player keeps the course's
        // own video.
        clickLesson(notBought, 0, 1);
        assertEquals("请先购买本课程", Ui.toast());
        assertEquals(base + "/video/course3.mp4", player(notBought).getCurrentUrl());

        // This buys on the server only; the open screen learns of it through the order screen's
        // result below.
        Ui.buy(server, "3");
        // The order screen answers RESULT_OK: this screen plays lessons now
        Ui.click(notBought, R.id.tv_buy);
        // The result goes back with the intent recorded for startActivityForResult, standing as
        // the request.
        shadowOf(notBought).receiveResult(shadowOf(notBought).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        clickLesson(notBought, 1, 1);
        assertEquals(base + "/video/c3_4.mp4", player(notBought).getCurrentUrl());
        // A screen opened after buying plays lessons right away: group 1, child 0 gives c3_3.
        CourseDetailActivity bought = Ui.openCourse(server, "3");
        clickLesson(bought, 1, 0);
        assertEquals(base + "/video/c3_3.mp4", player(bought).getCurrentUrl());
    }

    /** Starts My collection and returns how many courses it lists once loaded. */
    private int collected() {
        MySaveActivity save = Ui.start(MySaveActivity.class);
        RecyclerView list = save.findViewById(R.id.recyclerView);
        // An empty list never fills the adapter, so the empty view also ends the wait.
        Ui.waitFor(() -> save.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                || list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    private void tapSave(Activity detail, String toast) {
        // Cleared so the wait only matches the toast this tap causes.
        ShadowToast.reset();
        Ui.click(detail, R.id.ll_save);
        Ui.waitFor(() -> toast.equals(Ui.toast()));
    }

    @Test
    public void collectThenUncollectTogglesStarAndMyCollection() {
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        // The outline icon means the course is not collected.
        assertEquals(R.drawable.ic_save, imageRes(detail, R.id.tv_save));
        tapSave(detail, "收藏成功");
        assertEquals(R.drawable.ic_save_yy, imageRes(detail, R.id.tv_save));
        assertEquals(1, collected());

        tapSave(detail, "取消收藏");
        assertEquals(R.drawable.ic_save, imageRes(detail, R.id.tv_save));
        assertEquals(0, collected());

        // Collected again, then cancelled from a fresh screen with the sc_id edc_detail sends
        tapSave(detail, "收藏成功");
        CourseDetailActivity again = Ui.openCourse(server, "2");
        // A fresh screen takes the starred state from the server's detail answer.
        assertEquals(R.drawable.ic_save_yy, imageRes(again, R.id.tv_save));
        tapSave(again, "取消收藏");
        assertEquals(0, collected());
    }

    @Test
    public void tapsBeforeDetailAnswersAreIgnored() {
        // The course id travels as the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", "2");
        CourseDetailActivity detail;
        // edc_detail waits for the server's lock: these taps come before its answer
        synchronized (server) {
            detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
            for (int id : new int[]{R.id.ll_save, R.id.tv_buy, R.id.ll_review2}) {
                Ui.click(detail, id);
            }
            // None of the taps made before the detail answer started an activity.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // A filled price means the detail answer has arrived, now that the lock is released.
        Ui.waitFor(() -> !Ui.text(detail, R.id.tv_price).isEmpty());
        tapSave(detail, "收藏成功");
    }

    private void share(Activity detail, int row, String toast) {
        ShadowToast.reset();
        Ui.click(detail, R.id.iv_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        // Tapping a target must close the share dialog before the answer comes back.
        assertFalse(dialog.isShowing());
        Ui.waitFor(() -> toast.equals(Ui.toast()));
    }

    @Test
    public void shareToWeChatAnswersWithToast() {
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        // ANSWER_ERROR is still in place from tearDown, so this share fails.
        share(detail, R.id.ll_wx, "分享失败");
        ShareAction.setShareAnswer(ShareAction.ANSWER_RESULT);
        share(detail, R.id.ll_circle, "分享成功");
        ShareAction.setShareAnswer(ShareAction.ANSWER_CANCEL);
        share(detail, R.id.ll_wx, "分享取消");
    }

    @Test
    public void writeReviewWithPhotosUploadsAndReloadsDetail() throws Exception {
        Ui.buy(server, "2");
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        Ui.click(detail, R.id.ll_review2);
        // Peeking leaves the intent for Ui.follow to take, and it is kept so the result can be
        // delivered later.
        Intent reviewIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        MyReviewActivity review = Ui.follow(detail, MyReviewActivity.class);

        Ui.click(review, R.id.tv_upload);
        // A review with no text and no photos is refused, and the screen stays open.
        assertEquals("请填写信息", Ui.toast());
        assertFalse(review.isFinishing());

        RecyclerView photos = review.findViewById(R.id.recyclerView);
        // Row 0 is the tile that opens the picker.
        Ui.row(photos, 0).findViewById(R.id.iv_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5, 6});
        // Two URIs in ClipData stand for a multi-select pick.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(review).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The two picked photos plus the picker tile make 3 rows.
        assertEquals(3, photos.getAdapter().getItemCount());

        // Photos alone make a review
        Ui.click(review, R.id.tv_upload);
        Ui.waitFor(review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        // Delivering RESULT_OK makes the detail screen load its reviews again.
        shadowOf(detail).receiveResult(reviewIntent, Activity.RESULT_OK, null);
        RecyclerView reviews = detail.findViewById(R.id.recyclerView);
        Ui.waitFor(() -> reviews.getAdapter().getItemCount() == 1);
        View row = Ui.row(reviews, 0);
        // No text was typed, so the content is empty.
        assertEquals("", Ui.text(row, R.id.tv_content));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        String detailJson = Ui.api("c=Course&a=edc_detail&id=2&user_id=1");
        // The server stored both uploads, comma-joined in the review's pic field.
        assertTrue(detailJson, detailJson.contains("/upload/u1_a.jpg," + base + "/upload/u2_b.jpg"));
    }

    @Test
    public void reviewWithoutPicShowsNoPhotos() throws Exception {
        Ui.buy(server, "2");
        // Sent without pic: the answer has none for it
        Ui.api("c=Course&a=comment_edc&user_id=1&id=2&content=fine");
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        View row = Ui.row(detail.findViewById(R.id.recyclerView), 0);
        assertEquals("fine", Ui.text(row, R.id.tv_content));
        // A review without pics hides its nested photo list.
        assertEquals(View.GONE, row.findViewById(R.id.recyclerView).getVisibility());
        Ui.click(detail, R.id.ll_review2);
        // Once the course has a review, ll_review2 opens MyHasAddReviewActivity instead of
        // MyReviewActivity.
        MyHasAddReviewActivity has = Ui.follow(detail, MyHasAddReviewActivity.class);
        assertEquals(View.GONE, has.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Waits for the toast, then the upload dialog is gone and the review screen still open. */
    private static void refused(MyReviewActivity review, String toast) {
        Ui.waitFor(() -> toast.equals(Ui.toast()));
        // The latest dialog is the one the upload opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(review.isFinishing());
    }

    @Test
    public void refusedReviewOrPhotoClosesDialogWithToast() throws Exception {
        Ui.buy(server, "2");
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        Ui.click(detail, R.id.ll_review2);
        MyReviewActivity review = Ui.follow(detail, MyReviewActivity.class);
        // Reviewed meanwhile on another device
        Ui.api("c=Course&a=comment_edc&user_id=1&id=2&content=first");
        Ui.type(review, R.id.et_content, "second");
        Ui.click(review, R.id.tv_upload);
        refused(review, "您已评价过该课程");
        // An empty photo file: the upload server refuses it
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        Files.write(empty.toPath(), new byte[0]);
        Ui.row(review.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_img).performClick();
        // A single pick arrives through setData rather than through ClipData.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        Ui.click(review, R.id.tv_upload);
        refused(review, "图片上传失败");
    }

    @Test
    public void ownReviewShowsNameTimeTextAvatarAndPhotos() throws Exception {
        Ui.buy(server, "2");
        Ui.api("c=Course&a=comment_edc&user_id=1&id=2&content=mine&pic=" + base + "/img/p1.png," + base + "/img/p2.png");
        CourseDetailActivity detail = Ui.openCourse(server, "2");
        Ui.click(detail, R.id.ll_review2);
        MyHasAddReviewActivity has = Ui.follow(detail, MyHasAddReviewActivity.class);
        View root = has.getWindow().getDecorView();
        assertEquals("学员", Ui.text(root, R.id.tv_name));
        // The time starts with a yyyy-mm-dd date followed by a space.
        assertTrue(Ui.text(root, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d .*"));
        assertEquals("mine", Ui.text(root, R.id.tv_content));
        // The avatar starts as ic_default_avater and changes once the user's face image loads.
        Ui.waitFor(() -> imageRes(has, R.id.iv_face) != R.drawable.ic_default_avater);
        assertEquals(2, ((RecyclerView) has.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
