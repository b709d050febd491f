/*
 * Tests the tip dialog GiftView opened from main_gift. Confirming before the server's values
 * arrive closes the dialog and leaves the button text unchanged; once they arrive the grid lists
 * them, marks the current tip, writes the chosen one into the button and marks it again the next
 * time. The helpers read the grid by asking its adapter for each item view.
 */
package com.cydavo.appapplication;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.view.GiftView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TipTest extends AppTest {

    @Test
    public void tipDialogListsTheServersValuesMarksTheCurrentOneAndReturnsTheChoiceOnceTheyHaveCome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String none = text(main, R.id.main_gift);
        main.findViewById(R.id.main_gift).performClick();
        // shown returns the newest GiftView among the dialogs shown so far.
        GiftView early = shown(GiftView.class);
        early.findViewById(R.id.gift_ok).performClick();// before the values have come
        assertFalse(early.isShowing());
        assertEquals(none, text(main, R.id.main_gift));

        main.findViewById(R.id.main_gift).performClick();
        GiftView tips = shown(GiftView.class);
        GridView grid = tips.findViewById(R.id.gift_grifview);
        // The values arrive later; the grid gets its adapter only once they have come.
        await("gift values", () -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("0", "5", "10", "20"), values(grid));
        assertEquals("A tip helps a driver take your order sooner.", ((TextView) tips.findViewById(R.id.gift_text)).getText().toString());
        assertEquals(Arrays.asList("0"), marked(grid));

        // Clicks position 2, whose value is "10".
        grid.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("10"), marked(grid));
        tips.findViewById(R.id.gift_ok).performClick();
        assertFalse(tips.isShowing());
        assertEquals(main.getString(R.string.tip) + " 10", text(main, R.id.main_gift));

        main.findViewById(R.id.main_gift).performClick();
        GridView again = shown(GiftView.class).findViewById(R.id.gift_grifview);
        await("gift values", () -> again.getAdapter() != null);
        // The new dialog marks the chosen 10 instead of the default 0.
        assertEquals(Arrays.asList("10"), marked(again));
        shown(GiftView.class).findViewById(R.id.gift_ok).performClick();
        assertEquals(main.getString(R.string.tip) + " 10", text(main, R.id.main_gift));
    }

    /**
     * Searches backwards from the last shown dialog so the newest match is returned; a caller must
     * have shown one, since with no match the index reaches -1 and get throws.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; ; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
    }

    private static List<String> values(GridView grid) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh item, so the text read is what the
            // adapter binds for that position.
            values.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return values;
    }

    private static List<String> marked(GridView grid) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            // The current tip is the item whose view is in the selected state.
            if (item.isSelected()) {
                marked.add(item.getText().toString());
            }
        }
        return marked;
    }
}
