/*
 * Checks AppListLoader.parseApps. Each JSON element becomes an AppItem, in order, with its name,
 * link and icon link. If any element lacks a key, the whole result is null rather than a shorter
 * list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    /**
     * The three arguments fill the name, the package id in the link and the icon file name.
     */
    private static final String APP =
            "{\"application_name\":\"%s\",\"application_link\":\"market://details?id=%s\",\"icon_link\":\"http://api.example/icons/%s.png\"}";

    @Test
    public void parsesEveryElementOfTheList() throws Exception {
        JSONArray array = new JSONArray("[" + String.format(APP, "One", "one", "one") + ","
                + String.format(APP, "Two", "two", "two") + "]");

        ArrayList<AppItem> apps = new AppListLoader().parseApps(array);

        // Two elements give two items, and the second item keeps the second element's values.
        assertEquals(2, apps.size());
        assertEquals("Two", apps.get(1).getName());
        assertEquals("market://details?id=two", apps.get(1).getLink());
        assertEquals("http://api.example/icons/two.png", apps.get(1).getIconLink());
    }

    @Test
    public void oneElementWithoutAKeyMakesTheResultNull() throws Exception {
        // The second element has no icon_link.
        JSONArray array = new JSONArray("[" + String.format(APP, "One", "one", "one")
                + ",{\"application_name\":\"Two\",\"application_link\":\"market://details?id=two\"}]");

        assertNull(new AppListLoader().parseApps(array));
    }
}
