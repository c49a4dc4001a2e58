package com.wellatra.jx.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.more.activity.ExamineMoreActivity;
import com.wellatra.jx.module.more.adapter.ExamineMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A component's "see more" router URL lists all of that component's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineMoreActivityTest {

    @Test
    public void listsTheGoodsOfTheComponent() throws Exception {
        // A bare activity that serves only as the starting point for navigation.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the link-more segue of the Home page's component 106
        RouterUtil.navigation(from, "jx://app/ExamineMoreActivity?data={\"pageId\":1,\"componentId\":106,\"pageSize\":10}");
        // Opens the activity the router started.
        ExamineMoreActivity more = BrowseTestHelper.follow(from);

        assertEquals("家居好物", ((TextView) more.findViewById(R.id.titleTxtView)).getText().toString());
        // the rows as the list's adapter holds them (ExRecyclerView wraps it with its header and footer)
        Field adapter = ExamineMoreActivity.class.getDeclaredField("mExamineMoreAdapter");
        adapter.setAccessible(true);
        List<Object> rows = ((ExamineMoreAdapter) adapter.get(more)).getData();
        // Both of component 106's goods, in this order.
        assertEquals(2, rows.size());
        assertEquals("竹纤维抽纸", ((GoodsInfoVO) rows.get(0)).getName());
        assertEquals("不锈钢保温杯", ((GoodsInfoVO) rows.get(1)).getName());
        assertTrue(BrowseTestHelper.shows(more, "竹纤维抽纸"));
    }
}
