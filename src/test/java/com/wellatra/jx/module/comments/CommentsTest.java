/*
 * Opens each comment screen through AppLauncher with a screen name and JSON data, the way a link
 * would, and checks both the screens and the test server's appraisal records. The writing tests
 * sign in a fresh phone and have BrowseTestHelper make an order line ready to comment on. After
 * submitting, they look up the saved record with appraisal, which matches on the user's wid and
 * the order number. The list test computes its expected rate and counts from the server's records
 * rather than from fixed numbers.
 */
package com.wellatra.jx.module.comments;

import static com.wellatra.jx.module.BrowseTestHelper.byText;
import static com.wellatra.jx.module.BrowseTestHelper.data;
import static com.wellatra.jx.module.BrowseTestHelper.shows;
import static com.wellatra.jx.module.BrowseTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A goods' comment list, writing a comment on an order line (score, text, a photo; the
 * comment gift), the follow-up comment and the comment detail, each opened by its link from the app's
 * start; and the rule that an empty comment is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static Activity open(String screen, String data) throws Exception {
        // Builds the launcher intent for the named screen and returns the activity that comes up.
        return AppLauncher.start(AppLauncher.launcherIntent(screen, data));
    }

    /** The user's own appraisal of the line, as the server keeps it, or null. */
    private static JSONObject appraisal(String phone, String orderNo) {
        String wid = BrowseTestHelper.serverUser(phone).wid;
        for (JSONObject one : BrowseTestHelper.state().appraisals) {
            // Returns the first record for this user and order, so one appraisal per order is
            // assumed.
            if (wid.equals(one.getString("wid")) && orderNo.equals(one.getString("orderNo"))) {
                return one;
            }
        }
        return null;
    }

    private static JSONObject comment(UserInfo user, String orderNo, String skuId, int score, String content) throws Exception {
        // Posts to the server directly, bypassing the UI; isAdditional false makes this a first
        // comment on goods g5.
        return BrowseTestHelper.post(user, "/goods/appraisal/createAppraisalInfo", data("score", score, "content", content,
                "order", data("orderNo", orderNo), "goods", data("goodsId", "g5", "skuId", skuId), "isAdditional", false));
    }

    @Test
    public void commentListShowsSummaryCommentsAndFiltersByTab() throws Exception {
        Activity list = open("CommentsListActivity", "{\"goodsId\":\"g1\"}");
        assertTrue(list instanceof CommentsListActivity);
        // the summary of all the goods' comments (other tests may add theirs to the seed's three)
        int total = 0;
        int good = 0;
        int withImages = 0;
        JSONObject newestWithImages = null;
        for (JSONObject one : BrowseTestHelper.state().appraisals) {
            if ("g1".equals(one.getString("goodsId"))) {
                total++;
                // A score of 4 or 5 counts as good.
                good += one.getIntValue("score") >= 4 ? 1 : 0;
                if (!one.getJSONArray("images").isEmpty()) {
                    withImages++;
                    // The newest record wins on createTime; on a tie the earlier record is kept.
                    if (newestWithImages == null || one.getLongValue("createTime") > newestWithImages.getLongValue("createTime")) {
                        newestWithImages = one;
                    }
                }
            }
        }
        // The rate is good over total, rounded to a whole percent; for example, 2 good out of 3
        // gives 66.67, which rounds to 67.
        assertEquals(String.valueOf(Math.round(good * 100.0 / total)), ((TextView) list.findViewById(R.id.radio)).getText().toString());
        assertTrue(shows(list, "好评率"));
        assertTrue(shows(list, "全部 " + total));
        // the "with pictures" tab lists only comments with pictures, newest first
        tap(byText(list, "有图 " + withImages));
        assertTrue(shows(list, newestWithImages.getString("content")));
        // Two seeded comments without pictures must not be listed under this tab.
        assertFalse(shows(list, "物流有点慢。"));
        assertFalse(shows(list, "个头均匀，有几个稍小。"));
        // the seed's comment with pictures shows its reply and its follow-up
        if ("ap-s1".equals(newestWithImages.getString("appraisalId"))) {
            assertTrue(shows(list, "商家回复：感谢您的支持，欢迎再次光临！"));
            assertTrue(shows(list, "用户5天后追评"));
            assertTrue(shows(list, "放了一周还是很脆，回购了。"));
        }
    }

    @Test
    public void writeACommentWithAPhoto() throws Exception {
        // A fresh phone means no earlier appraisal or coupon can match this user.
        String phone = BrowseTestHelper.newPhone();
        BrowseTestHelper.signIn(phone);
        String orderNo = BrowseTestHelper.orderToComment(phone, "g5", "g5s1");
        Activity write = open("CommentActivity", BrowseTestHelper.commentVo(orderNo, "g5", "g5s1"));
        assertTrue(write instanceof CommentActivity);

        // five stars
        ViewGroup score = write.findViewById(R.id.scoreView);
        // The last star is the fifth, which sets the top score.
        tap(score.getChildAt(score.getChildCount() - 1));
        assertEquals("非常好", ((TextView) write.findViewById(R.id.scoreTips)).getText().toString());
        ((EditText) write.findViewById(R.id.content)).setText("纸很厚实，整箱很划算");

        // a photo from the album
        File photo = File.createTempFile("comment", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few bytes are enough here, since only the file's existence and upload are checked.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        tap(byText(write, "+添加"));
        tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        // The picker is not run; the test answers its request directly.
        Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Returns the path list under the extra the picker uses.
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedPathList", paths));
        // Lets the form add the chosen photo before submitting.
        BrowseTestHelper.idle();

        tap(byText(write, "提交"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = appraisal(phone, orderNo);
        assertEquals(5, saved.getIntValue("score"));
        assertEquals("纸很厚实，整箱很划算", saved.getString("content"));
        JSONArray images = saved.getJSONArray("images");
        assertEquals(1, images.size());
        // The server stores its own upload URL, not the local path.
        assertTrue(images.getString(0).contains("/img/upload/"));
        User user = BrowseTestHelper.serverUser(phone);
        // A new user has only this order, and submitting marks it evaluated.
        assertEquals(User.Order.EVALUATED, user.orders.get(0).status);

        // the comment gift: a tap receives its coupon and closes the page
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        tap(gift.findViewById(R.id.rootView));
        // Tapping the gift grants exactly one coupon.
        assertEquals(1, user.coupons.size());
        assertTrue(write.isFinishing());
    }

    @Test
    public void anEmptyCommentIsRefusedWithItsMessage() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        BrowseTestHelper.signIn(phone);
        String orderNo = BrowseTestHelper.orderToComment(phone, "g5", "g5s1");
        Activity write = open("CommentActivity", BrowseTestHelper.commentVo(orderNo, "g5", "g5s1"));
        ViewGroup score = write.findViewById(R.id.scoreView);
        // The score is set but the text is left empty, so only the missing content can be refused.
        tap(score.getChildAt(score.getChildCount() - 1));

        tap(byText(write, "提交"));
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        // The page stays open and no record is saved.
        assertFalse(write.isFinishing());
        assertNull(appraisal(phone, orderNo));
    }

    @Test
    public void followUpCommentAndCommentDetail() throws Exception {
        String phone = BrowseTestHelper.newPhone();
        UserInfo user = BrowseTestHelper.signIn(phone);
        String orderNo = BrowseTestHelper.orderToComment(phone, "g5", "g5s1");
        // The first comment is posted through the API with score 4, and its reply must carry code
        // 0.
        assertEquals(0, comment(user, orderNo, "g5s1", 4, "第一次评价：还不错").getIntValue("code"));

        Activity more = open("AdditionalCommentActivity", BrowseTestHelper.commentVo(orderNo, "g5", "g5s1"));
        assertTrue(more instanceof AdditionalCommentActivity);
        assertTrue(shows(more, "第一次评价：还不错"));
        assertTrue(shows(more, "好"));
        ((EditText) more.findViewById(R.id.content)).setText("用了一个月，依然好用");
        // Submitting the follow-up closes the page.
        tap(more.findViewById(R.id.commitBtn));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
        // The server keeps the follow-up under "additional" on the same record.
        assertEquals("用了一个月，依然好用", appraisal(phone, orderNo).getJSONObject("additional").getString("content"));

        Activity detail = open("CommentDetailActivity", BrowseTestHelper.commentVo(orderNo, "g5", "g5s1"));
        assertTrue(detail instanceof CommentDetailActivity);
        assertTrue(shows(detail, "第一次评价：还不错"));
        assertTrue(shows(detail, "用了一个月，依然好用"));
        // The follow-up was written on the same day as the first comment.
        assertTrue(shows(detail, "用户当天追评"));
        assertTrue(shows(detail, "规格：24包"));
        assertNotNull(byText(detail, "评价详情"));
    }
}
