/*
 * Checks rules that need no backend: converting server dates both ways, how a filter's type picks
 * the class its config is read into, and how the hoom list adapter merges pages and new top data.
 * One shared Gson serves both for parsing FilterData and for building the Hoom objects that the
 * merge test feeds to a ConversationsListAdapter. ids() concatenates the hoom ids in adapter
 * order, so each expected string spells out that order.
 */
package de.torvaro.app;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.torvaro.app.adapters.AbstractHoomsListAdpater;
import de.torvaro.app.adapters.ConversationsListAdapter;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.filter.FilterData;
import de.torvaro.app.model.filter.FilterDataArrayDeserializer;
import de.torvaro.app.model.filter.FromToFilterConfig;
import de.torvaro.app.model.filter.WidgetCellFilterConfig;
import de.torvaro.app.tool.TorvaroConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the jobs rest on: the server date format, the filter JSON, and how lists merge pages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The custom deserializer is registered only for FilterData; Hoom and every other type go
     * through Gson's default mapping.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(FilterData.class, new FilterDataArrayDeserializer(new Gson())).create();

    @Test
    public void serverDatesAreUtcWithMillisAndOtherFormatsAreRefused() {
        Date date = TorvaroConverter.convertUTCTimeStringToDateObject("2026-12-17T10:15:30.250Z");
        // 2026-12-17 is 20804 days after 1970-01-01, and 10:15:30 adds 36930 s, giving 1797502530
        // s; with the 250 ms this is 1797502530250. The round trip keeps the milliseconds and the
        // Z.
        assertEquals(1797502530250L, date.getTime());
        assertEquals("2026-12-17T10:15:30.250Z", TorvaroConverter.convertDateObjectToServerUTCTimeString(date));
        // A space-separated date with no seconds, milliseconds or zone gives null rather than an
        // exception.
        assertNull(TorvaroConverter.convertUTCTimeStringToDateObject("2026-12-17 10:15"));
    }

    @Test
    public void aFiltersTypeDecidesHowItsConfigIsRead() {
        FilterData range = GSON.fromJson("{\"templateid\":\"price\",\"type\":\"from_to_input\",\"config\":{},\"sorttarget\":null}", FilterData.class);
        FilterData cells = GSON.fromJson("{\"templateid\":\"kind\",\"type\":\"multiselect\",\"config\":{}}", FilterData.class);
        FilterData other = GSON.fromJson("{\"templateid\":\"x\",\"type\":\"radio\",\"config\":{}}", FilterData.class);
        assertTrue(range.getFilterConfig() instanceof FromToFilterConfig);
        assertTrue(cells.getFilterConfig() instanceof WidgetCellFilterConfig);
        assertNull(other.getFilterConfig());
    }

    private static ArrayList<Hoom> hooms(String... ids) {
        ArrayList<Hoom> list = new ArrayList<>();
        for (String id : ids) {
            // A null id becomes "{}", a hoom with no hoomid; every other hoom gets its id as its
            // message as well.
            list.add(GSON.fromJson(id == null ? "{}" : "{\"hoomid\":\"" + id + "\",\"message\":\"" + id + "\"}", Hoom.class));
        }
        return list;
    }

    private static String ids(AbstractHoomsListAdpater adapter) {
        StringBuilder ids = new StringBuilder();
        for (Hoom hoom : adapter.getValues()) {
            ids.append(hoom.getHoomId());
        }
        return ids.toString();
    }

    @Test
    public void pagesAddOnlyNewHoomsAndNewTopHoomsReplaceTheirOlderCopies() {
        AbstractHoomsListAdpater adapter = new ConversationsListAdapter(new MultiSelector(), "", new int[]{0, 0}, "");
        adapter.addElements(hooms("A", "B"));
        // The second page repeats B and adds a hoom with no id. Only C is new, so the list reads
        // "ABC".
        adapter.addElements(hooms("B", null, "C"));
        assertEquals("ABC", ids(adapter));

        adapter.setNewTopData(hooms("C", "D"));
        // C and D go to the top and the older copy of C is removed, giving "CDAB" rather than
        // "CDABC".
        assertEquals("CDAB", ids(adapter));
    }
}
