/*
 * One test for each job in JOBS.md, driving the real screens as the app joins them: each screen is
 * built from the intent that the previous one really started, and views are clicked or typed into.
 */
package com.teldavex.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldavex.converter.model.ConversionHistory;
import com.teldavex.converter.model.Unit;
import com.teldavex.converter.model.UnitData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * History is a static store that survives between tests, so it is emptied first; otherwise
     * records saved by one test would change the counts and the newest card seen by the next.
     */
    @Before
    public void clearHistory() {
        ConversionHistory.clear();
    }

    @Test
    public void startOpensHomeAndLeavesTheBackStack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeListsCategoriesAndOpensTheConverter() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup cards = home.findViewById(R.id.layoutCategories);
        UnitData.Category[] categories = UnitData.getCategories();
        // Eight cards are expected. Each card's texts are joined with no separator, so the title,
        // the description and the trailing ">" are found by contains and endsWith.
        assertEquals(8, cards.getChildCount());
        for (int i = 0; i < categories.length; i++) {
            String text = texts(cards.getChildAt(i));
            assertTrue(text, text.contains(categories[i].getName() + "换算"));
            assertTrue(text, text.contains(categories[i].getDescription()));
            assertTrue(text, text.endsWith(">"));
        }

        // Card 4 is temperature, as the title and the tip looked up under the "temperature" key
        // confirm.
        ConverterActivity converter = openCategory(4);
        assertEquals("温度换算", text(converter, R.id.tvPageTitle));
        assertEquals(UnitData.getCategoryTip("temperature"), text(converter, R.id.tvCategoryTip));
        assertEquals(UnitData.getScenario("temperature"), text(converter, R.id.tvScenario));
        Unit[] units = UnitData.getUnits("temperature");
        Spinner from = converter.findViewById(R.id.spinnerFromUnit);
        Spinner to = converter.findViewById(R.id.spinnerToUnit);
        assertEquals(units.length, from.getCount());
        // A new converter starts from the category's first unit to its second, here Celsius to
        // Fahrenheit. The selected row shows the unit's toString, its display name.
        assertEquals(units[0], from.getSelectedItem());
        assertEquals(units[1], to.getSelectedItem());
        assertEquals("华氏度", texts(to.getSelectedView()));
    }

    @Test
    public void typingSpinnersAndSwapRecompute() {
        // Length units 1 and 5 are km and ft. 2 km is 2000 m, and 2000 / 0.3048 = 6561.67979...,
        // shown grouped and cut to four decimals.
        ConverterActivity converter = openCategory(0);
        ((Spinner) converter.findViewById(R.id.spinnerFromUnit)).setSelection(1);
        ((Spinner) converter.findViewById(R.id.spinnerToUnit)).setSelection(5);
        // Setting the text is enough to recompute, with no button press; the result is checked
        // straight after.
        type(converter, "2");
        assertEquals("6,561.6798 ft", text(converter, R.id.tvResult));
        assertEquals("2 km = 6,561.6798 ft", text(converter, R.id.tvFormula));
        // Swap exchanges the units but keeps the amount. 2 ft = 0.6096 m = 0.0006096 km, which
        // rounds to 0.0006 at four decimals.
        converter.findViewById(R.id.ivSwap).performClick();
        assertEquals("2 ft = 0.0006 km", text(converter, R.id.tvFormula));

        ConverterActivity temperature = openCategory(4);
        type(temperature, "100");
        // The result shows "212", not "212.0000", so trailing zeros are dropped.
        assertEquals("100 ℃ = 212 ℉", text(temperature, R.id.tvFormula));

        // Empty input and input that is only a dot with spaces both count as blank. They reset the
        // result to "0" and show the input hint.
        for (String blank : new String[]{"", " . "}) {
            type(temperature, blank);
            assertEquals("0", text(temperature, R.id.tvResult));
            assertEquals("输入数值后将自动生成换算公式", text(temperature, R.id.tvFormula));
        }
        // A lone minus sign is not blank but cannot be parsed, so it gets the invalid-number
        // message instead of the hint.
        type(temperature, "-");
        assertEquals("0", text(temperature, R.id.tvResult));
        assertEquals("请输入有效数字", text(temperature, R.id.tvFormula));
    }

    @Test
    public void saveStoresValidConversionsOnly() {
        ConverterActivity converter = openCategory(0);
        // With the default length units, meter to km, 2 m gives 0.002 km. The save adds the
        // record, updates the recent-record line with the category name, and shows a toast.
        saveAmounts(converter, "2");
        assertEquals(1, ConversionHistory.getRecords().size());
        assertEquals("2 m = 0.002 km", ConversionHistory.getRecords().get(0).getFormula());
        assertEquals("最近记录：长度 · 2 m = 0.002 km", text(converter, R.id.tvRecentRecord));
        assertEquals("已保存到历史记录", ShadowToast.getTextOfLatestToast());

        // Saving with blank or invalid input must add nothing, so the count stays at one.
        saveAmounts(converter, "", "-");
        assertEquals(1, ConversionHistory.getRecords().size());
    }

    @Test
    public void historyShowsEmptyStateThenRecordsNewestFirst() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnHistory).performClick();
        // With no records, the empty notice is shown and the clear button is disabled.
        HistoryActivity empty = next(home, HistoryActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());
        assertFalse(empty.findViewById(R.id.btnClearHistory).isEnabled());

        ConverterActivity converter = openCategory(0);
        // "1" is saved before "2", so card 0 must show the "2" record: history lists the newest
        // first.
        saveAmounts(converter, "1", "2");
        converter.findViewById(R.id.btnOpenHistory).performClick();
        HistoryActivity history = next(converter, HistoryActivity.class);
        ViewGroup cards = history.findViewById(R.id.layoutHistory);
        assertEquals(2, cards.getChildCount());
        String newest = texts(cards.getChildAt(0));
        // The card's title and formula are adjacent views, so their texts join with no space
        // between them.
        assertTrue(newest, newest.startsWith("长度换算2 m = 0.002 km"));
        assertTrue(newest, newest.contains(ConversionHistory.getRecords().get(0).getTimestamp()));
        assertTrue(texts(cards.getChildAt(1)).contains("1 m = 0.001 km"));
        assertEquals(View.GONE, history.findViewById(R.id.tvEmpty).getVisibility());
        assertTrue(history.findViewById(R.id.btnClearHistory).isEnabled());
    }

    @Test
    public void historyCardContinuesItsConversion() {
        ConverterActivity converter = openCategory(4);
        // After the swap the converter goes from Fahrenheit to Celsius, so the saved record is 212
        // ℉ = 100 ℃.
        converter.findViewById(R.id.ivSwap).performClick();
        saveAmounts(converter, "212");
        converter.findViewById(R.id.btnOpenHistory).performClick();
        HistoryActivity history = next(converter, HistoryActivity.class);
        ((ViewGroup) history.findViewById(R.id.layoutHistory)).getChildAt(0).performClick();

        // Tapping a history card reopens the converter with the record's category, amount and both
        // units restored. The result is computed again rather than left blank.
        ConverterActivity continued = next(history, ConverterActivity.class);
        assertEquals("温度换算", text(continued, R.id.tvPageTitle));
        assertEquals("212", text(continued, R.id.etAmount));
        assertEquals("fahrenheit", ((Unit) ((Spinner) continued.findViewById(R.id.spinnerFromUnit)).getSelectedItem()).getKey());
        assertEquals("celsius", ((Unit) ((Spinner) continued.findViewById(R.id.spinnerToUnit)).getSelectedItem()).getKey());
        assertEquals("100 ℃", text(continued, R.id.tvResult));
    }

    @Test
    public void clearEmptiesHistory() {
        saveAmounts(openCategory(0), "3");
        // A fresh home screen is built to open history. The saved record lives in the static
        // store, not in the converter.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnHistory).performClick();
        HistoryActivity history = next(home, HistoryActivity.class);
        history.findViewById(R.id.btnClearHistory).performClick();
        // Clearing empties both the store and the shown list, and returns the screen to its empty
        // state.
        assertTrue(ConversionHistory.getRecords().isEmpty());
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.layoutHistory)).getChildCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvEmpty).getVisibility());
        assertFalse(history.findViewById(R.id.btnClearHistory).isEnabled());
    }

    @Test
    public void aboutOpensFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnAbout).performClick();
        AboutActivity about = next(home, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("单位换算"));
    }

    @Test
    public void backFinishesEachScreenWithTheBackSlide() {
        ConverterActivity converter = openCategory(0);
        converter.findViewById(R.id.ivBack).performClick();
        assertBackSlide(converter);

        converter.findViewById(R.id.btnOpenHistory).performClick();
        HistoryActivity history = next(converter, HistoryActivity.class);
        history.findViewById(R.id.btnBackHome).performClick();
        assertBackSlide(history);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnAbout).performClick();
        AboutActivity about = next(home, AboutActivity.class);
        about.findViewById(R.id.btnBackHome).performClick();
        assertBackSlide(about);

        // The same home is reused. Each recorded intent is taken off the queue when read, so this
        // start is the one picked up next.
        home.findViewById(R.id.btnAbout).performClick();
        AboutActivity byKey = next(home, AboutActivity.class);
        // Both key-down and key-up are sent because the activity treats back as pressed on the
        // key-up that follows a tracked key-down.
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackSlide(byKey);
    }

    @Test
    public void unknownCategoryKeyOpensTheFirstCategory() {
        Intent intent = new Intent().putExtra(ConverterActivity.EXTRA_CATEGORY_KEY, "unknown");
        // The activity is built from a hand-made intent rather than a card tap. An unknown key
        // falls back to the first category, length, with its usual second-unit target.
        ConverterActivity converter = Robolectric.buildActivity(ConverterActivity.class, intent).setup().get();
        assertEquals("长度换算", text(converter, R.id.tvPageTitle));
        assertEquals(UnitData.getUnits("length")[1], ((Spinner) converter.findViewById(R.id.spinnerToUnit)).getSelectedItem());
    }

    /** Opens the converter by tapping the home card at this index; asserts the forward slide. */
    private static ConverterActivity openCategory(int index) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.layoutCategories)).getChildAt(index).performClick();
        // The pending transition is recorded on the home screen that started the converter, not on
        // the converter.
        ShadowActivity shadow = shadowOf(home);
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
        return next(home, ConverterActivity.class);
    }

    /** Builds the screen that this activity started last, from the intent it really sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent off Robolectric's queue and builds the target from it, so the
        // extras really sent reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void saveAmounts(ConverterActivity converter, String... amounts) {
        // Each amount is typed and then saved in turn. Invalid amounts are still clicked through,
        // so the caller can check that they were refused.
        for (String amount : amounts) {
            type(converter, amount);
            converter.findViewById(R.id.btnSaveRecord).performClick();
        }
    }

    private static void type(ConverterActivity converter, String text) {
        ((EditText) converter.findViewById(R.id.etAmount)).setText(text);
    }

    private static void assertBackSlide(Activity activity) {
        assertTrue(activity.isFinishing());
        // Back must use the left-in, right-out pair, the reverse of the forward slide that
        // openCategory checks.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All text that a view and its children show, in order. */
    private static String texts(View view) {
        // EditTexts and Buttons are TextViews, so their own text is returned without looking
        // inside them.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // Child groups are walked depth-first in child order. Views that are neither a TextView
        // nor a group add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
