/*
 * Checks that GsonHelper's shared Gson writes a Uri field as its plain string and reads it back to
 * an equal Uri. A missing uri key leaves the field null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonHelperTest {

    static class Holder {
        Uri uri;
        String name;
    }

    @Test
    public void uriFieldsTravelAsTheirStringForm() {
        Holder h = new Holder();
        h.uri = Uri.parse("content://media/external/images/7");
        h.name = "bk";
        String json = GsonHelper.getInstance().toJson(h);
        // Gson writes fields in Holder's declaration order, which is why uri comes before name.
        assertEquals("{\"uri\":\"content://media/external/images/7\",\"name\":\"bk\"}", json);
        Holder back = GsonHelper.getInstance().fromJson(json, Holder.class);
        assertEquals(h.uri, back.uri);
        assertNull(GsonHelper.getInstance().fromJson("{\"name\":\"bk\"}", Holder.class).uri);
        // a null or a non-string there is read past, so the fields after it still arrive
        Holder nullUri = GsonHelper.getInstance().fromJson("{\"uri\":null,\"name\":\"bk\"}", Holder.class);
        assertNull(nullUri.uri);
        assertEquals("bk", nullUri.name);
    }
}
