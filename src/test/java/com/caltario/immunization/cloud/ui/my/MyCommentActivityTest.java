/*
 * Checks the feedback screen. A rated question is sent, then appears first in the feedback list,
 * ahead of an older entry with a reply; tapping that older entry opens a detail dialog. A second
 * test shows that a form with no stars and no text is refused on the screen, without a request.
 */
package com.caltario.immunization.cloud.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest extends AccountTestSupport {

    @Test
    public void feedbackIsSentAndListedWithTheReplies() {
        logIn(PHONE, PASSWORD);
        MyCommentActivity comment = open(accountTab(), R.id.center_my_suggestion, MyCommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.my_comment_rating)).setRating(3);
        type(comment, R.id.my_comment_for_usage, "周末+节假日也能接种吗？");
        click(comment, R.id.my_comment_upload);
        // Sending closes the form and, as followed below, opens the feedback list.
        waitFor("the feedback to be sent", comment::isFinishing);
        assertEquals("反馈提交成功", toast());

        MyCommentListActivity list = follow(MyCommentListActivity.class);
        ListView lv = list.findViewById(R.id.lv_list);
        // There are two entries: the one just sent, listed first, and an older one already held by
        // the server.
        waitFor("the list", () -> lv.getAdapter().getCount() == 2);
        View mine = lv.getAdapter().getView(0, null, lv);
        assertEquals("周末+节假日也能接种吗？", text(mine, R.id.my_comment_item_comment));
        assertEquals(3f, ((RatingBar) mine.findViewById(R.id.my_comment_item_type)).getRating(), 0);
        // The new entry has no reply yet, so its reply block is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.my_comment_ll_reply).getVisibility());
        View older = lv.getAdapter().getView(1, null, lv);
        assertEquals("2026-11-20 10:15", text(older, R.id.my_comment_item_time));
        assertEquals("感谢您的建议，接种提醒功能正在开发中。", text(older, R.id.my_comment_reply));

        // Tapping the older row opens a dialog with its full question and reply, read through the
        // dialog's decor view.
        lv.performItemClick(older, 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("预约功能很方便，希望能增加接种提醒。", text(detail.getWindow().getDecorView(), R.id.my_comment_dialog_comment));
        assertEquals("感谢您的建议，接种提醒功能正在开发中。", text(detail.getWindow().getDecorView(), R.id.my_comment_dialog_reply));
    }

    @Test
    public void neitherStarsNorTextIsRefusedBeforeSending() {
        logIn(PHONE, PASSWORD);
        MyCommentActivity comment = start(MyCommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.my_comment_rating)).setRating(0);
        refuses(comment, R.id.my_comment_upload, "星级评价或咨询反馈内容至少输入一项");
        assertFalse(waiting());
        assertFalse(comment.isFinishing());
    }
}
