/*
 * Tests the two database helpers directly. MyCardUserUtil stores the card-user list pulled from
 * the server, and MyRecords keeps swipe records whose queries select rows by local photo, cloud
 * photo and flag.
 */
package com.misanix.cloudcheckwork.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.bean.CardUser;
import com.misanix.cloudcheckwork.bean.PullCardListBean;
import com.misanix.cloudcheckwork.bean.Records;
import com.misanix.cloudcheckwork.util.VOUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class DaoTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps a card-user JSON array in a reply with state 1 and parses it with VOUtils into a
     * PullCardListBean.
     */
    private static PullCardListBean cards(String json) {
        return VOUtils.convertString2VO("{\"state\":1,\"cardUsers\":" + json + "}", PullCardListBean.class);
    }

    /**
     * A second persist replaces the first list instead of adding to it. Card 0000000001 then comes
     * back as an object with a null signature, not as null. Card 0000000002 keeps user type 0 and
     * its class name even without a classId.
     */
    @Test
    public void persistentCardUserReplacesTheTableAndMissingCardsComeBackEmpty() {
        MyCardUserUtil util = new MyCardUserUtil(context);
        util.persistentCardUser(cards("[{\"cardSignature\":\"0000000001\",\"userType\":1,\"userName\":\"A\",\"classId\":3,\"className\":\"一班\"}]").cardUsers);
        util.persistentCardUser(cards("[{\"cardSignature\":\"0000000002\",\"userType\":0,\"userName\":\"B\",\"className\":\"二班\"}]").cardUsers);
        assertNull(util.queryByCardSignature("0000000001").getCardSignature());
        CardUser b = util.queryByCardSignature("0000000002");
        assertEquals("B", b.getUserName());
        assertEquals(0, b.getUserType());
        assertEquals("二班", b.getClassName());
    }

    /**
     * The three records differ only in cloud photo and flag: a has neither, b has md5b with flag
     * 0, c has md5c with flag 1. The no-cloud-photo query must return only a, and the flag query
     * only b, so the flag query wants a cloud photo with flag 0. Deleting b leaves the flag query
     * empty.
     */
    @Test
    public void recordsAreSelectedByCloudPhotoAndFlag() {
        MyRecords records = new MyRecords(context);
        CardUser user = new CardUser(1L, "0000000001", 1, "A", null, 3L, "一班");
        records.insert_table(user, "/photos/a.jpg", "2026-12-01 08:00:00", null, 0L);
        records.insert_table(user, "/photos/b.jpg", "2026-12-01 08:01:00", "md5b", 0L);
        records.insert_table(user, "/photos/c.jpg", "2026-12-01 08:02:00", "md5c", 1L);
        List<Records> noPhoto = records.query_table_md5_null();
        assertEquals(1, noPhoto.size());
        assertEquals("/photos/a.jpg", noPhoto.get(0).getLocalPhoto());
        List<Records> flagged = records.query_table_flag();
        assertEquals(1, flagged.size());
        assertEquals("md5b", flagged.get(0).getCloudPhoto());
        records.delete_table(flagged.get(0).getId() + "");
        assertEquals(0, records.query_table_flag().size());
    }
}
